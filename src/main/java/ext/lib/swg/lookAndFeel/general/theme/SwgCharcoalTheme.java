/*
 * Colour theme that, besides its eighteen RGB values, swaps the base black and white. The field
 * named black holds a light grey and white holds a dark grey, so Metal parts drawn in black come
 * out light and those drawn in white come out dark.
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;

/**
 * Metal テーマ「Charcoal」：暗い灰色の背景に明るい文字
 */
public class SwgCharcoalTheme extends SwgColorMetalTheme {

	private final ColorUIResource black = new ColorUIResource(232, 232, 232);
	private final ColorUIResource white = new ColorUIResource(36, 36, 36);

	public SwgCharcoalTheme() {
		super("Charcoal", 48, 64, 80, 90, 110, 130, 140, 160, 180, 20, 20, 20, 120, 120, 120, 64, 64, 64);
	}

	@Override
	protected ColorUIResource getBlack() {
		return black;
	}

	@Override
	protected ColorUIResource getWhite() {
		return white;
	}
}
