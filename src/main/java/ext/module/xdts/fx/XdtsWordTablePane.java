/*
 * Shows a BcTableModel as an editable table in the center of a border pane. setData wraps the
 * model in an FxTableRowList, builds columns from the model's column model and installs a new
 * inner table view; that view only forwards selection callbacks to its base class.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

class XdtsWordTablePane extends FxBorderPane {

	BcTableModel swgTableModel;

	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();

	InnerTableView tableView;
	
	Object selectedValue;
 
	public XdtsWordTablePane() throws Exception {
		super();
		setComponent() ;
	}

	protected void setComponent() throws Exception {
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * Each call creates a new InnerTableView and sets it as the center, so the previous view and
	 * its column setup are dropped.
	 */
	public void setData(BcTableModel swgTableModel) throws Exception {
		this.swgTableModel = swgTableModel;
		FxTableRowList tableRowList = new FxTableRowList(swgTableModel);

		tableView = new InnerTableView<>();

		FxTableUtil.createColumn(swgTableModel.getTableColumnModel(), tableView, null);
		tableView.setItems(tableRowList);
		
		setCenter(tableView);
	}
	
	class InnerTableView<S> extends FxTableView<S> {
		public InnerTableView() throws Exception {
			super();
			
			setEditable(true);
		}
		/**
		 * Forwards with this view as the table argument instead of the one passed in.
		 */
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {

			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
		}
		
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {

			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);

		}
	}
}
