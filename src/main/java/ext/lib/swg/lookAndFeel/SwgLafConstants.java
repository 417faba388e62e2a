/*
 * Holds the theme names that SwgLafMenu shows as item text and SwgLafManager.setTheme matches,
 * plus UIDefaults key strings made by joining a component prefix to a property suffix. Because the
 * menu passes an item's text straight back as the theme name, these strings must match exactly
 * wherever they are compared.
 */
package ext.lib.swg.lookAndFeel;

public class SwgLafConstants {
	public static final String THEME_Nimbus = "Nimbus";
	/** Unix default. */
	public static final String THEME_Motif = "Motif";
	/** Dynamic platform Look and Feel. */
	public static final String THEME_GTK = "GTK";
	public static final String THEME_Macintosh = "Macintosh";
	public static final String THEME_Windows = "Windows";

	/**
	 * Built-in and platform look-and-feel names, listed first in the menu; SwgLafMenu enables GTK,
	 * Macintosh and Windows only on their own operating-system type.
	 */
	public static final String[] themeNames = {
			THEME_Nimbus,
			THEME_Motif,
			THEME_GTK,
			THEME_Macintosh,
			THEME_Windows };

	public static final String THEME_Metal = "Metal";
	public static final String THEME_Metal_Aqua = "Metal(Aqua)";
	public static final String THEME_Metal_Emerald = "Metal(Emerald)";
	public static final String THEME_Metal_Green = "Metal(Green)";
	public static final String THEME_Metal_Ruby = "Metal(Ruby)";
	public static final String THEME_Metal_Khaki = "Metal(Khaki)";
	public static final String THEME_Metal_Charcoal = "Metal(Charcoal)";
	public static final String THEME_Metal_Contrast = "Metal(Contrast)";

	public static final String THEME_Metal_Font18 = "Metal(Font18)";

	public static final String THEME_Metal_BigContrast = "Metal(BigContrast)";

	/**
	 * Metal variants, listed after the NimROD themes in the menu; Font18 and BigContrast are
	 * matched by setTheme but are not in this array, so the menu does not offer them.
	 */
	public static final String[] metalThemeNames = {
			THEME_Metal,
			THEME_Metal_Aqua,
			THEME_Metal_Emerald,
			THEME_Metal_Green,
			THEME_Metal_Ruby,
			THEME_Metal_Khaki,
			THEME_Metal_Charcoal,
			THEME_Metal_Contrast };

	/**
	 * Suffixes appended to a component prefix to form a UIDefaults key, e.g. "Panel" +
	 * ".background" gives "Panel.background".
	 */
	public static final String UIKEY_background = ".background";
	public static final String UIKEY_foreground = ".foreground";

	public static final String UIKEY_disabled = "[Disabled]";

	public static final String UIKEY_Panel_ = "Panel";
	public static final String UIKEY_Panel_background = UIKEY_Panel_ + UIKEY_background;
	public static final String UIKEY_Panel_foreground = UIKEY_Panel_ + UIKEY_foreground;

	public static final String UIKEY_Label = "Label";
	public static final String UIKEY_Label_background = UIKEY_Label + UIKEY_background;
	public static final String UIKEY_Label_foreground = UIKEY_Label + UIKEY_foreground;

	public static final String UIKEY_TextField = "TextField";
	public static final String UIKEY_TextField_background = UIKEY_TextField + UIKEY_background;
	public static final String UIKEY_TextField_foreground = UIKEY_TextField + UIKEY_foreground;
	/**
	 * The suffix is written out here, giving "TextField.disabledBackground" rather than a key
	 * built with UIKEY_disabled.
	 */
	public static final String UIKEY_TextField_disabled_background = UIKEY_TextField + ".disabledBackground";


	public static final String UIKEY_Button_ = "Button";
	public static final String UIKEY_Button__foreground = UIKEY_Button_ + UIKEY_foreground;

	public static final String UIKEY_Table_background = "Table" + UIKEY_background;
	public static final String UIKEY_Table_gridColor = "Table.gridColor";
	public static final String UIKEY_Table_focusCellBackground = "Table.focusCellBackground";
	public static final String UIKEY_Table_focusCellForeground = "Table.focusCellForeground";
	public static final String UIKEY_Table_focusCellHighlightBorder = "Table.focusCellHighlightBorder";

	public static final String UIKEY_TableHeader_background = "TableHeader" + UIKEY_background;
	public static final String UIKEY_TableHeader_foreground = "TableHeader" + UIKEY_foreground;

	/**
	 * Private, so the class only serves as a holder of constants.
	 */
	private SwgLafConstants() {
		// ignore
	}
}
