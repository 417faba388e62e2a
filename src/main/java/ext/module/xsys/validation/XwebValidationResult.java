/*
 * Collects validation errors per input name, plus a general BcResult. addFieldError creates the
 * entry and its message list on first use and then appends, so repeated calls for one name
 * accumulate messages in call order. hasError is true whenever fieldErrMap has any entry, even one
 * with an empty list, and otherwise asks result.
 */
package ext.module.xsys.validation;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XwebValidationResult implements Serializable {

    private static final long serialVersionUID = 4506708979173697802L;
    public String id;

    public Map<String, XsysValidationElement> fieldErrMap = new HashMap();
    public BcResult result = new BcResult();

    public void addFieldError(String inputName, Object msg) throws Exception {
        XsysValidationElement validationElement = fieldErrMap.get(inputName);
        if (validationElement == null) {
            validationElement = new XsysValidationElement();
            fieldErrMap.put(inputName, validationElement);
        }
        if (validationElement.msgList == null) {
            validationElement.msgList = new ArrayList();
        }
        validationElement.msgList.add(msg);
    }

    public boolean hasError() throws Exception {
        if (!BcCollectionUtil.isEmpty(fieldErrMap)) {
            return true;
        }
        return result.hasError();
    }
}
