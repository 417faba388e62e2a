/*
 * Converts and adjusts JavaFX colors: it changes opacity, parses web color strings, shifts a color
 * through AwtColorUtil, and converts to and from java.awt.Color. FX components are 0.0-1.0
 * doubles, while AWT components are 0-255 ints or 0.0-1.0 floats.
 */
package ext.lib.fx.util;

import ext.lib.awt.AwtColorUtil;

import javafx.scene.paint.Color;

public class FxColorUtil {
	private FxColorUtil() {
		super();
	}

	/**
	 * 色の透明度を設定します。
	 * @param color1
	 * @param opacity 0.0-1.0
	 * @throws Exception
	 */
	static public Color setOpacity(Color color1,double opacity) throws Exception {
		// Red, green and blue are copied unchanged; the JavaFX constructor throws
		// IllegalArgumentException for an opacity outside 0.0-1.0.
		Color color2 = new Color(
				color1.getRed(), 
				color1.getGreen(), 
				color1.getBlue(), 
				opacity); // 0.0-1.0
		return color2;
	}
	// #FFE4C4 or 0xFFE4C4FF
	static public Color parseColor(String str) throws Exception {
		Color color = Color.web(str);
		return color;
	}
	
	static public Color colorChange(Color baseColor,int diff) throws Exception{
		// Each 0.0-1.0 component is scaled to 0-255, and the int cast below truncates it, so 0.5
		// gives 127.5 and then 127.
		double r  = baseColor.getRed()*255.0;
		double g  = baseColor.getGreen()*255.0;
		double b  = baseColor.getBlue()*255.0;
		int rgb[] = AwtColorUtil.colorChange((int)r, (int)g, (int)b, diff);
		// Color.rgb with three arguments yields an opaque color, so the base color's opacity is
		// not carried over.
		Color color = Color.rgb(rgb[0], rgb[1], rgb[2]);
		return color;
	}
	
	
	//── from / to java.awt.Color ───────────────────────────────────
	
	/**
	 * AWT色をFX色に変換します。
	 * @param awtColor
	 * @param opacity
	 * @return
	 * @throws Exception
	 */
	static public Color convFromAwt(java.awt.Color awtColor,double opacity) throws Exception{
		// The AWT alpha is ignored; only the opacity argument sets transparency.
		Color color = Color.rgb(
				awtColor.getRed(),
				awtColor.getGreen(),
				awtColor.getBlue(),
				opacity); // 0.0-1.0
		return color;
	}
	static public Color convFromAwt(java.awt.Color awtColor) throws Exception{
		return convFromAwt(awtColor,1);
	}
	/**
	 * FX色をAWT色に変換します。
	 * @param color
	 * @return
	 * @throws Exception
	 */
	static public java.awt.Color convToAwt(Color color) throws Exception{
		java.awt.Color awtColor = new java.awt.Color(
				(float)color.getRed(),
				(float)color.getGreen(),
				(float)color.getBlue(),
				(float)color.getOpacity()
				);
		return awtColor;
	}


}
