/*
 * Fills the table folder of a profile tree with the profile's table names and routes table actions
 * from two context menus. refresh reloads the names from the schema stub and rebuilds one child
 * per table. The list is kept so that folder-level actions can cover every table. Most actions
 * open a transfer pane in a given mode over the selected tables: the tree selection when a table
 * is clicked, the whole list when the folder is clicked. Other items open table info tabs, row
 * counts and sizes, definition documents, or data view windows built from table metadata.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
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
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 *　テーブル・ヘルパークラスです。
 *
 * スキーマのテーブル一覧を表示し、コンテキストメニューからテーブルに対する処理(テーブル情報、データ表示、
 * CREATE TABLE 文・INSERT 文の作成、他DBへの複写、DROP TABLE、TRUNCATE、行数・サイズ、定義書作成)を呼び出します。
 */
class XdtsTableTreeItemHelper extends XdtsProfileTreeItemHelper {

	/**
	 * The last list passed to setSchemaObjectList; it stays null until the first refresh and is
	 * returned as is for actions on the folder.
	 */
	List<XdtsSchemaObject> schemaObjectList;

	/** フォルダ用 */
	ContextMenu contextMenu1;
	/** テーブル用 */
	ContextMenu contextMenu2;

	/**
	 * Every menu item is created once in setContextMenu and shared by both menus.
	 */
	MenuItem tableInfoMenuItem;
	MenuItem dataViewSqlMenuItem;
	MenuItem dataViewConditionMenuItem;
	MenuItem createTableSqlMenuItem;
	MenuItem insertSqlMenuItem;
	MenuItem copyToOtherDbMenuItem;
	MenuItem tableManipulationMenuItem;
	MenuItem dropTableMenuItem;
	MenuItem truncateMenuItem;
	MenuItem sizeMenuItem;
	MenuItem definitionMenuItem;
	MenuItem refreshMenuItem;

