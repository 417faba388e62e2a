/*
 * Static helpers over java.awt.Color and plain 0-255 RGB channel values: comparing, inverting, hex
 * conversion, clamped brightness shifts and two derived colors for contrast.
 */
package ext.lib.awt;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.awt.Color;

public class AwtColorUtil {
	public static final int RGB_MIN = 0;
	public static final int RGB_MAX = 255;

	private AwtColorUtil() {
	}

	// ========================================================
	// compare
	// ========================================================
	public static boolean compare(Color color1, Color color2) {
		if (color1.getRed() != color2.getRed()) {
			return false;
		}
		if (color1.getGreen() != color2.getGreen()) {
			return false;
		}
		if (color1.getBlue() != color2.getBlue()) {
			return false;
		}

		return true;
	}

	// ========================================================
	// bisides
	// ========================================================
	public static Color toBisidesColor(Color color1) {
		// Inverts each channel: (10, 200, 255) becomes (245, 55, 0), and the result is opaque.
		int red = RGB_MAX - color1.getRed();
		int green = RGB_MAX - color1.getGreen();
		int blue = RGB_MAX - color1.getBlue();
		Color color2 = new Color(red, green, blue);

		return color2;
	}

	// ========================================================
	// hexadecimal
	// ========================================================
	public static Color hexToColor(String hex) {
		// Parses the whole string as base-16, so a leading # fails with NumberFormatException;
		// Color(int) keeps the low 24 bits, so FF8000 gives (255, 128, 0).
		int intValue = Integer.parseInt(hex, 16);
		Color color = new Color(intValue);
		return color;
	}

	public static String toHex(Color color) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each channel is padded to two upper-case digits: (255, 8, 0) gives FF0800.
		sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getRed(), 16).toUpperCase(), 2, '0'));
		sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getGreen(), 16).toUpperCase(), 2, '0'));
		sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getBlue(), 16).toUpperCase(), 2, '0'));
		return sb.toString();
	}

	// ========================================================
	// color chage
	// ========================================================
	public static boolean chackRGB(int elem) {
		if (elem >= RGB_MIN && elem <= RGB_MAX) {
			return true;
		}
		return false;
	}

	public static boolean chackRGB(int... rgb) {
		// An empty array passes.
		for (int i = 0; i < rgb.length; i++) {
			if (!chackRGB(rgb[i])) {
				return false;
			}
		}
		return true;
	}

	public static int colorChange(int elem1, int diff) {
		// Clamped to the channel range: 250 + 10 gives 255 and 5 - 10 gives 0.
		int elem2 = elem1 + diff;

		if (elem2 < RGB_MIN) {
			elem2 = RGB_MIN;
		} else if (elem2 > RGB_MAX) {
			elem2 = RGB_MAX;
		}
		return elem2;
	}

	public static int[] colorChange(int[] rgb1, int diff) {
		// The result always has three channels; a longer input overruns this array and a shorter
		// one leaves zeros.
		int[] rgb2 = new int[3];

		for (int i = 0; i < rgb1.length; i++) {
			rgb2[i] = colorChange(rgb1[i], diff);
		}
		return rgb2;
	}

	public static int[] colorChange(int r, int g, int b, int diff) {
		int[] rgb = { r, g, b };
		return colorChange(rgb, diff);
	}

	public static int[] colorChange(Color baseColor, int diff) {
		return colorChange(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), diff);
	}

	public static Color toColor(Color baseColor, int diff) {
		// Shifts every channel by diff with clamping: (100, 250, 30) with diff 20 gives (120, 255,
		// 50).
		int[] rgb = colorChange(baseColor, diff);
		if (!chackRGB(rgb)) {
			BcLogUtil.debug("isRangeOrver");
			rgb = colorChange(baseColor, diff * -1);
		}
		Color newColor = new Color(rgb[0], rgb[1], rgb[2]);

		return newColor;
	}

	// ========================================================
	// 補色
	// ========================================================
	public static Color toComplementaryColor(Color baseColor, int diff) {
		int max = BcNumberUtil.max(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue());
		int min = BcNumberUtil.min(new int[] { baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue() });
		// Mirrors each channel around the midpoint of the largest and smallest channel: (200, 100,
		// 50) has x = 250 and gives (50, 150, 200). Since every channel lies between min and max,
		// so does each result.
		int x = (max + min);
		int r = x - baseColor.getRed();
		int g = x - baseColor.getGreen();
		int b = x - baseColor.getBlue();

		Color newColor = new Color(r, g, b);
		return newColor;
	}

	// ========================================================
	// selection color: blue on bright, cyan on dark backgrounds
	// ========================================================
	public static Color toSelectionColor(Color baseColor, int diff) {
		// The integer average of the channels picks the color: white averages 255 and gets blue,
		// while (128, 128, 128) averages exactly 128 and gets cyan.
		int sum = baseColor.getRed() +baseColor.getGreen() + baseColor.getBlue();
		int average = sum /3;
		Color newColor = null;

		if (average > 128) {
			newColor = Color.BLUE;
		} else {
			newColor = Color.CYAN;
		}
		return newColor;
	}
}
