/*
 * DefaultTreeModel subclass that adds only a constructor passing the root node through, so all
 * behaviour comes from DefaultTreeModel.
 */
package nlc.lib.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * LabelBook ツリーモデル
 */
public class LbTreeModel extends DefaultTreeModel {
    private static final long serialVersionUID = -3290561806247413058L;

    public LbTreeModel(TreeNode root) {
        super(root);
    }
}
