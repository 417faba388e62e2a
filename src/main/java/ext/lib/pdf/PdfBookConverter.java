/*
 * Converts a paged document from a DcfPageReader into a PDF stream through a PdfProducer.
 * createPdf walks the pages in order, and drawPage sets each page's size and draws its shape
 * groups. drawGroup and drawSahep recurse through nested groups, adding each group's offset to a
 * base point and dispatching every shape by its runtime type to a text, line, ellipse, image or
 * barcode routine. Drawing coordinates pass through toPdfX and toPdfY, which add the imageable
 * origin and flip the y axis. When the reader is a DcfBook, its outline tree becomes PDF outline
 * entries page by page.
 */
package ext.lib.pdf;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.math.BcMath;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.pdf.font.PdfMincyo;
import ext.lib.pdf.font.PdfMincyoBold;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.pdf.object.PdfOutlineEntry;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfOutlineNode;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfImageShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;

public class PdfBookConverter {
	
	/**
	 * Maps an outline level, as a decimal string, to the last PDF entry created at that level; it
	 * lives on the instance, so entries persist across pages and across createPdf calls.
	 */
	protected Map<String,PdfOutlineEntry> depthMap = new HashMap<String,PdfOutlineEntry>();
	
	public PdfBookConverter() throws Exception {
	}

	/**
	 * pageReaderの内容からPDFを制作してosに出力します。
	 * @param pdfInfo
	 * @param pageReader
	 * @param os
	 * @throws Exception
	 */
	public synchronized void createPdf(PdfInformation pdfInfo, DcfPageReader pageReader, OutputStream os) throws Exception {		
		// With no pages it returns before beginDoc, so nothing is written to os and
		// pageReader.close() is not reached.
		if (pageReader.getPageCount() <= 0) return;
		PdfProducer producer = new PdfProducer();
		producer.beginDoc(os);
		for (int i=0; i<pageReader.getPageCount(); i++) {
			//  outlineは、セットされているか?
			if (DcfBook.class.isAssignableFrom(pageReader.getClass())) {
				DcfBook dcfBook = (DcfBook)pageReader;
				drawPage(producer, i, dcfBook.getPage(i), dcfBook.rootNode);				
			} else {
				drawPage(producer, i, pageReader.getPage(i), null);				
			}
		}		
		// Pages are all drawn before the document info, outline flag and endDoc are set, so endDoc
		// comes last.
		pageReader.close();
		// Overwrites the creator in the caller's pdfInfo object before it is copied to the
		// producer.
		pdfInfo.setCreator(PdfConstants.CREATOR_NAME);
		producer.setAuthor(pdfInfo.getAuthor());
		producer.setCreator(pdfInfo.getCreator());
		producer.useOutline();
		producer.endDoc();			
	}

