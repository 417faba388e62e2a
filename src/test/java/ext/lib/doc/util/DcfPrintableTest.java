/*
 * Exercises document printing and layout helpers. One test renders a one-page book through
 * DcfPrintable into an in-memory image and finds where the text landed by scanning for dark
 * pixels. One pours a multi-line text shape into fixed-height groups handed out by a listener,
 * then checks that every piece fits and nothing is lost. One checks that DcfBookUtil reports the
 * oriented size of a landscape A4 page. The tests share no state, and each builds its own page,
 * book or shape.
 */
package ext.lib.doc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import ext.base.core.BcDouble;
import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Test;

/** ブックのページを Printable で描画する. */
class DcfPrintableTest {

	@Test
	void printsPageAtImageableOriginPlusMarginAndStopsAfterLastPage() throws Exception {
		DcfPage dcfPage = new DcfPage();
		DcfShapeGroup group = new DcfShapeGroup();
		dcfPage.addGroup(group);
		DcfTextShape textShape = new DcfTextShape();
		textShape.setRect(0, 0, 100, 30);
		textShape.value = "PRINT";
		textShape.font = new Font(Font.DIALOG, Font.BOLD, 20);
		group.addShape(textShape);
		DcfBook dcfBook = new DcfBook();
		dcfBook.addPage(dcfPage);

		DcfPrintable printable = new DcfPrintable(dcfBook);
		// The margin of 50 by 40 set here is what the assertions below add to the imageable
		// origin.
		printable.marginPoint2D = new Point2D.Double(50, 40);
		PageFormat pageFormat = new PageFormat();

		// The image has the page's size in points, so one pixel matches one unit of the page
		// format and pixel positions can be compared with the imageable origin directly.
		BufferedImage image = new BufferedImage((int) pageFormat.getWidth(), (int) pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		// A white background makes sure only what print draws counts as dark in the scan below.
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		// The book holds one page, so index 0 is drawn and index 1, past the last page, must
		// report NO_SUCH_PAGE.
		assertEquals(Printable.PAGE_EXISTS, printable.print(g2d, pageFormat, 0));
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(g2d, pageFormat, 1));
		g2d.dispose();

		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// getRGB returns packed ARGB, so the low byte is the blue channel; a value below
				// half intensity counts as ink, and the smallest x and y over such pixels give the
				// top-left corner of the drawn text.
				if ((image.getRGB(x, y) & 0xff) < 128) {
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
				}
			}
		}
		// テキストは (印字可能領域の原点 + 余白 + パディング) 以降に描かれる
		assertTrue(minX >= pageFormat.getImageableX() + 50 && minX < pageFormat.getImageableX() + 60, "x=" + minX);
		assertTrue(minY >= pageFormat.getImageableY() + 40 && minY < pageFormat.getImageableY() + 60, "y=" + minY);
	}

	@Test
	void addShapeSplitsWrappedTextOverPagesWithoutOverflow() throws Exception {
		DcfTextShape baseShape = new DcfTextShape();
		// Only the width of 100 constrains the text; the height of 0 is left for addShape to size
		// each placed piece, which the loop below checks.
		baseShape.setRect(0, 0, 100, 0);
		baseShape.font = new Font(Font.DIALOG, Font.PLAIN, 12);
		// Four lines need at least four font heights, more than one group's three, so addShape has
		// to ask the listener for further groups.
		baseShape.value = "aaaa bbbb cccc dddd\nB\nC\nD";
		double fontHeight = DcfDocumentUtil.calcFontHeight(baseShape.font, null);
		List<DcfShapeGroup> groups = new ArrayList<DcfShapeGroup>();
		DcfDocumentEventListener listener = new DcfDocumentEventListener() {
			// Each call makes a fresh group three font heights tall, records it so every piece can
			// be read back, and resets offset to 0 so placement starts at the new group's top.
			public DcfShapeGroup getNewShapeGroup(DcfShapeGroup reused, BcDouble offset) throws Exception {
				DcfShapeGroup group = new DcfShapeGroup();
				group.setRect(0, 0, 100, fontHeight * 3);
				groups.add(group);
				offset.value = 0;
				return group;
			}
			public int getPageSeq() {
				return 0;
			}
		};
		// The first group also comes from the listener, so groups already holds it before addShape
		// runs.
		DcfDocumentUtil.addShape(listener, listener.getNewShapeGroup(null, new BcDouble()), new BcDouble(), false, baseShape);

		StringBuilder all = new StringBuilder();
		for (DcfShapeGroup group : groups) {
			for (int i = 0; i < group.getShapeCount(); i++) {
				DcfTextShape textShape = (DcfTextShape) group.getShape(i);
				all.append(textShape.value);
				// 各図形の高さにその行がすべて収まる（末尾の改行は除く）
				String lines = textShape.value.substring(0, textShape.value.length() - 1);
				// The 0.01 tolerance absorbs floating-point rounding between calcHeight and the
				// stored rectangle height.
				assertTrue(DcfDocumentUtil.calcHeight(textShape.font, null, 100, lines) <= textShape.getRectangle().height + 0.01, lines);
			}
		}
		// Joined pieces must equal the input plus one trailing newline, so no line was dropped or
		// repeated across groups.
		assertEquals("aaaa bbbb cccc dddd\nB\nC\nD\n", all.toString());
	}

	/** 向きを考慮した大きさ：横向きの用紙は長い辺が幅で、同じ用紙の縦向きとは別の大きさ（PDF の分割に使う） */
	@Test
	void landscapePageSizeIsTheOrientedSize() throws Exception {
		DcfPage portrait = new DcfPage();
		portrait.setPaperSize(MediaSize.ISO.A4, PageFormat.PORTRAIT);
		DcfPage landscape = new DcfPage();
		landscape.setPaperSize(MediaSize.ISO.A4, PageFormat.LANDSCAPE);
		// DcfBookUtil's width and height must match the PageFormat's own, which already reflect
		// the orientation.
		assertEquals(landscape.getPageFormat().getWidth(), DcfBookUtil.getWidth(landscape.getPageFormat()));
		assertEquals(landscape.getPageFormat().getHeight(), DcfBookUtil.getHeight(landscape.getPageFormat()));
		Dimension dim = DcfBookUtil.toDimension(landscape.getPageFormat());
		assertTrue(dim.width > dim.height, dim.toString());
		// Portrait and landscape A4 share the paper but differ in oriented size, so isSameSize
		// must tell them apart.
		assertFalse(DcfBookUtil.isSameSize(portrait.getPageFormat(), landscape.getPageFormat()));
	}
}
