package ext.libx.science;

import ext.base.util.BcMessageCreator;

/**
 * 核種関係のユーティリティメソッド群
 *
 */
public final class NuclideUtil {

	private NuclideUtil() { }

	/**
	 * 半減期単位：年
	 */
	public static final String UNIT_Y = "Y";
	/**
	 * 半減期単位：月
	 */
	public static final String UNIT_M = "M";
	/**
	 * 半減期単位：日
	 */
	public static final String UNIT_D = "D";
	/**
	 * 半減期単位：時
	 */
	public static final String UNIT_H = "H";
	/**
	 * 半減期単位：秒
	 */
	public static final String UNIT_S = "S";
	public static final String[] units = { UNIT_Y, UNIT_M, UNIT_D, UNIT_H, UNIT_S };

	/**
	 * 1年の日数
	 */
	public static final double yearDays = 365;
	/**
	 * 1ヵ月の日数
	 */
	public static final double monthDays = 30.4;

	/**
	 * 1日の時間
	 */
	public static final double hours = 24;

	public static final String MSG_半減期単位_0_は未対応です = "半減期単位 {0} は未対応です。";


	/**
	 * 経過日数後の減衰した核種数量を計算する
	 * (UNIT_S は未対応のため例外となる)
	 * @param halfLife 半減期
	 * @param unit 半減期単位
	 * @param quantity  核種数量
	 * @param dayCount 日数
	 * @return 減衰後の核種数量
	 * @throws Exception 未対応の半減期単位の場合
	 */
	public static double calcAttenuationValue(double halfLife, String unit, double quantity, double dayCount)
			throws Exception {

		double value = 0;

		// Negating the day count makes the exponent negative, giving quantity × 2^(−t/T). For
		// example, a half-life of 2 D over 4 days gives quantity × 2^−2, a quarter.
		double df = dayCount * -1;
		if (UNIT_Y.equals(unit) == true) {
			// Elapsed days are converted to years using a 365-day year.
			value = quantity * Math.pow(2, df / yearDays / halfLife);
		} else if (UNIT_M.equals(unit) == true) {
			// A month is taken as 30.4 days.
			value = quantity * Math.pow(2, df / monthDays / halfLife);

		} else if (UNIT_D.equals(unit) == true) {
			value = quantity * Math.pow(2, df / halfLife);

		} else if (UNIT_H.equals(unit) == true) {
			// For hours, days are multiplied by 24 instead of divided.
			value = quantity * Math.pow(2, df * hours / halfLife);

		} else {

			// S, null and any other value land here and throw.
			final String msg = BcMessageCreator.getInstance().bindMessage( MSG_半減期単位_0_は未対応です, unit);

			throw new Exception(msg);

		}

		return value;
	}


	/**
	 * 経過日数後の減衰した核種数量を計算する
	 * (半減期は halfLifeN × 10^halfLifeE で与える)
	 * @param halfLifeN 半減期N
	 * @param halfLifeE 半減期E
	 * @param unit 半減期単位
	 * @param quantity  核種数量
	 * @param dayCount 日数
	 * @return 減衰後の核種数量
	 * @throws Exception 未対応の半減期単位の場合
	 */
	public static double calcAttenuationValue(
			double halfLifeN, int halfLifeE,
			String unit,
			double quantity, double dayCount)
			throws Exception {

		// For example, N = 1.5 and E = 3 give a half-life of 1500 in the given unit.
		double halfLife = halfLifeN * Math.pow(10, halfLifeE);

		return calcAttenuationValue(halfLife, unit, quantity, dayCount);
	}


}
