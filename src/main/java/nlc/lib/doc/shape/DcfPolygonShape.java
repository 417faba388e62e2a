package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.Serializable;

/** 
 * PolygonShape class
 */
public class DcfPolygonShape extends DcfAbstractShape implements Cloneable, Serializable {
    private static final long serialVersionUID = -3775738203027994466L;

    // base point
    // Pts
    protected Point2D.Double point;
    // Polygon information
    // Pts
    protected DcfPolygon polygon;

    // 線の色
    public Color lineColor;

    // true = fill color
    public boolean isFill;

    // コンストラクタ
    public DcfPolygonShape() throws Exception {
        clear();
    }

    // Initialize contents
    public void clear() throws Exception {
        super.clear();

        setPoint(new Point2D.Double());
        // Starts with a polygon of zero points.
        setPolygon(new DcfPolygon());
    }

    /**
     * ポイントを取得
     */
    public Point2D.Double getPoint() throws Exception {
        return point;
    }

    /**
     * ポイントを設定
     * @param point Point2D.Double
     */
    public void setPoint(Point2D.Double point) throws Exception {
        this.point = point;
    }

    // ポリゴン取得
    public DcfPolygon getPolygon() throws Exception {
        return polygon;
    }

    // ポリゴンセット
    public void setPolygon(DcfPolygon polygon) throws Exception {
        this.polygon = polygon;
    }

    /** 
     * x-axis coordinate
     * @param x Pts
     */
    @Override
    public void setX(double x) throws Exception {
        // Moves only the base point; the polygon's integer vertices are not shifted.
        point.x = x;
    }

    /** 
     * Obtain the x-axis coordinates
     * @return Pts
     */
    @Override
    public double getX() throws Exception {
        return point.x;
    }

    /** 
     * Y-axis coordinate
     * @param y Pts
     */
    @Override
    public void setY(double y) throws Exception {
        point.y = y;
    }

    /** 
     * Obtain the y-axis coordinates
     * @return Pts
     */
    @Override
    public double getY() throws Exception {
        return point.y;
    }

    /** 
     * Gets Clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DcfPolygonShape obj = null;

        try {
            // Get item clone
            obj = (DcfPolygonShape)super.clone();
            // A fresh point is built so the copy does not share the base point; its coordinates
            // are then copied.
            obj.setPoint(new Point2D.Double());
            obj.setX(this.getX());
            obj.setY(this.getY());
            // DcfPolygon.clone copies the vertex arrays, so editing one polygon leaves the other
            // unchanged.
            obj.setPolygon((DcfPolygon)polygon.clone());

            return obj;
        } catch(Exception ex) {
            throw new CloneNotSupportedException(ex.getMessage());
        }
    }
}
