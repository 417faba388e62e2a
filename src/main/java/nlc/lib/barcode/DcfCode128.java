/*
 * Draws Code 128 barcodes straight onto a Graphics2D and prints the value as text beneath them.
 * drawBarcode always opens in code A and maps each character to a symbol value with getNum; for a
 * character code A lacks, it inserts the shift value 98 and the code B value. It then draws the
 * start, the data, the mod-103 check value from DcfBarcodeUtil and the stop pattern. getPattern
 * turns each value into a digit string, and drawPattern turns those digits into alternating bars
 * and spaces that many narrow widths wide. A second drawPattern overload builds DcfRectangleShape
 * objects into a DcfShapeGroup instead of painting.
 */
package nlc.lib.barcode;

import ext.base.core.BcDouble;
import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShapeGroup;

public class DcfCode128 extends DcfAbstractBarcodeContext implements DcfBarcodeRenderer{
	// 文字定数
	public static final int START_A = 103;
	/**
	 * Start symbol values, each with its own getPattern entry; drawBarcode uses only START_A.
	 */
	public static final int START_B = 104;
	public static final int START_C = 105;
	
	/**
	 * Mode selectors for getNum, outside the 0–105 symbol range; getPattern has no entry for them
	 * and returns null.
	 */
	public static final int CODE_A = 903;
	public static final int CODE_B = 904;
	public static final int CODE_C = 905;
	
	/**
	 * Function code constants have no getPattern entry and drawBarcode never emits them.
	 */
	public static final int FNC1 = 911;
	public static final int FNC2 = 912;
	public static final int FNC4 = 913;
	public static final int FNC5 = 914;
	/**
	 * Stop selector; getPattern maps 999 to the stop pattern, the only entry with seven digits
	 * instead of six.
	 */
	public static final int STOP = 999;
	
	/**
	 * Narrow-bar width and bar height in millimetres, converted to pixels in drawBarcode; every
	 * bar and space is a whole multiple of that width.
	 */
	public static final double NAROW_BAR_WIDTH = 0.25;
	public static final double NAROW_BAR_HEIGHT = 8;
	
