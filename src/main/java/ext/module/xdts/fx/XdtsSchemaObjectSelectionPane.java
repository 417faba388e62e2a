/*
 * Shows schema objects in a table with three columns, name, kind and a select checkbox, plus
 * select-all and release-all buttons. setSchemaObjectList must be called before the buttons are
 * used, because it creates the model and the table view that the button handler reads. Each call
 * replaces both. The buttons set the enabled flag on every object and then refresh the table.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsSchemaObjectTableModel;

import java.util.List;

import javax.swing.SwingConstants;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;

class XdtsSchemaObjectSelectionPane extends FxDecoratePane {

	XdtsSchemaObjectTableModel	schemaObjectTableModel;
	FxTableView					tableView;

	/**
	 * Both buttons are made when the fields are initialized; the constructor only sizes the
	 * release-all button.
	 */
	Button						selectAllBbutton	= createButton(BcWords.getInstance().selectAll);
	Button						releaseAllButton	= createButton(BcWords.getInstance().releaseAll);

	public XdtsSchemaObjectSelectionPane() throws Exception {
		FxUtil.setPrefSize(releaseAllButton);
	}

	public void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		schemaObjectTableModel = new XdtsSchemaObjectTableModel();
		// The model holds the caller's list itself, so setEenabledAll changes the objects in that
		// list.
		schemaObjectTableModel.tableContextList = schemaObjectList;

		FxTableRowList tableRowList = new FxTableRowList(schemaObjectTableModel);
		BcTableColumnModel tableColumnModel = createTableColumnModel();

		tableView = new InnerTableView();
		// Row selection is limited to one row; the checkboxes are separate and can be ticked on
		// any number of rows.
		tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		// Making the view editable is what lets the checkbox column react; the other two columns
		// set isEditable to false.
		tableView.setEditable(true); // 選択チェックボックスを有効にする
		setCenter(tableView);

	}

	/**
	 * テーブルカラムモデルを作成する。
	 *
	 * @throws Exception
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		// Column order is name, kind, select, with widths 28, 6 and 4 in column units; only the
		// third is Boolean, centered and editable.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		// スキーマオブジェクト
		{
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.displayName = XdtsWords.getInstance().schemaObject;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 28;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		// 種別
		{
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.displayName = "種別";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 6;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		// 選択
		{
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().select;
			mmdField.dataClass = Boolean.class;
			mmdField.columnCount = 4;
			mmdField.horizonalAlignment = SwingConstants.CENTER;
			tableColumn.setMmdField(mmdField);
			tableColumn.isEditable = true;
			tableColumnModel.addColumn(tableColumn);
		}

		return tableColumnModel;
	}

	/**
	 * 全選択・全解除ボタン押下時の処理
	 */
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == selectAllBbutton) {
			setEenabledAll(true);
		} else if (ev.getSource() == releaseAllButton) {
			setEenabledAll(false);
		}
	}

	protected void setEenabledAll(boolean enabled) throws Exception {
		// Sets the flag on every object, and an empty list changes nothing. The flags are written
		// as plain fields, so refresh is needed for the checkboxes to show the new values.
		for (int i = 0; i < schemaObjectTableModel.tableContextList.size(); i++) {
			XdtsSchemaObject tableContext = schemaObjectTableModel.tableContextList.get(i);
			tableContext.enabled = enabled;
		}
		tableView.refresh();
	}

	// InnerClass

	class InnerTableView<S> extends FxTableView<S> {
		public InnerTableView() throws Exception {
			super();
		}
	}
}
