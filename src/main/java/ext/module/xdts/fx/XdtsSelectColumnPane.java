/*
 * A pane that edits rows of three columns in a single-selection table, with buttons to add and
 * delete rows. The constructor builds the column and table models, and initTableView must run
 * before any button is used because actionPerformed works on tableView. Each add or delete changes
 * tableModel first, then rebuilds the row list and hands it to the view. Clicking a row stores its
 * index in nextRowId and enables the delete button, and a selection change disables it again.
 */
package ext.module.xdts.fx;

import ext.base.core.BcConstants;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

class XdtsSelectColumnPane extends FxDecoratePane {
	
	FxButton addRowBbutton = new FxButton(BcWords.getInstance().addRow, FxImageHelper.createImageView_icon("add_64x64.png"));
	FxButton deleteRowBbutton = new FxButton(BcWords.getInstance().deleteRow, FxImageHelper.createImageView_icon("delete_64x64.png"));
	
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	
	FxTableRowList tableRowList;
	
	FxTableView tableView;
	
	/**
	 * Index of the last clicked row, written by InnerTableView.rowSelected and read by the delete
	 * branch; it is null until a row is clicked and -1 after a click with no table position.
	 */
	Number nextRowId;
	
	public XdtsSelectColumnPane() throws Exception {
		addRowBbutton.setOnAction(actionEventHandler);
		getControlPane().addControl(addRowBbutton);
		
		deleteRowBbutton.setOnAction(actionEventHandler);
		getControlPane().addControl(deleteRowBbutton);

		tableColumnModel = createTableColumnModel();
		
		tableModel = new BcTableModel(tableColumnModel);
	}
	
	/**
	 * Builds the view over the current tableModel; the delete button starts disabled, so a row
	 * must be clicked before deletion is possible.
	 */
	public void initTableView() throws Exception {
		tableRowList = new FxTableRowList(tableModel);

		tableView = new InnerTableView();

		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		tableView.setItems(tableRowList);
		tableView.setEditable(true);
		
		FxTableUtil.setSortable(tableView, false);
		
		deleteRowBbutton.setDisable(true);

		setCenter(tableView);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource() == addRowBbutton) {
			// Cells follow column-model order: the two String columns start empty and the Integer
			// column, which is marked non-nullable, starts at 0.
			List<Object> row = new ArrayList();
			row.add(null);
			row.add(null);
			row.add(0);
			tableModel.addRow(row);
			// The view's items are replaced with a fresh FxTableRowList over the model after each
			// change, rather than the old list being edited.
			tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);
		} else if(ev.getSource() == deleteRowBbutton) {
			// Removes the row at the index stored by the last click, which is set only when that
			// click carried a table position.
			tableModel.removeRow(nextRowId.intValue());
			tableRowList = new FxTableRowList(tableModel);
			tableView.setItems(tableRowList);
		}
	}
	
	/**
	 * Builds three editable columns in this order: a String column captioned by BcWords.columnName
	 * with width count 36, a String column with count 16, and a non-nullable Integer column with
	 * count 4. The row lists in actionPerformed must keep this order.
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().columnName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 36;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "別名";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "順位";
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 4;
		mmdField.nullable = BcConstants.Existence.FALSE.value;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		
		return tableColumnModel;
	}
	
	/**
	 * Hooks the table's selection callbacks so the delete button and nextRowId follow the user's
	 * clicks.
	 */
	class InnerTableView<S> extends FxTableView<S> {
		public InnerTableView() throws Exception {
			super();
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			
			deleteRowBbutton.setDisable(true);
		}
		
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			
			// Reset first, so a click without a position does not leave an earlier row's index in
			// place.
			nextRowId = -1;
			
			TablePosition tablePosition = BcCollectionUtil.getFirst(tablePositionList);
			if(tablePosition != null) {
				nextRowId = tablePosition.getRow();
				
				deleteRowBbutton.setDisable(false);
			}
		}
	}
}