	/**
	 * Maps a symbol value to a width string that drawPattern reads digit by digit, alternating bar
	 * and space; any value other than 0–105 and 999 returns null.
	 */
	protected static String getPattern(int num) throws Exception{
		String resStr = null;
		
		switch (num)
		{
		case 0: resStr = "212222";break;
		case 1: resStr = "222122";break;
		case 2: resStr = "222221";break;
		case 3: resStr = "121223";break;
		case 4: resStr = "121322";break;
		case 5: resStr = "131222";break;
		case 6: resStr = "122213";break;
		case 7: resStr = "122312";break;
		case 8: resStr = "132212";break;
		case 9: resStr = "221213";break;
		case 10: resStr = "221312";break;
		case 11: resStr = "231212";break;
		case 12: resStr = "112232";break;
		case 13: resStr = "122132";break;
		case 14: resStr = "122231";break;
		case 15: resStr = "113222";break;
		case 16: resStr = "123122";break;
		case 17: resStr = "123221";break;
		case 18: resStr = "223211";break;
		case 19: resStr = "221132";break;
		case 20: resStr = "221231";break;
		case 21: resStr = "213212";break;
		case 22: resStr = "223112";break;
		case 23: resStr = "312131";break;
		case 24: resStr = "311222";break;
		case 25: resStr = "321122";break;
		case 26: resStr = "321221";break;
		case 27: resStr = "312212";break;
		case 28: resStr = "322112";break;
		case 29: resStr = "322211";break;
		case 30: resStr = "212123";break;
		case 31: resStr = "212321";break;
		case 32: resStr = "232121";break;
		case 33: resStr = "111323";break;
		case 34: resStr = "131123";break;
		case 35: resStr = "131321";break;
		case 36: resStr = "112313";break;
		case 37: resStr = "132113";break;
		case 38: resStr = "132311";break;
		case 39: resStr = "211313";break;
		case 40: resStr = "231113";break;
		case 41: resStr = "231311";break;
		case 42: resStr = "112133";break;
		case 43: resStr = "112331";break;
		case 44: resStr = "132131";break;
		case 45: resStr = "113123";break;
		case 46: resStr = "113321";break;
		case 47: resStr = "133121";break;
		case 48: resStr = "313121";break;
		case 49: resStr = "211331";break;
		case 50: resStr = "231131";break;
		case 51: resStr = "213113";break;
		case 52: resStr = "213311";break;
		case 53: resStr = "213131";break;
		case 54: resStr = "311123";break;
		case 55: resStr = "311321";break;
		case 56: resStr = "331121";break;
		case 57: resStr = "312113";break;
		case 58: resStr = "312311";break;
		case 59: resStr = "332111";break;
		case 60: resStr = "314111";break;
		case 61: resStr = "221411";break;
		case 62: resStr = "431111";break;
		case 63: resStr = "111224";break;
		case 64: resStr = "111422";break;
		case 65: resStr = "121124";break;
		case 66: resStr = "121421";break;
		case 67: resStr = "141122";break;
		case 68: resStr = "141221";break;
		case 69: resStr = "112214";break;
		case 70: resStr = "112412";break;
		case 71: resStr = "122114";break;
		case 72: resStr = "122411";break;
		case 73: resStr = "142112";break;
		case 74: resStr = "142211";break;
		case 75: resStr = "241211";break;
		case 76: resStr = "221114";break;
		case 77: resStr = "413111";break;
		case 78: resStr = "241112";break;
		case 79: resStr = "134111";break;
		case 80: resStr = "111242";break;
		case 81: resStr = "121142";break;
		case 82: resStr = "121241";break;
		case 83: resStr = "114212";break;
		case 84: resStr = "124112";break;
		case 85: resStr = "124211";break;
		case 86: resStr = "411212";break;
		case 87: resStr = "421112";break;
		case 88: resStr = "421211";break;
		case 89: resStr = "212141";break;
		case 90: resStr = "214121";break;
		case 91: resStr = "412121";break;
		case 92: resStr = "111143";break;
		case 93: resStr = "111341";break;
		case 94: resStr = "131141";break;
		case 95: resStr = "114113";break;
		case 96: resStr = "114311";break;
		case 97: resStr = "411113";break;
		case 98: resStr = "411311";break;
		case 99: resStr = "113141";break;
		case 100: resStr = "114131";break;
		case 101: resStr = "311141";break;
		case 102: resStr = "411131";break;
		case 103: resStr = "211412";break;
		case 104: resStr = "211214";break;
		case 105: resStr = "211232";break;
		case 999: resStr = "2331112";break;
			
		default:break;
		}
		
		return resStr;
	}
	
	/**
	 * Returns the symbol value of char_ in the given mode, or -1 when that mode lacks it. For
	 * example, 'A' gives 33 in both modes A and B, while 'a' gives -1 in mode A and 65 in mode B.
	 */
	protected static int getNum(int mode, char char_){
		int num = -1;
		
		switch (mode)
		{
		case CODE_A:
			switch (char_)
			{
				case ' ':num = 0;break;
				case '!':num = 1;break;
				case '"':num = 2;break;
				case '#':num = 3;break;
				case '$':num = 4;break;
				case '%':num = 5;break;
				case '&':num = 6;break;
				case '\'':num = 7;break;
				case '(':num = 8;break;
				case ')':num = 9;break;
				case '*':num = 10;break;
				case '+':num = 11;break;
				case ',':num = 12;break;
				case '-':num = 13;break;
				case '.':num = 14;break;
				case '/':num = 15;break;
				case ':':num = 26;break;
				case ';':num = 27;break;
				case '<':num = 28;break;
				case '=':num = 29;break;
				case '>':num = 30;break;
				case '?':num = 31;break;
				case '@':num = 32;break;
				case '[':num = 59;break;
				case '\\':num = 60;break;
				case ']':num = 61;break;
				case '^':num = 62;break;
				case '_':num = 63;break;
				default:
					if ((char_ >= '0') && (char_ <= '9'))
					{
						num = 16 + (char_ - '0');
					}
					else{
						if ((char_ >= 'A') && (char_ <= 'Z')){
							num = 33 + (char_ - 'A');
						}
						else{
							// Code A also covers control characters 0x00–0x1F as values 64–95, so
							// tab (0x09) becomes 73.
							if ((char_ >= 0x00) && (char_ <= 0x1f)){
								num = 64 + (char_ - 0x00);
							}
						}
					}
					break;
			}
			break;

		case CODE_B:
			switch (char_)
			{
				case ' ':num = 0;break;
				case '!':num = 1;break;
				case '"':num = 2;break;
				case '#':num = 3;break;
				case '$':num = 4;break;
				case '%':num = 5;break;
				case '&':num = 6;break;
				case '\'':num = 7;break;
				case '(':num = 8;break;
				case ')':num = 9;break;
				case '*':num = 10;break;
				case '+':num = 11;break;
				case ',':num = 12;break;
				case '-':num = 13;break;
				case '.':num = 14;break;
				case '/':num = 15;break;
				case ':':num = 26;break;
				case ';':num = 27;break;
				case '<':num = 28;break;
				case '=':num = 29;break;
				case '>':num = 30;break;
				case '?':num = 31;break;
				case '@':num = 32;break;
				case '[':num = 59;break;
				case '\\':num = 60;break;
				case ']':num = 61;break;
				case '^':num = 62;break;
				case '_':num = 63;break;
				case '`':num = 64;break;
				case '{':num = 91;break;
				case '|':num = 92;break;
				case '}':num = 93;break;
				case '~':num = 94;break;
				// DEL (0x7F) is the only control character that code B accepts.
				case 0x7f:num = 95;break;
				default:
					if ((char_ >= '0') && (char_ <= '9')){
						num = 16 + (char_ - '0');
					}
					else{
						if ((char_ >= 'A') && (char_ <= 'Z')){
							num = 33 + (char_ - 'A');
						}
						else{
							if ((char_ >= 'a') && (char_ <= 'z')){
								num = 65 + (char_ - 'a');
							}
						}
					}
				break;
			}
			break;

		case CODE_C:
			// Mode C uses the char's own code as the value, 0 to 99 (0x63); it does not read pairs
			// of digit characters.
			if ((char_ >= 0x00) && (char_ <= 0x63)){
				num = char_;
			}
			break;

		}

		return(num);
	}
	
