package ext.base.math;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 数値の計算に関するユーティリティ機能を提供するクラス.
 * コンスタントと全てのメソッドなstaticであることから、
 * newでインスタンス化することを禁止している。
 */
public final class BcMath {

	/**
	 * 指数表記へのデフォルトの仮数部有効桁数(整数部)を表す定数.
	 */
	public static final int MANTISSA_INTEGER_DIGITS_DEFAULT = 1;

	/**
	 * 指数表記へのデフォルトの仮数部小数点以下有効桁数を表す定数.
	 */
	public static final int MANTISSA_DECIMAL_DIGITS_DEFAULT = 2;

	/**
	 * 指数表記へのデフォルトの指数部のゼロ詰め後の桁数を表す定数.
	 */
	public static final int EXPONENT_DIGITS_DEFAULT = 2;

	/**
	 * プライベートコンストラクタ.
	 * newは禁止。
	 */
	private BcMath() {}

	/**
	 * 指定された数値が偶数か否かの判断を行います。
	 * @param value 判定対象値.
	 * @return 偶数の場合はtrueを、その他はfalseを返します.
	 */
	public static boolean isEven(long value) {
		// The lowest bit of a two's-complement long is zero exactly for even values, so negatives
		// work as well: -4 is even, -3 is not.
		if ( (value & 0x0000000000000001l) == 0) {
			return true;
		}

		return false;
	}

	/**
	 * 整数の丸めを行います。
	 *
	 * @param intVal 対象値
	 * @param roundScale 丸め対象の桁位置
	 * 一の位を丸めるなら1、百の位を丸めるなら3を指定する
	 * @param roundMode ROUND_UP,ROUND_DOWN,ROUND_HALF_UP
	 * @return 丸めた結果の数値を返します。
	 * @throws Exception 例外が発生した場合
	 */
	public static int integerRound(int intVal, int roundScale,
			int roundMode) throws Exception {

		int resValue = 0;
		int baesVal = 0;

		// Rounding runs on the absolute value and the sign is put back at the end, so -1250 rounds
		// the same way as 1250 and then becomes negative.
		String valStr = Integer.toString(Math.abs(intVal));
		if (valStr.length() >= roundScale) {
			// The leading digits above roundScale are kept and the rest become zeros. For 1234
			// with roundScale 2, the kept part is "12".
			baesVal = Integer.parseInt( valStr.substring(
				0, valStr.length() - roundScale ) +
				BcStringUtil.fill("0", roundScale) );
		} else {
			// The value has fewer digits than roundScale, so baesVal stays 0. The string is padded
			// only so that the HALF_UP digit lookup below has enough characters.
			valStr = BcStringUtil.fillPrefix(valStr, roundScale, '0');
		}

		switch(roundMode){
		case (BigDecimal.ROUND_UP):
			// Any nonzero discarded digit raises the result to the next multiple of 10^roundScale.
			// 1201 with roundScale 2 gives 1200 + 100 = 1300, while an exact 1200 stays 1200.
			resValue = (baesVal == Math.abs(intVal)) ? baesVal : baesVal + (int)Math.pow(10,roundScale);
			break;
		case (BigDecimal.ROUND_DOWN):
			resValue = baesVal;
			break;
		case(BigDecimal.ROUND_HALF_UP):
			// This reads the highest discarded digit. For "1250" with roundScale 2 it is '5',
			// giving 1300; for 1249 it is '4', giving 1200.
			int tergetNum = Integer.parseInt( valStr.substring(
				valStr.length() - roundScale, valStr.length() - roundScale + 1 ) );

			if ( tergetNum >= 5 ) {
				resValue = baesVal + (int)Math.pow( 10, roundScale );
			} else {
				resValue = baesVal;
			}

			break;
		};

		// A roundMode outside the three handled cases matches no case, so resValue stays 0.
		return (intVal < 0) ? -resValue : resValue;
	}

