/*
 * Paper that serializes itself as six doubles, since Paper is not serializable: width, height,
 * then the printable area's x, y, width and height.
 */
package nlc.lib.doc;

import ext.base.util.BcCloneUtil;

import java.awt.print.Paper;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A paper class for LabelBook
 */
public class DcfPaper extends Paper implements Cloneable,Serializable  {
    private static final long serialVersionUID = 3087957872721214754L;

    /**
     * Save the paper
     * @param os ObjectOutputStream
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        os.writeDouble(getWidth());
        os.writeDouble(getHeight());
        os.writeDouble(getImageableX());
        os.writeDouble(getImageableY());
        os.writeDouble(getImageableWidth());
        os.writeDouble(getImageableHeight());
    }

    /**
     * Read the paper
     */
    private void readObject(ObjectInputStream is) throws IOException {
        // Values are read back in exactly the order writeObject wrote them; changing one side
        // without the other shifts every later field.
        double w = is.readDouble();
        double h = is.readDouble();
        this.setSize(w, h);
        double ix = is.readDouble();
        double iy = is.readDouble();
        double iw = is.readDouble();
        double ih = is.readDouble();
        this.setImageableArea(ix, iy, iw, ih);
    }

    /**
     * Gets Clone
     */
    @Override
    public Object clone() {
        try {

            // clone() here cannot throw checked exceptions, so any failure is wrapped in a
            // RuntimeException.
            return BcCloneUtil.createClone(this);
            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
