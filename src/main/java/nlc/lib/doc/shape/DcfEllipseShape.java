package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

/** 
 * EllipseShape class
 */
public class DcfEllipseShape extends DcfAbstractShape implements Cloneable, Serializable {
    private static final long serialVersionUID = 4909260662252237657L;

    // Instance of ellipse class
    // Pts
    protected Ellipse2D.Double ellipse;

    // 線の色
    public Color lineColor;

    // true = fill color
    public boolean isFill;

    /** 
     * The constructor you will use
     */
    public DcfEllipseShape() throws Exception {
        clear();
    }

    // Initialize contents
    public void clear() throws Exception {
        super.clear();
        setEllipse(new Ellipse2D.Double());
    }

    /** 
     * The constructor you will use
     * @param name String オブジェクト名
     * @param x double 座標
     * @param y double 座標
     * @param radius double 半径
     */
    public DcfEllipseShape(String name, double x, double y, double radius) throws Exception {
        // clear has already run from the superclass constructor, so only the name and frame need
        // setting here.
        this.name = name;
        setEllipse(new Ellipse2D.Double());
        // (x, y) is the upper-left corner and radius is used as both width and height. Example:
        // x=5, y=5, radius 10 gives a frame from (5,5) to (15,15), centered at (10,10).
        ellipse.setFrame(x, y, radius, radius);
    }

    /**
     * Obtain ellipse
     * @return Ellipse2D.Double
     */
    public Ellipse2D.Double getEllipse() throws Exception {
        return ellipse;
    }


    /**
     * Set ellipse
     */
    public void setEllipse(Ellipse2D.Double ellipse) throws Exception {
        this.ellipse = ellipse;
    }

    /** 
     * x-axis coordinate
     * @param x Pts
     */
    @Override
    public void setX(double x) throws Exception {
        // x and y are the upper-left corner of the bounding frame.
        ellipse.x = x;
    }

    /** 
     * Obtain the x-axis coordinates
     * @return Pts
     */
    @Override
    public double getX() throws Exception {
        return ellipse.x;
    }

    /** 
     * Y-axis coordinate
     * @param y Pts
     */
    @Override
    public void setY(double y) throws Exception {
        ellipse.y = y;
    }

    /** 
     * Obtain the y-axis coordinates
     * @return Pts
     */
    @Override
    public double getY() throws Exception {
        return ellipse.y;
    }

    /** 
     * Radii set (the same radius)
     * @param radius Pts
     */
    public void setRadius(double radius) throws Exception {
        // Setting width and height to the same value makes a circle. getRadius returns width only,
        // so after setEllipse with unequal sides it reports the width.
        ellipse.width = radius;
        ellipse.height = radius;
    }

    /** 
     * Radii obtain
     * @return Pts
     */
    public double getRadius() throws Exception {
        return ellipse.width;
    }

    /** 
     * Gets Clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DcfEllipseShape obj = null;
        try {
            // Get item clone
            obj = (DcfEllipseShape)super.clone();
            // Gives the copy its own ellipse, so moving one shape does not move the other.
            obj.setEllipse((Ellipse2D.Double)ellipse.clone());

            return obj;
        } catch(Exception ex) {
            throw new CloneNotSupportedException(ex.getMessage());
        }
    }
}