	/**
	 * longをdoubleに変換します.
	 * @param srcVal 変換するlong値.
	 * @param decimalPoint 変換後の小数点以下の桁数.
	 * @return 変換後のdouble値.
	 * @throws Exception 例外が発生した場合.
	 */
	public static double longToDouble(long srcVal, int decimalPoint)
		throws Exception{
		BigDecimal bd = new BigDecimal(srcVal);
		// The point is moved exactly in decimal before the single conversion to double: 12345 with
		// decimalPoint 2 gives 123.45.
		bd = bd.movePointLeft(decimalPoint);
		return bd.doubleValue();
	}


	/**
	 * 整数値を要素に持つ配列の総和を求めます.
	 * @param intArray 整数値を要素に持つ配列.
	 * @return 指定配列の各要素の総和.
	 */
	public static int summary(int[] intArray) {
		// The total is kept in an int, so a sum beyond Integer.MAX_VALUE wraps around. An empty
		// array gives 0.
		int sum = 0;
		for (int i = 0 ; i < intArray.length; i++) {
			sum += intArray[i];
		}
		return sum;
	}

	/**
	 * 計数法において仮数を指定有効桁数で表現した場合の、指数をサポートするための計算を行います.
	 * <pre>
	 * 例: mantissaIntegerDigits=1, mantissaDecimalDigits=2の場合
	 * 1234.5678 -&gt; 1.23 (シフト 7)
	 * 34.5678 -&gt; 3.46 (シフト 5)
	 * 0.00000234567 -&gt; 2.35 (シフト 5)
	 *</pre>
	 * 戻り値は、Object配列として、第1要素は、指定有効桁数で表現した仮数を、第2要素は指数ダイレクトな仮数と指定有効桁数で表現した仮数の差を返します。(BigDecimal,Integer型)
	 * @param bigDec 対象とする数値.(double,long,BigDecimal等BigDecimalインスタンスに変換できる形)
	 * @param mantissaIntegerDigits 仮数の整数部有効桁数.
	 * @param mantissaDecimalDigits 仮数の小数点以下有効桁数.
	 * @return Object配列として、第1要素は、指定有効桁数で表現した仮数を、第2要素は指数ダイレクトな仮数と指定有効桁数で表現した仮数の差を返します。(BigDecimal,Integer型)
	 * @throws Exception 例外が発生した場合.
	 */
	public static Object[] calcShiftForExponent(BigDecimal bigDec, int mantissaIntegerDigits, int mantissaDecimalDigits) throws Exception {

		//符号の確認
		BigInteger unscaledValue = bigDec.unscaledValue();
		// The sign is taken before abs() so it can be restored after all digit work, which runs on
		// the magnitude only.
		int signum = unscaledValue.signum();
		//絶対値に変更(符合の影響を取り除くため)
		unscaledValue = unscaledValue.abs();

		//unscaleValueからケタ数を調べる
		int digitSize = unscaledValue.toString().length();

		//BigDecimalクラスを生成
		BigDecimal bigDec2 = new BigDecimal(unscaledValue);

		//シフトさせるためにまずsclae調整
		int tScale = mantissaIntegerDigits + mantissaDecimalDigits - digitSize;
		// tScale is the requested digit count minus the digits present. For 1234.5678 the unscaled
		// value 12345678 has 8 digits, so tScale = 1+2-8 = -5, and HALF_UP gives 123 x 10^5.
		bigDec2 = bigDec2.setScale(tScale,BigDecimal.ROUND_HALF_UP);

		//再度ケタ数の取得
		unscaledValue = bigDec2.toBigInteger();
		// Rounding can carry into an extra digit (999 becomes 1000), so the digit count is taken
		// again. Here 12300000 has 8 digits, so shit = 8-1 = 7.
		digitSize = unscaledValue.toString().length();

		//シフトを計算
		int shit = digitSize - mantissaIntegerDigits;

		//下位に寄せるためピリオドシフト
		if (shit != 0) {
			// Moving the point left by shit leaves mantissaIntegerDigits digits before it.
			// ROUND_DOWN only trims trailing zeros, since rounding already happened above:
			// 12300000 becomes 1.23.
			bigDec2 = bigDec2.movePointLeft(shit);
			bigDec2 = bigDec2.setScale(mantissaDecimalDigits,BigDecimal.ROUND_DOWN);
		}

		//符号の復元
		if (signum < 0) {
			bigDec2 = bigDec2.negate();
		}

		// shit is boxed to Integer. scientificNotation casts both elements back, so the types must
		// stay BigDecimal and Integer.
		Object[] res = {bigDec2, shit};

		return res;
	}

