package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Khaki」：カーキ（砂色）系
 */
public class SwgKhakiMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(104, 96, 56);
	private final ColorUIResource primary2 = new ColorUIResource(160, 148, 96);
	private final ColorUIResource primary3 = new ColorUIResource(216, 206, 156);
	private final ColorUIResource secondary1 = new ColorUIResource(112, 104, 80);
	private final ColorUIResource secondary2 = new ColorUIResource(170, 160, 128);
	private final ColorUIResource secondary3 = new ColorUIResource(226, 218, 190);

	@Override
	public String getName() {
		return "Khaki";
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
