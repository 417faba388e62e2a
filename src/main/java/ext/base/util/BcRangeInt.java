/*
 * Mutable holder for an integer start and end. No ordering is checked, so start may exceed end.
 */
package ext.base.util;

import java.io.Serializable;

/**
 * 整数の間隔のクラスです。
 */
public class BcRangeInt extends BcAbstractWords implements Serializable {
    private static final long serialVersionUID = -2579001225148333745L;
    public int start;
    public int end;

    public BcRangeInt() {
    }
    /**
     *
     * @param start
     * @param end
     */
    public BcRangeInt(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
