/*
 * Draws a barcode shape centered in its rectangle, offset by the caller's base position, and draws
 * nothing when the value is empty. A renderer chosen by DcfShapeRenderingUtil for the shape's
 * barcode type first measures the value and then draws it at the centered origin.
 */
package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.lib.awt.AwtUtil;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import nlc.lib.barcode.DcfBarcodeRenderer;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;

/**
 * バーコード描画を行う
 *
 */
public class DcfBarcodeShapeRenderer implements Cloneable {

	/** shape描画評価 */
	protected DcfShapeRenderer shapeRenderer;

	public DcfBarcodeShapeRenderer(DcfShapeRenderer shapeRenderer) {
		this.shapeRenderer = shapeRenderer;
	}

	/**
	 * バーコードシェイプを描画する.
	 */
	public void drawBarcodeShape(Graphics2D g2d, double bx, double by, DcfAbstractBarcodeShape barcodeShape) throws Exception {
		// 値なし
		if (BcStringUtil.isEmpty(barcodeShape.value)) {
			return;
		}
		Rectangle2D rectangle = new Rectangle2D.Double(bx + barcodeShape.getX(), by + barcodeShape.getY(), barcodeShape.getRectangle().width, barcodeShape.getRectangle().height);

		// クリップをクリア
		AwtUtil.crearClip(g2d);

		double stringHeight = 10;

		// バーコード作成
		DcfBarcodeRenderer barcodeRenderer = DcfShapeRenderingUtil.createBarcodeRenderer(barcodeShape);
		// 位置調整
		double[] dim = barcodeRenderer.getSize(barcodeShape.value);
		// Centering example: a rectangle at x 10 and width 100 with a barcode 60 wide gives tx =
		// 10 + (100 - 60) / 2 = 30. A barcode wider than its rectangle gets a smaller x than the
		// rectangle and spills past both sides; ty works the same way.
		double tx = rectangle.getX() + (rectangle.getWidth() - dim[0]) / 2;
		double ty = rectangle.getY() + (rectangle.getHeight() - dim[1]) / 2;
		// 描画
		barcodeRenderer.drawBarcode(g2d, tx, ty, barcodeShape.value);
	}
}
