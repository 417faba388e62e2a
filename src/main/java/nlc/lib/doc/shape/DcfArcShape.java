package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.io.Serializable;

/** 
 * ArcShapeEllipse class
 */
public class DcfArcShape extends DcfAbstractShape implements Cloneable,Serializable {
    private static final long serialVersionUID = -566633874450552639L;

    // Instance of the arc class
    // Pts
    protected Arc2D.Double arc;

    // Line thickness
    public double lineWidth;     // pt(ポイント)
    // Line type
    public String lineType;
    // Line color
    public Color lineColor;
    // true = fill color
    public boolean isFill;

    /** 
     * The constructor you will use
     */
    public DcfArcShape() throws Exception {
        // The superclass constructor has already run this override; this second call builds a
        // fresh arc again.
        clear();
    }

    /** 
     * The constructor you will use
     * @param name String
     */
    public DcfArcShape(String name) throws Exception {
        // The name is set after clear, because clear resets it to null.
        clear();
        this.name = name;
    }

    // Initialize contents
    public void clear() throws Exception {
        super.clear();
        // An empty Arc2D.Double has a zero frame, zero angles and OPEN closure.
        setArc(new Arc2D.Double());
    }

    /**
     * Obtain arc2D
     * @return Arc2D.Double
     */
    public Arc2D.Double getArc() throws Exception {
        return arc;
    }

    /**
     * Set arc
     */
    public void setArc(Arc2D.Double arc) throws Exception {
        // Stored by reference, so later changes to the caller's arc move this shape.
        this.arc = arc;
    }

    /** 
     * x-axis coordinate
     * @param x Pts
     */
    @Override
    public void setX(double x) throws Exception {
        // x and y are the upper-left corner of the arc's framing rectangle, not its center.
        arc.x = x;
    }

    /** 
     * Obtain the x-axis coordinates
     * @return Pts
     */
    @Override
    public double getX() throws Exception {
        return arc.x;
    }

    /** 
     * Y-axis coordinate
     * @param y Pts
     */
    @Override
    public void setY(double y) throws Exception {
        arc.y = y;
    }

    /** 
     * Obtain the y-axis coordinates
     * @return Pts
     */
    @Override
    public double getY() throws Exception {
        return arc.y;
    }

    /** 
     * Gets Clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DcfArcShape obj = null;
        try {
            // Get item clone
            obj = (DcfArcShape)super.clone();
            // Replaces the arc shared by super.clone, so moving the copy does not move the
            // original.
            obj.setArc((Arc2D.Double)arc.clone());
            return obj;
        } catch(Exception ex) {
            throw new CloneNotSupportedException(ex.getMessage());
        }
    }
}
