/*
 * Parses, converts, compares and formats numbers. Parsing first goes through toNumberString, which
 * trims full-width-aware whitespace, removes grouping commas and turns empty text into null. Each
 * parser then returns null or a default, or throws NumberFormatException. Conversion and
 * formatting take any object through toBigDecimal, so numbers and numeric strings follow the same
 * path. Formatting uses a DecimalFormat with English symbols and half-up rounding.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 数値のユーティリティクラスです。
 */
public final class BcNumberUtil {

	/** 小数点の文字列 */
	public static final String pointStr = ".";

	/** 桁区切りの文字列 */
	private static final String GROUPING_STR = ",";

	/** 桁区切りの既定の桁数 */
	private static final int GROUPING_SIZE = 3;

	private BcNumberUtil() {
	}

	// --------------------------------------------------
	// 判定
	// --------------------------------------------------
	/**
	 * 配列がnullまたは要素数０の場合にtrueを返します。
	 */
	public static boolean isEmpty(short[] values) {
		return values == null || values.length == 0;
	}

	/**
	 * 浮動小数点型（float, double）かを判定します。
	 */
	public static boolean isFloatingaPointClass(Class clazz) {
		return clazz == Double.class || clazz == double.class || clazz == Float.class || clazz == float.class;
	}

	/**
	 * 整数型（int, long, short, byte, BigInteger）かを判定します。
	 */
	public static boolean isIntegeraClass(Class clazz) {
		return clazz == Integer.class || clazz == int.class || clazz == Long.class || clazz == long.class
				|| clazz == Short.class || clazz == short.class || clazz == Byte.class || clazz == byte.class
				|| clazz == BigInteger.class;
	}

	/**
	 * 値を比較します。
	 *
	 * @return {@link BcCompareUtil.Comparison}の値。anotherValueがnullの場合はbig
	 */
	public static int compareLong(long value, Number anotherValue) {
		// A null argument ranks value as the larger one.
		if (anotherValue == null) {
			return BcCompareUtil.Comparison.big.value;
		}
		// longValue drops any fraction, so 2 compared with 2.9 counts as equal.
		long another = anotherValue.longValue();
		if (value < another) {
			return BcCompareUtil.Comparison.small.value;
		}
		if (value > another) {
			return BcCompareUtil.Comparison.big.value;
		}
		return BcCompareUtil.Comparison.equals.value;
	}

	/**
	 * 符号の文字を返します。
	 *
	 * @param isOmitPlus trueの場合、０以上は空文字
	 * @return 負は"-"、０以上は"+"
	 */
	public static String getSignSymbol(long value, boolean isOmitPlus) {
		// Zero counts as non-negative and gets the plus sign unless it is omitted.
		if (value < 0) {
			return "-";
		}
		return isOmitPlus ? "" : "+";
	}

	/**
	 * 最大値を返します。
	 */
	public static int max(int... values) {
		// Seeded with the first element, so an empty array throws ArrayIndexOutOfBoundsException.
		int max = values[0];
		for (int value : values) {
			max = Math.max(max, value);
		}
		return max;
	}

	/**
	 * 最小値を返します。
	 */
	public static int min(int... values) {
		// Seeded like max; an empty array throws as well.
		int min = values[0];
		for (int value : values) {
			min = Math.min(min, value);
		}
		return min;
	}

	// --------------------------------------------------
	// 解析
	// --------------------------------------------------
	/**
	 * 前後の空白と桁区切りを除いた文字列にします。空の場合はnull
	 */
	private static String toNumberString(Object value) {
		if (value == null) {
			return null;
		}
		String str = BcStringUtil.trim(value.toString());
		// A null replacement deletes every comma.
		str = BcStringUtil.replace(str, GROUPING_STR, null).toString();
		// Example: " 1,234 " becomes "1234", while whitespace-only text becomes null.
		return BcStringUtil.toNull(str);
	}

	/**
	 * intに変換します。空または数値でない場合は既定値
	 */
	public static int parseInt(Object value, int defaultValue) {
		// Delegates to the catching overload, so both blank and malformed text give the default.
		Integer integer = parseInteger(value, null);
		return integer == null ? defaultValue : integer;
	}

