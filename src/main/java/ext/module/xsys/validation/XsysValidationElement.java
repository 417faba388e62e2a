/*
 * Validation record for one field: the reflected field, its metadata, the value that was checked,
 * and the messages collected for it.
 */
package ext.module.xsys.validation;

import ext.base.mmd.MmdField;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class XsysValidationElement implements Serializable {

    private static final long serialVersionUID = 1286796409131598661L;

    public Field field;
    public MmdField mmdField;
    public Object value;
    public List msgList;

}
