/*
 * Outline tree node that carries a page sequence, an x/y position, an index string and an open
 * flag; both constructors run the parent constructor, then clear() to set these defaults.
 */
package nlc.lib.doc;

import ext.lib.tree.BcTreeNode;

import java.io.Serializable;

/**
 * Outline class
 */
public class DcfOutlineNode extends BcTreeNode implements Serializable {
    private static final long serialVersionUID = 8578856252889978760L;

    public int pageSeq;
    public double x;
    public double y;
    public String index;
    public boolean isOpen;

    // コストラクタ
    public DcfOutlineNode() {
        super();
        clear();
    }

    /**
     * The constructor you will use
     * @param obj Object
     */
    public DcfOutlineNode(Object obj) {
        super(obj);
        clear();
    }

    // Initialize contents
    public void clear() {
        pageSeq = -1;
        x = 0.0d;
        y = 0.0d;
        index = "";
        isOpen = false;
    }
}
