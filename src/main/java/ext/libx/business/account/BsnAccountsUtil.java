/*
 * Consumption tax and amount arithmetic on BigDecimal. getConsumptionTaxRate picks the percentage
 * for a date, and the tax and base-price methods build on it. calcDetailAmount, toSummary and
 * calcSummary round line amounts to BsnAccountsConstants.decimalPlaces or to whole units. The
 * string methods format amounts through BcNumberUtil and split or decorate the result.
 */
package ext.libx.business.account;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.math.BigDecimal;

public final class BsnAccountsUtil {

    private BsnAccountsUtil() {
        // private
    }

    /**
     * baseDate is compared as a plain int with each constant's startDate. A value between
     * season3's and season4's start values gives season3's rate, 8, which becomes 8.00 after
     * scaling.
     */
    public static BigDecimal getConsumptionTaxRate(int baseDate) {
        BigDecimal taxRate = null;
        BsnAccountsConstants.ConsumptionTax[] consumptionTaxes = BsnAccountsConstants.ConsumptionTax.values();
        for (int i = 0; i < consumptionTaxes.length; i ++) {
            // Walking from the end finds the latest period that has already begun.
            int idx = consumptionTaxes.length - i - 1;
            BsnAccountsConstants.ConsumptionTax consumptionTax = consumptionTaxes[idx];
            if (consumptionTax.getStartDate() <= baseDate) {
                taxRate = consumptionTax.getRate();
                break;
            }
        }
        // A baseDate before the first period gets a rate of zero.
        if (taxRate == null) {
            taxRate = BigDecimal.ZERO;
        }

        taxRate = taxRate.setScale(BsnAccountsConstants.decimalPlaces,
                BigDecimal.ROUND_HALF_UP);

        return taxRate;
    }

    /**
     * 基準日の税率で金額に対する消費税を計算する
     * @param amount
     * @param baseDate
     * @param roundMode
     * @return
     */
    public static BigDecimal calcConsumptionTax(BigDecimal amount, int baseDate, int roundMode) {
        // 消費税の計算
        BigDecimal taxRate = getConsumptionTaxRate(baseDate);

        // Turns the percentage into a fraction: 10.00 becomes 0.10. The tax is then rounded to
        // whole units: an amount of 1234 gives 123.40, which is 123 with ROUND_DOWN or
        // ROUND_HALF_UP and 124 with ROUND_UP.
        BigDecimal taxPercent = taxRate.divide(new BigDecimal(100));
        BigDecimal tax = amount.multiply(taxPercent);

        tax = tax.setScale(0, roundMode);
        return tax;
    }

    /**
     * long overload; the amount is converted to BigDecimal exactly before delegating.
     */
    public static BigDecimal calcConsumptionTax
    (long amount, int baseDate, int roundMode) {
        return calcConsumptionTax(new BigDecimal(amount), baseDate, roundMode);
    }



    /**
     * 税込み価格からの本体価格を計算する
     * @param taxIncludedPrice
     * @param taxRate
     * @param roundMode
     * @return
     */
    public static BigDecimal[] calcBasePrice(BigDecimal taxIncludedPrice,
            BigDecimal taxRate, int roundMode) {
        // 本体（税抜）金額計算

        // 10% -> 110
        BigDecimal tmp1 = taxRate.add(new BigDecimal(100));

        // taxRate is a percentage, not a fraction. Example: 1000 at 10.00 gives 100000 / 110.00 =
        // 909.09 at two places with ROUND_DOWN, and the tax is 1000 − 909.09 = 90.91. The result
        // array holds the base price first and the tax second.
        tmp1 = taxIncludedPrice.multiply(new BigDecimal(100)).divide(tmp1, BsnAccountsConstants.decimalPlaces, roundMode);

        BigDecimal basePrice = tmp1;
        basePrice = basePrice.setScale(BsnAccountsConstants.decimalPlaces, roundMode);

        // 税金の算出 金額 - 税抜き金額
        BigDecimal tax = taxIncludedPrice.subtract(basePrice);

        // [0]: 税抜き金額　[1]: 消費税金額
        BigDecimal[] res = {basePrice, tax};

        return res;
    }

