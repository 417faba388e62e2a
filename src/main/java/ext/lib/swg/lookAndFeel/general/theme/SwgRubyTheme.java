/*
 * Supplies a name and eighteen RGB values, primary first, to the shared colour theme.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Ruby」：ルビー（深紅）系
 */
public class SwgRubyTheme extends SwgColorMetalTheme {

	public SwgRubyTheme() {
		super("Ruby", 120, 0, 24, 184, 40, 64, 240, 160, 172, 112, 88, 92, 168, 148, 152, 226, 212, 214);
	}
}
