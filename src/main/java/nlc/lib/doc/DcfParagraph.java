package nlc.lib.doc;

import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/** 
 * Class to put text
 */
public class DcfParagraph implements Cloneable, Serializable {
    private static final long serialVersionUID = -5691074640940058482L;

    // The text to be output
    public String text;
    // Font to use
    public Font font;
    // Text color
    public Color color;
    // Type of underline
    public byte underLineType = DcfConstants.UnderLineType.none.id;
    // Thickness of underline
    public float underLineWeight;
    /**
     * The constructor sets nothing, so every field except underLineType starts at its Java
     * default: null, 0 or false.
     */
    public Color underLineColor;
    // End of text
    public boolean newLine;

    /** 
     * The constructor you will use
     */
    public DcfParagraph() throws Exception {
    }

}
