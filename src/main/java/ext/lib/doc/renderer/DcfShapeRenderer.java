/*
 * Walks a page's shape groups and draws each shape onto a Graphics2D, adding up position offsets
 * along the way. drawPage sets the rendering hints and adds the page margins. It then draws the
 * groups, an optional border, and last the overlay page from DcfContext, so the overlay paints on
 * top. drawGroup recurses into nested groups and picks a draw method by runtime type; text, image
 * and barcode shapes are rectangle shapes, so their fill and border are drawn before their
 * content. The static isEdit flag is shared by all instances and adds light gray guide outlines.
 * Draw methods change clip, color and stroke without restoring them, which is why drawGroup clears
 * the clip before each shape.
 */
package ext.lib.doc.renderer;

import ext.lib.awt.AwtImageObserver;
import ext.lib.awt.AwtImageUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfImageShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfPolygon;
import nlc.lib.doc.shape.DcfPolygonShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;

/**
 * 文書描画を担う.
 *
 */
public class DcfShapeRenderer {

    /** 文字描画評価 */
    protected DcfTextRenderer textRenderer;
    /**
     * Delegate for text shapes, built in the constructor around textRenderer.
     */
    protected DcfTextShapeRenderer textShapeRenderer;

    /** バーコード描画評価 */
    protected DcfBarcodeShapeRenderer barcodeShapeRenderer;

    /**
     * 編集フラグ. 線・色表示を確認するのに使用する.
     */
    public static boolean isEdit;

    /**
     * デフォルトコンストラクターをカバー.
     */
    public DcfShapeRenderer() {
        super();

        // shape描画評価
        textRenderer = new DcfTextRenderer(this);
        // textRenderer must exist before this line because textShapeRenderer wraps it;
        // textRenderer also receives a reference back to this renderer.
        textShapeRenderer = new DcfTextShapeRenderer(textRenderer);

        // バーコード描画
        barcodeShapeRenderer = new DcfBarcodeShapeRenderer(this);
    }

