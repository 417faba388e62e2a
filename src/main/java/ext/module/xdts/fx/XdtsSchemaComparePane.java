/*
 * Schema comparison dialog with two datasource panes, each inside a titled pane, that collect
 * connection profiles. Execute fills two profiles from those panes, asks the schema stub to
 * compare tables and views, and opens a separate result window whose single tab lists the returned
 * error messages with a running number. show opens the dialog on its own stage and blocks until
 * that stage closes, and cancel closes the same stage. createTab builds a split view in which
 * selecting a row shows that object's field table, but compare itself builds only the error tab.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRow;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.stub.XdtsSchemaStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TablePosition;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * スキーマ比較画面。
 *
 * @style ConciseStyle
 * @global
 */
public class XdtsSchemaComparePane extends FxDecoratePane {

	FxFlowPane				flowPane	= new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	/**
	 * Both datasource panes are built in destination mode.
	 */
	XdtsDatasourcePane		datasourcePane1	= new XdtsDatasourcePane(XdtsDatasourcePane.Mode.destination);
	XdtsDatasourcePane		datasourcePane2	= new XdtsDatasourcePane(XdtsDatasourcePane.Mode.destination);

	Button					executeButton;
	Button					cancelButton;
	Stage					stage		= new FxStage();

	//======================================================
	// コンストラクタ
	//======================================================

	public XdtsSchemaComparePane() throws Exception {
		FxTitledPane titledPane1 = new FxTitledPane();
		titledPane1.setTitle(XdtsWords.getInstance().datasource + " 1");
		// The titled pane is 20 pixels larger in each direction than the datasource pane it wraps.
		titledPane1.setPrefSize(datasourcePane1.getPrefWidth() + 20.0, datasourcePane1.getPrefHeight() + 20.0);
		titledPane1.setContentNode(datasourcePane1);
		flowPane.addNodeUnit(new FxNodeUnit(titledPane1));

		// An empty label adds a gap between the two datasource sections.
		flowPane.addNodeUnit(new FxNodeUnit(new Label()));

		FxTitledPane titledPane2 = new FxTitledPane();
		titledPane2.setTitle(XdtsWords.getInstance().datasource + " 2");
		titledPane2.setPrefSize(datasourcePane2.getPrefWidth() + 20.0, datasourcePane2.getPrefHeight() + 20.0);
		titledPane2.setContentNode(datasourcePane2);
		flowPane.addNodeUnit(new FxNodeUnit(titledPane2));

		setCenter(flowPane);

		executeButton = createButton(BcWords.getInstance().execute);
		cancelButton = createButton(BcWords.getInstance().cancel);

		FxUtil.defaultInitialize(this);
	}

