/*
 * Passes the theme name and eighteen RGB values, primary colours first, to the shared colour
 * theme.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Contrast」：白黒の高コントラスト
 */
public class SwgContrastMetalTheme extends SwgColorMetalTheme {

	public SwgContrastMetalTheme() {
		super("Contrast", 0, 0, 0, 80, 80, 120, 190, 190, 220, 0, 0, 0, 120, 120, 120, 255, 255, 255);
	}
}
