package ext.base.util;

/**
 * IEC規格
 */
public final class BcIEC {

    /**
     * IEC 2進接頭辞 キビ(2^10), メビ(2^20), ギビ(2^30), テビ(2^40), ペビ(2^50), エクスビ(2^60), ゼビ(2^70), ヨビ(2^80), ロビ(2^90), クエビ(2^100)
     */
    public static enum IEC_UNIT {
         Ki   (  10, "キビ")//キビ(Kibi)
        ,Mi   (  20, "メビ")//メビ(Mebi)
        ,Gi   (  30, "ギビ")//ギビ(Gibi)
        ,Ti   (  40, "テビ")//テビ(Tebi)
        ,Pi   (  50, "ペビ")//ペビ(Pebi)
        ,Ei   (  60, "エクスビ")//エクスビ(Exbi)
        ,Zi   (  70, "ゼビ")//ゼビ(Zebi)
        ,Yi   (  80, "ヨビ")//ヨビ(Yobi)
        ,Ri   (  90, "ロビ")//ロビ(Ronnabi)
        ,Qi   ( 100, "クエビ")//クエビ(Quettabi)
        ;

        /**
         * This is the power of two for one unit, so Mi is 1L << 20 = 1,048,576. Only units up to
         * Ei (2^60) fit in a long; Zi and above do not.
         */
        public final int exponentiation;
        public final String nameJp;
        IEC_UNIT(int exponentiation, String nameJp) {
            this.exponentiation = exponentiation;
            this.nameJp = nameJp;
        }

    };

    /**
     * This is a holder for the nested enum only and is not instantiable.
     */
    private BcIEC() {}

}
