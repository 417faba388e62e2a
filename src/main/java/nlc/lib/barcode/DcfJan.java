/*
 * Draws a numeric linear barcode onto a Graphics2D: a leading label digit, start, centre and end
 * guards, and left and right digit halves. drawBarcode parses the input as a long and pads it to
 * 12 characters with BcStringUtil.fillPrefix. It then splits the value by length, adds a
 * DcfBarcodeUtil.calcMod10_3 check digit to the right half, and walks one x coordinate from left
 * to right. getPattern supplies four run widths per digit, and getParityCode chooses which left
 * digits use reversed widths.
 */
package nlc.lib.barcode;

import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 補助クラス：JANコードを描画するためのクラスです。
 * 機能を利用するには、値をセットするだけです。
 */
public class DcfJan extends DcfAbstractBarcodeContext
								 implements DcfBarcodeRenderer {
	
	// 左側 奇数パリティ
	public static final int LEFT_ODD = 1;

	// 左側 偶数パリティ（パターンを反転する）
	public static final int LEFT_EVEN = 2;

	// 幅の狭いパーのサイズ(＝単位)(mm)
	public static final double NAROW_BAR_WIDTH = 0.33;

	// 幅の狭いパーの高さ(mm)
	public static final double NAROW_BAR_HEIGHT = 22.86;

	// ガード部分のバーの長さ(mm)
	public static final double GARD_BAR_HEIGHT = 26;
	
	/**
	 * Constructor.
	 */
	public DcfJan(){
		super();
	}
	
	/**
	 * リニアバーコードのパターンを返す。
	 * @param char_	0～9までの文字。
	 * @param parityMode LEFT_ODD＝そのまま、LEFT_EVEN＝左右反転。
	 * @return バーの幅を示す数字の文字列。
	 */
	protected String getPattern(final char char_,
		final int parityMode)

		throws Exception {
	
		// Any char outside '0' to '9' throws, and each pattern sums to 7 narrow-bar units.
		String pattern = null;
	
		switch (char_) {
			case '0': pattern = "3211"	 ; break;
			case '1': pattern = "2221"	 ; break;
			case '2': pattern = "2122"	 ; break;
			case '3': pattern = "1411"	 ; break;
			case '4': pattern = "1132"	 ; break;
			case '5': pattern = "1231"	 ; break;
			case '6': pattern = "1114"	 ; break;
			case '7': pattern = "1312"	 ; break;
			case '8': pattern = "1213"	 ; break;
			case '9': pattern = "3112"	 ; break;
			default: throw new Exception("char=" + char_);
		}
		
		// Only LEFT_EVEN reverses the widths, so for '4', "1132" becomes "2311".
		if (parityMode == LEFT_EVEN) {
			StringBuilder sb = new StringBuilder(pattern);
			sb.reverse();
			pattern = sb.toString();
		}
				
		return pattern;
	}

	protected String getParityCode (final char char_)
		throws Exception{
		
		// The first digit picks six O/E flags, one per left-half position: for '5', OEEOOE marks
		// positions 2, 3 and 6 for reversed widths.
		String resStr = null; 
		switch (char_) {
			case '0': resStr = "OOOOOO" 	;break;
			case '1': resStr = "OOEOEE" 	;break;
			case '2': resStr = "OOEEOE" 	;break;
			case '3': resStr = "OOEEEO" 	;break;
			case '4': resStr = "OEOOEE" 	;break;
			case '5': resStr = "OEEOOE"		;break;
			case '6': resStr = "OEEEOO" 	;break;
			case '7': resStr = "OEOEOE" 	;break;
			case '8': resStr = "OEOEEO" 	;break;
			case '9': resStr = "OEEOEO" 	;break;
			default: throw new Exception("char_=" + char_);
		}
		return resStr;
	}
	
	@Override
	public double[] getSize(final String value) throws Exception {
		return null;
	}


	@Override
	public void drawBarcode(final Graphics2D g2d, final double bx, final double by,
		final String inpValue)
		throws Exception {
		// 桁が12以下の場合は0をpaddingする。
		long num = 0;
		String value = null;
		// Parsing as a long drops leading zeros and rejects text that is not an integer. So "0123"
		// becomes 123, which fillPrefix turns into "000000000123" with 12 and '0'. Any failure
		// here is rethrown with only the input in the message.
		try {
			num = Long.parseLong(inpValue);
			value = BcStringUtil.fillPrefix(num, 12, '0');		
		}catch (final Exception ex) {
			throw new Exception("JAN の値に '"+ inpValue +"' は使用できません。");
		}
			
		String leftCode 	= null;	// 左側コード
		String rightCode 	= null; // 右側コード
		String parityMode 	= null;	// 左側パリティコード

		// A 7-character value uses its first digit for parity, 4 left digits, and 2 right digits
		// plus the check digit; only the first 4 of its 6 flags are read. A 12-character value
		// uses 6 left digits, and 5 right digits plus the check digit.
		switch (value.length()) {
			case 7: {
				// 左側パリティコード生成
				parityMode = getParityCode(value.charAt(0));
				// 左側を抜き出す、４桁
				leftCode = value.substring(1, 5);
				// 右側を抜き出す、２桁 チェックデジットを付け足す
				rightCode = value.substring(5,7) +
					Integer.toString(DcfBarcodeUtil.calcMod10_3(value));
				break;
			}
			case 12: {
				// 左側パリティコード生成
				parityMode = getParityCode(value.charAt(0));
				// 左側を抜き出す、６桁
				leftCode = value.substring(1, 7);
				// 右側を抜き出す、５桁
				// チェックデジットを付け足す
				rightCode = value.substring(7,12) +
					Integer.toString(DcfBarcodeUtil.calcMod10_3(value));
				break;
			}
			// Any other length throws before drawing starts.
			default: {
				throw new Exception("桁数が正しくありません。 value=" + value);
			}
		} // end switch

		// 該当のキャラクタ
		char char_ 	= '\0';
		// 同じ色が幾つ連続するか
		int widthCnt = 0;
		// x 座標
		double x = bx;
		// 黒色かどうか。true=黒色
		boolean isBlack = false;
		// 幅の狭いパー
		double narowBarWidth = DcfDocumentUtil.mmToPixel_deprecated1(
			NAROW_BAR_WIDTH);
		// 幅の狭いパーの高さ
		double narowBarHeight = DcfDocumentUtil.mmToPixel_deprecated1(
			NAROW_BAR_HEIGHT) / 1.8;

		// ガード部分のバーの高さ
		double gardBarHeight = DcfDocumentUtil.mmToPixel_deprecated1(
			GARD_BAR_HEIGHT) / 1.8;

		// 長方形
		Rectangle2D rect;

		// 文字
		Font font = new Font("Dialog", Font.PLAIN, 32);
		// Labels sit 34 pixels below the short bars and 10 pixels right of each digit's start,
		// matching the 32-point font.
		double fontPosiRight = 10;
		double fontPosiDown = 34;
		
		// The font and colour set here stay on the Graphics2D after the method returns, and the
		// clip is not changed.
		g2d.setFont(font);
		g2d.setColor(Color.black);

		// 先頭の文字を描画する。
		g2d.drawString(value.substring(0, 1),
			(float)x,
			(float)(by + narowBarHeight + fontPosiDown));

		// 次に左ガードバーを描画
		x += narowBarWidth * 6;
		// 幅を１で描画
		rect = new Rectangle2D.Double(x, by, narowBarWidth * 1, gardBarHeight);
		
		g2d.fill(rect);

		// 幅を１スペースあける
		x += narowBarWidth * 1;

		
		// 幅を１で描画
		x += narowBarWidth * 1;
		// The start guard is bar, gap, bar, and x ends three units past the first bar.
		rect = new Rectangle2D.Double(x, by,
			narowBarWidth * 1, gardBarHeight);

		g2d.fill(rect);


		// 描画したバーの幅だけ進める
		x += narowBarWidth * 1;

		for (int i = 0; i < leftCode.length(); i++) {
			
			// 現在の文字
			g2d.drawString(leftCode.substring(i, i + 1),(float)(x + fontPosiRight),
				(float)(by + narowBarHeight + fontPosiDown));
			// 文字を取り出す
			char_ = leftCode.charAt(i);

			// パターンを取出す
			String pattern = null;

			if (parityMode.substring(i, i + 1).equals("E")) {
				// 偶数パリティの場合
				pattern = getPattern(char_, LEFT_EVEN);
			}else {
				// 奇数パリティの場合
				pattern = getPattern(char_, LEFT_ODD);
			} 

			// Left digits begin with a white run, because the toggle runs before the first width
			// is used.
			isBlack = true;

			// パターンからバーを書き出す。
			for (int j = 0; j < pattern.length(); j++) {

				widthCnt = Integer.parseInt(pattern.substring(j, j+1));

				// 色の切り替え
				isBlack = !isBlack;

				// 黒色の場合だけ描画
				if (isBlack) {
					rect = new Rectangle2D.Double(x, by,
						narowBarWidth * widthCnt, narowBarHeight);
					g2d.fill(rect);
				}

				// X 座標を移動
				x += narowBarWidth * widthCnt;

			} // end for pattern
		} // end for leftCode

		// The centre guard is space, bar, space, bar, space, five units in all.
		x += narowBarWidth * 1;


		// 幅を１で描画
		rect = new Rectangle2D.Double(x, by, narowBarWidth * 1, gardBarHeight);
		g2d.fill(rect);

		// 幅を１スペースあける
		x += narowBarWidth * 1;

		x += narowBarWidth * 1;

		// 幅を１で描画
		rect = new Rectangle2D.Double(x, by, narowBarWidth * 1, gardBarHeight);
		g2d.fill(rect);

		x += narowBarWidth * 1;


		// 幅を１スペースあける
		x += narowBarWidth * 1;

		for (int i = 0; i < rightCode.length(); i++) {

			// 現在の文字を描画
			g2d.drawString(rightCode.substring(i, i + 1),(float)(x + fontPosiRight),
				(float)(by + narowBarHeight + fontPosiDown));				
			
			// 文字を取出す
			char_ = rightCode.charAt(i);

			// パターンを取出す
			String pattern = getPattern(char_, LEFT_ODD );
			// Right digits begin with a black run, the colour inverse of the left half.
			isBlack = false;

			// パターンからバーを書き出す。
			for (int j = 0; j < pattern.length(); j++) {

				widthCnt = Integer.parseInt(pattern.substring(j, j+1));

				// 色の切り替え
				isBlack = !isBlack;

				// 黒色の場合だけ描画
				if (isBlack) {
					rect = new Rectangle2D.Double(x, by,
						narowBarWidth * widthCnt, narowBarHeight);
					g2d.fill(rect);
				}

				// X 座標を移動
				x += narowBarWidth * widthCnt;

			} // end for pattern
		} // end for rightCode

			{
				// 幅を１で描画
				rect = new Rectangle2D.Double(x, by,
					narowBarWidth * 1, gardBarHeight);
				g2d.fill(rect);

				// 幅を１スペースあける
				x += narowBarWidth * 1;

				// For a 12-digit value the drawing spans 101 units from bx: 6 leading, 3 start
				// guard, 42 left, 5 centre, 42 right and 3 end guard.
				x += narowBarWidth * 1;

				// 幅を１で描画
				rect = new Rectangle2D.Double(x, by,
					narowBarWidth * 1, gardBarHeight);

				g2d.fill(rect);
			} // end 描画


		
	} // end drawBarcode
	
}
