/*
 * Gives the shared colour theme a name and eighteen RGB values in primary-then-secondary order.
 */
package ext.lib.swg.lookAndFeel.general.theme;

/**
 * Metal テーマ「Green」：明るい緑系
 */
public class SwgGreenMetalTheme extends SwgColorMetalTheme {

	public SwgGreenMetalTheme() {
		super("Green", 48, 112, 32, 104, 176, 72, 188, 232, 160, 96, 120, 88, 156, 180, 144, 220, 236, 208);
	}
}
