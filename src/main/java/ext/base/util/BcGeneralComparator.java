/*
 * A comparator that hands every comparison to BcCompareUtil.compare. It is shared through one
 * instance held in a nested holder class, which is created the first time getInstance touches it.
 */
package ext.base.util;

import java.util.Comparator;

/**
 * GeneralComparator
 */
public class BcGeneralComparator<T> implements Comparator<T> {

    /**
     * インスタンス取得
     */
    private static final class SingletonHolder {
        /**
         * The JVM initializes the holder class once, on first access, so every caller gets this
         * same object.
         */
        private static final BcGeneralComparator instance = new BcGeneralComparator();
    }

    public static BcGeneralComparator getInstance() {
        return SingletonHolder.instance;
    }

    // ---------------------------------------------------
    // Comparator impliment
    // ---------------------------------------------------

    @Override
    public int compare(T obj1, T obj2) {
        return BcCompareUtil.compare(obj1, obj2);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided only by hash codes. Since hashCode is inherited from Object, this
        // compares identity hashes.
        if (obj != null && this.hashCode() == obj.hashCode()) {
            return true;
        }
        return false;
    }
}
