/*
 * Runs a table load that fetches rows from an RMI server by row number and hands them to listeners
 * until no rows are left to fill. If no handle response is stored yet, taskProcess reports that
 * loading started, sends rmiReq1 through the local agent and stores the reply. After that, each
 * loadRows call asks the online table model for up to requireRowCount empty row numbers. It then
 * fetches those rows for handleId from the database stub and passes them to rowListReceived. The
 * handle is removed and the status reset to idling even when loading fails.
 */
package ext.scf4.client;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.stub.ScfHandleStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;

/**
 * テーブル読込タスク。
 * RMIサーバにテーブルのロード要求を出す。
 * ScfOnlineTableModelを使用することが前提。
 */
public class ScfTableLoadOnlineTask extends ScfTableLoadTask {
	/**
	 * Supplies the row numbers still to be filled; it must be set before taskProcess runs, because
	 * loadRows uses it without a null check.
	 */
	private ScfOnlineTableModel onlineTableModel;
	//行番号リスト。
	private List<Integer> rowNumberList;
	
	public ScfOnlineTableModel getOnlineTableModel() {
		return onlineTableModel;
	}
	public void setOnlineTableModel(ScfOnlineTableModel onlineTableModel) {
		this.onlineTableModel = onlineTableModel;
	}
	
	/**
	 * Row numbers requested by the latest loadRows call; this is null until the first call.
	 */
	public List<Integer> getRowNumberList() {
		return rowNumberList;
	}
	
	public ScfTableLoadOnlineTask() throws Exception {
		super();
	}
	
	/**
	 * オーバライドしたメソッド。
	 */
	public Object taskProcess() throws Exception {
		// 2: 実行中
		this.status = STATUS_running;
		// The start notice and load request are sent only when no handle response is stored, so a
		// task that already holds one goes straight to reading rows.
		if (handleRes == null) {
			tableLoadStarted(this);
			RmiRespons rmiRes = getLocalAgent().invoke(rmiReq1);
			setHandleRespons(rmiRes);
		}
		
		try {
			// The loop ends when loadRows sets eod or when status no longer equals STATUS_running.
			while (eod == false && this.status == STATUS_running) {
				loadRows();
			}// -- while
			
		} catch (Exception ex) {
			throw ex;
			
		} finally {
			// The nested finally resets status to idling even if removing the handle throws.
			try {
				ScfHandleStub.getInstance().removeHandle(getLocalAgent(), handleId);
				
			} catch (Exception ex) {
				throw ex;
				
			} finally {
				// 1: 待機中
				this.status = STATUS_idling;
			}
		}
		
		// Reached only when loading and handle removal both succeed; eod tells listeners whether
		// every row was read or loading stopped early.
		tableLoadFinished(this, eod);
		return loadedRowSize;
	}

	/**
	 * 行をロードするメソッド。
	 */
	protected void loadRows() throws Exception {
		rowNumberList = onlineTableModel.getEmptyRowNumberList(requireRowCount);
		// No empty rows left means the model is full, which ends the loop in taskProcess.
		if (BcCollectionUtil.isEmpty(rowNumberList)) {
			eod = true;
			return;
		}
		// The requested row numbers are joined into one CSV string for the server call.
		String rowNumbers = BcStringUtil.toCsv(rowNumberList).toString();
		List<List> rowList = ScfDatabaseStub.getInstance().getRowByRowNumbers(getLocalAgent(), handleId, rowNumbers);
		rowListReceived(this, rowList);
	}
	
}
