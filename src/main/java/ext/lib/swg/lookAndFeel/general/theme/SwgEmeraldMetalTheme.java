package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Emerald」：エメラルド（深緑）系
 */
public class SwgEmeraldMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(0, 96, 64);
	private final ColorUIResource primary2 = new ColorUIResource(32, 150, 104);
	private final ColorUIResource primary3 = new ColorUIResource(140, 216, 180);
	private final ColorUIResource secondary1 = new ColorUIResource(80, 104, 92);
	private final ColorUIResource secondary2 = new ColorUIResource(140, 164, 150);
	private final ColorUIResource secondary3 = new ColorUIResource(206, 224, 214);

	@Override
	public String getName() {
		return "Emerald";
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
