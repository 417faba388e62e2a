/*
 * Hands the theme name and eighteen RGB values, primary then secondary, to the shared colour
 * theme.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Emerald」：エメラルド（深緑）系
 */
public class SwgEmeraldMetalTheme extends SwgColorMetalTheme {

	public SwgEmeraldMetalTheme() {
		super("Emerald", 0, 96, 64, 32, 150, 104, 140, 216, 180, 80, 104, 92, 140, 164, 150, 206, 224, 214);
	}
}
