/*
 * Metal theme whose name and six palette colours come from its constructor. Each colour getter
 * returns one colour built in advance, so subclasses only pass values up.
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * 名前と主色・副色（各3色）だけを変える Metal テーマの共通部分です。
 */
public class SwgColorMetalTheme extends DefaultMetalTheme {

	private final String name;
	private final ColorUIResource[] colors = new ColorUIResource[6];

	/**
	 * @param name テーマ名
	 * @param rgb primary1～3、secondary1～3 の順の RGB（18個）
	 */
	protected SwgColorMetalTheme(String name, int... rgb) {
		this.name = name;
		for (int i = 0; i < colors.length; i++) {
			// Colour i takes rgb[3i] to rgb[3i+2], so colour 1 (primary2) uses indexes 3 to 5.
			// Fewer than eighteen values throws ArrayIndexOutOfBoundsException, extra values are
			// ignored, and a component outside 0 to 255 is rejected by the colour constructor.
			colors[i] = new ColorUIResource(rgb[i * 3], rgb[i * 3 + 1], rgb[i * 3 + 2]);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return colors[0];
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return colors[1];
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return colors[2];
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return colors[3];
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return colors[4];
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return colors[5];
	}
}
