/*
 * Builds and maintains the view folder of a profile's schema tree. initTree asks the schema stub
 * for the profile's view names, turns them into view-typed schema objects and rebuilds the
 * folder's children, labelling the folder with the count. Right-click menus and their items are
 * created once and shared by every cell: the folder gets delete and refresh, and each view node
 * also gets two data-view entries. contextMenuHandle picks the action by comparing the event
 * source with the shared items, then opens a drop-view transfer pane, reloads the tree, or opens a
 * SQL-based or condition-based data viewer.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

/**
 *　ビュー・ヘルパークラスです。
 *     
 */
class XdtsViewTreeItemHelper extends XdtsProfileTreeItemHelper { 

	/**
	 * Holds the list last passed to setSchemaObjectList. getSelectedSchemaObjectList returns it
	 * as-is for the folder node, so it stays null until the tree has been loaded once.
	 */
	List<XdtsSchemaObject> schemaObjectList;

	/**
	 * contextMenu1 serves the folder node and contextMenu2 serves each view node; both are created
	 * together on the first setContextMenu call.
	 */
	ContextMenu contextMenu1;
	ContextMenu contextMenu2;

	/**
	 * These items are shared by both menus, and contextMenuHandle tells actions apart by comparing
	 * the event source with these exact instances.
	 */
	MenuItem deleteMenuItem;
	MenuItem refreshMenuItem;
	MenuItem dataViewSqlMenuItem;
	MenuItem dataViewConditionMenuItem;
	
	public XdtsViewTreeItemHelper() throws Exception {
		
	}

	/**
	 * Creates the folder node with the plain VIEW label; setSchemaObjectList later replaces that
	 * label with one that carries the count.
	 */
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();

		treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().VIEW));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));

		return treeItem;
	}

	/**
	 * View nodes are labelled with name1 passed through XdtsUtil.apendLogicalName with the word
	 * manager; any other node, such as the folder, uses the parent's text.
	 */
	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {
	
		String itemText = null;

		if(XdtsSchemaObject.class.isInstance(treeItem.getValue())) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			
			itemText = XdtsUtil.apendLogicalName(wordManager, schemaObject.name1);
		}
		else {
			itemText = super.getItemText(treeItem); 
		}
		return itemText;
	}
	@Override
	public void refresh() throws Exception {
		super.refresh();
		
		initTree();
	}

	protected void initTree() throws Exception {
		
		// Views are looked up by the current profile's data id.
		List<String> viewNameList = XdtsSchemaStub.getInstance().getViewNameList(profile.getDataId());
		
		List<XdtsSchemaObject> schemaObjectList = XdtsUtil.toSchemaObjectList(viewNameList, XdtsConstants.SchemaObjectType.view, true);
		
		setSchemaObjectList(schemaObjectList);
	}
	
	/**
	 * Replaces all of the folder's children. The new nodes are collected locally and added with
	 * one addAll, so listeners on the observable children list see a single batch change.
	 */
	protected void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {

		this.schemaObjectList = schemaObjectList;


		getSubTreeItem().getChildren().clear();

		List<TreeItem<Object>> treeItemList = new ArrayList<TreeItem<Object>>();

		for(int i = 0; i < schemaObjectList.size(); i++) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);

			FxTreeItem treeItem = creaeTreeItem();

			treeItem.setValue(schemaObject);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));

			treeItemList.add(treeItem);
		}

		getSubTreeItem().getChildren().addAll(treeItemList);

		// For example, three views give the VIEW word followed by "(3)", and an empty list gives
		// "(0)".
		String folderName = String.format(SqlWords.getInstance().VIEW + "(%d)",treeItemList.size()); 

		getSubTreeItem().setValue(new FxTreeFolder(folderName));

	}

	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked)
			throws Exception {
		
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);

		treeItem.getParent();
		getSubTreeItem();
	}

	/**
	 * Items are created on the first call with that call's handler, and later calls reuse them, so
	 * a different handler passed later is not attached. Each call points every item's user data at
	 * the given cell, then refills the matching menu and assigns it to the cell.
	 */
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {

		if(contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();
	
		    deleteMenuItem = new MenuItem(BcWords.getInstance().delete + "(" + SqlWords.getInstance().sql_DROP_VIEW + ")", FxImageHelper.createImageView_icon("delete_64x64.png"));
		    deleteMenuItem.setOnAction(contextMeneEventHandler);

		    refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
		    refreshMenuItem.setOnAction(contextMeneEventHandler);
			
			dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Sql, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);

			dataViewConditionMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Condition, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewConditionMenuItem.setOnAction(contextMeneEventHandler);
		}

		// User data is overwritten on every call, so it always refers to the cell configured most
		// recently.
		deleteMenuItem.setUserData(treeCell);
		refreshMenuItem.setUserData(treeCell);
		dataViewSqlMenuItem.setUserData(treeCell);
		dataViewConditionMenuItem.setUserData(treeCell);
		
		// The folder node gets delete (drop view) and refresh; any other node gets the two
		// data-view items ahead of those.
		if(treeItem == getSubTreeItem()) {
			// The menu instance is shared, so it is cleared first; without this, each call would
			// append another copy of the entries.
			contextMenu1.getItems().clear();

			contextMenu1.getItems().add(deleteMenuItem);
		    contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(refreshMenuItem);

			treeCell.setContextMenu(contextMenu1);
		}
		else {
			
			contextMenu2.getItems().clear();

			contextMenu2.getItems().add(dataViewSqlMenuItem);
			contextMenu2.getItems().add(dataViewConditionMenuItem);
		    contextMenu2.getItems().add(new SeparatorMenuItem());
		    contextMenu2.getItems().add(deleteMenuItem);
		    contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(refreshMenuItem);

			treeCell.setContextMenu(contextMenu2);
		}
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		
		if(ev.getSource() == deleteMenuItem) {
			// For a view node, this is the selected views under the folder; for the folder node,
			// it is every loaded view.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);

			XdtsTransferPane transferPane = new XdtsTransferPane();

			if(ev.getSource() == deleteMenuItem) {
				// The transfer pane is set to drop-view mode for this profile, filled with the
				// chosen objects and shown over the tree view's window.
				transferPane.setProfile(profile, XdtsTransferPane.Mode.dropView);
			}

			transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);
			transferPane.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent event) {

				}
			});
		    transferPane.show(getTreeView().getScene().getWindow());

		}
		else if(ev.getSource() == refreshMenuItem) {
			refresh();
		}
		else if(ev.getSource() == dataViewSqlMenuItem) {

			// This item appears only in contextMenu2, so treeItem is a view node and the cast
			// relies on that.
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			// The view's metadata is fetched, a SELECT is built from it through the SQL context,
			// and its text is stored as custom SQL. The SQL is named "profile : view", for example
			// "dev : V_ORDER".
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);
			
			SqlSelectSql selectSql = EtcSqlConditionUtil.createSelectSql(sqlContext, mmdModel);
			XdtsCustomSql customSql = new XdtsCustomSql();
			customSql.sql = sqlContext.buildSelectSql(selectSql).toString();
			customSql.name = profile.name + " : " + schemaObject.name1;
			
			XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
			dataViewPanel.setProfile(this.profile);
			dataViewPanel.setCustomSql(customSql);
			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		}
		else if(ev.getSource() == dataViewConditionMenuItem) {
			
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			
			XdtsProcessCondition processCondition = new XdtsProcessCondition();
			processCondition.profileId = profile.getDataId();
			
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			// The saved extraction condition is read from a def file keyed by profile id, the dev
			// category and the metadata's table name. When nothing is read, a fresh condition is
			// built from the metadata.
			String conditionFileName = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.def );
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)XdtsPersistence.readObject(conditionFileName);

			if(extractionCondition == null) {
				extractionCondition = XdtsConditionModelToFx.createExtractionCondition(sqlContext, mmdModel);
			}			
			String userSettingFileName = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.user );
			// User settings are read the same way from the user file, falling back to an empty
			// XdtsUserSetting.
			XdtsUserSetting userSetting = (XdtsUserSetting)XdtsPersistence.readObject(userSettingFileName);
			
			if(userSetting == null) {
				userSetting = new XdtsUserSetting();
			}
			XdtsDataViewPanel_Auto dataViewPanel = new XdtsDataViewPanel_Auto();
			dataViewPanel.setProfile(this.profile);
			dataViewPanel.setData(extractionCondition, userSetting, true);
			dataViewPanel.setTitle(profile.name + " : " + schemaObject.name1);
			
			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		}		
	}

	/**
	 * Returns a new list for view nodes, but for the folder node it returns the shared field
	 * itself, so a caller that changes it changes the stored list.
	 */
	public List<XdtsSchemaObject> getSelectedSchemaObjectList(FxTreeItem treeItem) throws Exception {

		List<XdtsSchemaObject> selectedSchemaObject = null;
		
		if(treeItem != getSubTreeItem()) {
			selectedSchemaObject = new ArrayList<XdtsSchemaObject>();

			ObservableList<FxTreeItem> treeItemList = getTreeView().getSelectionModel().getSelectedItems();

			for(int i = 0; i < treeItemList.size(); i++) {

				FxTreeItem treeItemWk = treeItemList.get(i);
	
				// Keeps only selected nodes directly under this folder, which drops the folder
				// itself and nodes from other folders before the cast.
				if(treeItemWk.getParent() == getSubTreeItem()) {
					XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItemWk.getValue();
					selectedSchemaObject.add(schemaObject);
				}
			}
		}
		else {
			selectedSchemaObject = this.schemaObjectList;
		}
	
		return selectedSchemaObject;
	}
}