	/**
	 * Integerに変換します。空の場合はnull
	 *
	 * @throws NumberFormatException 数値でない場合
	 */
	public static Integer parseInteger(Object value) {
		String str = toNumberString(value);
		if (str == null) {
			return null;
		}
		// Integer.valueOf throws NumberFormatException for text like "1.5" or values beyond the
		// int range.
		return Integer.valueOf(str);
	}

	/**
	 * Integerに変換します。空または数値でない場合は既定値
	 */
	public static Integer parseInteger(Object value, Integer defaultValue) {
		try {
			Integer integer = parseInteger(value);
			return integer == null ? defaultValue : integer;
		} catch (NumberFormatException ex) {
			// Malformed text falls back to the default just as blank text does.
			return defaultValue;
		}
	}

	/**
	 * longに変換します。空または数値でない場合は既定値
	 */
	public static long parseLong(Object value, long defaultValue) {
		// Blank input returns the default before parsing is tried.
		String str = toNumberString(value);
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/**
	 * doubleに変換します。
	 *
	 * @throws NumberFormatException 空または数値でない場合
	 */
	public static double parseDouble(Object value) {
		String str = toNumberString(value);
		if (str == null) {
			// Blank input is reported as a NumberFormatException, so the default-taking overload
			// catches it too.
			throw new NumberFormatException("empty value");
		}
		return Double.parseDouble(str);
	}

	/**
	 * doubleに変換します。空または数値でない場合は既定値
	 */
	public static double parseDouble(Object value, double defaultValue) {
		try {
			return parseDouble(value);
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/**
	 * floatに変換します。
	 *
	 * @throws NumberFormatException 空または数値でない場合
	 */
	public static float parseFloat(Object value) {
		// Parsed as double then narrowed, so values beyond the float range become infinity.
		return (float) parseDouble(value);
	}

	/**
	 * BigDecimalに変換します。空の場合はnull
	 *
	 * @throws NumberFormatException 数値でない場合
	 */
	public static BigDecimal parseBigDecimal(Object value) {
		String str = toNumberString(value);
		if (str == null) {
			return null;
		}
		// BigDecimal accepts exponents such as "1E3" and throws NumberFormatException for other
		// non-numeric text.
		return new BigDecimal(str);
	}

	// --------------------------------------------------
	// 変換
	// --------------------------------------------------
	/**
	 * BigDecimalに変換します。空の場合はnull
	 */
	private static BigDecimal toBigDecimal(Object value) {
		// A BigDecimal is used as is; other objects are parsed from their toString text.
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		return parseBigDecimal(value);
	}

	/**
	 * 小数点以下の桁数を四捨五入で揃えたBigDecimalに変換します。空の場合はnull
	 */
	public static BigDecimal toBigDecimal(Object value, int scale) {
		BigDecimal bigDec = toBigDecimal(value);
		if (bigDec == null) {
			return null;
		}
		// Example: 2.345 with scale 2 gives 2.35 under HALF_UP.
		return bigDec.setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * 入力文字列を、桁数を指定してBigDecimalに変換します。空の場合はnull
	 *
	 * @param integerPartDigit 整数部の最大桁数（超える上位桁は切り捨て）。０以下は無制限
	 * @param decimalDigit 小数部の桁数。０以下は丸めない
	 * @param roundingMode BigDecimalの丸めモード
	 */
	public static BigDecimal toBigDecimal2(String text, int integerPartDigit, int decimalDigit, int roundingMode) {
		BigDecimal bigDec = parseBigDecimal(text);
		if (bigDec == null) {
			return null;
		}
		if (decimalDigit > 0) {
			// The int is taken as a legacy BigDecimal rounding constant; RoundingMode.valueOf
			// throws IllegalArgumentException for an unknown one.
			bigDec = bigDec.setScale(decimalDigit, RoundingMode.valueOf(roundingMode));
		}
		if (integerPartDigit > 0) {
			// The remainder by 10^n keeps the lowest n integer digits and the sign: "12345.678"
			// with 3 integer digits and 2 decimals under half-up becomes 12345.68, then 345.68.
			bigDec = bigDec.remainder(BigDecimal.TEN.pow(integerPartDigit));
		}
		return bigDec;
	}

	/**
	 * 指定の型の数値に変換します。空または数値の型でない場合はnull
	 *
	 * @param value 数値または数値の文字列
	 * @param clazz 変換後の型（ラッパークラス・プリミティブ型・BigDecimal・BigInteger）
	 */
	public static Number toNumber(Object value, Class clazz) {
		BigDecimal bigDec = toBigDecimal(value);
		if (bigDec == null) {
			return null;
		}
		// Integral targets drop the fraction; intValue, shortValue and byteValue also drop
		// high-order bits when the value is out of range.
		if (clazz == Integer.class || clazz == int.class) {
			return bigDec.intValue();
		}
		if (clazz == Long.class || clazz == long.class) {
			return bigDec.longValue();
		}
		if (clazz == Short.class || clazz == short.class) {
			return bigDec.shortValue();
		}
		if (clazz == Byte.class || clazz == byte.class) {
			return bigDec.byteValue();
		}
		if (clazz == Double.class || clazz == double.class) {
			return bigDec.doubleValue();
		}
		if (clazz == Float.class || clazz == float.class) {
			return bigDec.floatValue();
		}
		if (clazz == BigDecimal.class) {
			return bigDec;
		}
		if (clazz == BigInteger.class) {
			return bigDec.toBigInteger();
		}
		// Any other class, such as String, yields null.
		return null;
	}

	/**
	 * Shortに変換します。nullの場合はnull
	 */
	public static Short toShort(Number number) {
		if (number == null) {
			return null;
		}
		return number.shortValue();
	}

	/**
	 * 四捨五入してintにします。
	 */
	public static int toIntRoundHalfUp(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.5 gives 3 and -2.5
		// gives -3.
		return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).intValue();
	}

	/**
	 * Listをint配列にします。
	 */
	public static int[] toIntArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			// A null element throws NullPointerException on unboxing.
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * int配列をListにします。
	 */
	public static List<Integer> toList(int... array) {
		List<Integer> list = new ArrayList<Integer>(array.length);
		for (int value : array) {
			list.add(value);
		}
		return list;
	}

	// --------------------------------------------------
	// 文字列化
	// --------------------------------------------------
	/**
	 * ３桁区切りの文字列にします。小数部は値の桁数のまま。nullの場合はnull
	 */
	public static String toString(Object value) {
		BigDecimal bigDec = toBigDecimal(value);
		if (bigDec == null) {
			return null;
		}
		// The scale of the value sets the fraction digits: "1234.50" formats as "1,234.50", and a
		// negative scale as in 1E+3 is clamped to 0, giving "1,000".
		return toString(bigDec, Math.max(bigDec.scale(), 0), GROUPING_SIZE);
	}

	/**
	 * 小数点以下の桁数を指定して（四捨五入）、３桁区切りの文字列にします。nullの場合はnull
	 */
	public static String toString(Object value, int decimalPlaces) {
		return toString(value, decimalPlaces, GROUPING_SIZE);
	}

	/**
	 * 小数点以下の桁数（四捨五入）と桁区切りの桁数を指定して文字列にします。nullの場合はnull
	 *
	 * @param groupingSize 桁区切りの桁数。０以下は区切らない
	 */
	public static String toString(Object value, int decimalPlaces, int groupingSize) {
		BigDecimal bigDec = toBigDecimal(value);
		if (bigDec == null) {
			return null;
		}
		// English symbols fix the point and the comma regardless of the default locale.
		DecimalFormat format = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		// Keeps a leading zero, so 0.5 prints as "0.5" rather than ".5".
		format.setMinimumIntegerDigits(1);
		// A group size of zero or less turns grouping off, and the size is clamped so that no
		// negative value is set.
		format.setGroupingUsed(groupingSize > 0);
		format.setGroupingSize(Math.max(groupingSize, 0));
		// Equal minimum and maximum fix the fraction digits: 1234.5 with 0 places and size 3 gives
		// "1,235".
		format.setMinimumFractionDigits(decimalPlaces);
		format.setMaximumFractionDigits(decimalPlaces);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(bigDec);
	}
}
