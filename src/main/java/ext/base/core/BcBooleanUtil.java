/*
 * Turns strings and existence codes into booleans and into Y or N text.
 */
package ext.base.core;

/**
 * 真偽値のユーティリティクラスです。
 */
public final class BcBooleanUtil {

	/** 真とみなす文字列（大文字小文字は区別しない） */
	private static final String[] TRUE_STRINGS = { "true", "1", "y", "yes", "on" };

	/** 偽とみなす文字列（大文字小文字は区別しない） */
	private static final String[] FALSE_STRINGS = { "false", "0", "n", "no", "off" };

	private BcBooleanUtil() {
	}

	/**
	 * 文字列を真偽値に変換します。空または判別できない場合はfalse
	 */
	public static boolean parseBoolean(String value) {
		return parseBoolean(value, false);
	}

	/**
	 * 文字列（true/false, 1/0, Y/N, yes/no, on/off）を真偽値に変換します。
	 *
	 * @param nullable trueの場合、空または判別できないときはnull。falseの場合はfalse
	 */
	public static Boolean parseBoolean(String value, boolean nullable) {
		// Trimmed with the full-width-aware trim, so " YES " matches yes and yields TRUE.
		String str = BcStringUtil.trim(value);
		if (!BcStringUtil.isEmpty(str)) {
			for (String trueStr : TRUE_STRINGS) {
				if (trueStr.equalsIgnoreCase(str)) {
					return Boolean.TRUE;
				}
			}
			for (String falseStr : FALSE_STRINGS) {
				if (falseStr.equalsIgnoreCase(str)) {
					return Boolean.FALSE;
				}
			}
		}
		// Blank, null and unknown text such as "maybe" all end here.
		return nullable ? null : Boolean.FALSE;
	}

	/**
	 * {@link BcConstants.Existence}の値を真偽値に変換します。TRUEの場合のみtrue
	 */
	public static boolean toBoolean(int existence) {
		// The short enum value widens to int, so only 1 is true; 0, -1 and any other number give
		// false.
		return existence == BcConstants.Existence.TRUE.value;
	}

	/**
	 * 真偽値を"Y"/"N"にします。nullの場合は空文字
	 */
	public static String toYN(Boolean value) {
		if (value == null) {
			return "";
		}
		return value ? "Y" : "N";
	}

	/**
	 * {@link BcConstants.Existence}の値を"Y"/"N"にします。TRUE, FALSE以外は空文字
	 */
	public static String toYN(int existence) {
		if (existence == BcConstants.Existence.TRUE.value) {
			return "Y";
		}
		if (existence == BcConstants.Existence.FALSE.value) {
			return "N";
		}
		// NULL (-1) and any unlisted number give an empty string.
		return "";
	}
}
