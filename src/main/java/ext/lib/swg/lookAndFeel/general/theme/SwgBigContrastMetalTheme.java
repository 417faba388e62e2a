/*
 * High-contrast colour theme that also replaces the default Metal fonts with larger Dialog fonts.
 * Controls, menus and window titles use bold 20 point, system and user text use plain 20, and sub
 * text uses plain 16. Each font is created once per theme instance, and every call returns that
 * same object.
 */
package ext.lib.swg.lookAndFeel.general.theme;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Metal テーマ「Big Contrast」：白黒の高コントラスト、大きいフォント
 */
public class SwgBigContrastMetalTheme extends SwgColorMetalTheme {

	private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.BOLD, 20);
	private final FontUIResource userFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 20);
	private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 16);

	public SwgBigContrastMetalTheme() {
		super("Big Contrast", 0, 0, 0, 96, 96, 96, 200, 200, 200, 0, 0, 0, 128, 128, 128, 255, 255, 255);
	}

	@Override
	public FontUIResource getControlTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return controlFont;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return userFont;
	}

	@Override
	public FontUIResource getUserTextFont() {
		return userFont;
	}

	@Override
	public FontUIResource getSubTextFont() {
		return smallFont;
	}
}