	/**
	 * pageReaderで保持する内容をPDFに出力し、destFileに出力します。
	 * destFileのdir部分がなければ、作成されます。
	 * @param pdfInfo
	 * @param pageReader
	 * @param destFile
	 * @throws Exception
	 */
	public synchronized void createPdf(PdfInformation pdfInfo, DcfPageReader pageReader, File destFile) throws Exception {
		// Creates any missing parent directories before the file is opened.
		BcFileUtil.makeParent(destFile);			
		OutputStream os = new FileOutputStream(destFile);
		try {
			createPdf(pdfInfo, pageReader, os);		
		} catch (Exception ex) {
			// Rethrown unchanged; the finally block still closes the stream when conversion fails.
			throw ex;
		} finally {
			os.close();
		}
	}
	/**
	 * 変換x座標
	 * @param dcfPage
	 * @param tx
	 * @return
	 * @throws Exception
	 */
	protected double toPdfX(DcfPage dcfPage, double tx) throws Exception {
		DcfPageFormat pageFormat = dcfPage.getPageFormat();
		// Shifts x right by the imageable origin, converted with inch72ToPixel.
		tx += DcfDocumentUtil.inch72ToPixel(pageFormat.getImageableX());		
		return tx;
	}	
	protected double toPdfY(DcfPage dcfPage, double ty) throws Exception {
		DcfPageFormat pageFormat = dcfPage.getPageFormat();
		ty += DcfDocumentUtil.inch72ToPixel(pageFormat.getImageableY());
		// PDF y runs upward from the page bottom, so the shifted y is subtracted from the page
		// height; with a converted height of 842 and imageable y of 20, ty 100 becomes 842 - 120 =
		// 722.
		ty = DcfDocumentUtil.inch72ToPixel(dcfPage.getPageFormat().getHeight()) - ty;
		return ty;
	}
	/**
	 * 一つのダイアグラムをpdf出力します。
	 * @param producer
	 * @param pageSeq
	 * @param dcfPage
	 * @param rootNode
	 * @throws Exception
	 */
	protected void drawPage(PdfProducer producer, int pageSeq, DcfPage dcfPage, DcfOutlineNode rootNode) throws Exception {
		// Pages after the first open a new page; page 0 is drawn without calling newPage.
		if (pageSeq > 0) producer.newPage();
		producer.setPageWidth((int)DcfDocumentUtil.inch72ToPixel(dcfPage.getPageFormat().getWidth()));
		producer.setPageHeight((int)DcfDocumentUtil.inch72ToPixel(dcfPage.getPageFormat().getHeight()));
		producer.setTitle("page " + (pageSeq+1));
		// Resets the line width at each page start; shapes may change it while drawing.
		producer.getContents().setLineWidth(DcfConstants.DEFAULT_LINE_WIDTH);
		for (int i=0; i<dcfPage.getGroupCount(); i++) {
			DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
			// Top-level groups start from base point (0,0); drawGroup adds each group's own
			// offset.
			drawGroup(producer, dcfPage, 0, 0, shapeGroup);
		}
		
		if (rootNode != null) {
			PdfOutlineTree outlineTree = producer.getOutlines();
			outlineTree.getRoot();
			outlineTrans(outlineTree, pageSeq, rootNode, dcfPage);
		}
	}
	/**
	 * アウトラインを配置されるページに基づいて処理します。
	 * @param pageSeq
	 * @param outlineNode
	 * @throws Exception
	 */
	protected void outlineTrans(PdfOutlineTree outlineTree, int pageSeq, DcfOutlineNode outlineNode, DcfPage dcfPage) throws Exception {
		// The whole outline tree is walked for each page, and only nodes assigned to this page
		// produce entries.
		if (outlineNode.pageSeq == pageSeq) {
			// The parent is the entry last stored one level up, possibly from an earlier page;
			// with none stored, the entry goes under the tree root.
			PdfOutlineEntry paOutlineEntry = depthMap.get(Integer.toString(outlineNode.getLevel()-1));
			if (paOutlineEntry == null) {
				paOutlineEntry = outlineTree.getRoot();
			}
			
			// Outline positions are relative to the "ph" group, so its offset is added before
			// conversion.
			double pdfX = toPdfX(dcfPage, dcfPage.getGroup("ph").getX() + outlineNode.x);
			double pdfY = toPdfY(dcfPage, dcfPage.getGroup("ph").getY() + outlineNode.y);
		
			// Destination coordinates are truncated to int.
			PdfOutlineEntry outlineEntry = outlineTree.addEntry(paOutlineEntry, outlineNode.getUserObject().toString(), (int)pdfX, (int)pdfY, outlineNode.isOpen);
			// Recorded so later children of this node, here or on later pages, attach under it.
			depthMap.put(Integer.toString(outlineNode.getLevel()), outlineEntry);
		}
		// Children are visited after their parent, so a parent's entry exists before its children
		// look it up.
		for (int i=0; i<outlineNode.getChildCount(); i++) {
			DcfOutlineNode outlineNode2 = (DcfOutlineNode)outlineNode.getChildAt(i);
			outlineTrans(outlineTree, pageSeq, outlineNode2, dcfPage);
		}
	}
	/**
	 * ベースとなる座標とともに図形を出力します。
	 * @param producer
	 * @param bx
	 * @param by
	 * @param shape
	 * @throws Exception
	 */
	protected void drawSahep(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfShape shape) throws Exception {
		// Dispatch goes by runtime type; groups recurse with the accumulated base point.
		if (DcfShapeGroup.class.isAssignableFrom(shape.getClass())) {
			DcfShapeGroup shapeGroup2 = (DcfShapeGroup)shape;
			drawGroup(producer, dcfPage, bx, by, shapeGroup2);
		} else if (DcfRectangleShape.class.isAssignableFrom(shape.getClass())) {
			DcfRectangleShape rectangleShape = (DcfRectangleShape)shape;
			if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
				DcfTextShape textShape = (DcfTextShape)shape;
				drawTextShape(producer, dcfPage, bx, by, textShape);
			} else if (DcfImageShape.class.isAssignableFrom(shape.getClass())) {
				DcfImageShape imageShape = (DcfImageShape)shape;
				drawImage(producer, dcfPage, bx, by, imageShape);
			}
		} else if (DcfLineShape.class.isAssignableFrom(shape.getClass())) {
			DcfLineShape lineShape = (DcfLineShape)shape;
			drawLine(producer, dcfPage, bx, by, lineShape);
			drawLineByEx(producer, dcfPage, bx, by,
					lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2,
					lineShape.lineWidth, lineShape.lineType, lineShape.lineColor);
		} else if (DcfEllipseShape.class.isAssignableFrom(shape.getClass())) {
			DcfEllipseShape ellipseShape = (DcfEllipseShape)shape;
			drawEllipse(producer, dcfPage, bx, by, ellipseShape);
		}
		if (DcfArcShape.class.isAssignableFrom(shape.getClass())) {
			DcfArcShape shape1 = (DcfArcShape)shape;
		}
		// Checked separately from the chain above, so a barcode shape also matching an earlier
		// type runs both routines.
		if (DcfAbstractBarcodeShape.class.isAssignableFrom(shape.getClass())) {
			DcfAbstractBarcodeShape barcodeShape = (DcfAbstractBarcodeShape)shape;
			drawBarcodeShape(producer, dcfPage, bx, by, barcodeShape);
		}
	}
	protected void drawGroup(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfShapeGroup shapeGroup) throws Exception {
		for (int i=0; i<shapeGroup.getShapeCount(); i++) {
			DcfShape shape = shapeGroup.getShape(i);
			// Offsets accumulate: a group at (10,20) inside one at (5,5) gives its shapes a base
			// of (15,25).
			drawSahep(producer, dcfPage, bx+shapeGroup.getX(), by+shapeGroup.getY(), shape);
		}
	}
	/**
	 * PdfBookConverter#drawSahep内にTextShapeがあった場合は、本メソッドに処理が委譲されます。
	 * @param producer
	 * @param dcfPage
	 * @param bx
	 * @param by
	 * @param textShape
	 * @throws Exception 
	 */
	protected void drawTextShape(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfTextShape textShape) throws Exception {
		// Empty text skips only the glyphs; the box and hatching below are still drawn.
		if (!BcStringUtil.isEmpty(textShape.value)) {			
			Color color;
			if (textShape.textColor != null) {
				color = textShape.textColor;
			} else {
				color = Color.black;
			}
			// Fill and stroke both take the text colour, defaulting to black.
			producer.getContents().setRgbFillColor(color.getRed(), color.getGreen(), color.getBlue());
			producer.getContents().setRgbStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
			// 縦書き
			if (textShape.textOrientation == DcfConstants.TEXT_ORIENTATION_TB) {
				String pdfFont = getPdfFontClassName(textShape);
				TextLayout textLayout = DcfDocumentUtil.createDefaultTextLayout(textShape.font, null);
				double ascent = textLayout.getAscent();
				double descent = textLayout.getDescent();
				double advance = textLayout.getAdvance();
				// Each glyph occupies one line height; with ascent 10, descent 2 and five
				// characters the column is 60 tall.
				double strHeight = (ascent + descent) * textShape.value.length();
				double tX = 0.0;
				double tY = 0.0;				
				// Value 0 centres the glyph advance in the box, 4 aligns it to the right edge less
				// 4.0, and anything else indents 4.0 from the left.
				if (textShape.horizontalAlign == 0) {
					tX = textShape.getX()
						+ (textShape.getRectangle().width - advance) / 2;
				} else if (textShape.horizontalAlign == 4) {
					tX = textShape.getX() + textShape.getRectangle().width - advance - 4.0;
				} else {
					tX = textShape.getX() + 4.0;
				}
				// Value 0 centres the column vertically, 3 puts it at the bottom, and anything
				// else starts 1.0 below the top.
				if (textShape.verticalAlign == 0) {
					tY = textShape.getY()
						+ (textShape.getRectangle().height - strHeight) / 2;
				} else if (textShape.verticalAlign == 3){
					tY = textShape.getY() + textShape.getRectangle().height - strHeight;	
				} else {
					tY = textShape.getY() + 1.0;
				}
				double pdfX = 0.0;
				double pdfY = 0.0;
				for (int i = 0; i < textShape.value.length(); i++) {
					// Stops once a glyph's bottom would pass the box height: with height 50 and
					// line height 12, glyphs 0 to 3 fit (48) and glyph 4 (60) breaks.
					if (((ascent + descent) * (i+1)) > textShape.getRectangle().height) break;
					pdfX = toPdfX(dcfPage, bx + tX);
					pdfY = toPdfY(dcfPage, by + tY + (ascent + descent) * (i + 1));
					producer.getContents().textOut(
						pdfX,
						pdfY,
						textShape.value.substring(i, i + 1),
						pdfFont,
						(double)textShape.font.getSize()
					);
				}
			} else {
				// Horizontal text is wrapped and laid out line by line.
				drawMultiFontText(producer, dcfPage, bx, by, textShape);
			}
		}
		//  ボックスの塗りつぶし/線を描く
		if (textShape.isFill == false) {
			if (textShape.lineWidth > 0.0 && textShape.lineColor != null) {
				double pdfX = toPdfX(dcfPage,bx + textShape.getX());
				double pdfY = toPdfY(dcfPage, by + textShape.getY() + textShape.getRectangle().height);
				producer.getContents().setRgbFillColor(
						textShape.lineColor.getRed(),
						textShape.lineColor.getGreen(),
						textShape.lineColor.getBlue()
					);				
				setLineAttribute(producer, textShape.lineWidth, textShape.lineType, textShape.lineColor);
				producer.getContents().drawRect(pdfX, pdfY, textShape.getRectangle().width, textShape.getRectangle().height);
			}	
		} else {
			// A filled box uses lineColor as its fill colour and needs no positive line width.
			if (textShape.lineColor != null) {
				double pdfX = toPdfX(dcfPage,bx + textShape.getX());
				double pdfY = toPdfY(dcfPage, by + textShape.getY() + textShape.getRectangle().height);
				setLineAttribute(producer, textShape.lineWidth, textShape.lineType, textShape.lineColor);
				producer.getContents().setRgbFillColor(textShape.lineColor.getRed(), textShape.lineColor.getGreen(), textShape.lineColor.getBlue());
				producer.getContents().fillRect(pdfX, pdfY, textShape.getRectangle().width, textShape.getRectangle().height);
			}
		}
		//  hatching　 / ハッチング
		if (textShape.hatchingDot > 0) {
			double rowHeight = textShape.getRectangle().height;
			double tmpX = 0;
			double tmpY = rowHeight;
			double hsX = tmpX;
			double hsY = tmpY-rowHeight;
			double hsW = textShape.getRectangle().width;
			double hsH = rowHeight;
		
			// Column and row counts include both edges: width 20 with spacing 5 gives rx 5, so
			// dots sit at x 0, 5, 10, 15 and 20.
			double rx = (hsW / textShape.hatchingConcentration) + 1;
			double ry = (hsH / textShape.hatchingConcentration) + 1;
			Color color2 = Color.BLACK;
			if (textShape.hatchingColor != null) color2 = textShape.hatchingColor;
			producer.getContents().setRgbFillColor(color2.getRed(), color2.getGreen(), color2.getBlue());
			for (int i=0; i<rx; i++) {
				double px = hsX + (i * textShape.hatchingConcentration);
				for (int j=0; j<ry; j++) {
					// 市松模様に点を置く
					boolean isDraw = BcMath.isEven(i) == BcMath.isEven(j);
					if (isDraw) {
						double py = hsY + (j * textShape.hatchingConcentration);
						double pdfX = toPdfX(dcfPage, bx + textShape.getX() + px);
						double pdfY = toPdfY(dcfPage, by + textShape.getY() + py);
						//  代わりに四角を描く
						producer.getContents().fillRect(pdfX, pdfY, textShape.hatchingDot, textShape.hatchingDot);
					}
				}
			}
			return;
		}		
	}
	/**
	 * 複数フォントの文章を出力します。
	 * @param producer
	 * @param dcfPage
	 * @param bx
	 * @param by
	 * @param textShape
	 * @throws Exception
	 */
	protected void drawMultiFontText(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfTextShape textShape) throws Exception {
		// Nothing is drawn when the width leaves no room after the 2.0 inner margin or the height
		// is not positive.
		if ((textShape.getRectangle().width-2.0) <= 0.0 ) return;
		if (textShape.getRectangle().height <= 0.0) return;
		List<String> strList = new ArrayList<String>();
		String str;
		TextLayout textLayout;																		//  フォントがセットされていること
		String pdfFont = getPdfFontClassName(textShape);
		FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), false, false);
		AttributedString attributedString = null;
		LineBreakMeasurer lineBreakMeasurer = null;			
		// Splits the text at line separators into paragraphs, each wrapped on its own.
		BcStringUtil.lineSeparetor(textShape.value, strList);
		textLayout = DcfDocumentUtil.createDefaultTextLayout(textShape.font, null);
		double ascent = textLayout.getAscent();
		double descent = textLayout.getDescent();
		double pX = 0.0;
		double pY = 0.0;
		double x1 = 0.0;
		double y1 = 0.0;
		if (textShape.verticalAlign == 0) {
			// Vertical placement uses the paragraph count, not the wrapped row count; for
			// verticalAlign 0 with 3 paragraphs and line height 12 in a box 60 tall, pY starts at
			// top + 12.
			pY = textShape.getY() + (textShape.getRectangle().height -(strList.size() * (ascent+descent)))/2.0;
		} else if (textShape.verticalAlign == 3) {
			pY = textShape.getY() + (textShape.getRectangle().height - (strList.size() * (ascent+descent)));
		} else {
			pY = textShape.getY() + 1.0;
		}
		for (int i=0; i<strList.size(); i++) {
			str = strList.get(i);
			int rowCount = 0;
			int pos;
			int len = str.length();
			if (len > 0) {
				attributedString = new AttributedString(str);
				attributedString.addAttribute(TextAttribute.FONT, textShape.font, 0, len);
				fontRenderContext = new FontRenderContext(new AffineTransform(), false, false);				
				lineBreakMeasurer = new LineBreakMeasurer(attributedString.getIterator(), fontRenderContext);
				lineBreakMeasurer.setPosition(0);
				// Each pass takes the next wrapped line until the whole paragraph is consumed.
				while (lineBreakMeasurer.getPosition() < len) {
					rowCount++;
					// rowCount restarts for each paragraph, so this height limit applies to one
					// paragraph's rows, not to the running total.
					if ((ascent+descent) * rowCount  > textShape.getRectangle().height+1.0) break;
					pos = lineBreakMeasurer.getPosition();
					// Lines wrap to the box width less 2.0.
					textLayout = lineBreakMeasurer.nextLayout((float)textShape.getRectangle().width - 2.0F);
					if (textShape.horizontalAlign == 0) {
						pX = textShape.getX() +
							(textShape.getRectangle().width - textLayout.getBounds().getWidth()) / 2;
					} else if (textShape.horizontalAlign  == 4) {
						pX = textShape.getX()
							+ (textShape.getRectangle().width - textLayout.getBounds().getWidth() - 4.0);
					} else {
						pX = textShape.getX() + 4.0;
					}
					// pY is advanced by the ascent to the baseline before drawing and by the
					// descent after, one line height per row.
					pY = pY + ascent;
					x1 = toPdfX(dcfPage, bx + pX);
					y1 = toPdfY(dcfPage, by + pY);
					
					producer.getContents().textOut(
						x1,
						y1,
						str.substring(pos, lineBreakMeasurer.getPosition()),
						pdfFont,
						(double) (textShape.font.getSize()) * 0.941
					);
					pY = pY + descent ;
				}
			} else {
				// An empty paragraph still advances one full line height.
				rowCount++;
				pY = pY + ascent  + descent;
				
			}
		}			
	}
	/**
	 * 楕円を描く
	 * @param producer
	 * @param dcfPage
	 * @param bx
	 * @param by
	 * @param ellipseShape
	 * @throws Exception
	 */
	protected void drawEllipse(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfEllipseShape ellipseShape) throws Exception {
		Ellipse2D.Double ellipse = ellipseShape.getEllipse();
		Color color = Color.black;
		// Graphics state is saved so the fill colour set here is restored afterwards.
		producer.getContents().saveGraphicsState();
		producer.getContents().setRgbFillColor(color.getRed(), color.getGreen(), color.getBlue());

		//  図形分解
		PathIterator pathIterator = ellipse.getPathIterator(new AffineTransform());
		double[] dvArray = new double[6];
		int cnt = 0;
		while (pathIterator.isDone() == false) {
			cnt++;
			// An Ellipse2D path gives a move, then cubic curves, then a close, so the first
			// segment becomes moveTo and the rest curveTo.
			int res = pathIterator.currentSegment(dvArray);
			if (res == PathIterator.SEG_CLOSE) break;
			// conv rewrites dvArray in place into PDF coordinates, so it must run before the array
			// is handed to moveTo or curveTo.
			conv(producer, dcfPage, bx, by, dvArray);
			if (cnt == 1) {
				producer.getContents().moveTo(dvArray[0], dvArray[1]);
			} else {
				producer.getContents().curveTo(dvArray);
			}
			pathIterator.next();
		}
		producer.getContents().closeAndStrokePath();
		producer.getContents().restoreGraphicsState();
	}		
	//  dvArray内の内容を修正
	protected void conv(PdfProducer producer, DcfPage dcfPage, double bx, double by, double[] dvArray) throws Exception {
		// All six entries are converted, covering the three points of a cubic segment.
		dvArray[0] = toPdfX(dcfPage, bx + dvArray[0]);
		dvArray[1] = toPdfY(dcfPage, by + dvArray[1]);
		dvArray[2] = toPdfX(dcfPage, bx + dvArray[2]);
		dvArray[3] = toPdfY(dcfPage, by + dvArray[3]);
		dvArray[4] = toPdfX(dcfPage, bx + dvArray[4]);
		dvArray[5] = toPdfY(dcfPage, by + dvArray[5]);
	}
	/**
	 * 線のattributeを記述します。
	 * @param producer
	 * @param lineWidth
	 * @param lineType
	 * @param lineColor
	 * @throws Exception
	 */
	protected void setLineAttribute(PdfProducer producer, double lineWidth, String lineType, Color lineColor) throws Exception {
		producer.getContents().setLineWidth(lineWidth);
		// The dotted01 type gets a 3-on, 3-off dash; every other type resets to a solid line.
		if (DcfConstants.LineType.dotted01.code.equals(lineType)) {
			producer.getContents().setDash(3, 3, 0);
		} else {
			//  set dashless
			producer.getContents().setDash(0, 0, 0);
		}
		// A null colour leaves the current stroke colour in place.
		if (lineColor != null) producer.getContents().setRgbStrokeColor(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue());
	}
	/**
	 * 線を描きます。
	 * @param producer
	 * @param pdfX1
	 * @param pdfY1
	 * @param pdfX2
	 * @param pdfY2
	 * @param lineWidth
	 * @param lineType
	 * @param lineColor
	 * @throws Exception
	 */
	protected void drawLine(PdfProducer producer, double pdfX1, double pdfY1, double pdfX2, double pdfY2, double lineWidth, String lineType, Color lineColor) throws Exception {
		// Lines with no positive width are skipped; a missing colour falls back to black.
		if (lineWidth <= 0) return;
		if (lineColor == null) lineColor = Color.black;
		setLineAttribute(producer, lineWidth, lineType, lineColor);
		producer.getContents().drawLine(pdfX1, pdfY1, pdfX2, pdfY2, lineWidth);
	}
	/**
	 * 座標変換して、drawLineする。
	 * @param producer
	 * @param dcfPage
	 * @param bx
	 * @param by
	 * @param exX1
	 * @param exY1
	 * @param exX2
	 * @param exY2
	 * @param lineWidth
	 * @param lineType
	 * @param lineColor
	 * @throws Exception
	 */
	protected void drawLineByEx(PdfProducer producer, DcfPage dcfPage, double bx, double by,
			double exX1, double exY1, double exX2, double exY2, double lineWidth, String lineType, Color lineColor) throws Exception {
		// Both endpoints are offset by the base point and converted to PDF coordinates.
		double pdfX1 = toPdfX(dcfPage,bx+exX1);
		double pdfY1 = toPdfY(dcfPage,by+exY1);
		double pdfX2 = toPdfX(dcfPage,bx+exX2);
		double pdfY2 = toPdfY(dcfPage,by+exY2);
		drawLine(producer, pdfX1, pdfY1, pdfX2, pdfY2, lineWidth, lineType, lineColor);
	}
	protected void drawLine(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfLineShape lineShape) throws Exception {
		drawLineByEx(producer, dcfPage, bx, by, 
				lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2, 
				lineShape.lineWidth, lineShape.lineType, lineShape.lineColor);
	}
	
	protected String getPdfFontClassName(DcfTextShape textShape) {
		// The returned class name identifies the font for textOut; only the bold bit picks between
		// the two classes, so italic is ignored.
		String pdfFont = PdfMincyo.class.getName();		//　フォントのclassNameの取得
		if ((textShape.font.getStyle() & Font.BOLD) != 0) {
			pdfFont = PdfMincyoBold.class.getName();
		}
		textShape.font.getStyle();
		return pdfFont;
	}

	protected void drawImage(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfImageShape imageShape) throws Exception {
		producer.getContents().drawImage();
	}	

	/**
	 * barcode output
	 * 
	 * @param producer
	 * @param dcfPage
	 * @param bx
	 * @param by
	 * @param barcodeShape
	 * @throws Exception
	 */
	protected void drawBarcodeShape(PdfProducer producer, DcfPage dcfPage, double bx, double by, DcfAbstractBarcodeShape barcodeShape) throws Exception {
	}	
}