	/**
	 * 計数法における仮数・指数表現からの文字列表現を返します.
	 *
	 * @param mantissa 仮数.
	 * @param exponent 指数.
	 * @param exponentSize 指数部のゼロ埋め後桁数.
	 * @return 計数法での文字列表現.
	 * @throws Exception 例外が発生した場合.
	 */
	public static String toExponentialNotation(BigDecimal mantissa, int exponent, int exponentSize) throws Exception{
		StringBuilder sb = new StringBuilder();
		sb.append(mantissa.toPlainString());
		sb.append('E');
		// Sign and magnitude are written separately so zero padding applies only to the digits:
		// exponent -6 with size 2 gives the digits "06".
		sb.append( BcNumberUtil.getSignSymbol(exponent, false) );
		sb.append( BcStringUtil.fillPrefix(new StringBuilder().append(Math.abs(exponent)).toString(), exponentSize, '0') );

		return sb.toString();
	}

	/**
	 * Eの後の指数部を2桁にした計数法文字列表現を返します。
	 * 入力値は仮数と指数を計数法表現した文字列になります。
	 * 指数に0埋めをしているので、
	 * Java標準のBigDecimalクラスのtoStringメソッドとは値が異なります。
	 * BigDecimalクラスのtoStringメソッドは文字列表現した時に指数を1桁にする処理をかけるからです。
	 *
	 * @param source 文字列表現された元の計数法
	 * @return 指数部の桁数を調整した計数法
	 * @throws Exception 例外が発生した場合.
	 */
	public static String reformExponentialNotation(String source) throws Exception{
		// source must contain 'E'. Without it indexOf returns -1 and substring throws.
		int expPos = source.indexOf('E');
		String mantissa = source.substring(0, expPos);
		String exponent = source.substring(expPos + 1);
		// Integer.parseInt accepts a leading '+' or '-', so "+3" parses directly. The padding is
		// fixed at 2 here.
		return toExponentialNotation(new BigDecimal(mantissa), Integer.parseInt(exponent), 2);
	}

	/**
	 * 指定BigDecimalインスタンスの計数法表現を返します。<br>
	 *
	 * @param value bigDecimalクラスインスタンス
	 * @param mantissaIntegerDigits 仮数の整数部有効桁数.
	 * @param mantissaDecimalDigits 仮数の小数点以下有効桁数.
	 * @param exponentDigits 指数部のゼロ詰め後桁数.
	 * @return 指数部の桁数を調整した計数法
	 * @throws Exception 例外が発生した場合.
	 */
	public static String scientificNotation(BigDecimal value, int mantissaIntegerDigits, int mantissaDecimalDigits, int exponentDigits) throws Exception {

		Object[] res = calcShiftForExponent(value, mantissaIntegerDigits, mantissaDecimalDigits);
		BigDecimal bigDec2 = (BigDecimal)res[0];
		int shit = ((Integer)res[1]).intValue();
		// The shift was computed on unscaled digits, so the input's own scale is subtracted.
		// 1234.5678 has scale 4 and shift 7, giving exponent 3. 0.00000234567 has scale 11 and
		// shift 5, giving exponent -6.
		int exponent = shit - value.scale();

		String notation = toExponentialNotation(bigDec2, exponent, exponentDigits);

		return notation;
	}

	/**
	 * 指定BigDecimalインスタンスの計数法表現を返します。<br>
	 * 仮数の整数部1桁、小数点以下2桁、指数部2桁で表現します。
	 *
	 * @param value bigDecimalクラスインスタンス
	 *
	 * @return 指数部の桁数を調整した計数法
	 * @throws Exception 例外が発生した場合.
	 */
	public static String scientificNotation(BigDecimal value) throws Exception {
		return scientificNotation(value, MANTISSA_INTEGER_DIGITS_DEFAULT, MANTISSA_DECIMAL_DIGITS_DEFAULT, EXPONENT_DIGITS_DEFAULT);
	}
}
