/*
 * Tool tip for a SwgTreeView whose text is the user object of the tree node under the mouse
 * position the view last recorded in mouseX and mouseY.
 */
package ext.lib.swg;

import java.io.Serializable;

import javax.swing.JToolTip;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * ExTreeToolTip
 */
class ExTreeToolTip extends JToolTip implements Serializable {
	private static final long serialVersionUID  = 6196350606095619310L;
	
	public ExTreeToolTip(SwgTreeView treeView) {
		this.treeView = treeView;
		setComponent(treeView);
	}
	private SwgTreeView treeView;
	
	/**
	 * Returns an empty string when no row lies under that position; otherwise the last path
	 * component must be a DefaultMutableTreeNode with a non-null user object.
	 */
	public String getTipText() {
		String resStr = "";
		TreePath treePath = treeView.getPathForLocation(treeView.mouseX, treeView.mouseY);
		if (treePath != null) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
			resStr = treeNode.getUserObject().toString();
		}
		return resStr;
	}
}
