/*
 * Checks an object's field values against per-field metadata (required flag, maximum length, input
 * regex) and collects the error messages per field. The public validate call pairs each Field with
 * its MmdField, runs the protected per-field checks and stores each field with messages in the
 * result under a key built from the entity name and the field name. validateForGui then flattens
 * those entries into one BcResult error list, each message prefixed with the field's display name.
 * The protected methods can be overridden to change checks or messages.
 */
package ext.module.xsys.validation;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xsys.common.XsysWords;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * フィールドの情報からバリデーション
 */
public class XwebValidator extends BcLoggableObject {

    /**
     * The holder class is initialised only on the first getInstance call, and Java class
     * initialisation creates the single instance exactly once.
     */
    private static final class SingletonHolder {
        private static final XwebValidator instance = new XwebValidator();
    }

    public static XwebValidator getInstance() {
        return SingletonHolder.instance;
    }

    public XwebValidationResult validate(Object entity) throws Exception {
        String entityName = entity.getClass().getSimpleName();
        // The class's simple name becomes the entity part of every error key.
        return validate(entity, entityName);
    }

    protected XwebValidationResult validate(Object entity, String entityName) throws Exception {

        XwebValidationResult validationResult = new XwebValidationResult();

        Class entityClass = entity.getClass();

        List<Map.Entry<Field, MmdField>> fieldEntryList = XmmdUtil.createFieldEntryList(entityClass);
        for (int i = 0; i < fieldEntryList.size(); i++) {
            Map.Entry<Field, MmdField> mapEntry = fieldEntryList.get(i);
            Field field = mapEntry.getKey();
            MmdField mmdField = mapEntry.getValue();
            Object fieldValue = BcReflectUtil.getFieldValue(field, entity);

            List msgList = validate(entity, field, mmdField, fieldValue);

            if (!BcCollectionUtil.isEmpty(msgList)) {
                // The key is only built for fields that produced messages; two fields yielding the
                // same key would leave just the later entry in the map.
                String key = XsysFieldKeyCreator.getInstance().createKey(entityName, mmdField.fieldName);
                XsysValidationElement validationElement = new XsysValidationElement();
                validationElement.field = field;
                validationElement.mmdField = mmdField;
                validationElement.value = fieldValue;
                validationElement.msgList = msgList;
                validationResult.fieldErrMap.put(key, validationElement);

            }
        }

        return validationResult;
    }

    protected List validate(Object entity, Field field, MmdField mmdField, Object fieldValue) throws Exception {

        List msgList = new ArrayList();

        // An empty required value returns at once with a single message, so no length or pattern
        // messages are added on top.
        if (mmdField.required) {
            if (BcStringUtil.isEmpty(fieldValue)) {
                msgList.add(XsysWords.getInstance().必須項目です);
                return msgList;
            }
        }

        String strValue = BcStringUtil.toStringNotNull(fieldValue);

        // 文字数チェック.
        if (mmdField.dataSize > 0) {
            // A dataSize of zero or below disables the check; with dataSize 5, "abcdef" has length
            // 6 and yields "最大 5 文字です。".
            if (strValue.length() > mmdField.dataSize) {
                msgList.add(String.format("最大 %d 文字です。", mmdField.dataSize));
            }
        }

        if (!BcStringUtil.isEmpty(mmdField.inputPattern)) {
            // matches() needs the whole string to match, so "[0-9]+" fails on "12a"; an empty
            // optional value is still tested and fails such a pattern.
            Pattern pattern = Pattern.compile(mmdField.inputPattern);
            Matcher matcher = pattern.matcher(strValue);
            if (!matcher.matches()) {
                msgList.add(createPatternUnmatchMessage(entity, field, mmdField, fieldValue));
            }
        }

        return msgList;
    }

    protected String createPatternUnmatchMessage(Object entity, Field field, MmdField mmdField, Object fieldValue) throws Exception {
        return "パターンに合致しません。" + mmdField.inputPattern;
    }

    /**
     * 画面用の結果
     */
    public BcResult validateForGui(Object entity) throws Exception {
        XwebValidationResult validationResult = validate(entity);

        { // 画面出力用にデータを加工.
            return inputErrorPreprocessing(validationResult);
        }
    }

    public BcResult inputErrorPreprocessing(XwebValidationResult validationResult) throws Exception {
        BcResult result = new BcResult();
        for (Map.Entry<String, XsysValidationElement> mapEntry : validationResult.fieldErrMap.entrySet()) {
            getLogger().debug("key=" + mapEntry.getKey());
            XsysValidationElement validationElement = mapEntry.getValue();
            List messageList = new ArrayList();
            for (Object msg : validationElement.msgList) {
                // Each message gets the display name and "は" in front, e.g. "名前" and "必須項目です" give
                // "名前は必須項目です"; all fields' messages end up in one flat list, in map iteration
                // order.
                String newMsgString = validationElement.mmdField.displayName + "は" + msg;
                messageList.add(newMsgString);
            }
            result.getErrorList().addAll(messageList);
        }
        return result;
    }
}
