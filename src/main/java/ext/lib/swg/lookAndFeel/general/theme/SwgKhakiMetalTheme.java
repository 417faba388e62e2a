/*
 * Provides a theme name and eighteen RGB values, three per palette colour, to the shared colour
 * theme.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Khaki」：カーキ（砂色）系
 */
public class SwgKhakiMetalTheme extends SwgColorMetalTheme {

	public SwgKhakiMetalTheme() {
		super("Khaki", 104, 96, 56, 160, 148, 96, 216, 206, 156, 112, 104, 80, 170, 160, 128, 226, 218, 190);
	}
}
