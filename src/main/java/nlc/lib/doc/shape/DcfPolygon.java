/*
 * Polygon subclass whose clone() builds a fresh DcfPolygon from the point arrays and count rather
 * than copying fields.
 */
package nlc.lib.doc.shape;

import java.awt.Polygon;
import java.io.Serializable;

/** 
 * Serializable, cloneable polygon
 */
public class DcfPolygon extends Polygon implements Cloneable,Serializable {
    private static final long serialVersionUID = -1888650703793793674L;

    /**
     * Constructor
     */
    public DcfPolygon() {
        super();
    }

    /**
     * Constructor
     * @param xpoints
     * @param ypoints
     * @param npoints
     */
    public DcfPolygon(int[] xpoints, int[] ypoints, int npoints) {
        super(xpoints, ypoints, npoints);
    }

    /** 
     * Obtain Clone
     */
    @Override
    public Object clone() {
        DcfPolygon obj = null;
        // Polygon's constructor copies the first npoints entries, so the clone has its own arrays.
        obj = new DcfPolygon(xpoints, ypoints, npoints);
        return obj;
    }
}
