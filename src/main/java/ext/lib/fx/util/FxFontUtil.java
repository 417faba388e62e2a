/*
 * Supplies fonts and rough text measurements for JavaFX: font-name constants, ready-made fonts in
 * several sizes and weights, a default font sized from SwgLafManager, and width estimates. During
 * class initialization the static block measures one half-width and one full-width sample
 * character in the default font to set widthRatio and fullWidthRatio. getTextSize then uses these
 * ratios to estimate a string's size character by character without laying out text. Because that
 * block calls getDefaultFont, the default font is fixed when the class loads.
 */
package ext.lib.fx.util;

import ext.base.core.BcStringUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class FxFontUtil {

	public static final String Monospaced = "Monospaced"; 
	public static final String monospaceFontName = Monospaced; 
	public static final String Meiryo = "Meiryo";
	public static final String Times_New_Roman = "Times New Roman"; 
	public static final String MS_Gothic = "MS Gothic"; 
	public static final String MS_UI_Gothic = "MS UI Gothic";
	public static final String MS_PGothic = "MS PGothic";
	public static final String MS_Mincho = "MS Mincho";
	public static final String MS_PMincho = "MS PMincho";
	public static final String Meiryo_UI = "Meiryo UI";
	/**
	 * Changing this after class initialization affects neither the font_* fields, which are built
	 * in their initializers, nor the default font, which the static block has already created.
	 */
	static public String defaultFontName = monospaceFontName;
	
	static public FontWeight defaultFontWeight = FontWeight.NORMAL;
	/**
	 * Built by the first getDefaultFont call and then reused; it is not rebuilt if
	 * defaultFontName, defaultFontWeight or the look-and-feel size changes later.
	 */
	private static Font defaultFont;
	
	static public char sampleHankaku = 'W';
	static public String sampleHalfWidthStr = Character.toString(sampleHankaku);
	
	static public char sampleFullWidth = 'Ｗ';
	static public String sampleFullWidthStr = Character.toString(sampleFullWidth);
	
	/** 半角英字W文字の幅/12 */
	static public double widthRatio;
	/** 全角英字Ｗ文字の幅(1.02倍)/半角英字W文字の幅 */
	static public double fullWidthRatio;

	/**
	 * These fields are initialized in textual order before the static block below, all with the
	 * name held in defaultFontName when the class loads.
	 */
	static public Font font_9r = Font.font(defaultFontName, FontWeight.NORMAL,  FontPosture.REGULAR, 9);
	static public Font font_9b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 9);
	static public Font font_9_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 9);	
	static public Font font_10r = Font.font(defaultFontName, FontWeight.NORMAL,  FontPosture.REGULAR, 10);
	static public Font font_10b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 10);
	static public Font font_10_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 10);	
	static public Font font_11r = Font.font(defaultFontName, FontWeight.NORMAL,  FontPosture.REGULAR, 11);
	static public Font font_11b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 11);
	static public Font font_11_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 11);	
	static public Font font_12r = Font.font(defaultFontName, FontWeight.NORMAL,  FontPosture.REGULAR, 12);
	static public Font font_12b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 12);
	static public Font font_12_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 12);	
	static public Font font_13b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 13);
	static public Font font_13_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 13);
	static public Font font_14b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 14);
	static public Font font_14_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 14);	
	static public Font font_15b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 15);	
	static public Font font_16b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 16);
	static public Font font_16_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 16);	
	static public Font font_18b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 18);
	static public Font font_18_black  = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 18);	
	static public Font font_20b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 20);
	static public Font font_20_black = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 20);	
	static public Font font_24b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 24);
	static public Font font_32b = Font.font(defaultFontName, FontWeight.BOLD,  FontPosture.REGULAR, 32);
	static public Font font_50_BL = Font.font(defaultFontName, FontWeight.BLACK,  FontPosture.REGULAR, 50);

	//　既定フォントでサンプル文字の幅の比率を試算
	static{
		// widthRatio is the width of one 'W' in the default font divided by 12. For example, a
		// 7.2-pixel-wide W gives 0.6, so a 10-point font gets 6 pixels per half-width character.
		int textLength=1;
		Text sampleheint = new Text(BcStringUtil.fill(sampleHalfWidthStr, textLength));
		sampleheint.setFont(FxFontUtil.getDefaultFont());
		double sampleheintWidth  = sampleheint.getBoundsInLocal().getWidth();
		widthRatio = sampleheintWidth / (12 * textLength);

		Text sampleFullWidth = new Text(BcStringUtil.fill(sampleFullWidthStr, textLength));
		sampleFullWidth.setFont(FxFontUtil.getDefaultFont());
		double sampleFullWidthWidth  = sampleFullWidth.getBoundsInLocal().getWidth();
		// The full-width measurement is padded by 2 percent before the ratio is taken; with a
		// 12-pixel Ｗ and a 7.2-pixel W, fullWidthRatio = 12.24 / 7.2 = 1.7.
		sampleFullWidthWidth = sampleFullWidthWidth * 1.02;
		
		fullWidthRatio = sampleFullWidthWidth / sampleheintWidth ;
	}

	private FxFontUtil() {
		super();
	}

	/**
	 * 
	 * @param font 
	 * @param str
	 * @return 文字列の大きさをピクセルを基準に試算します。
	 */
	static public Dimension2D getTextSize(Font font,String str){
		
		// A string that BcStringUtil.isEmpty accepts is measured as the single sample 'W' instead,
		// so the width is one half-width character rather than zero.
		if(BcStringUtil.isEmpty(str)) {
			str = sampleHalfWidthStr;
		}
		
		// Height is simply the font size; the per-character width scales the font size by the
		// measured ratio.
		double charWidth = font.getSize() * widthRatio;
		double charHeght = font.getSize() * 1;
		
		double width=0;
		for(int i=0;i < str.length();i=i+1) {
			// Characters that isHanLatinCharacter accepts add charWidth, and all others add
			// charWidth * fullWidthRatio. With size 10, widthRatio 0.6 and fullWidthRatio 1.7, 'W'
			// followed by 'Ｗ' gives 6 + 10.2 = 16.2, if the first is accepted and the second is
			// not.
			if(BcStringUtil.isHanLatinCharacter(str.charAt(i))) {
				width += charWidth;
			}else {
				width += charWidth * fullWidthRatio;
			}
		}
		
		Dimension2D dmension2D = new Dimension2D(width, charHeght);
		return dmension2D;
	}

	/**
	 * 
	 * @param font
	 * @param textLength
	 * @param fullWidth
	 * @return 文字列の大きさを試算します。
	 */
	static public Dimension2D getTextSize(Font font,int textLength,boolean fullWidth){
		String str =  null;
		// Builds a string of textLength sample characters with BcStringUtil.fill and measures it,
		// so the estimate treats every character as wide as W or Ｗ.
		if(fullWidth) {
			str = BcStringUtil.fill(sampleFullWidthStr, textLength);
		}else {
			str = BcStringUtil.fill(sampleHalfWidthStr, textLength);
		}
		return getTextSize(font,str);
	}
	static public Dimension2D getTextSize(Font font,int textLength){
		return getTextSize(font, textLength,false);
	}
	
	static public Font getDefaultFont() {
		if(defaultFont==null) {
			// The look-and-feel size is read only on the first call, which happens during class
			// initialization.
			int swgLafFontSize = SwgLafManager.getInstance().getFontSize();
			double fontSize = swgLafFontSize;
			defaultFont = Font.font(defaultFontName, defaultFontWeight, FontPosture.REGULAR, fontSize);
		}
		return defaultFont;
	}

	/**
	 * 登録されているフォントリストを表示　※検証用
	 * @throws Exception
	 */
	static public void dispFontList() throws Exception {		
		// Prints every font name, then every family name, to standard output.
		List<String> fonts = Font.getFontNames();
		for(int i=0; i<fonts.size(); i++) {
			String fontname = fonts.get(i);
			System.out.println(fontname);
		}
		
		fonts = Font.getFamilies();
		for(int i=0; i<fonts.size(); i++) {
			String fontname = fonts.get(i);
			System.out.println(fontname);
		}
		
	}
	
	
}
