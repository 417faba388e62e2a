/*
 * Builds a millimetre ruler as a shape group of line shapes, converting every position with
 * DcfDocumentUtil.mmToPixel, and can attach a ruler to each page of a book.
 */
package ext.lib.doc.util;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ゲージユーティリティ。
 * 
 * <br>
 */
public class DcfGaugeUtil {

	/**
	 * インスタンスを生成します。
	 */
	private DcfGaugeUtil() {
		super();
	}

	/**
	 * ゲージを生成します
	 *
	 */
	public static DcfShapeGroup createGauge() throws Exception {
		double
			// レベルごとのサイズ、mm
			m1Size = 1.5,
			m5Size = 3.0,
			m10Size = 4.0,
			// ゲージの始点、mm
			x1 = 0,
			y1 = 65,
			// ゲージの幅、mm
			w1 = 100;

		DcfShapeGroup
			gaugeGroup = new DcfShapeGroup();

		// The group bounds are 100 mm wide and 20 mm tall at the origin.
		gaugeGroup.setRect(
			0, 
			0, 
			DcfDocumentUtil.mmToPixel(w1),
			DcfDocumentUtil.mmToPixel(20));

		DcfLineShape
			lineShape;
		
		// ゲージ線
		lineShape = new DcfLineShape();
		lineShape.getLine().setLine(
			DcfDocumentUtil.mmToPixel(x1), 
			DcfDocumentUtil.mmToPixel(y1), 
			DcfDocumentUtil.mmToPixel(x1 + w1), 
			DcfDocumentUtil.mmToPixel(y1));
		gaugeGroup.addShape(lineShape);
		
		// 目盛り
		for (int i=0; i<=w1; i++) {
			
			double
				mx1 = x1 + i,
				lSize = m1Size;
			// Ticks run from 0 to 100 mm inclusive, 101 in all, and each is centred on the ruler
			// line. Every 10 mm a tick is 4 mm long, every 5 mm it is 3 mm, and otherwise 1.5 mm.
			// At 15 mm the tick spans y 63.5 to 66.5.
			if (i % 10 == 0) {
				// 10単位
				lSize = m10Size;
			}
			else if (i % 5 == 0) {
				// 5単位
				lSize = m5Size;
			}
			// 1mm
			double
				my1 = y1 - lSize  / 2,
				my2 = y1 + lSize  / 2;
	
			lineShape = new DcfLineShape();
			lineShape.getLine().setLine(
				DcfDocumentUtil.mmToPixel(mx1), 
				DcfDocumentUtil.mmToPixel(my1), 
				DcfDocumentUtil.mmToPixel(mx1), 
				DcfDocumentUtil.mmToPixel(my2));
			gaugeGroup.addShape(lineShape);

		}
		
		return gaugeGroup;
	}

	/**
	 * Bookにゲージページを設定します。
	 *
	 * @param dcfBook ブック
	 */
	public static void setGauge(DcfBook dcfBook) throws Exception {
		
		for (int i=0; i<dcfBook.getPageCount(); i++) {
			DcfPage 
				dcfPage = dcfBook.getPage(i);
			// Each page gets its own newly built gauge group, so no group object is shared between
			// pages.
			DcfShapeGroup
				gaugeGroup = createGauge();
			dcfPage.addGroup(gaugeGroup);
		}
	}

}
