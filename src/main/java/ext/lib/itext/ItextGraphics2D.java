/*
 * Lets AWT drawing code write into an iText PdfContentByte, and sends colour, font and text
 * straight to that content stream. setColor and setFont put their state on the raw content.
 * drawString then writes text operators there, placing each point through ItextUtil with the page
 * format given at construction, so a font should be set before text is drawn.
 */
package ext.lib.itext;

import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;

import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;

public class ItextGraphics2D extends PdfGraphics2D {

	///////////////////////////////////////////////////////////////////////////////////
	// メンバー変数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/** ページ Format */
	protected PageFormat pageFormat;

	///////////////////////////////////////////////////////////////////////////////////
	// メンバー関数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param pdfContent
	 * @param width
	 * @param height
	 * @param pageFormat
	 * @throws Exception
	 */
	public ItextGraphics2D(PdfContentByte pdfContent, float width, float height, PageFormat pageFormat) throws Exception {
		super(pdfContent, width, height);
		this.pageFormat = pageFormat;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.awt.Graphics2D#setColor(java.awt.Color)
	 */
	@Override
	public void setColor(Color awtColor) {
		try {
			super.setColor(awtColor);
			// The extra stroke and fill settings are what colour the direct text from drawString.
			// Alpha is lost, because toBaseColor keeps only red, green and blue.
			BaseColor baseColor = ItextUtil.toBaseColor(awtColor);
			PdfContentByte pdfContent = getContent();
			pdfContent.setColorStroke(baseColor);
			pdfContent.setColorFill(baseColor);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.awt.Graphics2D#setFont(java.awt.Font)
	 */
	@Override
	public void setFont(Font awtFont) {
		try {
			// The parent's setFont is not called, so only the content stream's font changes. If
			// the lookup returns null, a RuntimeException is thrown, and the catch below wraps it
			// once more.
			BaseFont baseFont = ItextUtil.getBaseFont(awtFont.getName(), true);
			if (baseFont == null) {
				String msg = new StringBuilder("Not suported font '").append(awtFont.getName()).append("'.").toString();
				throw new RuntimeException(msg);
			}
			PdfContentByte pdfContent = getContent();
			if (pdfContent != null) {
				pdfContent.setFontAndSize(baseFont, awtFont.getSize());
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.awt.Graphics2D#drawString(java.lang.String, float, float)
	 */
	@Override
	public void drawString(String str, float x, float y) {

		try {
			PdfContentByte pdfContent = getContent();
			// The text skips the parent's transform: coordinates go through toPdfX and toPdfY
			// instead. saveState and restoreState stop this text block's state from leaking into
			// later drawing.
			pdfContent.saveState();
			pdfContent.beginText();
			float ax = ItextUtil.toPdfX(pageFormat, x);
			float ay = ItextUtil.toPdfY(pageFormat, y);
			pdfContent.setTextMatrix(ax, ay);
			pdfContent.showText(str);
			pdfContent.endText();
			pdfContent.restoreState();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see java.awt.Graphics2D#drawString(java.lang.String, int, int)
	 */
	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}
}
