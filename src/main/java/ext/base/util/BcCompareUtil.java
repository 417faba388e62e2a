/*
 * Null-aware comparison and equality helpers used when diffing objects. compareExistence records a
 * BcDifference when exactly one side is null and tells the caller whether both sides exist.
 * compare orders two values by the runtime type of the left one: the collator for text, compareTo
 * for Comparable, and plain equality otherwise. equals treats Comparable values as equal when
 * compareTo gives zero, and deep object diffs go to the shared objectComparator.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.text.Collator;
import java.util.List;

/**
 * 比較等のユーティリティー
 */
public class BcCompareUtil {
    /** 比較結果 */
    public static enum Comparison {
        /** 等しい */
        equals(0),
        /** 左の方が小さい */
        small(-1),
        /** 左の方が大きい */
        big(+1),
        ;
        /**
         * Stored as a short and widened back to int by compare. Collator and compareTo results are
         * only defined by their sign, so callers should test a compare result's sign rather than
         * match it to these values.
         */
        public final short value;

        Comparison(int value) {
            this.value = (short) value;
        }
    }

    /**
     * Shared, public and reassignable, and used for every text pair in compare, so replacing it
     * changes text ordering everywhere. Collator.getInstance() uses the JVM default locale.
     */
    public static Collator collator = Collator.getInstance();

    private BcCompareUtil() {
    }

    /**
     * @param objInfo
     * @param arrayInfo
     * @param obj1
     * @param obj2
     * @param differenceList
     * @return 呼び出し元は次の処理に進めるかどうかの判断に使用できる
     */
    public static boolean compareExistence(Object objInfo, Object arrayInfo, Object obj1, Object obj2, List<BcDifference> differenceList) {
        // Returns true only when both objects are non-null, meaning the caller can go on to
        // compare contents. Both null gives false with nothing recorded; exactly one null records
        // a difference holding both values and gives false.
        if (obj1 == null) {
            if (obj2 == null) {
                return false;
            } else {
                differenceList.add(new BcDifference(objInfo, arrayInfo, obj1, obj2));
                return false;
            }
        } else {
            if (obj2 == null) {
                differenceList.add(new BcDifference(objInfo, arrayInfo, obj1, obj2));
                return false;
            }
        }
        return true;
    }

    /**
     * @param obj1
     * @param obj2
     * @return 比較結果（Comparison）
     */
    public static int compare(Object obj1, Object obj2) {
        if (obj1 == null) {
            if (obj2 == null) {
                return Comparison.equals.value;
            } else {
                return Comparison.small.value;
            }
        } else {
            if (obj2 == null) {
                return Comparison.big.value;
            }
        }
        // The choice depends only on obj1's class: a String against an Integer goes through the
        // collator via obj2.toString(), and a Comparable obj1 gets obj2 passed to compareTo as is.
        Class dataType = obj1.getClass();
        if (CharSequence.class.isAssignableFrom(dataType)) {
            return collator.compare(obj1.toString(), obj2.toString());
        } else if (Comparable.class.isAssignableFrom(dataType)) {
            @SuppressWarnings("rawtypes")
            Comparable comparable = (Comparable) obj1;
            return comparable.compareTo(obj2);
        } else {
            // Without an ordering, unequal values report small whichever side is passed first.
            if (BcCompareUtil.equals(obj1, obj2)) {
                return BcCompareUtil.Comparison.equals.value;
            } else {
                return BcCompareUtil.Comparison.small.value;
            }
        }
    }

    /**
     * @param obj1
     * @param obj2
     * @param stringNilIgnore true=null文字列とnullの差分を無視する
     * @return true=等しい
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static boolean equals(Object obj1, Object obj2, boolean stringNilIgnore) {
        // The type checks use whichever argument is non-null, obj1 first; both null counts as
        // equal.
        Class clazz = null;
        if (obj1 == null) {
            if (obj2 == null) {
                return true;
            } else {
                clazz = obj2.getClass();
            }
        } else {
            clazz = obj1.getClass();
        }

        // A text value against a non-null non-text value is never equal, so "1" and Integer 1
        // differ.
        if (CharSequence.class.isAssignableFrom(clazz) && obj2 != null && !(obj2 instanceof CharSequence)) {
            return false;
        }
        /** 文字列として比較する */
        if (stringNilIgnore) {
            if (CharSequence.class.isAssignableFrom(clazz)) {
                CharSequence charSeq1 = (CharSequence) obj1;
                CharSequence charSeq2 = (CharSequence) obj2;
                return BcStringUtil.equals(charSeq1, charSeq2);
            }
        }

        /** {@link Comparable}を実装しているクラスの場合 */
        if (Comparable.class.isAssignableFrom(clazz)) {
            // Equality here means compareTo returns zero, so BigDecimal 1.0 and 1.00 count as
            // equal although their equals differs; obj2 must be comparable with obj1's class.
            Comparable comparable1 = (Comparable) obj1;
            Comparable comparable2 = (Comparable) obj2;
            if (comparable1 != null) {
                if (comparable2 != null) {
                    if (comparable1.compareTo(comparable2) == Comparison.equals.value) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                if (comparable2 != null) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /** 標準の比較 */
        return obj1 != null && obj1.equals(obj2);
    }

    /**
     * Passes stringNilIgnore true, so text goes through BcStringUtil.equals; compare relies on
     * this overload.
     */
    public static boolean equals(Object obj1, Object obj2) {
        return equals(obj1, obj2, true);
    }

    public static final BcObjectComparator objectComparator = new BcObjectComparator();

    /**
     * オブジェクトの差分を比較する。<br>
     *
     * @param obj1 比較するオブジェクト１
     * @param obj2 比較する同じクラスのオブジェクト２
     * @return
     * @throws Exception
     */
    public static List<BcDifference> compareObject(Object obj1, Object obj2) throws Exception {
        List<BcDifference> differenceList;
        differenceList = objectComparator.compare(obj1, obj2);
        return differenceList;
    }
}
