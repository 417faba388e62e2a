/*
 * Converts values between SI prefixes. Each prefix is looked up in two parallel arrays to get a
 * power-of-ten exponent, and the value is shifted by the difference of the two exponents: exactly
 * for BigDecimal, and through Math.pow for weights held in double.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.math.BigDecimal;

/**
 * 国際単位系の単位の相互変換を行うクラスです。
 * 
 */
public final class BcSIUnit {

	public static final String UNIT_Y = "Y";
	public static final String UNIT_Z = "Z";
	public static final String UNIT_E = "E";
	public static final String UNIT_P = "P";
	public static final String UNIT_T = "T";
	public static final String UNIT_G = "G";
	public static final String UNIT_M = "M";
	public static final String UNIT_k = "k";
	public static final String UNIT_h = "h";
	public static final String UNIT_da = "da";
	public static final String UNIT_d = "d";
	public static final String UNIT_c = "c";
	public static final String UNIT_m = "m";
	public static final String UNIT_μ = "μ";
	public static final String UNIT_u = "u";
	public static final String UNIT_n = "n";
	public static final String UNIT_p = "p";
	public static final String UNIT_f = "f";
	public static final String UNIT_a = "a";
	public static final String UNIT_z = "z";
	public static final String UNIT_y = "y";

	/**
	 * Paired by index with multipliers, so both arrays must keep the same order and length.
	 */
	public static final String[] unitPrefixs = { "Y", "Z", "E", "P", "T", "G",
			"M", "k", "h", "da", "d", "c", "m", "μ", "u", "n", "p", "f", "a",
			"z", "y"
	};

	public static final int[] multipliers = { 24, 21, 18, 15, 12, 9, 6, 3, 2,
			1, -1, -2, -3, -6, -6, -9, -12, -15, -18, -21, -24 };

	private BcSIUnit() {

	}

	/**
	 * An empty prefix means the bare base unit and yields 0, and a prefix absent from the table
	 * raises an exception. Both μ and u map to -6.
	 */
	public static int getMultiplier(CharSequence unitPrefix) throws Exception {

		if (BcStringUtil.isEmpty(unitPrefix)) {

			return 0;
		}

		for (int i = 0; i < unitPrefixs.length; i++) {

			if (unitPrefix.equals(unitPrefixs[i])) {

				return multipliers[i];
			}
		}

		throw new Exception("not suppoted unitPrefix '" + unitPrefix + "'.");
	}

	public static BigDecimal convUnitPrefix(BigDecimal bigDecimal,
			CharSequence unitPrefix1, CharSequence unitPrefix2)
			throws Exception {

		int multiplier1 = getMultiplier(unitPrefix1);
		int multiplier2 = getMultiplier(unitPrefix2);

		// Example: converting from k to m gives a gap of 3 - (-3) = 6, so 1.5 becomes 1500000. A
		// negative gap moves the point left.
		int gap = multiplier1 - multiplier2;

		return bigDecimal.movePointRight(gap);

	}

	public static BigDecimal convUnitPrefix(Number number,
			CharSequence unitPrefix1, CharSequence unitPrefix2)
			throws Exception {

		if (number == null) {

			return null;
		}

		// Going through toString keeps a Double such as 0.1 as 0.1 rather than its full binary
		// expansion.
		BigDecimal bigDecimal = new BigDecimal(number.toString());

		return convUnitPrefix(bigDecimal, unitPrefix1, unitPrefix2);

	}

	/**
	 * 重量を変換します。
	 * 
	 * @param value
	 *            値
	 * @param unit1
	 *            変換元単位 t,kg,g,mg,ng,μg …
	 * @param unit2
	 *            変換先単位 t,kg,g,mg,ng,μg …
	 * @return 変換後の値
	 * @throws Exception
	 */
	public static double weightConvert(double value, String unit1, String unit2)
			throws Exception {

		// A tonne is handled as a megagram, so t becomes M before the gram symbol is stripped.
		unit1 = BcStringUtil.replace(unit1, "t", UNIT_M).toString();
		String u1SiPrefix = BcStringUtil.replace(unit1, "g", "").toString();
		int m1 = getMultiplier(u1SiPrefix);

		unit2 = BcStringUtil.replace(unit2, "t", UNIT_M).toString();
		String u2SiPrefix = BcStringUtil.replace(unit2, "g", "").toString();
		int m2 = getMultiplier(u2SiPrefix);

		// Example: converting 2 from t to kg gives m1 = 6 and m2 = 3, so the result is 2 * 10^3 =
		// 2000.
		double resValue = value * Math.pow(10, m1 - m2);

		return resValue;

	}

}