    /**
     * 描画レンダリング設定.
     *
     */
    public void setRenderingHint(Graphics2D g2d) throws Exception {
        // アンチエイリアシング
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // 減色時の色合成
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        // transparencyの補間
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        // 色補間
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // ストローク精度
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        // 画像拡大縮小の補間処理
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        // テキストアンチエイリアス
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * ページ描画
     *
     */
    public void drawPage(Graphics2D g2d, double bx, double by, DcfPage dcfPage) throws Exception {
        // ヒント設定.
        setRenderingHint(g2d);

        // The margins shift page content and overlay content alike, while the border below uses
        // the unshifted position.
        double bx2 = bx + dcfPage.xMargin;
        double by2 = by + dcfPage.yMargin;

        DcfPageFormat pageFormat = dcfPage.getPageFormat();

        // Groups are drawn in index order, so a later group paints over an earlier one where they
        // overlap.
        for (int i = 0; i < dcfPage.getGroupCount(); i++) {
            DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
            drawGroup(g2d, bx2, by2, shapeGroup);
        }

        // 枠線描画 (マージンを含まない位置)
        if (dcfPage.isBorder) {
            // The clip is sized from the page width and height at the imageable origin, while the
            // rectangle uses the imageable size; every value is truncated to int. The clip remains
            // set afterwards, but drawGroup clears it before each overlay shape.
            g2d.setClip((int) (bx + pageFormat.getImageableX()), (int) (by + pageFormat.getImageableY()), (int) dcfPage.getPageFormat().getWidth(), (int) dcfPage.getPageFormat().getHeight());
            g2d.setColor(Color.black);
            g2d.drawRect((int) (bx + pageFormat.getImageableX()), (int) (by + pageFormat.getImageableY()), (int) dcfPage.getPageFormat().getImageableWidth(), (int) dcfPage.getPageFormat().getImageableHeight());
        }

        // オーバーレイ.
        DcfPage overlayPage = DcfContext.getInstance().getOverlayPage();
        // A null overlay means none is drawn. The overlay uses the same margin-shifted origin as
        // the page content and comes after the border, so it lands on top of everything.
        if (overlayPage != null) {
            for (int i = 0; i < overlayPage.getGroupCount(); i++) {
                DcfShapeGroup shapeGroup = overlayPage.getGroup(i);
                drawGroup(g2d, bx2, by2, shapeGroup);
            }
        }

    }

    /**
     * 各グループ描画
     *
     */
    public void drawGroup(Graphics2D g2d, double bx, double by, DcfShapeGroup shapeGroup) throws Exception {
        // Offsets add up through nesting: a base of (10,10), a group at (5,0) and a nested group
        // at (2,3) place the nested group's shapes relative to (17,13).
        bx = bx + shapeGroup.getX();
        by = by + shapeGroup.getY();

        for (int i = 0; i < shapeGroup.getShapeCount(); i++) {
            DcfShape shape = shapeGroup.getShape(i);
            // Clears any clip left by the previous shape, since ellipse, polygon and image
            // drawing, and the edit outline, all leave a clip set.
            AwtUtil.crearClip(g2d);

            // isAssignableFrom also matches subclasses, so only the first matching branch runs for
            // each shape, and branch order decides which type wins.
            if (DcfShapeGroup.class.isAssignableFrom(shape.getClass())) {
                DcfShapeGroup shapeGroup2 = (DcfShapeGroup) shape;
                drawGroup(g2d, bx, by, shapeGroup2);

            } else if (DcfRectangleShape.class.isAssignableFrom(shape.getClass())) {
                // ## 10. 矩形描画 ##
                DcfRectangleShape rectangleShape = (DcfRectangleShape) shape;
                drawRectangleShape(g2d, bx, by, rectangleShape);

                // Exactly one of text, image or barcode content is drawn, after the rectangle's
                // own fill and border, so the content sits on top of them.
                if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
                    // ## 11. テキスト描画 ##
                    DcfTextShape textShape = (DcfTextShape) rectangleShape;
                    textShapeRenderer.drawTextShape(g2d, bx, by, textShape);

                } else if (DcfImageShape.class.isAssignableFrom(shape.getClass())) {
                    // ## 12. 画像描画 ##
                    DcfImageShape imageShape = (DcfImageShape) rectangleShape;
                    drawImageShape(g2d, bx, by, imageShape);

                } else if (DcfAbstractBarcodeShape.class.isAssignableFrom(shape.getClass())) {
                    // ## 13. バーコード描画 ##
                    DcfAbstractBarcodeShape barcodeShape = (DcfAbstractBarcodeShape) rectangleShape;
                    barcodeShapeRenderer.drawBarcodeShape(g2d, bx, by, barcodeShape);
                }

            } else if (DcfLineShape.class.isAssignableFrom(shape.getClass())) {
                // ## 20. 線描画 ##
                DcfLineShape lineShape = (DcfLineShape) shape;
                drawLineShape(g2d, bx, by, lineShape);

            } else if (DcfEllipseShape.class.isAssignableFrom(shape.getClass())) {
                // ## 30. エリプス描画 ##
                DcfEllipseShape ellipseShape = (DcfEllipseShape) shape;
                drawEllipseShape(g2d, bx, by, ellipseShape);

            } else if (DcfArcShape.class.isAssignableFrom(shape.getClass())) {
                // ## 35. 弧描画 ##
                DcfArcShape arcShape = (DcfArcShape) shape;
                drawArc(g2d, bx, by, arcShape);

            } else if (DcfPolygonShape.class.isAssignableFrom(shape.getClass())) {
                // ## 35. 多角形描画 ##
                DcfPolygonShape polygonShape = (DcfPolygonShape) shape;
                drawPolygonShape(g2d, bx, by, polygonShape);
            }
        }
    }

