/*
 * Tests DcfShapeRenderer and related document code. One A4 page holds a text shape, a line, and
 * NW-7, ITF and DataMatrix barcodes. It is drawn at four pixels per page unit onto a white image,
 * and the result is checked by looking for dark pixels and by decoding each barcode with ZXing
 * readers. Other tests check text wrapping and alignment, paragraph rows with mixed fonts, PDF
 * output of a book, and that a script whose barcode type is changed to code128 parses into a
 * barcode shape at the same position.
 */
package ext.lib.doc.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.ITFReader;

import ext.lib.doc.script.DcfScriptGenerator;
import ext.lib.doc.script.DcfScriptParser;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.object.PdfInformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.barcode.DcfBarcodeUtil;
import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfParagraph;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;
import nlc.lib.doc.shape.barcode.DcfItfShape;
import nlc.lib.doc.shape.barcode.DcfNw7Shape;

import org.junit.jupiter.api.Test;

/** 文書(テキスト・線・バーコード)の描画. */
class DcfShapeRenderingTest {

	/**
	 * Pixels per page unit; the 300 by 240 unit image becomes 1200 by 960 pixels.
	 */
	static final int SCALE = 4;

	/**
	 * Shapes are added to group "ph" in a fixed order that the tests read by index. The order is 0
	 * text, 1 the line at y 70 from x 20 to 220, 2 NW-7 at y 80, 3 ITF at y 130, and 4 DataMatrix
	 * at y 180, resized to 40 by 40 with doFit.
	 */
	static DcfPage createPage(DcfTextShape textShape) throws Exception {
		DcfPage dcfPage = new DcfPage();
		dcfPage.setPaperSize(MediaSize.ISO.A4, PageFormat.PORTRAIT);
		DcfShapeGroup group = new DcfShapeGroup();
		group.setName("ph");
		dcfPage.addGroup(group);
		group.addShape(textShape);
		DcfLineShape line = new DcfLineShape("line", 20, 70, 220, 70);
		line.lineWidth = 1;
		group.addShape(line);
		group.addShape(barcode(new DcfNw7Shape(), 20, 80, "123456"));
		group.addShape(barcode(new DcfItfShape(), 20, 130, "1234567890123"));
		DcfDataMatrixShape dataMatrix = (DcfDataMatrixShape) barcode(new DcfDataMatrixShape(), 20, 180, "DCF-日本語");
		dataMatrix.setWidth(40);
		dataMatrix.setHeight(40);
		dataMatrix.doFit = true;
		group.addShape(dataMatrix);
		return dcfPage;
	}

	static DcfAbstractBarcodeShape barcode(DcfAbstractBarcodeShape shape, double x, double y, String value) throws Exception {
		// Every barcode gets a 260 by 45 box; NW-7 at (20, 80) spans y 80 to 125, clear of ITF
		// starting at 130.
		shape.setRect(x, y, 260, 45);
		shape.value = value;
		return shape;
	}

	static DcfTextShape text(String value, double w, int horizontalAlign) throws Exception {
		DcfTextShape textShape = new DcfTextShape();
		// Text boxes sit at (20, 10), 50 high, with a 12 point Dialog font; only the width and
		// alignment vary.
		textShape.setRect(20, 10, w, 50);
		textShape.value = value;
		textShape.font = new Font(Font.DIALOG, Font.PLAIN, 12);
		textShape.horizontalAlign = horizontalAlign;
		return textShape;
	}

