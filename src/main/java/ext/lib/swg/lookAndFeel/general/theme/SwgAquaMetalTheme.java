package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Aqua」：水色系
 */
public class SwgAquaMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(0, 96, 128);
	private final ColorUIResource primary2 = new ColorUIResource(64, 160, 192);
	private final ColorUIResource primary3 = new ColorUIResource(176, 224, 240);
	private final ColorUIResource secondary1 = new ColorUIResource(92, 112, 128);
	private final ColorUIResource secondary2 = new ColorUIResource(150, 172, 188);
	private final ColorUIResource secondary3 = new ColorUIResource(212, 228, 236);

	@Override
	public String getName() {
		return "Aqua";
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
