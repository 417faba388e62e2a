/*
 * Tests window placement arithmetic in AwtUtil and the CSS property string handling in FxCssUtil.
 * Screen-dependent tests first ask AwtUtil whether a GUI is available and are skipped otherwise.
 * getWindowRectangleMax supplies the usable area. calcDimensionByRatio scales it, and
 * calcCascadeRectangle shifts a window down and right inside it. The CSS test builds a border
 * style, reads single properties back and replaces or appends properties. The last test loads
 * bundled images whose file names carry their pixel size.
 */
package ext.lib.awt;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ext.lib.css.common.CssUtil;
import ext.lib.fx.skin.FxCssUtil;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/**
 * ウィンドウ配置の計算（最大範囲・比率・カスケード）と、FxCssUtil が読み書きする CSS プロパティの書式。
 * 画面を使うテストはディスプレイ（Xvfb）があるときだけ実行する。
 */
class AwtUtilTest {

	@Test
	void windowRectangleMaxAndRatioStayOnScreen() {
		// assumeTrue marks the test as skipped rather than failed when there is no display.
		assumeTrue(AwtUtil.isGuiEnabled());
		Rectangle max = AwtUtil.getWindowRectangleMax();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().getBounds();
		assertFalse(max.isEmpty());
		// The usable window area must lie inside the default screen bounds, for example with a
		// taskbar taken off.
		assertTrue(screen.contains(max));

		assertEquals(new Dimension(max.width, max.height), AwtUtil.calcDimensionByRatio(1.0));
		Dimension half = AwtUtil.calcDimensionByRatio(0.5);
		// A tolerance of 1 allows for rounding when an odd width or height is halved.
		assertEquals(max.width / 2, half.width, 1);
		assertEquals(max.height / 2, half.height, 1);
	}

	@Test
	void cascadeShiftsFromBaseAndFallsBackToTheEdge() {
		assumeTrue(AwtUtil.isGuiEnabled());
		Rectangle max = AwtUtil.getWindowRectangleMax();
		Dimension size = AwtUtil.calcDimensionByRatio(0.5);

		// 基点から右下にずれる。サイズはそのまま
		Rectangle r = AwtUtil.calcCascadeRectangle(max.x, max.y, size.width, size.height);
		assertTrue(r.x > max.x && r.y > max.y);
		// The cascade offset is the same along x and y.
		assertEquals(r.x - max.x, r.y - max.y);
		assertEquals(size, r.getSize());
		assertTrue(max.contains(r));

		// 重ねて開くと同じだけずれ続ける
		Rectangle r2 = AwtUtil.calcCascadeRectangle(r.x, r.y, size.width, size.height);
		// Starting from an already shifted rectangle, the next rectangle moves by the same step,
		// so repeated windows form a diagonal.
		assertEquals(r.x - max.x, r2.x - r.x);

		// 右下にはみ出すときは範囲の端へ戻る（はみ出さない方向はずれたまま）
		Rectangle edge = AwtUtil.calcCascadeRectangle(max.x + max.width - size.width, max.y, size.width, size.height);
		assertEquals(max.x, edge.x);
		assertEquals(r.y, edge.y);
		// A window as large as the whole area can't be shifted at all, so it is placed exactly on
		// the area.
		Rectangle full = AwtUtil.calcCascadeRectangle(max.x, max.y, max.width, max.height);
		assertEquals(max, full);
	}

	@Test
	void cssPropertyIsReadAndReplacedByFxCssUtil() throws Exception {
		// css_border takes width, radius and color in that order, which the three lookups below
		// confirm one by one.
		String style = FxCssUtil.css_border("1", "4", "rgba(10,10,10,0.7)");
		assertEquals("1", FxCssUtil.getCssValue(FxCssUtil.fx_border_width, style));
		assertEquals("4", FxCssUtil.getCssValue(FxCssUtil.fx_border_radius, style));
		assertEquals("rgba(10,10,10,0.7)", FxCssUtil.getCssValue(FxCssUtil.fx_border_color, style));

		// 既存プロパティは置き換わり、他のプロパティは残る
		style = FxCssUtil.addProperty(style, CssUtil.createProperty(FxCssUtil.fx_border_radius, Integer.valueOf(8)));
		assertEquals("8", FxCssUtil.getCssValue(FxCssUtil.fx_border_radius, style));
		assertEquals("rgba(10,10,10,0.7)", FxCssUtil.getCssValue(FxCssUtil.fx_border_color, style));
		// The first and last positions of the property name match, so it appears only once after
		// the replacement.
		assertEquals(style.indexOf(FxCssUtil.fx_border_radius), style.lastIndexOf(FxCssUtil.fx_border_radius));

		// 無いプロパティは末尾に付く（空のスタイルにも）
		style = FxCssUtil.addProperty(style, CssUtil.createProperty(FxCssUtil.fx_font_size, "12pt"));
		// Given "12pt", getCssValue returns only the number "12".
		assertEquals("12", FxCssUtil.getCssValue(FxCssUtil.fx_font_size, style));
		// Adding to an empty style gives a single property terminated by a semicolon, with no
		// leading separator.
		assertEquals("-fx-opacity: 0.5;", FxCssUtil.addProperty("", CssUtil.createProperty(FxCssUtil.fx_opacity, 0.5)));
	}

	@Test
	void iconsLoadFromTheHelperPathAtTheirNamedSize() throws Exception {
		// The 61x64 in the file name matches the loaded image's width and height. The helper
		// resolves names, including subfolders, relative to its own image path.
		Image image = AwtImageHelper.getImage("compare_61x64.png");
		assertEquals(61, image.getWidth(null));
		assertEquals(64, image.getHeight(null));
		assertNotNull(AwtImageHelper.getWindowIconImage());
		assertEquals(256, AwtImageHelper.getImage("deep_blue/folder_opened_256x256.png").getWidth(null));
	}
}
