package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Ruby」：ルビー（深紅）系
 */
public class SwgRubyTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(120, 0, 24);
	private final ColorUIResource primary2 = new ColorUIResource(184, 40, 64);
	private final ColorUIResource primary3 = new ColorUIResource(240, 160, 172);
	private final ColorUIResource secondary1 = new ColorUIResource(112, 88, 92);
	private final ColorUIResource secondary2 = new ColorUIResource(168, 148, 152);
	private final ColorUIResource secondary3 = new ColorUIResource(226, 212, 214);

	@Override
	public String getName() {
		return "Ruby";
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
