/*
 * Holds shared accounting settings: a consumption tax rate for each starting period, the decimal
 * places and grouping size used when rounding and formatting amounts, the rounding modes that can
 * be chosen, and the currency display strings.
 */
package ext.libx.business.account;

import ext.base.core.BcStringUtil;

import java.math.BigDecimal;

/**
 * BsnAccountsの定数を保持するためのクラス
 */
public final class BsnAccountsConstants {
    /**
     * Constants are declared in ascending startDate order; getConsumptionTaxRate relies on this by
     * scanning from the last one backward. Rates are whole percentages.
     */
    public static enum ConsumptionTax {
        season1(19890401, new BigDecimal(3)),
        season2(19970401, new BigDecimal(5)),
        season3(20140401, new BigDecimal(8)),
        season4(20191001, new BigDecimal(10));
        private int startDate;
        private BigDecimal rate;

        private ConsumptionTax(int startDate, BigDecimal rate) {
            this.startDate = startDate;
            this.rate = rate;
        }

        public int getStartDate() {
            return startDate;
        }

        public BigDecimal getRate() {
            return rate;
        }
    }

    private BsnAccountsConstants() {
        // private
    }

    /**
     * Not final, so a change here alters the scale of every rate and amount that BsnAccountsUtil
     * rounds.
     */
    public static int decimalPlaces = 2;

    public static final int groupingSize = 3;

    /**
     * Index order must match roundModeNames in BsnAccountsWords, which maps a mode to its name by
     * position.
     */
    public static int[] roundModes = {
            BigDecimal.ROUND_DOWN, BigDecimal.ROUND_HALF_UP, BigDecimal.ROUND_UP };

    // 通貨表示用
    public static String CURRECY_SYMBOL_yen = BcStringUtil.BACKSLASH_STR;
    /**
     * Appended after the formatted amount by toSummaryString.
     */
    public static String CURRECY_SUFFIX = "-";

}
