/*
 * Serializable record of one difference found when comparing two objects: where it was found, an
 * optional position such as an index, and the two values. BcCompareUtil.compareExistence creates
 * these when exactly one side is null.
 */
package ext.base.util;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 差分
 */
public class BcDifference implements Serializable {
    private static final long serialVersionUID = -5267784720902800329L;

    /** ソース情報(Field等) */
    public Object sourceInfo;

    /** 配列情報(indexとか) */
    public Object arrayInfo;

    /** オブジェクト1 */
    public Object obj1;

    /** オブジェクト2 */
    public Object obj2;

    public BcDifference() {
        super();
    }

    public BcDifference(Object sourceInfo, Object arrayInfo, Object obj1, Object obj2) {
        super();
        this.sourceInfo = sourceInfo;
        this.arrayInfo = arrayInfo;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    @Override
    public String toString() {
        // A Field source prints as declaring class name, colon and field name; arrayInfo follows
        // with no separator, and null values print as "null".
        StringBuilder sb = new StringBuilder();
        if (sourceInfo != null) {
            if (sourceInfo instanceof Field) {
                Field field = (Field) sourceInfo;
                sb.append(field.getDeclaringClass().getName());
                sb.append(":");
                sb.append(field.getName());
            } else {
                sb.append(sourceInfo);
            }
        }
        if (arrayInfo != null) {
            sb.append(arrayInfo);
        }
        sb.append(" ");
        sb.append("obj1=" + obj1);
        sb.append(" ");
        sb.append("obj2=" + obj2);
        return sb.toString();
    }
}
