/*
 * Builds and edits JavaFX inline style strings. The css_* builders turn colors, fonts and borders
 * into declaration fragments, mostly through CssUtil.createProperty. They return an empty string
 * for parts whose input is null, empty or non-positive, so callers can concatenate the results
 * freely. getelemtntRange finds a named declaration inside a style; addProperty uses it to replace
 * or append a declaration, and getCssValue uses it to read one back, which getFontSizeFromStyle
 * then parses. toRgba and toColorCode turn colors into the rgba(...) and #hex notations.
 */
package ext.lib.fx.skin;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.base.util.BcRangeInt;
import ext.lib.awt.AwtColorUtil;
import ext.lib.css.common.CssUtil;
import ext.lib.fx.util.FxColorUtil;

import java.net.URI;
import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class FxCssUtil {

	public static final String fx_font = "-fx-font";
	public static final String fx_font_family = "-fx-font-family";
	public static final String fx_font_size = "-fx-font-size";
	public static final String fx_font_weight = "-fx-font-weight";

	public static final String fx_text_fill = "-fx-text-fill";
	public static final String fx_background_color = "-fx-background-color";
	public static final String fx_background_radius = "-fx-background-radius";
	public static final String fx_background_image = "-fx-background-image";
	public static final String fx_background_position = "-fx-background-position";
	public static final String fx_background_repeat = "-fx-background-repeat";
	public static final String fx_background_size = "-fx-background-size";

	public static final String fx_border_width = "-fx-border-width";
	public static final String fx_border_radius = "-fx-border-radius";
	public static final String fx_border_color = "-fx-border-color";

	public static final String fx_opacity = "-fx-opacity";
	public static final String fx_effect = "-fx-effect";

	public static final String SC_background = "background";

	public static final String SC_text_field = "text-field";

	/* *************************************************************************
	 * CSS StyleClass全体に付加するSuffix *
	 **************************************************************************/
	public static final String SCSUFIX_disabled = ":disabled";
	public static final String SCSUFIX_editable = "-editable";

	static {
		// Loading the class here runs BcNetUtil's static initialisation before any method of this
		// class is used. A failure is only logged, so FxCssUtil itself still loads.
		try {
			Class.forName(BcNetUtil.class.getName());
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	private FxCssUtil() {
	}

	/**
	 * Logs the node's class name and style-class count, then one line per style class in list
	 * order.
	 */
	public static void styleClassLog(final Node node) throws Exception {
		Iterator<String> iterator = node.getStyleClass().iterator();
		BcLogUtil.info(new StringBuilder("node=").append(node.getClass().getName()).append(" styleClass.size()=")
				.append(node.getStyleClass().size()).toString());
		while (iterator.hasNext()) {
			String styleClass = iterator.next();
			BcLogUtil.info(new StringBuilder("styleClass=").append(styleClass).toString());
		}
	}

	public static String toRgba(final int red, final int green, final int blue, final double opacity) {
		return new StringBuilder("rgba(").append(red).append(",").append(green).append(",").append(blue).append(",")
				.append(opacity).append(")").toString();
	}

	/**
	 * Channels in 0..1 are scaled to 0..255 and rounded, while opacity keeps its fraction. For
	 * example, Color (1.0, 0.5, 0.0, 0.7) gives 0.5*255=127.5, rounded to 128, hence
	 * rgba(255,128,0,0.7).
	 */
	public static String toRgba(final Color color) {
		int red = (int) Math.round(color.getRed() * 255.0);
		int green = (int) Math.round(color.getGreen() * 255.0);
		int blue = (int) Math.round(color.getBlue() * 255.0);
		return toRgba(red, green, blue, color.getOpacity());
	}

	/**
	 * プロパティの中に　property:value　という'property'が存在しなければ、styleの末尾に付加する（;をつけて付加する）。
	 * プロパティの中に　property:value　という'property'が存在する場合は、後者のpropertyを前者で置き換える。
	 *
	 * @param style
	 * @param property
	 */
	public static String addProperty(final String style, final String property) throws Exception {
		// The property must contain a colon; without one indexOf gives -1 and substring throws.
		// The name is the trimmed text before the first colon.
		int colon = property.toString().indexOf(':');
		String propertyPname = property.toString().substring(0, colon);
		propertyPname = BcStringUtil.trim(propertyPname);
		BcRangeInt rangeInt = FxCssUtil.getelemtntRange(style, propertyPname);
		StringBuilder newStyle = new StringBuilder(style);
		// When the name is absent, the whole declaration is appended with ';' as the separator.
		if (rangeInt.start < 0) {
			BcStringUtil.appendExceptEmpty(newStyle, ';', property);
		} else {
			// end is either the index of the declaration's ';' or, when none follows, the style's
			// last index. The semicolon is kept in the first case, and the last character is
			// included in the replacement in the second. Example: in "a: 1; b: 2", replacing with
			// "b: 3" gives start 6 and end 9; charAt(9) is '2', so 6..10 is replaced and the
			// result is "a: 1; b: 3".
			int replaceEnd = (newStyle.charAt(rangeInt.end) == ';') ? rangeInt.end : rangeInt.end + 1;
			newStyle.replace(rangeInt.start, replaceEnd, property.toString());
		}
		return newStyle.toString();
	}

	/**
	 * Applies the String variant to the node's current style, then writes the result back with
	 * setStyle.
	 */
	public static String addProperty(final Node node, final String property) throws Exception {
		String newStyle = addProperty(node.getStyle(), property);
		node.setStyle(newStyle);
		return newStyle.toString();
	}

	/**
	 * Keeps the RGB channels of baseColor and changes only the opacity; Color.color rejects
	 * opacity outside 0..1.
	 */
	public static Color setOpacity(final Color baseColor, final double opacity) {
		Color newColor = Color.color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), opacity);
		return newColor;
	}

	/* *************************************************************************
	 * -fx-background-color *
	 **************************************************************************/
	public static String css_backgroundColor(final String propertyValue) {
		// A null or empty value yields an empty string instead of a declaration with no value.
		StringBuilder sb = new StringBuilder();
		if (!BcStringUtil.isEmpty(propertyValue)) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_background_color, propertyValue));
		}
		return sb.toString();
	}

	public static String css_backgroundColor(Color bgColor) {
		StringBuilder sb = new StringBuilder();
		// A null color yields an empty string; otherwise the color is written in rgba(...) form.
		if (bgColor != null) {
			sb.append(css_backgroundColor(toRgba(bgColor)));
		}
		return sb.toString();
	}

	/**
	 * 背景色のグラデーション
	 *
	 * @param rgbaColor1
	 * @param rgbaColor2
	 * @param radius
	 */
	public static String css_backgroundColor_linearGradient(final String rgbaColor1, final String rgbaColor2,
			int radius) {
		// Joins the two colors as linear-gradient(c1,c2) under -fx-background-color. A radius of 0
		// or less leaves out -fx-background-radius.
		StringBuilder sb = new StringBuilder();
		// linear-gradient(rgba(255,255,255,0.9),rgba(255,200,100,0.9));
		final String propertyValue = new StringBuilder("linear-gradient(").append(rgbaColor1).append(",")
				.append(rgbaColor2).append(")").toString();
		sb.append(css_backgroundColor(propertyValue));
		if (radius > 0) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_background_radius, Integer.valueOf(radius)));
		}
		return sb.toString();
	}

	/**
	 * 背景色のグラデーション
	 *
	 * @param color1
	 * @param color2
	 * @param radius
	 */
	public static String css_backgroundColor_linearGradient(final Color color1, final Color color2, final int radius) {
		return css_backgroundColor_linearGradient(toRgba(color1), toRgba(color2), radius);
	}

	/* *************************************************************************
	 * 　-fx-border-width: 1px;
	 *    -fx-border-radius: 4;
	 *    -fx-border-color: rgba(10,10,10,0.7);
	 **************************************************************************/

	public static String css_border(String width, String radius, String rgbaColor) {
		// Each declaration is emitted only when its value is non-empty, in width, radius, color
		// order. If all three are empty, the result is an empty string.
		StringBuilder sb = new StringBuilder();
		if (!BcStringUtil.isEmpty(width)) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_border_width, width));
		}
		if (!BcStringUtil.isEmpty(radius)) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_border_radius, radius));
		}
		if (!BcStringUtil.isEmpty(rgbaColor)) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_border_color, rgbaColor));
		}
		return sb.toString();
	}

	public static String css_border(final int widthNum, final int radiusNum, final Color color) {
		// Zero or negative numbers and a null color become null, which the String variant then
		// omits, so a width or radius of 0 is never written.
		String width = null;
		if (widthNum > 0) {
			width = Integer.toString(widthNum);
		}
		String radius = null;
		if (radiusNum > 0) {
			radius = Integer.toString(radiusNum);
		}
		String rgbaColor = null;
		if (color != null) {
			rgbaColor = toRgba(color);
		}
		return css_border(width, radius, rgbaColor);
	}

	/* *************************************************************************
	 * -fx-text-fill *
	 **************************************************************************/
	public static String css_textFill(final Color textFillColor) {
		StringBuilder sb = new StringBuilder();
		if (textFillColor != null) {
			sb.append(CssUtil.createProperty(FxCssUtil.fx_text_fill, toRgba(textFillColor)));
		}
		return sb.toString();
	}

	/**
	 * 背景色と前景色を同時に設定する{@code style}が出力される。
	 *
	 * @param bgColor
	 * @param textFillColor
	 * @return CSSのスタイル - {@code style}
	 */
	public static String css_BG_FG(final Color bgColor, final Color textFillColor) {
		// Background comes first, then text fill; either part disappears when its color is null.
		StringBuilder sb = new StringBuilder();
		sb.append(css_backgroundColor(bgColor));
		sb.append(css_textFill(textFillColor));
		return sb.toString();
	}

	public static String getCssValue(String name, String source) throws Exception {
		// Matching follows getelemtntRange, so the name must be a whole declaration name followed
		// by a colon. Example: from "-fx-font-size: 16.0pt; -fx-text-fill: red", the value part up
		// to ';' is " 16.0pt", which is trimmed to "16.0pt".
		int nameIndex = getelemtntRange(source, name).start;
		if (nameIndex < 0) {
			return null;
		}
		String rest = source.substring(nameIndex + name.length());
		int colon = rest.indexOf(":");
		String valuePart = rest.substring(colon + 1);
		// Without a later ';', the value runs to the end of the source.
		int semicolon = valuePart.indexOf(";");
		String value;
		if (semicolon >= 0) {
			value = valuePart.substring(0, semicolon);
		} else {
			value = valuePart;
		}
		value = BcStringUtil.trim(value);
		// The pt unit that css_font writes is replaced away here, so "16.0pt" becomes "16.0" for
		// Double.parseDouble.
		value = BcStringUtil.replace(value, "pt", null).toString();
		return value;
	}

	public static double getFontSizeFromStyle(Node node) throws Exception {
		// -1 means no usable size. It is returned when the declaration is missing or empty, and it
		// remains when parsing fails, because the exception is only logged.
		double fontSize = -1.0;
		try {
			String fontSizeStr = getCssValue(FxCssUtil.fx_font_size, node.getStyle());
			if (BcStringUtil.isEmpty(fontSizeStr)) {
				return -1;
			}
			fontSize = Double.parseDouble(fontSizeStr);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		return fontSize;
	}

	/* ********************************************************************
	 * -fx-font-family: "Family"; -fx-font-size: 16pt;
	 ******************************************************************** */
	public static String css_font(final Font font) {
		// The family is wrapped in double quotes and the size gets a pt suffix, so a 12-point font
		// gives 12.0pt. The fragments are joined by a single space.
		StringBuilder sb = new StringBuilder();
		sb.append(CssUtil.createProperty(FxCssUtil.fx_font_family,
				BcStringUtil.sandwiche(font.getFamily(), BcStringUtil.DOUBLE_QUOTATION_STR)));
		sb.append(" ");
		sb.append(CssUtil.createProperty(FxCssUtil.fx_font_size,
				new StringBuilder(Double.toString(font.getSize())).append("pt").toString()));
		// Only a style other than Regular produces -fx-font-weight, and Font.getStyle's text is
		// used as the weight value.
		if (!font.getStyle().equals("Regular")) {
			sb.append(" ");
			sb.append(CssUtil.createProperty(FxCssUtil.fx_font_weight, font.getStyle()));
		}
		return sb.toString();
	}

	/**
	 * -fx-effect 用の innershadow の値を返す。
	 *
	 * <pre>
	 * innershadow( three-pass-box ,rgba(0,0,0,0.7), 1.6536339521408081, 0.0, 0,
	 * 1.0193679332733154)
	 * innershadow(gaussian,rgba(128,0,0,0.9), null,0,null,null)
	 * innershadow(three-pass-box ,rgba(0,0,0,0.7), 1.6536339521408081, 0.0, 0, 1)
	 *
	 * </pre>
	 */
	public static String createInnershadow() {
		// A fixed three-pass-box inner shadow: black at 0.7 opacity, radius 2, choke 0.0, offset x
		// 0 and offset y 1.
		String s = "innershadow(three-pass-box ,rgba(0,0,0,0.7), 2, 0.0, 0, 1)";
		return s;
	}

	public static void setStyle_form_01(TextInputControl textInputControl) throws Exception {
		// Starts from the control's current style and appends to it, so earlier declarations
		// remain.
		StringBuilder style = new StringBuilder();
		BcStringUtil.appendExceptEmpty(style, ';', textInputControl.getStyle());
		// Disabled is tested first, so a disabled control gets the gray gradient with radius 4
		// whether or not it is editable. Editable controls get only the inner shadow; read-only
		// ones get the skin's read-only background plus the same shadow.
		if (textInputControl.isDisabled()) {
			BcStringUtil.appendExceptEmpty(style, ';', css_backgroundColor_linearGradient("#666666", "#888888", 4));
		} else if (textInputControl.isEditable()) {
			BcStringUtil.appendExceptEmpty(style, ';',
					new StringBuilder(FxCssUtil.fx_effect).append(": ").append(FxCssUtil.createInnershadow())
							.toString());
		} else {
			Color textFieldReadonlyBg = FxSkinUtil.getSkin().getTextFieldReadonlyBg();
			BcStringUtil.appendExceptEmpty(style, ';', FxCssUtil.css_backgroundColor(textFieldReadonlyBg));
			BcStringUtil.appendExceptEmpty(style, ';',
					new StringBuilder(FxCssUtil.fx_effect).append(": ").append(FxCssUtil.createInnershadow())
							.toString());
		}
		textInputControl.setStyle(style.toString());
	}

	public static BcRangeInt getelemtntRange(final CharSequence style, final String propertyPname) throws Exception {
		// Both fields at -1 mean not found; callers test only start.
		BcRangeInt rangeInt = new BcRangeInt(-1, -1);
		String styleStr = style.toString();
		rangeInt.start = -1;
		int from = 0;
		// An occurrence counts only when it begins the string or follows ';' or whitespace, and
		// when optional whitespace and then ':' come after it. Example: searching "-fx-font" in
		// "-fx-font-size: 12; -fx-font: x" rejects index 0, where '-' follows the name, and
		// matches at 19 with ':' at 27.
		while (true) {
			int idx = styleStr.indexOf(propertyPname, from);
			if (idx < 0) {
				break;
			}
			int after = idx + propertyPname.length();
			while (after < styleStr.length() && Character.isWhitespace(styleStr.charAt(after))) {
				after++;
			}
			boolean prevOk = idx == 0 || styleStr.charAt(idx - 1) == ';'
					|| Character.isWhitespace(styleStr.charAt(idx - 1));
			if (prevOk && after < styleStr.length() && styleStr.charAt(after) == ':') {
				rangeInt.start = idx;
				break;
			}
			// Restarting one character after a rejected hit lets later and overlapping occurrences
			// still be checked.
			from = idx + 1;
		}
		if (rangeInt.start < 0) {
			return rangeInt;
		}
		// end is the first ';' after the name or, if there is none, the last index of the style.
		// In the example above no ';' follows, so end is 29.
		rangeInt.end = styleStr.indexOf(';', rangeInt.start + propertyPname.length());
		if (rangeInt.end < 0) {
			rangeInt.end = (style.length() - 1);
		}
		return rangeInt;
	}

	/**
	 * 以下CSSがCSSに追加される。<br>
	 * -fx-background-image: <br>
	 * url('file:/C:/example/img/background.jpg');
	 * -fx-background-position: center center; -fx-background-repeat: stretch;
	 * -fx-background-size: cover; -fx-opacity: opacity;
	 *
	 * @param uri
	 * @param opacity 0未満の場合は-fx-opacityを付加しない
	 */
	public static String createBackgroundImage(final URI uri, final double opacity) throws Exception {
		// Every declaration, including the optional opacity, ends with ';'. The URI's string form
		// is placed inside url('...').
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder(FxCssUtil.fx_background_image).append(": ").append("url('").append(uri)
				.append("');").toString());
		sb.append(FxCssUtil.fx_background_position).append(": center center;");
		sb.append(FxCssUtil.fx_background_repeat).append(": stretch;");
		sb.append(FxCssUtil.fx_background_size).append(": cover;");
		// A negative opacity leaves -fx-opacity out, while 0 is still written.
		if (opacity >= 0) {
			sb.append(new StringBuilder(FxCssUtil.fx_opacity).append(": ").append(opacity).append(";").toString());
		}
		return sb.toString();
	}

	/* ********************************************************************
	 * Debug用
	 ******************************************************************** */
	public static void setBackgroundColor(final Region region, final Color color) throws Exception {
		// Replaces the whole inline style instead of merging into it; a null color leaves the
		// style empty.
		String css = FxCssUtil.css_backgroundColor(color);
		region.setStyle(css);
	}

	public static void setBackgroundColorForDebug(final Region region) throws Exception {
		// Sets an aqua CSS background and also the node's own opacity of 0.8, which lies outside
		// the style string.
		FxCssUtil.setBackgroundColor(region, Color.AQUA);
		region.setOpacity(0.8);
	}

	/* ********************************************************************
	 * Color Code
	 ******************************************************************** */
	public static String toColorCode(final java.awt.Color awtColor) throws Exception {
		// Puts '#' in front of whatever AwtColorUtil.toHex returns for the color.
		String hex = AwtColorUtil.toHex(awtColor);
		return new StringBuilder("#").append(hex).toString();
	}

	public static String toColorCode(final Color color) throws Exception {
		// JavaFX colors are converted to AWT first, so both variants share one hex format.
		return toColorCode(FxColorUtil.convToAwt(color));
	}
}
