package nlc.lib.doc.shape;

import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable, cloneable ellipse
 */
public class DcfEllipse2D extends Ellipse2D.Double implements Cloneable,Serializable {
    private static final long serialVersionUID = 6161638471354843543L;

    /**
     * Constructor
     */
    public DcfEllipse2D() {
        super();
    }

    /**
     * Constructor
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public DcfEllipse2D(double x, double y, double w, double h) {
        super();
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Constructor
     * @param ellipse2D Ellipse2D.Double
     */
    public DcfEllipse2D(Ellipse2D.Double ellipse2D) {
        super();
        this.x = ellipse2D.x;
        this.y = ellipse2D.y;
        this.width = ellipse2D.width;
        this.height = ellipse2D.height;
    }

    /**
     * Ellipse2D Save Shape
     * @param os ObjectOutputStream
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        // Only these four doubles are written, in the order x, y, width, height; readObject must
        // match this order.
        os.writeDouble(x);
        os.writeDouble(y);
        os.writeDouble(width);
        os.writeDouble(height);
    }

    /**
     * Ellipse2D Reading
     * @param is ObjectInputStream
     * @exception IOException
     */
    private void readObject(ObjectInputStream is) throws IOException {
        x = is.readDouble();
        y = is.readDouble();
        width = is.readDouble();
        height = is.readDouble();
    }

    /**
     * Clone
     * @return cloneオブジェクト
     * @exception OutOfMemoryError
     */
    @Override
    public Object clone() throws OutOfMemoryError {
        DcfEllipse2D obj = null;
        // All state is four primitive doubles, so this copy shares nothing with the original.
        // OutOfMemoryError is unchecked, so the throws clause places no duty on callers.
        obj = (DcfEllipse2D)super.clone();
        return obj;
    }
}