	/**
	 * Adds one rectangle shape per bar to shapeGroup rather than painting. It advances bx.value by
	 * the full pattern width, moving the caller's position on to the next symbol.
	 */
	protected void drawPattern(DcfShapeGroup shapeGroup, BcDouble bx, double by, double ratio, double narowBarWidth, double narowBarHeight, String pattern) throws Exception{
		///////////////////////////////////////////////////////////////////////////
		double tmpX = 0;
		int tmpW = 0;
		boolean isBlack = false;
		
		// The colour flips before each digit, so odd-numbered digits (first, third, fifth, and the
		// stop's seventh) are black bars and the rest are spaces.
		for (int j = 0; j < pattern.length(); j ++){
			//白黒反転
			isBlack = !isBlack;
			
			//バーの幅の太さの取得
			tmpW = Integer.parseInt(pattern.substring(j, j + 1));
			
			//黒バーの図形を追加
			if (isBlack){
				DcfRectangleShape rectangleShape = new DcfRectangleShape();
				rectangleShape.setX( bx.value + tmpX );
				rectangleShape.setY( by );
				rectangleShape.getRectangle().width= narowBarWidth * tmpW;
				rectangleShape.getRectangle().height= narowBarHeight;
				rectangleShape.lineColor = Color.black;
				rectangleShape.isFill = true;
				shapeGroup.addShape( rectangleShape );
			}
			
			//バーの幅を加算
			bx.value += (narowBarWidth * tmpW);
		}
		
		///////////////////////////////////////////////////////////////////////////
	}
	