    /**
     * Looks up the rate for baseDate, then delegates, so a date before every period gives a rate
     * of zero and the base price equals the input.
     */
    public static BigDecimal[] calcBasePrice
    (BigDecimal taxIncludedPrice, int baseDate, int roundMode) {
        BigDecimal taxRate = getConsumptionTaxRate(baseDate);
        return calcBasePrice(taxIncludedPrice, taxRate, roundMode);
    }

    /**
     * 単価に数量をかけた概算を算出する
     * @param unitAmount
     * @param quantity
     * @param roundMode
     * @return
     */
    public static BigDecimal calcDetailAmount(BigDecimal unitAmount,
            BigDecimal quantity, int roundMode) {
        // Exact product, rounded to decimalPlaces: 12.345 × 3 = 37.035, which is 37.04 with
        // ROUND_HALF_UP.
        BigDecimal bd1 = unitAmount.multiply(quantity);
        BigDecimal bd2 = bd1.setScale(BsnAccountsConstants.decimalPlaces, roundMode);

        return bd2;
    }

    /**
     * 小数点以下の内容を円単位に丸める
     * @param amount
     * @param roundMode
     * @return
     */
    public static BigDecimal toSummary(BigDecimal amount, int roundMode) {
        // 円単位にする. 小数点以下はroundModeで丸める
        BigDecimal sum = amount.setScale(0, roundMode);
        return sum;
    }

    /**
     * 各値を円単位に丸めて合計を算出する
     * （※）BigDecimal同士を足し算すると、小数点以下が計算内容に含まれてしまう。
     * @param basePrice
     * @param tax
     * @param roundMode
     * @return
     */
    public static BigDecimal calcSummary(BigDecimal basePrice,
            BigDecimal tax, int roundMode) {
        // Each part is rounded to whole units before adding. Base 909.09 and tax 90.91 give 909 +
        // 91 = 1000 with ROUND_HALF_UP, but 909 + 90 = 999 with ROUND_DOWN.
        BigDecimal amount2 = toSummary(basePrice, roundMode);
        BigDecimal tax2 = toSummary(tax, roundMode);

        BigDecimal summary = amount2.add(tax2);
        return summary;
    }

    /**
     * 小数点以下の桁数を指定して文字列として値を取得する
     * @param amount
     * @param decimalPlaces
     * @return
     * @throws Exception
     */
    public static String toString(Object amount, int decimalPlaces) throws Exception {
        String amountStr = "";

        // A null amount gives an empty string instead of being passed to the formatter.
        if (amount != null) {
            amountStr = BcNumberUtil.toString(amount, decimalPlaces, BsnAccountsConstants.groupingSize);
        }

        return amountStr;
    }

    /**
     * 文字列を整数部と小数部に分けて取得する
     * @param amount
     * @param decimalPlaces
     * @return
     * @throws Exception
     */
    public static String[] divideIntegralAndDecimal(Object amount, int decimalPlaces) throws Exception
    {
        String amountStr = toString(amount, decimalPlaces);

        // Splits at the first DOT_STR: the text before it is the integral part and the text after
        // it is the decimal part. With no separator, or a null amount, the decimal part is "".
        int index = amountStr.indexOf(BcStringUtil.DOT_STR);
        String integra = "";
        String decimal = "";
        if (index >= 0) {
            integra = amountStr.substring(0, index);
            decimal = amountStr.substring(index + 1);
        } else {
            integra = amountStr;
        }

        String amountTexts[] = {integra, decimal};

        return amountTexts;
    }

    /**
     * 合計値をスタイルを反映した文字列に変換する
     * @param price
     * @return
     * @throws Exception
     */
    public static String toSummaryString(Object price) throws Exception {
        String priceStyle = "";

        if (price != null) {
            // Formats with zero decimal places between the currency symbol and the suffix; null
            // gives "".
            priceStyle = BsnAccountsConstants.CURRECY_SYMBOL_yen + toString(price, 0) + BsnAccountsConstants.CURRECY_SUFFIX;
        }

        return priceStyle;
    }

}
