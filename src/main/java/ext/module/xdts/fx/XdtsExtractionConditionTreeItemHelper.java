/*
 * Fills the extraction condition folder of a profile tree and handles its clicks, expand and
 * collapse, and context menu actions. The helper registers for condition events when constructed
 * and unregisters in destruct. Each such event, from this helper's delete and paste or from the
 * edit pane's save, leads to refresh. refresh reloads the profile's conditions from the stub,
 * rebuilds the group folders and restores the previous selection by data ID. Context menus are
 * built once and reused, with the clicked cell stored on every item before each show.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsExtractionConditionStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseEvent;

/**
 * 抽出条件フォルダのヘルパークラスです。
 *
 * プロファイルの抽出条件をグループ("a/b")のフォルダに分けて表示し、簡易検索としてのデータ表示、編集、削除、複写・貼り付けを行います。
 */
class XdtsExtractionConditionTreeItemHelper extends XdtsProfileTreeItemHelper {

	public XdtsExtractionConditionTreeItemHelper() throws Exception {
		// The registration is undone in destruct; events for the condition class arrive in handle.
		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).addEventHandler(this);
	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setValue(new FxTreeFolder(BcWords.getInstance().extractionCondition));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("form_64x64.png"));
		return treeItem;
	}

	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {
		String text = null;
		// Items holding a condition show its name; folders and any other value fall back to the
		// base class text.
		if (XdtsExtractionCondition.class.isInstance(treeItem.getValue())) {
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)treeItem.getValue();
			text = extractionCondition.name;
		} else {
			text = super.getItemText(treeItem);
		}
		return text;
	}

	@Override
	public void refresh() throws Exception {
		super.refresh();
		// The values of the selected items are captured before refresh_L2 replaces the children,
		// because the old tree items are discarded there.
		List<Object> valueList = FxTreeUtil.getValueList(getTreeView().getSelectionModel().getSelectedItems());

		refresh_L2();

		// restore the previous selection after the children were rebuilt
		ObservableList<TreeItem> treeItemList = getSubTreeItem().getChildren();
		getTreeView().getSelectionModel().clearSelection();
		// comparatorForId matches the kept values against the rebuilt items by data ID, so a
		// reloaded condition with the same ID is selected again even when it is a different
		// object.
		FxTreeUtil.selectTreeItems(treeItemList, valueList, comparatorForId, getTreeView().getSelectionModel());
	}

	protected void refresh_L2() throws Exception {
		// Conditions are loaded for the current profile's data ID only.
		List<XdtsExtractionCondition> extractionConditionList = XdtsExtractionConditionStub.getInstance().getList(profile.getDataId());

		getSubTreeItem().getChildren().clear();
		for (int i = 0; i < extractionConditionList.size(); i++) {
			XdtsExtractionCondition extractionCondition = extractionConditionList.get(i);
			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(extractionCondition);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("form_64x64.png"));
			// setPath1 places the item under folders derived from the condition's group string,
			// with comparatorForSort deciding the order.
			XdtsProfileTreePane.setPath1(treeItem, getSubTreeItem(), extractionCondition.group, this, comparatorForSort);
		}

		// The label counts every loaded condition, not only the direct children, e.g. five
		// conditions spread over two groups give the extraction condition word followed by "(5)".
		String str = String.format(BcWords.getInstance().extractionCondition + "(%d)", extractionConditionList.size());
		getSubTreeItem().setValue(new FxTreeFolder(str));
	}

	@Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);

		// Clicks on items outside this helper's folder are ignored.
		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			if (doubleClicked) {
				// Double clicks on group folders open nothing; only condition items start a data
				// view.
				if (treeItem.getValue() instanceof XdtsExtractionCondition) {
					dataView((XdtsExtractionCondition)treeItem.getValue());
				}
			}
		}
	}

	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);
		TreeItem treeItem = ev.getTreeItem();
		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			// Only folders switch between the opened and closed icons; condition items keep the
			// form icon.
			if (treeItem.getValue() instanceof FxTreeFolder) {
				treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_opened_64x64.png"));
			}
		}
	}

	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemCollapsed(ev);
		TreeItem treeItem = ev.getTreeItem();
		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			if (treeItem.getValue() instanceof FxTreeFolder) {
				treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
			}
		}
	}

	/**
	 * Both menus and all their items are created on the first setContextMenu call and reused for
	 * every later call.
	 */
	ContextMenu folderContextMenu;
	ContextMenu itemContextMenu;

	MenuItem editMenuItem;
	MenuItem deleteMenuItem;
	MenuItem copyMenuItem;
	MenuItem pastMenuItem;
	MenuItem refreshMenuItem;

	MenuItem dataViewMenuItem;

	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		// Because creation happens only once, the handler passed on the first call stays attached
		// to every item.
		if (folderContextMenu == null) {
			folderContextMenu = new ContextMenu();
			itemContextMenu = new ContextMenu();

			editMenuItem = new MenuItem(BcWords.getInstance().edit, FxImageHelper.createImageView_icon("document_edit_64x64.png"));
			editMenuItem.setOnAction(contextMeneEventHandler);

			deleteMenuItem = new MenuItem(BcWords.getInstance().delete, FxImageHelper.createImageView_icon("document_delete_64x64.png"));
			deleteMenuItem.setOnAction(contextMeneEventHandler);

			copyMenuItem = new MenuItem(BcWords.getInstance().copy, FxImageHelper.createImageView_icon("copy_64x64.png"));
			copyMenuItem.setOnAction(contextMeneEventHandler);

			pastMenuItem = new MenuItem(BcWords.getInstance().past, FxImageHelper.createImageView_icon("paste_64x64.png"));
			pastMenuItem.setOnAction(contextMeneEventHandler);

			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);

			dataViewMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Condition, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewMenuItem.setOnAction(contextMeneEventHandler);
		}

		// Each call stores the current cell as user data on every item, replacing the cell from
		// the previous call.
		editMenuItem.setUserData(treeCell);
		deleteMenuItem.setUserData(treeCell);
		copyMenuItem.setUserData(treeCell);
		pastMenuItem.setUserData(treeCell);
		refreshMenuItem.setUserData(treeCell);
		dataViewMenuItem.setUserData(treeCell);

		// The root folder gets delete, copy, paste and refresh; any other item, group folders
		// included, gets data view, edit, delete, copy and paste.
		if (treeItem == getSubTreeItem()) {
			folderContextMenu.getItems().clear();
			folderContextMenu.getItems().add(deleteMenuItem);
			folderContextMenu.getItems().add(copyMenuItem);
			folderContextMenu.getItems().add(pastMenuItem);
			folderContextMenu.getItems().add(new SeparatorMenuItem());
			folderContextMenu.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(folderContextMenu);
		} else {
			itemContextMenu.getItems().clear();
			itemContextMenu.getItems().add(dataViewMenuItem);
			itemContextMenu.getItems().add(new SeparatorMenuItem());
			itemContextMenu.getItems().add(editMenuItem);
			ObservableList<FxTreeItem> treeItemList = getTreeView().getSelectionModel().getSelectedItems();
			boolean isCondition = treeItem.getValue() instanceof XdtsExtractionCondition;
			// Edit is enabled only for a condition item with at most one selected item: a group
			// folder, or two or more selected items, disable it.
			editMenuItem.setDisable(treeItemList.size() > 1 || !isCondition);
			dataViewMenuItem.setDisable(!isCondition);
			itemContextMenu.getItems().add(deleteMenuItem);
			itemContextMenu.getItems().add(copyMenuItem);
			itemContextMenu.getItems().add(pastMenuItem);
			treeCell.setContextMenu(itemContextMenu);
		}

		// paste is only enabled when the clipboard holds data copied by this helper
		pastMenuItem.setDisable(true);
		// The clipboard values are reset on every call and are filled again only when a folder is
		// clicked, so paste stays disabled on condition items.
		clipboardValueList = null;
		if (treeItem.getValue() instanceof FxTreeFolder) {
			try {
				// Paste is enabled only when the first CSV field of the clipboard text equals this
				// class's fully qualified name; any exception while reading or parsing leaves it
				// disabled.
				String tmpStr = Clipboard.getSystemClipboard().getString();
				clipboardValueList = BcCsvUtil.parseCsvRow(tmpStr, true);
				String className = BcCollectionUtil.getElement(clipboardValueList, 0);
				if (getClass().getName().equals(className)) {
					pastMenuItem.setDisable(false);
				}
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		if (ev.getSource() == editMenuItem) {
			// The condition is reloaded by data ID, so the edit pane works on the stored state
			// rather than the object held in the tree.
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)treeItem.getValue();
			extractionCondition = XdtsExtractionConditionStub.getInstance().getEntity(extractionCondition.getDataId());

			XdtsExtractionConditionEditPane extractionConditionEditPane = new XdtsExtractionConditionEditPane();
			extractionConditionEditPane.conditionEdit1_L3(sqlContext, extractionCondition);
			extractionConditionEditPane.show();
		} else if (ev.getSource() == deleteMenuItem) {
			delete(ev, treeItem);
		} else if (ev.getSource() == copyMenuItem) {
			copy(ev, treeItem);
		} else if (ev.getSource() == pastMenuItem) {
			// A successful paste fires an event with an empty condition; handle checks only the
			// type of the source, so this triggers a refresh.
			if (past(ev, treeItem)) {
				BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).fireEvent(new BcEvent(new XdtsExtractionCondition()));
			}
		} else if (ev.getSource() == refreshMenuItem) {
			refresh();
		} else if (ev.getSource() == dataViewMenuItem) {
			dataView((XdtsExtractionCondition)treeItem.getValue());
		}
	}

	@Override
	protected void delete(List<FxTreeItem> descendantList) throws Exception {
		List<Integer> entityIdList = new ArrayList<Integer>();

		for (FxTreeItem descendant : descendantList) {
			if (descendant.getValue() instanceof XdtsExtractionCondition) {
				XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)descendant.getValue();
				entityIdList.add(extractionCondition.getDataId());
			}
		}
		XdtsExtractionConditionStub.getInstance().deleteEntity(entityIdList);

		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).fireEvent(new BcEvent(new XdtsExtractionCondition()));
	}

	@Override
	protected void pasteToGroup(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception {
		if (fromTreeItem.getValue() instanceof XdtsExtractionCondition) {
			XdtsExtractionCondition extractionCondition1 = (XdtsExtractionCondition)fromTreeItem.getValue();

			List<Integer> entityIdList = new ArrayList<Integer>();
			entityIdList.add(extractionCondition1.getDataId());
			List<XdtsExtractionCondition> extractionConditionList = XdtsExtractionConditionStub.getInstance().copyQueryContext(profile.getDataId(), entityIdList, group);
			for (int j = 0; j < extractionConditionList.size(); j++) {
				XdtsExtractionCondition extractionCondition2 = extractionConditionList.get(j);
				FxTreeItem newTreeItem = creaeTreeItem();
				newTreeItem.setValue(extractionCondition2);
				newTreeItem.setGraphic(FxImageHelper.createImageView_icon("form_64x64.png"));

				toItem.getChildren().add(newTreeItem);
			}
		}
	}

	@Override
	public void handle(BcEvent event) throws Exception {
		if (event.getSource() instanceof XdtsExtractionCondition) {
			refresh();
		} else if (event.getSource() instanceof List) {
			Object element = BcCollectionUtil.getFirst(((List)event.getSource()));
			if (element instanceof XdtsExtractionCondition) {
				refresh();
			}
		}
	}

	@Override
	public void destruct() throws Exception {
		super.destruct();
		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).removeEventHandler(this);
	}

	/**
	 * 抽出条件を簡易検索としてデータ表示します。前回の入力値(利用者の設定)があれば初期値にします。
	 */
	protected void dataView(XdtsExtractionCondition extractionCondition) throws Exception {
		// The entity is reloaded by data ID. The user setting file is keyed by profile ID, the
		// search category, the condition name and the user file type, so a renamed condition looks
		// up a different file.
		extractionCondition = XdtsExtractionConditionStub.getInstance().getEntity(extractionCondition.getDataId());

		String userSettingFileName = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.search, extractionCondition.name, XdtsConstants.FileType.user);
		XdtsUserSetting userSetting = (XdtsUserSetting)XdtsPersistence.readObject(userSettingFileName);
		if (userSetting == null) {
			// With no saved file, the data view starts from an empty user setting.
			userSetting = new XdtsUserSetting();
		}

		XdtsDataViewPanel_Auto dataViewPanel = new XdtsDataViewPanel_Auto();
		dataViewPanel.setProfile(profile);
		dataViewPanel.setData(extractionCondition, userSetting, false);
		dataViewPanel.setTitle(profile.name + " : " + extractionCondition.name);
		dataViewPanel.init();
		dataViewPanel.showAsFrame();
	}

	/**
	 * Compares two conditions by data ID and leaves every other pair to the base comparator;
	 * refresh uses it to restore the selection.
	 */
	protected class ComparatorForId extends InnerComparator1 {

		@Override
		public int compare2(Object obj1, Object obj2) {
			if (obj1 instanceof XdtsExtractionCondition && obj2 instanceof XdtsExtractionCondition) {
				XdtsExtractionCondition extractionCondition1 = (XdtsExtractionCondition)obj1;
				XdtsExtractionCondition extractionCondition2 = (XdtsExtractionCondition)obj2;
				return super.compare2((Integer)extractionCondition1.getDataId(), (Integer)extractionCondition2.getDataId());
			} else {
				return super.compare2(obj1, obj2);
			}
		}

	}

	ComparatorForId comparatorForId = new ComparatorForId();

	/**
	 * Compares two conditions by name and leaves every other pair, such as folders, to the base
	 * comparator; setPath1 uses it to order items.
	 */
	protected class ComparatorForSort extends InnerComparator1 {

		@Override
		public int compare2(Object obj1, Object obj2) {
			if (obj1 instanceof XdtsExtractionCondition && obj2 instanceof XdtsExtractionCondition) {
				XdtsExtractionCondition extractionCondition1 = (XdtsExtractionCondition)obj1;
				XdtsExtractionCondition extractionCondition2 = (XdtsExtractionCondition)obj2;
				return super.compare2(extractionCondition1.name, extractionCondition2.name);
			} else {
				return super.compare2(obj1, obj2);
			}
		}

	}

	ComparatorForSort comparatorForSort = new ComparatorForSort();
}
