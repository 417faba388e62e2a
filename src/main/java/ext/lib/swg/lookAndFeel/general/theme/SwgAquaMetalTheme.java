/*
 * Supplies the theme name and eighteen RGB values, three for each primary and secondary colour, to
 * the shared colour theme.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Aqua」：水色系
 */
public class SwgAquaMetalTheme extends SwgColorMetalTheme {

	public SwgAquaMetalTheme() {
		super("Aqua", 0, 96, 128, 64, 160, 192, 176, 224, 240, 92, 112, 128, 150, 172, 188, 212, 228, 236);
	}
}
