package ext.libx.business.address;

import ext.base.core.BcStringUtil;

/**
 * <p> BsnPostalUtil - 日本の郵便番号関連ユーティリティ </p>
 *
 */
public final class BsnPostalUtil {
    private BsnPostalUtil() {
    }

    /**
     * <p> 親番号の桁数 </p>
     */
    public static final int POST_OFFICE_NUMBER_LENGTH = 3;

    /**
     * <p> 子番号の桁数 </p>
     */
    public static final int DISTRICTNUMBER_LENGTH = 4;

    /**
     * <p> delimiter </p>
     */
    public static final String DELIMITER = BcStringUtil.HYPHEN_STR;

    /**
     * <p> xxx-xxxx </p>
     */
    public static final String POSTAL_CODE_FORMAT = "000-0000";

    /**
     * <p> regex </p>
     */
    public static final String POSTAL_CODE_REGEX = "^\\d{3}-\\d{4}$";

    /**
     * <p> 親番号 </p>
     *
     * @param src
     * @return
     */
    public static String toPostOfficeNumber(Object src) {
        // Parsing through short drops leading zeros and throws NumberFormatException on non-digits
        // or values above 32767. The number is then left-filled with '0', e.g. "12" becomes "012".
        short shortValue = Short.parseShort(src.toString());
        return BcStringUtil.fillPrefix(Short.valueOf(shortValue), POST_OFFICE_NUMBER_LENGTH, '0');
    }

    /**
     * <p> 子番号 </p>
     *
     * @param src
     * @return
     */
    public static String toDistrictNumber(Object src) {
        short shortValue = Short.parseShort(src.toString());
        return BcStringUtil.fillPrefix(Short.valueOf(shortValue), DISTRICTNUMBER_LENGTH, '0');
    }

    /**
     * <p> 親番号 + 子番号 </p>
     *
     * @param postOfficeNumber
     * @param districtNumber
     * @return
     */
    public static String toPostalCodeHyphen(Object postOfficeNumber, Object districtNumber) {
        return new StringBuilder().append(toPostOfficeNumber(postOfficeNumber)).append(DELIMITER).append(toDistrictNumber(districtNumber)).toString();
    }

    /**
     * <p> 数字の郵便番号ハイフン付 </p>
     *
     * @param postalCodeNum
     * @return string
     */
    public static String toPostalCodeHyphen(int postalCodeNum) {
        // The number is left-filled to seven digits and split three and four, e.g. 600001 gives
        // "0600001", then "060" and "0001", then "060-0001".
        String postalCode = BcStringUtil.fillPrefix(Integer.valueOf(postalCodeNum), 7, '0');
        String postOfficeNumber = postalCode.substring(0, POST_OFFICE_NUMBER_LENGTH);
        String districtNumber = postalCode.substring(POST_OFFICE_NUMBER_LENGTH);
        return toPostalCodeHyphen(postOfficeNumber, districtNumber);
    }

    /**
     * <p> 郵便番号文字列をハイフン付に </p>
     *
     * @param postalCode
     * @return
     */
    public static String toPostalCodeHyphen(String postalCode) {
        // Going through int makes every accepted form, with or without hyphen, come out as
        // NNN-NNNN.
        int postalCodeNum = toPostalCodeNum(postalCode);
        return toPostalCodeHyphen(postalCodeNum);
    }

    /**
     * <p> 郵便番号: XXXXXXX </p>
     *
     * @param src
     * @return
     */
    public static String toPostalCode(String src) {
        // Empty input gives {0, 0}, so the result is "0000000".
        short[] shorts = separatePostalCode(src);
        String postalCode = new StringBuilder()
                .append(toPostOfficeNumber(Short.valueOf(shorts[0])))
                .append(toDistrictNumber(Short.valueOf(shorts[1])))
                .toString();

        return postalCode;
    }

    /**
     * <p> 数字の郵便番号ハイフンナシ </p>
     *
     * @param src
     * @return
     */
    public static int toPostalCodeNum(String src) {
        // Leading zeros are lost here, e.g. "060-0001" gives 600001.
        return Integer.parseInt(toPostalCode(src));
    }

    /**
     * <p> 郵便番号から親番号と子番号を分ける </p>
     *
     * @param src
     * @return short[] { 親番号, 子番号 }
     */
    public static short[] separatePostalCode(String src) {
        short[] shorts = new short[2];
        if (BcStringUtil.isEmpty(src)) {
            return shorts;
        }

        // With a hyphen, the text before it is the parent number and the text after it is the
        // child number, each parsed as it is.
        int splitIndex = src.indexOf(DELIMITER);
        int districtStart = 0;

        String srcWk = null;
        if (splitIndex >= 0) {
            srcWk = src;
            districtStart = splitIndex + 1;
        } else {
            // 123456 -> 0123456 -> 012 / 3456
            srcWk = BcStringUtil.fillPrefix(src, 7, '0');
            // Without a hyphen, after padding to seven digits the first three digits are the
            // parent number and the rest the child number.
            splitIndex = POST_OFFICE_NUMBER_LENGTH;
            districtStart = POST_OFFICE_NUMBER_LENGTH;
        }

        String postOfficeNumber = srcWk.substring(0, splitIndex);
        String districtNumber = srcWk.substring(districtStart);

        // Either part must parse as a short, or NumberFormatException is thrown.
        shorts[0] = Short.parseShort(postOfficeNumber);
        shorts[1] = Short.parseShort(districtNumber);

        return shorts;
    }
}
