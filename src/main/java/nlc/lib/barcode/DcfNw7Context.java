/*
 * Holds size settings in millimetres and the start and stop characters for a barcode made of a
 * start character, a value and a stop character. createBarcodeData joins these three parts, and
 * calcCheckDigit computes a weighted digit sum modulo 7. main runs both on a fixed sample value.
 */
package nlc.lib.barcode;

import ext.base.log.BcLogUtil;

/**
 * NW7コンテクスト。
 */
public class DcfNw7Context extends DcfAbstractBarcodeContext {

	/** serialVersionUID */
	private static final long serialVersionUID = 166891824772679852L;
	
	/** スタートコードa */
	public static final char START_a = 'a';

	/** スタートコードb */
	public static final char START_b = 'b';

	/** スタートコードc */
	public static final char START_c = 'c';

	/** スタートコードd */
	public static final char START_d = 'd';

	/** 使用できる文字 */
	public static final char[] chars = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
		'-' , '$', '/', ':', '+', '.', 
		'a', 'b', 'c', 'd'};

	/** 幅の狭いバーのサイズ(=単位)(mm) */
	public double narowBarWidth = 0.25;

	/** 幅の広いバーのサイズ(=単位)(mm) */
	public double widwBarWidth = 0.625;

	/** バーの高さ(mm) */
	public double barHeight = 6;
	
	/** 文字間ギャップ */
	public double characterGap = widwBarWidth;

	/** スタートコード */
	public char startCode;
	
	/** ストップコード */
	public char stopCode;
	
	/** フォントサイズ */
	public int fontSize = 9;

	/**
	 * Constructor.
	 */
	public DcfNw7Context() {
		super();
	}

	/**
	 * 値を作成する。<br/>
	 * 
	 * @param value 値
	 * @param starCode startCode
	 * @return 文字列
	 * @throws Exception
	 */
	public String createBarcodeData(final String value
		, final char starCode)
		throws Exception {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(starCode);
		sb.append(value);
		sb.append(stopCode);
		
		return sb.toString();
	}
	

	/**
	 * チェックデジットを計算する。<br/>
	 * 
	 * @param value 値
	 * @param wheight 重み
	 * @return　チェックデジット
	 * @throws Exception
	 */
	public static int calcCheckDigit(final String value
		, final String wheight)
		throws Exception {
		
		int sum = 0;
		// wheight needs at least value.length() characters, and both strings must hold only
		// digits, or charAt or parseInt throws.
		for (int i = 0; i < value.length(); i++) {
			int valueInt = Integer.parseInt(
				Character.toString(value.charAt(i)));
			int waitInt = Integer.parseInt(
				Character.toString(wheight.charAt(i)));

			sum +=  valueInt * waitInt;

		}
		
		// The result is 0 to 6: "11223344556" with weights "46231546231" sums to 109, giving 4.
		int checkDigit = sum % 7; 
		
		return checkDigit;
	}

	public static void main(String[] args) throws Exception {
		try {
			DcfNw7Context nw7Context = new DcfNw7Context();
			
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
			}
			
			String value = "11223344556";
			String wheight = "46231546231";
			
			calcCheckDigit(value, wheight);
			
			// Logs "a11223344556" followed by stopCode, which main never assigns.
			String barcodeData = nw7Context.createBarcodeData(
				value, START_a);
			BcLogUtil.debug("barcodeData=" + barcodeData);
			
		}catch (Exception ex) {
			throw ex;
		}
	}
	

}
