package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Green」：明るい緑系
 */
public class SwgGreenMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(48, 112, 32);
	private final ColorUIResource primary2 = new ColorUIResource(104, 176, 72);
	private final ColorUIResource primary3 = new ColorUIResource(188, 232, 160);
	private final ColorUIResource secondary1 = new ColorUIResource(96, 120, 88);
	private final ColorUIResource secondary2 = new ColorUIResource(156, 180, 144);
	private final ColorUIResource secondary3 = new ColorUIResource(220, 236, 208);

	@Override
	public String getName() {
		return "Green";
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
}