	//======================================================
	// イベント
	//======================================================

	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == executeButton) {
			// Both profiles are filled from the panes' current input on every execute, so edits
			// made after an earlier run are used.
			XdtsProfile profile1 = new XdtsProfile();
			datasourcePane1.storeData(profile1);

			XdtsProfile profile2 = new XdtsProfile();
			datasourcePane2.storeData(profile2);

			XsysCompareCondition compareCondition = new XsysCompareCondition();
			compareCondition.profile1 = profile1;
			compareCondition.profile2 = profile2;
			// Tables and views are both requested on every run.
			compareCondition.isTable = true;
			compareCondition.isView = true;

			compare(compareCondition);

		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	//======================================================
	// JavaFx
	//======================================================

	public void setProfile1(XdtsProfile profile) throws Exception {
		datasourcePane1.setProfile(profile);
	}

	protected void compare(XsysCompareCondition compareCondition) throws Exception {

		// The stub returns an array in a fixed order: result, table list, view list, table field
		// map and view field map. Of these, only the result feeds the tab built below.
		Object[] res = XdtsSchemaStub.getInstance().schemaCompare(compareCondition, FxUtil.getWindow(this));

		BcResult result = (BcResult) res[0];
		BcTableModel tableTable = (BcTableModel) res[1];
		BcTableModel viewTable = (BcTableModel) res[2];
		Map<String, BcTableModel> tableFieldMap = (Map<String, BcTableModel>) res[3];
		Map<String, BcTableModel> viewFieldMap = (Map<String, BcTableModel>) res[4];

		FxTabPane tabPane = new FxTabPane();
		{
			BcTableColumnModel tableColumnModel = createTableColumnModel();
			BcTableModel tableModel = new BcTableModel(tableColumnModel);
			// エラーをモデル設定
			for (int i = 0; i < result.getErrorList().size(); i++) {
				Object value = result.getErrorList().get(i);
				List row = new ArrayList();
				row.add(i + 1);
				row.add(value);
				tableModel.addRow(row);
			}

			FxTableView tableView = new FxTableView();
			FxTableUtil.createColumn(tableModel.getTableColumnModel(), tableView, null);

			FxTableRowList tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);

			Tab tab = new Tab();
			tab.setClosable(false);
			tab.setText(XdtsWords.getInstance().スキーマ比較結果);
			tab.setContent(tableView);

			tabPane.getTabs().add(tab);
		}

		// Each compare call makes a new stage, so repeated runs open separate result windows, and
		// show does not block the dialog.
		FxStage stage = new FxStage();
		FxScene scene = new FxScene(tabPane);
		stage.setScene(scene);
		stage.setWidth(1200.0);
		stage.setHeight(780.0);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().スキーマ比較結果);
		{
			Image image = FxImageHelper.getImage("compare_61x64.png");
			stage.getIcons().add(image);
		}
		stage.show();
	}

	/**
	 * Builds a tab whose left table lists objects and whose right border pane is filled by
	 * InnerTableView when a row is selected, using fieldMap to find the fields for the chosen
	 * name.
	 */
	protected Tab createTab(BcTableModel bcTableModel, Map<String, BcTableModel> fieldMap, String title) throws Exception {

		SplitPane splitPane = new SplitPane();
		InnerTableView tableView = new InnerTableView();
		FxTableUtil.createColumn(bcTableModel.getTableColumnModel(), tableView, null);

		FxTableRowList tableRowList = new FxTableRowList(bcTableModel);
		tableView.setItems(tableRowList);

		tableView.fieldMap = fieldMap;

		tableView.borderPane = new FxBorderPane();
		splitPane.getItems().addAll(tableView, tableView.borderPane);
		splitPane.setDividerPositions(0.2f, 0.8f);
		Tab tab = new Tab();
		tab.setClosable(false);
		tab.setText(title);
		tab.setContent(splitPane);
		return tab;
	}

	/**
	 * Two columns, No. as Integer with width 3 and 内容 as String with width 160, matching the
	 * two-value rows that compare adds.
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		// No.
		{
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.columnName = "No.";
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 3;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		// 内容
		{
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.columnName = "内容";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 160;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}

		return tableColumnModel;
	}

	/**
	 * 画面を閉じる。
	 */
	public void close() {
		// Closes the stage created when the pane is constructed, which is the same stage show
		// uses.
		stage.close();
	}

	/**
	 * 画面を開く。
	 *
	 * @throws Exception
	 */
	public void show() throws Exception {
		// The shown handler has an empty body, so showing the window runs no extra step.
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(980.0);
		stage.setHeight(540.0);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().スキーマ比較);
		{
			Image image = FxImageHelper.getImage("compare_61x64.png");
			stage.getIcons().add(image);
		}
		// showAndWait blocks the caller, such as the tree context menu handler, until the dialog
		// closes, and JavaFX requires it to run on the application thread.
		stage.showAndWait();
	}

	/**
	 * 行を選択すると、そのオブジェクトのフィールド一覧を右側に表示するテーブル。
	 */
	class InnerTableView<T> extends FxTableView<T> {
		/**
		 * fieldMap is keyed by the object name in column 0; borderPane is the right side of the
		 * split pane that receives the field table.
		 */
		Map<String, BcTableModel>	fieldMap;
		FxBorderPane				borderPane;

		public InnerTableView() throws Exception {
			super();
		}

		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}

		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			// At least one selected position is expected; only the first is used, and its row
			// index picks the item from this view.
			TablePosition tablePosition = tablePositionList.get(0);
			FxTableRow tableRow = (FxTableRow) this.getItems().get(tablePosition.getRow());
			String tableName = (String) tableRow.getValue(0);
			// The name in column 0 of the selected row is the key into fieldMap.
			BcTableModel filedTable = fieldMap.get(tableName);

			FxTableView fieldTableView = new FxTableView();
			FxTableUtil.createColumn(filedTable.getTableColumnModel(), fieldTableView, null);
			FxTableRowList tableRowList = new FxTableRowList(filedTable);
			fieldTableView.setItems(tableRowList);

			// Each selection replaces the right pane's content with a newly built field table.
			borderPane.setCenter(fieldTableView);
		}
	}
}
