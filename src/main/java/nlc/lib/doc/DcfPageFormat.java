/*
 * Page format that can be serialized even though PageFormat itself is not: writeObject and
 * readObject carry the orientation and paper by hand, always storing the paper as a DcfPaper so it
 * can be rebuilt on reading.
 */
package nlc.lib.doc;

import ext.base.util.BcCloneUtil;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class holds information about the orientation and paper size of a DcfPage
 */
public class DcfPageFormat extends PageFormat implements Cloneable,Serializable {
    private static final long serialVersionUID = 8383093615438070637L;

    /**
     * Save a page-printing format
     * @param os ObjectOutputStream
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        os.writeInt(getOrientation());
        Paper paper = getPaper();
        if (paper instanceof DcfPaper) {
            DcfPaper dcfPaper = (DcfPaper)paper;
            os.writeObject(dcfPaper);
        } else {
            // A plain Paper is copied into a DcfPaper, size and printable area included, so the
            // stream always holds the type that readObject casts to.
            DcfPaper dcfPaper = new DcfPaper();
            dcfPaper.setSize(paper.getWidth(), paper.getHeight());
            dcfPaper.setImageableArea(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight());
            os.writeObject(dcfPaper);
        }
    }

    /**
     * Read a page-printing format
     * @param is ObjectInputStream
     * @exception IOException
     */
    private void readObject(ObjectInputStream is) throws IOException {
        // Reads must follow the write order: the orientation int first, then the paper object; a
        // wrong type or missing class is rethrown as an IOException carrying only its message.
        setOrientation(is.readInt());
        try {
            DcfPaper dcfPaper = (DcfPaper)is.readObject();
            setPaper(dcfPaper);
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Clone DcfPageFormat
     */
    @Override
    public Object clone() {
        try {

            return BcCloneUtil.createClone(this);
            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
