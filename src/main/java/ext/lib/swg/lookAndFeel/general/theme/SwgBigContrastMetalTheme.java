package ext.lib.swg.lookAndFeel.general.theme;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal テーマ「Big Contrast」：白黒の高コントラスト、大きいフォント
 */
public class SwgBigContrastMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource primary1 = new ColorUIResource(0, 0, 0);
	private final ColorUIResource primary2 = new ColorUIResource(96, 96, 96);
	private final ColorUIResource primary3 = new ColorUIResource(200, 200, 200);
	private final ColorUIResource secondary1 = new ColorUIResource(0, 0, 0);
	private final ColorUIResource secondary2 = new ColorUIResource(128, 128, 128);
	private final ColorUIResource secondary3 = new ColorUIResource(255, 255, 255);
	private final FontUIResource controlFont = new FontUIResource(Font.DIALOG, Font.BOLD, 20);
	private final FontUIResource userFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 20);
	private final FontUIResource smallFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 16);

	@Override
	public String getName() {
		return "Big Contrast";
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
