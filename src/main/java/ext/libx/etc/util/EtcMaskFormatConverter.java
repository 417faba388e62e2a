/*
 * Renders a field value through a mask pattern: null stays null, a field with an empty
 * formatPattern passes the value through unchanged, and otherwise the value is formatted by the
 * shared BcMaskFomat. toString runs convertValue and turns the result into a string.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.util.BcMaskFomat;

public class EtcMaskFormatConverter implements MmdRenderingConverter {

    BcMaskFomat maskFomat = new BcMaskFomat();

    @Override
    public Object convertValue(MmdField mmdField, Object value) throws Exception {
        if (value == null) {
            return null;
        }

        Object resValue = null;
        if (BcStringUtil.isEmpty(mmdField.formatPattern)) {
            resValue = value;
        } else {
            // The pattern is set on each call before format, so a pattern left over from an
            // earlier field is not used.
            maskFomat.setPattern(mmdField.formatPattern);
            resValue = maskFomat.format(value);
        }
        return resValue;
    }

    @Override
    public String toString(MmdField mmdField, Object value) throws Exception {
        Object value2 = convertValue(mmdField, value);
        return BcStringUtil.toString(value2);
    }

}
