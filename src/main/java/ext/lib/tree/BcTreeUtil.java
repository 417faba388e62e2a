/*
 * Static helpers for Swing trees: walks a TreeModel into a path-to-node table, expands or
 * collapses every row of a JTree, and walks BcTreeNode trees to count, number and look up nodes.
 * Each walk is a depth-first recursion in pre-order. setSequenceNumber and getNodeById work as a
 * pair: the first writes transId in walk order, the second searches by it.
 */
package ext.lib.tree;

import ext.base.core.BcInteger;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * ツリーに関するユーティリティ
 */
public final class BcTreeUtil {

    private BcTreeUtil() {
        // private
    }

    /**
     * TreeModelの内容で新しいHashtableインスタンスを生成し、
     * 中身をHashtableに格納して返す
     * @param treeModel
     * @return Hashtableインスタンス
     */
    public static Hashtable toHashtable(TreeModel treeModel, String delimiter) {
        // The root node itself is not put in the table; only its descendants are, keyed by their
        // full path.
        Hashtable hashtable = new Hashtable();

        TreeNode rootTreeNode = (TreeNode)treeModel.getRoot();

        toHashtable2(rootTreeNode, hashtable, delimiter);

        return hashtable;
    }

    /**
     * 親からノードを順に取得していき、ノードのパスをkeyに
     * Hashtableに格納する
     * @param parentTreeNode
     * @param map
     * @param delimiter
     */
    protected static void toHashtable2(TreeNode parentTreeNode, Map map,
            String delimiter) {
        // Pre-order walk: a node is stored before its children. Two nodes with the same path text
        // share a key, and the one visited later replaces the earlier one.
        for (int i = 0; i < parentTreeNode.getChildCount(); i ++) {
            TreeNode treeNode = parentTreeNode.getChildAt(i);
            map.put(getPath(treeNode, delimiter), treeNode);

            toHashtable2(treeNode, map, delimiter);
        }
    }

    /**
     * 引数のノードのパスを順に連ねて返す
     * @param reefTreeNode
     * @return
     */
    protected static String getPath(TreeNode reefTreeNode, String delimiter) {
        // Builds the path by prepending each ancestor's toString up to the root. Example with
        // delimiter "/": node C under B under root A gives "A/B/C".
        String retStr = reefTreeNode.toString();
        TreeNode treeNode = reefTreeNode;

        while (true) {
            treeNode = treeNode.getParent();
            if (treeNode == null)
                break;

            retStr = treeNode.toString() + delimiter + retStr;
        }

        return retStr;
    }


    /**
     * 引数のJTreeを全展開する
     * @param treeView
     */
    public static void expandAll(JTree treeView) {
        // getRowCount is re-read on each pass, so rows revealed by expanding a row are reached by
        // later passes and get expanded too.
        for (int i = 0; i < treeView.getRowCount() ; i++) {
            treeView.expandRow(i);
        }
    }

    /**
     * 引数のJTreeを全収納する
     * @param treeView
     */
    public static void collapseAll(JTree treeView) {
        int rowCount = treeView.getRowCount();
        // Works from the bottom row upward; collapsing a lower row never shifts the indices of
        // rows above it, so each saved index stays valid. With 3 rows it collapses rows 2, 1, 0.
        for (int i = 0; i < rowCount ; i++) {
            treeView.collapseRow(rowCount -i -1);
        }
    }

    /**
     * 自身を含む下位のすべてのNodeカウントを取得
     * @param treeNode
     */
    public static int getChiledCountAll(BcTreeNode treeNode) {
        // The shared BcInteger counter is passed into the recursion so every level adds to one
        // total; the first increment counts this node. A leaf gives 1, and a node with two leaf
        // children gives 3. Every descendant must be a BcTreeNode or the cast fails.
        BcInteger count = new BcInteger(0);
        count.value ++;

        for (int i = 0; i < treeNode.getChildCount(); i++){
            BcTreeNode childNode = (BcTreeNode)treeNode.getChildAt(i);
            getChiledCountAll(childNode, count);
        }

        return count.value;
    }

    /**
     * Adds one for this node, then recurses into each child using the same counter.
     */
    protected static void getChiledCountAll(BcTreeNode treeNode, BcInteger count) {
        count.value ++;

        for (int i = 0; i < treeNode.getChildCount(); i ++){
            BcTreeNode childNode = (BcTreeNode)treeNode.getChildAt(i);
            getChiledCountAll(childNode, count);
        }
    }

    /**
     * Returns the first node in pre-order whose hashCode equals the value, or null if none does.
     */
    public static TreeNode getNodeByHashCode(TreeNode baseTreeNode, int hashcode) {
        if (baseTreeNode.hashCode() == hashcode) {
            return baseTreeNode;
        }

        for (int i = 0; i < baseTreeNode.getChildCount(); i ++) {
            TreeNode childNode = baseTreeNode.getChildAt(i);
            TreeNode tmpTreeNode = getNodeByHashCode(childNode, hashcode);

            if (tmpTreeNode != null) {
                return tmpTreeNode;
            }
        }

        return null;
    }

    /**
     * Pre-order search on transId; returns the first match or null, so duplicate ids resolve to
     * the node met first.
     */
    public static BcTreeNode getNodeById(BcTreeNode treeNode, int dataId) {
        if (treeNode.transId == dataId) {
            return treeNode;
        }

        for (int i = 0; i < treeNode.getChildCount(); i ++) {
            BcTreeNode childNode = (BcTreeNode)treeNode.getChildAt(i);
            BcTreeNode tmpTreeNode = getNodeById(childNode, dataId);

            if (tmpTreeNode != null) {
                return tmpTreeNode;
            }
        }
        return null;
    }

    /**
     * Numbers nodes in pre-order from 1. A root with children X and Z, where X has child Y, gets
     * root 1, X 2, Y 3, Z 4.
     */
    public static void setSequenceNumber(BcTreeNode treeNode) {
        BcInteger intNum = new BcInteger(0);
        intNum.value ++;

        treeNode.transId = intNum.value;

        for (int i = 0; i < treeNode.getChildCount(); i++){
            BcTreeNode childNode = (BcTreeNode)treeNode.getChildAt(i);
            setNumber(childNode, intNum);
        }
    }

    /**
     * Increments the shared counter before assigning, so each node gets the next number, and its
     * children follow it.
     */
    protected static void setNumber(BcTreeNode treeNode, BcInteger intNum) {
        intNum.value ++;
        treeNode.transId = intNum.value ;

        for (int i = 0; i < treeNode.getChildCount(); i ++){
            BcTreeNode childNode = (BcTreeNode)treeNode.getChildAt(i);
            setNumber(childNode, intNum);
        }
    }
}
