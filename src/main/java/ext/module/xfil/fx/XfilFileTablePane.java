/*
 * Panel that shows a list of XfilUriEntity items in a read-only table. setData replaces the table
 * on each call and lets XfilTableUtil configure the columns for the given mode. The inner table
 * view passes selection events back to this panel's hooks.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.model.XfilUriEntity;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

//ファイルテーブルパネル
public class XfilFileTablePane extends FxDecoratePane implements FxTableViewEvent {
	
	ObservableList tableItems;
	FxTableView tableView;
	
	public XfilFileTablePane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		 HBox hbox = new HBox();
		 this.setTop(hbox);
		 FxUtil.defaultInitialize(this);
	}

	
	/**
	 * Builds a fresh table each call. Mode 1 or 2 selects the XfilTableUtil column setup, and any
	 * other mode adds no columns.
	 */
	public void setData(ObservableList tableItems,int mode) throws Exception {
		
		this.tableItems = tableItems;

		tableView = new InnerTableView();

		switch(mode) {
		case 1:
			XfilTableUtil.set1(this);
			break;
		case 2:
			XfilTableUtil.set2(this);
			break;
		}
		
		tableView.setEditable(false);
		tableView.setItems(this.tableItems);
		this.setCenter(tableView);
		
		// Selects the first row only when there is at least one item, which avoids selecting an
		// index that does not exist.
		if (this.tableItems.size()>0) {
			tableView.getSelectionModel().select(0);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	/**
	 * Empty hook called after each selection change, available for subclasses to override.
	 */
	protected void rowSelectionChanged(Number prevRowIndex,Number nextRowIndex) throws Exception {

	}
	
	/**
	 * Throws if rowId is outside the list, or if the item at that index is not an XfilUriEntity.
	 */
	protected XfilUriEntity getlUriEntity(int rowId) throws Exception {
		Object value = tableItems.get(rowId);
		XfilUriEntity uriEntity=(XfilUriEntity)value;
		
		return uriEntity;
	}
	
	
	
	/**
	 * Runs the base table handling first and then forwards each event to the enclosing panel.
	 */
	class InnerTableView <S> extends FxTableView {
		
		public InnerTableView() throws Exception {
			
		}
		
		@Override
		public void rowSelectionChanged(FxTableView tableView,ObservableList rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this,rowIdList, prevRowId, nextRowId);
			XfilFileTablePane.this.rowSelectionChanged(prevRowId,nextRowId);
		}
		
		@Override
		public void rowSelected(FxTableView tableView,ObservableList tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView,tablePositionList,ev,doubleClicked);
			XfilFileTablePane.this.rowSelected(tableView,tablePositionList,ev,doubleClicked);
		}
		
		
	}
	
}
