/*
 * A JTree that mirrors every JTree constructor and then runs init, which records the mouse
 * position, creates add and delete menu items and sends popup triggers to a popup menu. Mouse and
 * action events go to overridable methods (mouseEvent, actionPerformedEvent,
 * setPopupMenuAttribute), as in SwgTextField. updateUI keeps the default renderer's non-selection
 * colours equal to the tree's own colours after every look-and-feel change. getPathCountMax and
 * expandChilds are helpers that work on the visible rows and on subtrees.
 */
package ext.lib.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ツリー構造(ディレクトリ構造)コントロールクラス
 */
public class SwgTreeView extends JTree implements Serializable
{
	// フィールド
    private static final long serialVersionUID = 1286293505320985942L;
    /**
     * Last pointer position inside the tree, updated on every mouse move and not on drags.
     */
    protected int mouseX, mouseY;
	/**
	 * A named inner class, so the listener can be serialized together with the tree.
	 */
	protected ActionListener2 actionListener = new ActionListener2();

    // ポップアップメニュー
    protected JPopupMenu popupMenu = new JPopupMenu();
    protected SwgMenuItem addMenu;
    protected SwgMenuItem deleteMenu;

//##### コンストラクタ ##########################################################
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 */
	public SwgTreeView() throws Exception
	{
		// Each constructor hands its data to the matching JTree constructor and then calls init,
		// so the listeners are added whatever the tree was built from.
		super(); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param value		リテンションテーブル
	 */
	public SwgTreeView(Hashtable value) throws Exception
	{
		super(value); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param value		ノードの配列
	 */
	public SwgTreeView(Object[] value) throws Exception
	{
		super(value); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param newModel		ツリーの新しいモデル
	 */
	public SwgTreeView(TreeModel newModel) throws Exception
	{
		super(newModel); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param root			ルートノード
	 */
	public SwgTreeView(TreeNode root) throws Exception
	{
		super(root); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param root				ルートノード
	 * @param asksAllowsChildren	boolean アロー以外のリーフ パターンを表示するなら <i>false</i>
	 */
	public SwgTreeView(TreeNode root, boolean asksAllowsChildren) throws Exception
	{
		super(root, asksAllowsChildren); init();
	}
	/**
	 * ツリー構造(ディレクトリ構造)コントロールクラスコンストラクタ
	 * @param value			Vectorから作成されたツリー
	 */
	public SwgTreeView(Vector value) throws Exception
	{
		super(value); init();
	}

//##### 変数の初期化 ############################################################
	/** 各種コントロールの値・変数値初期化 */
    protected void init() throws Exception
    {
        //リスナー登録
        addMouseListener( new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)		{ mouseEvent(ev); } //クリック動作（押されて離された）
			public void mousePressed(MouseEvent ev)		{ mouseEvent(ev); }
			public void mouseReleased(MouseEvent ev)	{ mouseEvent(ev); }
			public void mouseExited(MouseEvent ev)		{ mouseEvent(ev); }
		});
        // Only plain moves are tracked; while a button is held, mouseDragged fires instead and
        // these fields keep their last value.
        addMouseMotionListener(new MouseMotionAdapter()
        {
			public void mouseMoved(MouseEvent ev)
			{
				mouseX = ev.getX();
				mouseY = ev.getY();
			}
		});
		 
        //コントロールの設定
	    addMenu    = new SwgMenuItem(BcWords.getInstance().add,		new ImageIcon(AwtImageHelper.getImage_icon("add_64x64.png")));
	    addMenu.addActionListener(actionListener);
	    deleteMenu = new SwgMenuItem(BcWords.getInstance().delete,	new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));
	    deleteMenu.addActionListener(actionListener);
	}
	
	/** actionPerformedEvent() : 各コントロールからのアクションイベント割り振り先 */
    protected class ActionListener2 implements ActionListener, Serializable
    {
        public void actionPerformed(ActionEvent ev) { actionPerformedEvent(ev); }
    }
	protected void actionPerformedEvent(ActionEvent ev)
	{
        if      (ev.getSource() == addMenu) 	{}
        else if (ev.getSource() == deleteMenu)	{}
	}

	/** マウス動作イベント割り振り先 */
	protected void mouseEvent(MouseEvent ev)
	{
		// setPopupMenuAttribute runs right before the menu is shown, so an override sees the
		// tree's state at the moment of the click.
		if (ev.isPopupTrigger())
		{
			setPopupMenuAttribute();
			popupMenu.show(this, ev.getX(), ev.getY());	
			return;
		}
	    switch (ev.getID())
	    {
			case MouseEvent.MOUSE_CLICKED:
			{
				break;
			}
			case MouseEvent.MOUSE_ENTERED:
			{
				break;
			}
			case MouseEvent.MOUSE_EXITED:
			{
				break;
			}
			case MouseEvent.MOUSE_PRESSED:
			{
		        break;
			}
			case MouseEvent.MOUSE_RELEASED:
			{
				break;
			}
	    }
	}
	/** ポップアップメニューの各項目の使用可能フラグ設定 */
	protected void setPopupMenuAttribute()
	{
	}
	
//##### 色の適用 ################################################################
	/** 親クラスからのメソッドをオーバロード */
	public void updateUI()	//色設定時の色適用処理
	{
		// The superclass installs the new UI first; the renderer is then adjusted, so a
		// look-and-feel change does not replace the tree's own colours in unselected cells.
		super.updateUI();

		TreeCellRenderer cellRenderer = getCellRenderer();
		// Renderers not derived from DefaultTreeCellRenderer are left as they are.
		if (cellRenderer instanceof DefaultTreeCellRenderer)	//拡張DefaultTreeCellRenderer
		{
			DefaultTreeCellRenderer defaultTreeCellRenderer = (DefaultTreeCellRenderer) cellRenderer;
			defaultTreeCellRenderer.setBackgroundNonSelectionColor(getBackground());
			defaultTreeCellRenderer.setTextNonSelectionColor(getForeground());
		}
	}
	
//##### 主要なgetter/setter ######################################################
	/**
	 * このツリーのツリー構造の最大深さを返す。
	 * 深さとは、ルートからリーフまでの最大パスの長さです。
	 * @return	このツリーのツリー構造の最大ノード深さ
	 */
	public int getPathCountMax()
	{
		int resvalue = 0;
		TreePath treePath;
		// Only rows that are currently visible are counted, so nodes under collapsed parents do
		// not count; for example a root with one expanded child row gives path counts 1 and 2, so
		// the result is 2, and a tree with no rows gives 0.
		for (int i = 0; i < getRowCount(); i++)
		{
			treePath = getPathForRow(i);
			if (treePath.getPathCount() > resvalue) resvalue = treePath.getPathCount();
		}
		return resvalue;
	}
	/**
	 * パターンを拡張/圧縮する（孫ノード以下も対象にする）
	 * @param treeNode	パターン
	 * @param isExpand	拡張ならば true
	 */
	public void expandChilds(TreeNode treeNode, boolean isExpand)
	{
		// Assumes the model is a DefaultTreeModel and that treeNode belongs to it, since the path
		// is built with getPathToRoot.
		TreePath treePath = new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(treeNode));
		if (isExpand)
		{
			// The node is expanded before its children, and the recursion then expands every
			// descendant in turn, so the whole subtree opens.
			expandPath(treePath);
			for (int i = 0; i < treeNode.getChildCount(); i++)
			{
				TreeNode treeNode2 = treeNode.getChildAt(i);
				expandChilds(treeNode2, isExpand);
			}
		}
		else collapsePath(treePath);
	}
}
