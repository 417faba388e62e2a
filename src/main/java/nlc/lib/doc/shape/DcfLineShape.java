/*
 * Line shape holding a DcfLine2D plus width, type and color; the shape's x and y map to the line's
 * start point only, and clone() gives the copy its own line object.
 */
package nlc.lib.doc.shape;

import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.io.Serializable;

/** 
 * LineShape class
 */
public class DcfLineShape extends DcfAbstractShape implements Cloneable, Serializable {
    private static final long serialVersionUID = 8902225366859759500L;

    // Line class instance
    protected DcfLine2D line;

    // Line thickness
    public double lineWidth;     // pt(ポイント)
    // Line type
    public String lineType;
    // Line color
    public Color lineColor;

    /** 
     * The constructor you will use
     */
    public DcfLineShape() throws Exception {
        clear();
    }

    /**
     * コストラクタ
     */
    public DcfLineShape(String name, double x1, double y1, double x2, double y2) throws Exception {
        // clear() must run first so that line exists before setLine is called on it.
        clear();
        this.name = name;
        line.setLine(x1, y1, x2, y2);
    }

    // Initialize contents
    public void clear() throws Exception {
        super.clear();

        setLine(new DcfLine2D());
        lineWidth = DcfConstants.DEFAULT_LINE_WIDTH;
        lineType = DcfConstants.DEFAULT_lineType;
        lineColor = DcfConstants.DEFAULT_LINE_COLOR;
    }

    // x-axis coordinate
    @Override
    public void setX(double x) throws Exception {
        // Only the start point moves; x2 and y2 stay put, so the line changes length and angle
        // instead of shifting.
        line.x1 = x;
    }

    // x1座標取得
    @Override
    public double getX() throws Exception {
        return line.x1;
    }

    // y-axis coordinate
    @Override
    public void setY(double y) throws Exception {
        line.y1 = y;
    }

    // y1座標取得
    @Override
    public double getY() throws Exception {
        return line.y1;
    }

    // Acquiring the Line
    public DcfLine2D getLine() throws Exception {
        return line;
    }

    // Set the Line
    public void setLine(DcfLine2D line) throws Exception {
        this.line = line;
    }

    // 線の座標をセット
    public void setLine(double x1, double y1, double x2, double y2) throws Exception {
        // Changes the current line object in place, so anyone holding it from getLine() sees the
        // new coordinates.
        line.setLine(x1, y1, x2, y2);
    }

    // Get Clone
    @Override
    public Object clone() throws CloneNotSupportedException {
        DcfLineShape obj = null;
        try {
            // Get item clone
            obj = (DcfLineShape)super.clone();
            // super.clone() copies fields shallowly, so without this the copy and the original
            // would share and change one line.
            obj.setLine((DcfLine2D)line.clone());
            return obj;
        } catch(Exception ex) {
            throw new CloneNotSupportedException(ex.getMessage());
        }
    }
}
