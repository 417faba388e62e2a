/*
 * Prints the pages supplied by a page reader through the AWT Printable callback. For each
 * requested index it fetches the page and moves the drawing origin to the imageable area plus an
 * optional margin. It then draws any named background page, followed by the page itself. Errors
 * other than PrinterException are logged and rethrown wrapped in a PrinterException, with the
 * original as cause, so the print system only sees that type.
 */
package ext.lib.doc.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;

import nlc.lib.doc.DcfPage;

/**
 * ブックの各ページを印刷する Printable です。
 */
public class DcfPrintable implements Printable, Serializable {
	private static final long serialVersionUID = 3620847106517920349L;

	/**
	 * Source of the page count, pages and background pages; print uses it without a null check, so
	 * it must be non-null.
	 */
	protected DcfPageReader
		pageReader;
	// 各頁余白
	public Point2D.Double
		marginPoint2D;

	/**
	 * コンストラクタ
	 * @param pageReader ページリーダ (DcfBook など)
	 */
	public DcfPrintable(
		DcfPageReader pageReader) {
		super();
		this.pageReader = pageReader;
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
		throws PrinterException {

		try {
			// Indices outside 0..count-1 return NO_SUCH_PAGE, which ends the job; with a count of
			// 3, index 3 stops printing.
			if (pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
				return NO_SUCH_PAGE;
			}
			DcfPage
				dcfPage = pageReader.getPage(pageIndex);
			Graphics2D
				g2d = (Graphics2D) graphics;

			// 印字可能領域の原点 + 余白
			double bx = pageFormat.getImageableX();
			double by = pageFormat.getImageableY();
			// With no margin the imageable origin is used as is; imageable (72,72) with margin
			// (10,20) gives an origin of (82,92).
			if (marginPoint2D != null) {
				bx += marginPoint2D.x;
				by += marginPoint2D.y;
			}

			// One renderer draws the background first and then the page, so the page's shapes are
			// painted over the background.
			DcfShapeRenderer
				shapeRenderer = new DcfShapeRenderer();

			// 背景ページ
			if (pageReader.isBgPageEnabled() && !BcStringUtil.isEmpty(dcfPage.getOverLayName())) {
				DcfPage
					bgPage = pageReader.getBgPage(dcfPage.getOverLayName());
				// A missing background only logs a warning; the page itself still prints.
				if (bgPage != null) {
					shapeRenderer.drawPage(g2d, bx, by, bgPage);
				}
				else {
					BcLogUtil.warning(new StringBuilder("overLayName '").append(dcfPage.getOverLayName()).append(" is not found.").toString());
				}
			}

			// ページ
			shapeRenderer.drawPage(g2d, bx, by, dcfPage);

			return PAGE_EXISTS;
		}
		catch (PrinterException ex) {
			// A PrinterException passes through unchanged instead of being wrapped by the generic
			// handler below.
			throw ex;
		}
		catch (Exception ex) {
			BcLogUtil.error(ex);
			PrinterException printerException = new PrinterException(ex.toString());
			printerException.initCause(ex);
			throw printerException;
		}
	}

}
