/*
 * Static helpers shared by the renderers. They measure a TextLayout's line height, build a
 * BasicStroke from a width and line type, and pick a barcode renderer that matches a barcode
 * shape's context type.
 */
package ext.lib.doc.renderer;

import ext.lib.barcode.renderer.DcfItfRenderer;
import ext.lib.barcode.renderer.DcfNw7Renderer;
import ext.lib.barcode.renderer.DcfZxingRenderer;
import ext.lib.doc.util.DcfConstants;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.font.TextLayout;

import nlc.lib.barcode.DcfAbstractBarcodeContext;
import nlc.lib.barcode.DcfBarcodeContext;
import nlc.lib.barcode.DcfBarcodeRenderer;
import nlc.lib.barcode.DcfDataMatrixContext;
import nlc.lib.barcode.DcfItfContext;
import nlc.lib.barcode.DcfNw7Context;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

public final class DcfShapeRenderingUtil {

    private DcfShapeRenderingUtil() {
        super();
    }

    /**
     * テキスト高さ取得。
     *
     * @param textLayout テキストレイアウト
     * @return ascent + descent + leading
     */
    public static double getHeight(TextLayout textLayout) throws Exception {
        // Example: an ascent of 10, a descent of 3 and a leading of 1 give a height of 14.
        double height = textLayout.getAscent() + textLayout.getDescent() + textLayout.getLeading();

        return height;
    }

    /**
     * 線種に応じたストロークを作成する.
     *
     * @param lineWidth 線の太さ
     * @param lineType 線種
     */
    public static Stroke createStroke(double lineWidth, String lineType) throws Exception {
        // Line ends are cut square and corners are mitered.
        int cap = BasicStroke.CAP_BUTT;
        int joinType = BasicStroke.JOIN_MITER;
        double joinMiterLimit = 1.0;
        if (joinMiterLimit < 1.0) {
            joinMiterLimit = 1.0;
        }
        // 破線、点線の設定
        double dashDraw = 2.0;
        // A pattern of 2 on and 0 off draws a continuous line for every line type except dotted01,
        // which alternates 2 on and 2 off in user-space units.
        double dashSpace = 0.0;

        // 点線の場合は間隔を空ける
        if (DcfConstants.LineType.dotted01.code.equals(lineType)) {
            dashSpace = 2.0;
        }

        float[] dashAttr = { (float) dashDraw, (float) dashSpace };
        double dashPhase = 0;

        // Width, limit, dash array and phase are all passed to BasicStroke as floats.
        Stroke stroke = new BasicStroke((float) lineWidth, cap, joinType, (float) joinMiterLimit, dashAttr, (float) dashPhase);

        return stroke;
    }

    /**
     * バーコード描画評価を作成する.
     *
     * @param barcodeShape バーコードシェイプ
     * @return バーコード描画評価
     */
    public static DcfBarcodeRenderer createBarcodeRenderer(DcfAbstractBarcodeShape barcodeShape) throws Exception {
        DcfBarcodeRenderer barcodeRenderer = null;

        DcfAbstractBarcodeContext barcodeContext = null;
        // DcfItfShape はコンテキストを個別に生成する
        if (barcodeShape.getClass().getSimpleName().equals("DcfItfShape")) {
            barcodeContext = new DcfItfContext();
        } else {
            barcodeContext = barcodeShape.getBarcodeContext();
        }
        // The first branch that matches the context type wins. A null context fails here on
        // getClass.
        if (DcfItfContext.class.isAssignableFrom(barcodeContext.getClass())) {
            DcfItfContext itfContext = (DcfItfContext) barcodeContext;
            barcodeRenderer = new DcfItfRenderer(itfContext);
        } else if (DcfNw7Context.class.isAssignableFrom(barcodeContext.getClass())) {
            DcfNw7Context nw7Context = (DcfNw7Context) barcodeContext;
            barcodeRenderer = new DcfNw7Renderer(nw7Context);
        } else if (DcfDataMatrixContext.class.isAssignableFrom(barcodeContext.getClass())) {
            // A DataMatrix context requires the shape to be a DcfDataMatrixShape, or the cast
            // throws.
            DcfDataMatrixShape dataMatrixShape = (DcfDataMatrixShape) barcodeShape;
            // The size is truncated to int, and any result of zero or less becomes 14; for
            // example, a width of 0.6 becomes 0 and then 14.
            int width = (int) (dataMatrixShape.getRectangle().width);
            if (width <= 0) {
                width = 14;
            }
            int height = (int) (dataMatrixShape.getRectangle().height);
            if (height <= 0) {
                height = 14;
            }
            barcodeRenderer = new DcfZxingRenderer(width, height, dataMatrixShape.doFit, dataMatrixShape.angle);
        } else if (DcfBarcodeContext.class.isAssignableFrom(barcodeContext.getClass())) {
            DcfBarcodeContext barcodeContext2 = (DcfBarcodeContext) barcodeContext;
            // A DcfBarcodeContext can serve as the renderer itself, so it is returned directly.
            barcodeRenderer = barcodeContext2;
        } else {
            // Any other context type ends in an exception that names the shape's class.
            throw new Exception(" Not suppoted class. " + barcodeShape.getClass().getName());
        }
        return barcodeRenderer;
    }

}