	static BufferedImage render(DcfPage dcfPage) throws Exception {
		BufferedImage image = new BufferedImage(300 * SCALE, 240 * SCALE, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// The white fill lets the ink checks count only drawn pixels. The scale maps page units to
		// pixels, so page point (100, 70) becomes pixel (400, 280).
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.scale(SCALE, SCALE);
		new DcfShapeRenderer().drawPage(g2d, 0, 0, dcfPage);
		g2d.dispose();
		return image;
	}

	/** 領域内の暗い画素の x の範囲 {min, max} (無ければ null) */
	static int[] inkRange(BufferedImage image, DcfRectangleShape shape) throws Exception {
		int[] range = null;
		// Scans the shape's box in pixels and treats a pixel as ink when its low byte, the blue
		// channel, is below 128. A box at x 20 with width 80 scans pixel columns 80 to 399.
		for (int y = (int) shape.getY() * SCALE; y < (shape.getY() + shape.getRectangle().height) * SCALE; y++) {
			for (int x = (int) shape.getX() * SCALE; x < (shape.getX() + shape.getRectangle().width) * SCALE; x++) {
				if ((image.getRGB(x, y) & 0xff) < 128) {
					range = range == null ? new int[] { x, x } : new int[] { Math.min(range[0], x), Math.max(range[1], x) };
				}
			}
		}
		return range;
	}

	static String decode(Reader reader, BufferedImage image, DcfRectangleShape shape) throws Exception {
		// Adds a margin of 40 pixels on each side and 20 above and below, giving the readers a
		// quiet zone. NW-7 at (20, 80) with size 260 by 45 is cropped from (40, 300) at 1120 by
		// 220, which fits inside the 1200 by 960 image.
		BufferedImage crop = image.getSubimage((int) shape.getX() * SCALE - 40, (int) shape.getY() * SCALE - 20,
				(int) shape.getRectangle().width * SCALE + 80, (int) shape.getRectangle().height * SCALE + 40);
		return reader.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(crop)))).getText();
	}

	@Test
	void barcodesTextAndLineAreDrawnAndBarcodesDecode() throws Exception {
		DcfPage dcfPage = createPage(text("Hello\nSecond line", 200, 2));
		BufferedImage image = render(dcfPage);
		DcfShapeGroup group = dcfPage.getGroup("ph");

		assertTrue(inkRange(image, (DcfRectangleShape) group.getShape(0)) != null, "text");
		// Page point (100, 70) lies on the one-unit line drawn from x 20 to 220 at y 70.
		assertTrue((image.getRGB(100 * SCALE, 70 * SCALE) & 0xff) < 128, "line");
		assertEquals("123456", decode(new CodaBarReader(), image, (DcfRectangleShape) group.getShape(2)));
		// The ITF reading is expected to end with the check digit from calcMod10_3, appended after
		// the 13 given digits.
		assertEquals("1234567890123" + DcfBarcodeUtil.calcMod10_3("1234567890123"),
				decode(new ITFReader(), image, (DcfRectangleShape) group.getShape(3)));
		assertEquals("DCF-日本語", decode(new DataMatrixReader(), image, (DcfRectangleShape) group.getShape(4)));
	}

	@Test
	void textIsWrappedWithinWidthAndAligned() throws Exception {
		DcfTextShape left = text("one two three four five six seven", 80, 2);
		// At width 80 the seven words must wrap into at least three rows. No row's first text may
		// be visibly wider than the region, allowing 0.01 for rounding.
		DcfParseResult result = new DcfTextRenderer(null).parse(left, ext.lib.doc.util.DcfDocumentUtil.createDefaultFontRenderContext());
		assertTrue(result.rowList.size() >= 3);
		for (DcfRenderingRow row : result.rowList) {
			assertTrue(row.renderingTextList.get(0).textLayout.getVisibleAdvance() <= result.region.width + 0.01);
		}

		int[] leftInk = inkRange(render(createPage(left)), left);
		DcfTextShape right = text("one two three four five six seven", 80, 4);
		int[] rightInk = inkRange(render(createPage(right)), right);
		// For alignment 2 the ink must start within padding plus 2 units of the left edge; for
		// alignment 4 it must end within padding plus 3 units of the right edge.
		assertTrue(leftInk[0] < (left.getX() + left.padding + 2) * SCALE, Arrays.toString(leftInk));
		assertTrue(rightInk[1] > (right.getX() + right.getRectangle().width - right.padding - 3) * SCALE, Arrays.toString(rightInk));
	}

	@Test
	void paragraphsKeepFontsOnOneRowUntilNewLine() throws Exception {
		// Text is null, so only the paragraphs are laid out. newLine on plain ends the first row
		// after it, so bold and plain share row 0 and next starts row 1.
		DcfTextShape textShape = text(null, 200, 2);
		DcfParagraph bold = new DcfParagraph();
		bold.text = "Bold ";
		bold.font = new Font(Font.DIALOG, Font.BOLD, 14);
		DcfParagraph plain = new DcfParagraph();
		plain.text = "plain";
		plain.color = Color.red;
		plain.newLine = true;
		DcfParagraph next = new DcfParagraph();
		next.text = "next";
		textShape.paragraphList = Arrays.asList(bold, plain, next);

		DcfParseResult result = new DcfTextRenderer(null).parse(textShape, ext.lib.doc.util.DcfDocumentUtil.createDefaultFontRenderContext());
		assertEquals(2, result.rowList.size());
		assertEquals(2, result.rowList.get(0).renderingTextList.size());
		assertEquals(Color.red, result.rowList.get(0).renderingTextList.get(1).color);
		assertEquals("next", result.rowList.get(1).renderingTextList.get(0).text);
	}

	@Test
	void bookIsWrittenAsPdf() throws Exception {
		DcfBook dcfBook = new DcfBook();
		dcfBook.addPage(createPage(text("Hello PDF", 200, 2)));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new PdfBookConverter().createPdf(new PdfInformation(), dcfBook, baos);
		// ISO-8859-1 maps each byte to one character, so binary content cannot disturb the check
		// for the header and the trailing end marker.
		String pdf = new String(baos.toByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.trim().endsWith("%%EOF"));
	}

	@Test
	void code128BarcodeOfAScriptIsRead() throws Exception {
		DcfPage dcfPage = new DcfPage();
		dcfPage.setPaperSize(MediaSize.ISO.A4, PageFormat.PORTRAIT);
		DcfShapeGroup group = new DcfShapeGroup();
		group.setName("ph");
		dcfPage.addGroup(group);
		group.addShape(barcode(new DcfNw7Shape(), 20, 80, "123456"));
		// The generated script names the barcode type as NW-7, and the replace changes it to
		// code128. The parser must then build a DcfBarcodeShape that keeps y 80.
		String script = new DcfScriptGenerator().toScript(dcfPage).toString().replace("bt=NW-7", "bt=code128");

		DcfShape shape = new DcfScriptParser().toPage(script).getGroup("ph").getShape(0);
		assertInstanceOf(DcfBarcodeShape.class, shape);
		assertEquals(80, shape.getY());
	}
}