    /**
     * 矩形を描画する.
     *
     */
    public void drawRectangleShape(Graphics2D g2d, double bx, double by, DcfRectangleShape rectangleShape) throws Exception {
        // The position is the shape's x and y plus the accumulated offset; the size comes from the
        // stored rectangle.
        Rectangle2D rectangle = new Rectangle2D.Double(bx + rectangleShape.getX(), by + rectangleShape.getY(), rectangleShape.getRectangle().width, rectangleShape.getRectangle().height);

        // The fill color falls back from fillColor to lineColor and then to the default line
        // color.
        if (rectangleShape.isFill) {
            if (rectangleShape.fillColor != null) {
                g2d.setColor(rectangleShape.fillColor);
            } else if (rectangleShape.lineColor != null) {
                g2d.setColor(rectangleShape.lineColor);
            } else {
                g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
            }
            g2d.fill(rectangle);
        }

        // A border is drawn only for a positive width, so a width of zero or less leaves the
        // rectangle unframed.
        if (rectangleShape.lineWidth > 0) {
            Stroke stroke = DcfShapeRenderingUtil.createStroke(rectangleShape.lineWidth, rectangleShape.lineType);
            g2d.setStroke(stroke);
            if (rectangleShape.lineColor != null) {
                g2d.setColor(rectangleShape.lineColor);
            } else {
                g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
            }
            g2d.draw(rectangle);
        }

        // Edit mode adds a light gray outline at the shape's bounds with a 1-pixel int rectangle.
        // It leaves the clip set to those bounds until something clears it, as drawGroup does
        // before the next shape.
        if (isEdit) {
            Rectangle2D rectangle2 = new Rectangle2D.Double(bx + rectangleShape.getX(), by + rectangleShape.getY(), rectangleShape.getRectangle().width, rectangleShape.getRectangle().height);
            g2d.setClip(rectangle2);
            g2d.setColor(Color.lightGray);
            g2d.drawRect((int) rectangle2.getX(), (int) rectangle2.getY(), (int) rectangle2.getWidth(), (int) rectangle2.getHeight());
        }
    }

    /**
     * 線描画。
     *
     */
    public void drawLineShape(Graphics2D g2d, double bx, double by, DcfLineShape lineShape) throws Exception {

        // The gray guide is drawn first with the same width and type, so the real line then paints
        // over it.
        if (isEdit) {
            // 編集時は薄灰色の線も描画する
            drawLineShape(g2d, bx, by, lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2, lineShape.lineWidth, lineShape.lineType, Color.lightGray);
        }

        drawLineShape(g2d, bx, by, lineShape.getLine().x1, lineShape.getLine().y1, lineShape.getLine().x2, lineShape.getLine().y2, lineShape.lineWidth, lineShape.lineType, lineShape.lineColor);
    }

    /**
     * 線描画。
     *
     */
    public void drawLineShape(Graphics2D g2d, double bx, double by, double rX1, double rY1, double rX2, double rY2, double rLineWidth, String lineType, Color color) throws Exception {
        // A width of zero or less draws nothing, and this includes the edit guide line.
        if (rLineWidth <= 0) {
            return;
        }

        // Endpoints are stored relative to the group and become absolute here by adding the
        // offset.
        double pX1 = bx + rX1;
        double pY1 = by + rY1;
        double pX2 = bx + rX2;
        double pY2 = by + rY2;

        Stroke stroke = DcfShapeRenderingUtil.createStroke(rLineWidth, lineType);
        Line2D line = new Line2D.Double(pX1, pY1, pX2, pY2);
        g2d.setStroke(stroke);
        if (color != null) {
            g2d.setColor(color);
        } else {
            g2d.setColor(DcfConstants.DEFAULT_LINE_COLOR);
        }
        g2d.draw(line);
    }

    /**
     * 楕円を描画する.
     *
     */
    public void drawEllipseShape(Graphics2D g2d, double bx, double by, DcfEllipseShape ellipseShape) throws Exception {
        // The offset is applied to a clone, so the ellipse stored in the shape keeps its relative
        // position. The cast requires getEllipse to return an Ellipse2D.Double.
        Ellipse2D.Double ellipse = (Ellipse2D.Double) ellipseShape.getEllipse().clone();
        ellipse.x = bx + ellipse.x;
        ellipse.y = by + ellipse.y;

        // The ellipse clips its own drawing. No stroke is set here, so an outline uses whichever
        // stroke the graphics context already holds; the color is always lineColor.
        g2d.setClip(ellipse);

        g2d.setColor(ellipseShape.lineColor);
        if (ellipseShape.isFill) {
            g2d.fill(ellipse);
        } else {
            g2d.draw(ellipse);
        }
    }

