package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * Tree item helper for a profile's schema node. setup registers table and view helpers as
 * children, and creaeSubTreeItem makes the expanded schema folder item. setProfile passes one
 * profile and SQL context to this helper and to every child. The schema node gets a context menu
 * with compare and refresh. Menu selections return through contextMenuHandle, which refreshes or
 * opens the comparison dialog with this profile as datasource 1.
 */
class XdtsSchemaTreeItemHelper extends XdtsProfileTreeItemHelper {

	/** コンテキストメニュー */
	ContextMenu				contextMenu1;
	/** スキーマ更新メニュー */
	MenuItem				refreshMenuItem;
	/** スキーマ比較 */
	MenuItem				compareMenuItem;

	public XdtsSchemaTreeItemHelper() throws Exception {
	}

	public void setup(FxTreeView treeView) throws Exception {
		// The children are added before super.setup runs; each call appends another table helper
		// and view helper.
		childTreeItemHelperList.add(new XdtsTableTreeItemHelper());
		childTreeItemHelperList.add(new XdtsViewTreeItemHelper());
		super.setup(treeView);
	}

	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().schema));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("tables_64x64.png"));
		treeItem.setExpanded(true);
		return treeItem;
	}

	public void setProfile(XdtsProfile profile, SqlContext sqlContext, DtsWordManager wordManager, XdtsProfileTreeView profileTreeView) throws Exception {
		super.setProfile(profile, sqlContext, wordManager, profileTreeView);

		// Every child receives the same profile, SQL context, word manager and tree view as this
		// helper.
		for (FxTreeItemHelperImpl treeImpl : childTreeItemHelperList) {
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper) treeImpl;
			tmp.setProfile(profile, sqlContext, wordManager, profileTreeView);
		}
	}

	/**
	 * コンテキストメニューを設定する。
	 *
	 * @param  treeCell
	 * @throws Exception
	 */
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {

		// #region コンテキストメニューを作成する
		if (contextMenu1 == null) {
			// コンテキストメニュー
			contextMenu1 = new ContextMenu();
			// スキーマ更新メニュー
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			// The menu and items are built once and shared by all cells, so only the handler
			// passed on the first call is attached; handlers passed later are ignored.
			refreshMenuItem.setOnAction(contextMeneEventHandler);
			// スキーマ比較
			compareMenuItem = new MenuItem(XdtsWords.getInstance().スキーマ比較, FxImageHelper.createImageView_icon("compare_61x64.png"));
			compareMenuItem.setOnAction(contextMeneEventHandler);
		}
		// #endregion

		// #region ユーザデータを登録する
		refreshMenuItem.setUserData(treeCell);
		// User data is overwritten on each call, so both items carry the cell set up most
		// recently.
		compareMenuItem.setUserData(treeCell);
		// #endregion

		// #region コンテキストメニューを登録する
		if (treeItem == this.getSubTreeItem()) {
			contextMenu1.getItems().clear();
			contextMenu1.getItems().add(compareMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		}
		// #endregion
	}

	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		// The items are matched by identity against the event source, so events from other menu
		// items do nothing here.
		if (ev.getSource() == refreshMenuItem) {
			// スキーマ更新メニュー
			refresh();
		} else if (ev.getSource() == compareMenuItem) {
			// スキーマ比較
			XdtsSchemaComparePane schemaComparePane = new XdtsSchemaComparePane();
			schemaComparePane.setProfile1(profile);
			// show blocks until the comparison dialog is closed.
			schemaComparePane.show();
		}
	}
}
