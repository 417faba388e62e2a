/*
 * Table pane that lists the timers returned by the timer stub. Each run of doLoad fetches the list
 * into the table model, builds a new table view with columns from XdtsUtil and puts it in the
 * center. The inner table view reports row selection back to the owning XdtsTaskMenuPane, which
 * enables its edit and delete buttons for that timer.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTimerStub;

import javafx.collections.ObservableList;

class XdtsTimerTablePane extends FxBorderPane {
	
	XdtsTimerTableModel timerTableModel = new XdtsTimerTableModel();
	
	/** テーブル **/
	InnerTableView tableView;
	
	Object selectedValue;
	
	/**
	 * Owner that receives the selected timer through setTimer.
	 */
	XdtsTaskMenuPane taskMenuPane;
	
	public XdtsTimerTablePane(XdtsTaskMenuPane taskMenuPane) throws Exception {
		this.taskMenuPane = taskMenuPane;
		
		setComponent();
		doLoad();
	}
	
	protected void setComponent() throws Exception {
		FxUtil.defaultInitialize(this);
	}
	
	protected void doLoad() throws Exception {
		timerTableModel.timerList = XdtsTimerStub.getInstance().getTimerList();
		FxTableRowList tableRowList = new FxTableRowList(timerTableModel);
		
		// A new view is built on every load, so any earlier selection goes away with the old view.
		tableView = this.new InnerTableView();
		
		BcTableColumnModel tableColumnModel = XdtsUtil.createTimerTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView,  null);
		
		tableView.setItems(tableRowList);
		
		setCenter(tableView);
	}
	
	
	class InnerTableView<S> extends FxTableView<S> {
		public InnerTableView() throws Exception {
			
		}
		
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			
			// The new row index is used directly as an index into the model's timerList.
			XdtsTimer timer = timerTableModel.timerList.get(nextRowId);
			
			try {
				taskMenuPane.setTimer(timer);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
	}
}
