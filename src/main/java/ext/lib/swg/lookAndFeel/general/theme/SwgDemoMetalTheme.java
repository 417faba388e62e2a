/*
 * Keeps the default Metal colours and only renames the theme and enlarges its fonts. Controls,
 * menus and window titles use bold 18 point Dialog, system and user text use plain 18, and sub
 * text uses plain 14. Each font is built once per instance and shared across calls.
 */
package ext.lib.swg.lookAndFeel.general.theme;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Demo Font18」：既定の配色で大きいフォント（18pt）
 */
public class SwgDemoMetalTheme extends DefaultMetalTheme {

	private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.BOLD, 18);
	private final FontUIResource userFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 18);
	private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 14);

	@Override
	public String getName() {
		return "Demo Font18";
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
