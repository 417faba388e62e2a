package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Charcoal」：暗い灰色の背景に明るい文字
 */
public class SwgCharcoalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(48, 64, 80);
	private final ColorUIResource primary2 = new ColorUIResource(90, 110, 130);
	private final ColorUIResource primary3 = new ColorUIResource(140, 160, 180);
	private final ColorUIResource secondary1 = new ColorUIResource(20, 20, 20);
	private final ColorUIResource secondary2 = new ColorUIResource(120, 120, 120);
	private final ColorUIResource secondary3 = new ColorUIResource(64, 64, 64);
	private final ColorUIResource black = new ColorUIResource(232, 232, 232);
	private final ColorUIResource white = new ColorUIResource(36, 36, 36);

	@Override
	public String getName() {
		return "Charcoal";
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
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
