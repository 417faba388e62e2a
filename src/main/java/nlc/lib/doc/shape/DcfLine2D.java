package nlc.lib.doc.shape;

import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable, cloneable line
 */
public class DcfLine2D extends Line2D.Double implements Cloneable, Serializable {
    private static final long serialVersionUID = -3184630271944735702L;

    /**
     * Constructor
     */
    public DcfLine2D() {
        super();
    }

    /**
     * Line2D Save Shape
     * @param os ObjectOutputStream
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        // Coordinates are written in the fixed order x1, y1, x2, y2; readObject must read the same
        // order, or previously written streams will not load.
        os.writeDouble(x1);
        os.writeDouble(y1);
        os.writeDouble(x2);
        os.writeDouble(y2);
    }

    /**
     * Line2D Reading
     * @param is ObjectInputStream
     * @exception IOException
     */
    private void readObject(ObjectInputStream is) throws IOException {
        // There is no defaultReadObject, so these reads must mirror writeObject exactly.
        x1 = is.readDouble();
        y1 = is.readDouble();
        x2 = is.readDouble();
        y2 = is.readDouble();
    }

    /**
     * Clone
     * @return cloneオブジェクト
     * @exception OutOfMemoryError
     */
    @Override
    public Object clone() throws OutOfMemoryError {
        DcfLine2D obj = null;
        // super.clone copies the four double coordinates, which is the whole state.
        obj = (DcfLine2D)super.clone();
        return obj;
    }
}