    /**
     * 弧描画
     *
     */
    public void drawArc(Graphics2D g2d, double bx, double by, DcfArcShape arcShape) throws Exception {
        // As with the ellipse, the arc is cloned before offsetting, but here the stroke comes from
        // the shape's own width and line type.
        Arc2D.Double arc = (Arc2D.Double) arcShape.getArc().clone();
        arc.x = bx + arc.x;
        arc.y = by + arc.y;

        Stroke stroke = DcfShapeRenderingUtil.createStroke(arcShape.lineWidth, arcShape.lineType);
        g2d.setStroke(stroke);
        g2d.setColor(arcShape.lineColor);
        if (arcShape.isFill) {
            g2d.fill(arc);
        } else {
            g2d.draw(arc);
        }
    }

    /**
     * 多角形を描画する.
     *
     */
    public void drawPolygonShape(Graphics2D g2d, double bx, double by, DcfPolygonShape docPolygon) throws Exception {
        // The point is the polygon's origin; its vertices are relative to it.
        Point2D.Double point = (Point2D.Double) docPolygon.getPoint().clone();
        point.x = bx + point.x;
        point.y = by + point.y;
        // Each vertex becomes absolute by adding the origin and truncating to int. For example, an
        // origin x of 10.7 plus a vertex x of 5 gives 15.
        DcfPolygon polygon = (DcfPolygon) docPolygon.getPolygon().clone();
        for (int i = 0; i < polygon.xpoints.length; i++) {
            polygon.xpoints[i] = (int) (point.x + polygon.xpoints[i]);
        }
        for (int i = 0; i < polygon.ypoints.length; i++) {
            polygon.ypoints[i] = (int) (point.y + polygon.ypoints[i]);
        }

        // As with the ellipse, the clip, the color from lineColor and the inherited stroke all
        // apply here.
        g2d.setClip(polygon);

        g2d.setColor(docPolygon.lineColor);
        if (docPolygon.isFill) {
            g2d.fill(polygon);
        } else {
            g2d.draw(polygon);
        }
    }

    /**
     * 画像シェイプを描画する.
     *
     */
    public void drawImageShape(Graphics2D g2d, double bx, double by, DcfImageShape imageShape) throws Exception {
        // The observer is passed to every image size query and to drawImage below.
        AwtImageObserver imageObserver = new AwtImageObserver();

        double tWidth = imageShape.getRectangle().width;
        double tHeight = imageShape.getRectangle().height;

        // A target width or height of zero or less falls back to the image's own size;
        // Image.getWidth and getHeight return -1 while the size is still unknown.
        if (tWidth <= 0) {
            tWidth = imageShape.getImage().getWidth(imageObserver);
        }

        if (tHeight <= 0) {
            tHeight = imageShape.getImage().getHeight(imageObserver);
        }

        double imWidth = 0;
        double imHeight = 0;
        // There are three sizing cases. Fit with keep-ratio scales the image inside the target via
        // AwtImageUtil. Fit alone stretches it to the target. Without fit, the image's own size is
        // used and the target is ignored.
        if (imageShape.isFitToArea()) {
            if (imageShape.isKeepRatio()) {
                Rectangle2D tmpRectangle = AwtImageUtil.calcKeepRatioSize(imageShape.getImage().getWidth(imageObserver), imageShape.getImage().getHeight(imageObserver), tWidth, tHeight);
                imWidth = tmpRectangle.getWidth();
                imHeight = tmpRectangle.getHeight();
            } else {
                imWidth = tWidth;
                imHeight = tHeight;
            }
        } else {
            imWidth = imageShape.getImage().getWidth(imageObserver);
            imHeight = imageShape.getImage().getHeight(imageObserver);
        }

        // The clip matches the drawn size at the shape's position, so nothing spills beyond the
        // image area.
        Rectangle2D clipRectangle = new Rectangle2D.Double(bx + imageShape.getX(), by + imageShape.getY(), imWidth, imHeight);
        g2d.setClip(clipRectangle);

        // The background color is painted under transparent pixels; position and size are
        // truncated to int.
        g2d.drawImage(imageShape.getImage(), (int) (bx + imageShape.getX()), (int) (by + imageShape.getY()), (int) imWidth, (int) imHeight, imageShape.getBgColor(), imageObserver);
    }
}
