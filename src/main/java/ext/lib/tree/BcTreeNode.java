package ext.lib.tree;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Swing tree node with an int transId. -1 means not numbered; setSequenceNumber assigns ids from 1
 * and getNodeById looks nodes up by them.
 */
public class BcTreeNode extends DefaultMutableTreeNode
implements Serializable {
    private static final long serialVersionUID = -7176367779377603029L;

    public int transId = -1;

    public BcTreeNode() {
        super();
    }

    /**
     * Creates a tree node that has no parent and no children, but which
     * allows children.
     *
     * @param userObject an Object provided by the user that constitutes
     *                   the node's data
     */
    public BcTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the specified user object, and that allows children only if
     * specified.
     *
     * @param userObject an Object provided by the user that constitutes
     *        the node's data
     * @param allowsChildren if true, the node is allowed to have child
     *        nodes -- otherwise, it is always a leaf node
     */
    public BcTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * Allows children, like the single-argument constructor.
     */
    public BcTreeNode(Object userObject, int transId) {
        super(userObject);
        this.transId = transId;
    }


}