	public XdtsTableTreeItemHelper() throws Exception {

	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();

		treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().TABLE));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("tables_64x64.png"));

		return treeItem;
	}

	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {

		String itemText = null;

		if(XdtsSchemaObject.class.isInstance(treeItem.getValue())) {
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();

			// The label comes from apendLogicalName, given the word manager and the physical name
			// name1.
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

		List<String> tableNameList = XdtsSchemaStub.getInstance().getTableNameList(profile.getDataId());

		// The names become schema objects of the table type; setSchemaObjectList then rebuilds the
		// children from them.
		List<XdtsSchemaObject> schemaObjectList = XdtsUtil.toSchemaObjectList(tableNameList, XdtsConstants.SchemaObjectType.table, true);

		setSchemaObjectList(schemaObjectList);
	}

	protected void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {

		this.schemaObjectList = schemaObjectList;

		// The children are removed first, so a refresh replaces the table items instead of
		// appending to them.
		getSubTreeItem().getChildren().clear();

		// The items are collected first and added with a single addAll.
		List<TreeItem<Object>> treeItemList = new ArrayList<TreeItem<Object>>();

		for(int i = 0; i < schemaObjectList.size(); i++) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);

			FxTreeItem treeItem = creaeTreeItem();

			treeItem.setValue(schemaObject);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));

			treeItemList.add(treeItem);
		}

		getSubTreeItem().getChildren().addAll(treeItemList);

		// The folder label carries the count, e.g. 12 tables give the table word followed by
		// "(12)".
		String folderName = String.format(SqlWords.getInstance().TABLE + "(%d)", treeItemList.size());

		getSubTreeItem().setValue(new FxTreeFolder(folderName));
	}

	@Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked)
			throws Exception {

		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);

		// テーブルをダブルクリックすると、テーブル情報のタブを開く
		if(doubleClicked && treeItem != null && treeItem.getParent() == getSubTreeItem()) {
			tableInfo(treeItem);
		}
	}

	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {

		// Creation happens once, so the handler passed on the first call is the one every item
		// keeps.
		if(contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();

			tableInfoMenuItem = new MenuItem(SqlWords.getInstance().TABLE + " " + BcWords.getInstance().information, FxImageHelper.createImageView_icon("table_64x64.png"));
			dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Sql, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewConditionMenuItem = new MenuItem(XdtsWords.getInstance().dataView_Condition, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			createTableSqlMenuItem = new MenuItem(XdtsTransferPane.Mode.createCreateTableSql.title, FxImageHelper.createImageView_icon("sql_48x48.png"));
			insertSqlMenuItem = new MenuItem(XdtsTransferPane.Mode.createInsertSql.title, FxImageHelper.createImageView_icon("sql_48x48.png"));
			copyToOtherDbMenuItem = new MenuItem(XdtsTransferPane.Mode.copyToOtherDb.title, FxImageHelper.createImageView_icon("copy_64x64.png"));
			tableManipulationMenuItem = new MenuItem(XdtsWords.getInstance().tableManipulation + "(" + XdtsWords.getInstance().GRANT_REVOKE_etc + ")", FxImageHelper.createImageView_icon("gear_64x64.png"));
			dropTableMenuItem = new MenuItem(BcWords.getInstance().delete + "(" + SqlWords.getInstance().sql_DROP_TABLE + ")", FxImageHelper.createImageView_icon("delete_64x64.png"));
			truncateMenuItem = new MenuItem(SqlWords.getInstance().sql_TRUNCATE, FxImageHelper.createImageView_icon("sign_forbidden_64x64.png"));
			sizeMenuItem = new MenuItem(XdtsWords.getInstance().行数_サイズ, FxImageHelper.createImageView_icon("table_selection_all_64x64.png"));
			definitionMenuItem = new MenuItem(XdtsWords.getInstance().cretaeDefinition, FxImageHelper.createImageView_icon("document_64x64.png"));
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));

			// allMenuItems is the single list of items, so a new menu item must be added there
			// too, or it gets neither the handler nor the cell as user data.
			for(MenuItem menuItem : allMenuItems()) {
				menuItem.setOnAction(contextMeneEventHandler);
			}
		}

		for(MenuItem menuItem : allMenuItems()) {
			menuItem.setUserData(treeCell);
		}

		// The folder menu leaves out table info and both data views, because those read the
		// clicked item as a table.
		if(treeItem == getSubTreeItem()) {
			contextMenu1.getItems().clear();

			contextMenu1.getItems().add(createTableSqlMenuItem);
			contextMenu1.getItems().add(insertSqlMenuItem);
			contextMenu1.getItems().add(copyToOtherDbMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(sizeMenuItem);
			contextMenu1.getItems().add(definitionMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(tableManipulationMenuItem);
			contextMenu1.getItems().add(truncateMenuItem);
			contextMenu1.getItems().add(dropTableMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(refreshMenuItem);

			treeCell.setContextMenu(contextMenu1);
		}
		else {
			contextMenu2.getItems().clear();

			contextMenu2.getItems().add(tableInfoMenuItem);
			contextMenu2.getItems().add(dataViewSqlMenuItem);
			contextMenu2.getItems().add(dataViewConditionMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(createTableSqlMenuItem);
			contextMenu2.getItems().add(insertSqlMenuItem);
			contextMenu2.getItems().add(copyToOtherDbMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(sizeMenuItem);
			contextMenu2.getItems().add(definitionMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(tableManipulationMenuItem);
			contextMenu2.getItems().add(truncateMenuItem);
			contextMenu2.getItems().add(dropTableMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(refreshMenuItem);

			// 1件だけを対象とする処理
			boolean single = getTreeView().getSelectionModel().getSelectedItems().size() <= 1;
			dataViewSqlMenuItem.setDisable(!single);
			dataViewConditionMenuItem.setDisable(!single);

			treeCell.setContextMenu(contextMenu2);
		}
	}

	/**
	 * Builds a new list on each call, in a fixed order. Its entries are null until the items
	 * exist, so it is called only after they are created.
	 */
	protected List<MenuItem> allMenuItems() {
		List<MenuItem> menuItemList = new ArrayList<MenuItem>();
		menuItemList.add(tableInfoMenuItem);
		menuItemList.add(dataViewSqlMenuItem);
		menuItemList.add(dataViewConditionMenuItem);
		menuItemList.add(createTableSqlMenuItem);
		menuItemList.add(insertSqlMenuItem);
		menuItemList.add(copyToOtherDbMenuItem);
		menuItemList.add(tableManipulationMenuItem);
		menuItemList.add(dropTableMenuItem);
		menuItemList.add(truncateMenuItem);
		menuItemList.add(sizeMenuItem);
		menuItemList.add(definitionMenuItem);
		menuItemList.add(refreshMenuItem);
		return menuItemList;
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {

		Object source = ev.getSource();

		if(source == tableInfoMenuItem) {
			// Opens one tab for each selected table and skips selected items that are not direct
			// children of the folder.
			ObservableList<FxTreeItem> treeItemList = getTreeView().getSelectionModel().getSelectedItems();
			for(int i = 0; i < treeItemList.size(); i++) {
				FxTreeItem treeItemWk = treeItemList.get(i);
				if(treeItemWk.getParent() == getSubTreeItem()) {
					tableInfo(treeItemWk);
				}
			}
		}
		else if(source == createTableSqlMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.createCreateTableSql);
		}
		else if(source == insertSqlMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.createInsertSql);
		}
		else if(source == copyToOtherDbMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.copyToOtherDb);
		}
		else if(source == tableManipulationMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.tableManipulation);
		}
		else if(source == dropTableMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.dropTable);
		}
		else if(source == truncateMenuItem) {
			transfer(treeItem, XdtsTransferPane.Mode.truncate);
		}
		else if(source == sizeMenuItem) {
			// When the folder is clicked, this is the whole table list.
			List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);
			Window window = getTreeView().getScene().getWindow();
			BcTableModel tableModel = XdtsSchemaStub.getInstance().countSize(profile.getDataId(), selectedSchemaObjectList, window);
			// A null result from countSize shows nothing.
			if(tableModel != null) {
				showSize(tableModel, window);
			}
		}
		else if(source == definitionMenuItem) {
			XdtsDefinitionIndicationPane definitionIndicationPane = new XdtsDefinitionIndicationPane(profile);
			definitionIndicationPane.setSchemaObjectList(getSelectedSchemaObjectList(treeItem));
			definitionIndicationPane.show(getTreeView().getScene().getWindow());
		}
		else if(source == refreshMenuItem) {
			refresh();
		}
		else if(source == dataViewSqlMenuItem) {

			// Both data view branches cast the clicked item's value to a schema object; the folder
			// menu does not offer them, so a table item is expected here.
			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			// A SELECT for the table is built from its metadata and rendered to text through
			// sqlContext. It is shown as custom SQL named after the profile and the table.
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
		else if(source == dataViewConditionMenuItem) {

			XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
			MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);

			// A saved condition file for the table (dev category, def type) is used when present;
			// otherwise a default condition is built from the metadata.
			String conditionFileName = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.def);
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)XdtsPersistence.readObject(conditionFileName);

			if(extractionCondition == null) {
				extractionCondition = XdtsConditionModelToFx.createExtractionCondition(sqlContext, mmdModel);
			}
			String userSettingFileName = XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.user);
			XdtsUserSetting userSetting = (XdtsUserSetting)XdtsPersistence.readObject(userSettingFileName);

			// User inputs come from the matching user-type file, or start empty when that file is
			// missing.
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
	 * テーブル情報のタブを開きます。
	 */
	protected void tableInfo(FxTreeItem treeItem) throws Exception {
		XdtsSchemaObject schemaObject = (XdtsSchemaObject)treeItem.getValue();
		// The tab is added through the profile pane reached from the tree view's parent pane,
		// using the table's physical name.
		profileTreeView.parentPane.profilePane.addTable(schemaObject.name1, -1);
	}

	/**
	 * 選択されたテーブルを対象に、抽出ウィンドウを開きます。
	 */
	protected void transfer(FxTreeItem treeItem, XdtsTransferPane.Mode mode) throws Exception {
		List<XdtsSchemaObject> selectedSchemaObjectList = getSelectedSchemaObjectList(treeItem);

		XdtsTransferPane transferPane = new XdtsTransferPane();
		transferPane.setProfile(profile, mode);
		transferPane.schemaObjectSelectionPane.setSchemaObjectList(selectedSchemaObjectList);

		transferPane.show(getTreeView().getScene().getWindow());

		// Only drop and truncate get a refresh handler; every other mode returns right after the
		// pane is shown.
		switch(mode) {
		case dropTable:
		case truncate:
			// 処理は別スレッドで進むため、ウィンドウを閉じたときにツリーを更新する
			transferPane.getStage().addEventHandler(WindowEvent.WINDOW_HIDDEN, new EventHandler<WindowEvent>() {
				public void handle(WindowEvent event) {
					try {
						refresh();
					}
					catch(Exception ex) {
						handleException(ex);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 行数・サイズの計算結果を表示します。出力ボタンで書き出せます。
	 */
	protected void showSize(BcTableModel tableModel, Window ownerWindow) throws Exception {
		// The table view and the tool pane share one table model and one column model.
		BcTableColumnModel tableColumnModel = XdtsUtil.createSizeTableColumnModel();

		FxTableView tableView = new FxTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(new FxTableRowList(tableModel));

		XdtsTableToolPane tableToolPane = new XdtsTableToolPane();
		tableToolPane.setDataModel(tableModel, tableColumnModel);

		FxBorderPane borderPane = new FxBorderPane();
		borderPane.setCenter(tableView);
		borderPane.setBottom(tableToolPane);

		FxStage stage = new FxStage();
		stage.setScene(new FxScene(borderPane));
		// The window is owned by the tree's window when one is given; a null owner leaves it
		// unowned.
		if(ownerWindow != null) {
			stage.initOwner(ownerWindow);
		}
		stage.setWidth(720);
		stage.setHeight(480);
		stage.setResizable(true);
		stage.setTitle(profile.name + " : " + XdtsWords.getInstance().行数_サイズ);
		stage.getIcons().add(FxImageHelper.getImage("table_selection_all_64x64.png"));
		stage.show();
	}

	/**
	 * For a clicked table, returns a new list of the selected direct children of the folder, in
	 * selection order. For the folder, returns the stored list itself, which is null before any
	 * refresh; a caller that changes it changes the helper's list.
	 */
	public List<XdtsSchemaObject> getSelectedSchemaObjectList(FxTreeItem treeItem) throws Exception {

		List<XdtsSchemaObject> selectedSchemaObject = null;

		if(treeItem != getSubTreeItem()) {
			selectedSchemaObject = new ArrayList<XdtsSchemaObject>();

			ObservableList<FxTreeItem> treeItemList = getTreeView().getSelectionModel().getSelectedItems();

			for(int i = 0; i < treeItemList.size(); i++) {

				FxTreeItem treeItemWk = treeItemList.get(i);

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