	@Override
	public double[] getSize( String value )throws Exception{
		return null;
	}
	

	
	/**
	 * Draws the bars with their left edge at bx and top at by; a value that BcStringUtil.isEmpty
	 * rejects draws nothing.
	 */
	@Override
	public void drawBarcode( Graphics2D g2d, double bx, double by, String value )throws Exception{
		if( BcStringUtil.isEmpty( value ) ) return;
		
		//========================================================================================//
		//a)印字するデータ内容をコード値に変換し、配列に格納。
		//========================================================================================//
		
		//コード値格納用変数宣言(配列の配列)
		ArrayList intArrayList= new ArrayList();
		
		//印字データの文字数が奇数か偶数かを判断
		int i = value.length() % 2;
		
		//------------------------------------------------
		//スタートコードの記憶（スタートＡ）
		//------------------------------------------------
		int[] startCodeArray = new int[1];
		// Encoding always starts in code A; no switch to code B or C is emitted, only
		// per-character shifts.
		int startCode = START_A;
		startCodeArray[0] = startCode;
		intArrayList.add(startCodeArray);
		
		//値を判断（コードＡ）
		int[] intArray = new int[value.length() * 2];
		int startCodeNum = CODE_A;
		int codeCount = 0;
		
		for(int i1 = 0; i1 < value.length(); i1 ++)
		{
			int num = getNum( startCodeNum, value.charAt( i1 ) );
			if( num < 0 ){
				//コードＡにない文字はシフトしてコードＢで表す
				num = getNum( CODE_B, value.charAt( i1 ) );
				// A character that neither code A nor code B covers, such as anything above 0x7F,
				// throws before any bar is painted.
				if( num < 0 ) throw new Exception( "Character cannot be encoded in Code 128: " + value.charAt( i1 ) );
				// 98 shifts only the next character into code B; "Ab", for instance, becomes 33,
				// 98, 66.
				intArray[codeCount ++] = 98;
			}
			intArray[codeCount ++] = num;
		}
		int[] codeArray = new int[codeCount];
		// Trimming to the filled slots keeps unused zero entries from being drawn as symbol 0 and
		// from entering the checksum.
		System.arraycopy( intArray, 0, codeArray, 0, codeCount );
		intArrayList.add(codeArray);
		
		
		//========================================================================================//
		//b)バーコード描画
		//========================================================================================//
		double narowBarWidth = DcfDocumentUtil.mmToPixel_deprecated1( NAROW_BAR_WIDTH );
		double narowBarHeight = DcfDocumentUtil.mmToPixel_deprecated1( NAROW_BAR_HEIGHT );
		
		double tmpX = bx;
		
		// 各コードのバーを描画
		String pattern = null;
		for(int i1 = 0; i1 < intArrayList.size(); i1 ++)
		{
			int[] intArray1 = (int[])intArrayList.get(i1);
			
			//バーの描画
			for(int j = 0; j < intArray1.length; j ++)
			{
				pattern = getPattern(intArray1[j]);
				// Each call returns the width of its pattern, so tmpX moves right one symbol at a
				// time.
				tmpX += drawPattern(g2d, tmpX, by, narowBarWidth, narowBarHeight, pattern);
			}
		}
		
		// ========================================================================================
		// チェックデジット
		// ========================================================================================
		int checkDegit = DcfBarcodeUtil.calcMod103(intArrayList);
		
		pattern = getPattern(checkDegit);
		tmpX += drawPattern(g2d, tmpX, by, narowBarWidth, narowBarHeight, pattern);
		
		// ========================================================================================
		// 停止文字コードの描画
		// ========================================================================================
		pattern = getPattern(STOP);
		
		// The stop pattern has seven digits, so it ends on a bar.
		tmpX += drawPattern(g2d, tmpX, by, narowBarWidth, narowBarHeight, pattern);
		
		g2d.setColor( Color.black );
		// The text uses 32-unit Dialog type, with its baseline 32 units below the bottom of the
		// bars and its left edge at bx.
		Font font = new Font( "Dialog", Font.PLAIN, 8*4 );
		g2d.setFont( font );
		double strGap1 = 8*4;
		g2d.drawString( value, ( float )bx, ( float )( by + narowBarHeight + strGap1 ) );
		
	}
	
	/**
	 * Paints the pattern's bars starting at bx and returns its total width without moving any
	 * caller state. The value-0 pattern "212222", for instance, paints 2-wide bars at offsets 0, 3
	 * and 7 narrow widths and returns 11 narrow widths.
	 */
	protected double drawPattern(Graphics2D g, double bx, double by, double narowBarWidth, double narowBarHeight, String pattern) throws Exception{
		double tmpX = 0;
		int tmpW = 0;
		boolean isBlack = false;
		
		g.setColor( Color.black );
		
		for (int j = 0; j < pattern.length(); j ++){
			//白黒反転
			isBlack = !isBlack;
			
			//バーの幅の太さの取得
			tmpW = Integer.parseInt(pattern.substring(j, j + 1));
			
			//黒バーの描画
			if (isBlack){
				Rectangle2D rectangle = new Rectangle2D.Double( bx + tmpX, by, narowBarWidth * tmpW, narowBarHeight );
				g.fill( rectangle );
			}
			
			//バーの幅を加算
			tmpX += (narowBarWidth * tmpW);
		}
		return tmpX;
	}
	
}
