/*
 * Fills a caller-supplied BcTableModel and column model, and registers itself as its own event
 * handler. Every loadTable overload reaches the five-argument one, which stores the models,
 * request and monitor and calls startLoad. The loader thread then calls createTableColumnModel,
 * rowCountReceived, tableContextReceived and addRowList to fill them. The other handler callbacks
 * are empty.
 */
package ext.scf6.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf4.client.ScfOnlineTableModel;

import java.util.List;

/**
 * <P>
 * クラス名 ： [scf6]コンポーネント クラス説明 ： RMIによるテーブルデータ読込
 * </P>
 * 
 */
public class RmiTableLoader extends RmiAbstractTableLoader implements RmiTableLoadEventHandler {

	protected BcTableModel tableModel;
	protected BcTableColumnModel tableColumnModel;
	protected BcTableContext tableContext;

	/**
	 * インスタンス生成、RMIエージントとして関連付ける
	 * 
	 * @param agent RMIエージント
	 * @throws Exception
	 */
	public RmiTableLoader(RmiAgent agent) throws Exception {
		super(agent);
		this.agent = agent;
		this.setPriority(Thread.NORM_PRIORITY);
		// As the first handler registered, it is notified before any handler added later.
		this.addTableLoadEventHandler(this);
	}

	/**
	 * 親スレッドを非動作状態にし、テーブルの読み込みを開始する。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, BcTableColumnModel tableColumnModel, BcTableContext tableContext, RmiRequest rmiReq, BcMonitor parentMonitor) throws Exception {
		// The fields are set before startLoad starts the thread, which reads rmiReq, tableModel
		// and tableColumnModel during the load.
		this.tableModel = tableModel;
		this.tableColumnModel = tableColumnModel;
		this.tableContext = tableContext;
		this.rmiReq = rmiReq;
		this.parentMonitor = parentMonitor;
		startLoad();
	}

	/**
	 * テーブルの情報を取得するRMIコマンドを実行する
	 * 
	 * このメソッドは標準値を使用し、loadTableを呼び出すことを目的とするメソッドとなる。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, BcTableColumnModel tableColumnModel, BcTableContext tableContext, RmiRequest rmiReq) throws Exception {
		loadTable(tableModel, tableColumnModel, tableContext, rmiReq, null);
	}

	/**
	 * このメソッドは標準値を使用し、loadTableを呼び出すことを目的とするメソッドとなる。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, BcTableContext tableContext, RmiRequest rmiReq, BcMonitor parentMonitor) throws Exception {
		// tableModel must be non-null here, since its own column model is used.
		loadTable(tableModel, tableModel.getTableColumnModel(), tableContext, rmiReq, parentMonitor);
	}

	/**
	 * このメソッドは標準値を使用し、loadTableを呼び出すことを目的とするメソッドとなる。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, BcTableContext tableContext, RmiRequest rmiReq) throws Exception {
		loadTable(tableModel, tableContext, rmiReq, null);
	}

	/**
	 * このメソッドは標準値を使用し、loadTableを呼び出すことを目的とするメソッドとなる。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, RmiRequest rmiReq, BcMonitor parentMonitor) throws Exception {
		// A null context makes tableContextReceived ignore the context the server sends.
		loadTable(tableModel, null, rmiReq, parentMonitor);
	}

	/**
	 * このメソッドは標準値を使用し、loadTableを呼び出すことを目的とするメソッドとなる。
	 *
	 */
	public synchronized void loadTable(BcTableModel tableModel, RmiRequest rmiReq) throws Exception {
		loadTable(tableModel, rmiReq, null);
	}

	/**
	 * リクエスト実行した結果(レスポンス)よりテーブルに必要なカラム情報を受け取り、テーブルカラムモデルを生成するメソッド
	 * 
	 */
	@Override
	public void createTableColumnModel(List<BcTableColumn> tableColumnList) throws Exception {
		// A null column model is replaced by a new one held only in this field. Server columns are
		// appended in list order to whatever the model already holds, and the model is then marked
		// not editable.
		if (tableColumnModel == null) {
			tableColumnModel = new BcTableColumnModel();
		}
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			tableColumnModel.addColumn(tableColumn);
		}
		SwgTableViewUtil.setEditable(tableColumnModel, false);
	}

	public void tableLoadStarted() throws Exception {

	}

	/**
	 * テーブルカラム一覧を受け取ります。
	 *
	 */
	public void tableColumnListReceived(List<BcTableColumn> tableColumnList) throws Exception {

	}

	/**
	 * テーブルカラムモデル生成後に呼び出される
	 * 
	 */
	public void tableColumnModelCreated() throws Exception {

	}

	public void tableContextReceived(BcTableContext tableContext) throws Exception {
		// Only the title, table name and condition list are copied into the caller's context;
		// without one, the server's context is dropped.
		if(this.tableContext != null) {
			this.tableContext.title = tableContext.title;
			this.tableContext.tableName = tableContext.tableName;
			this.tableContext.setConditionList(tableContext.getConditionList());
		}
	}

	
	public void rowCountReceived(long rowCount) throws Exception {
		// Only a ScfOnlineTableModel uses the total: it gets the server handle ID and the count.
		// The int cast loses nothing because the count arrived as an Integer.
		if (ScfOnlineTableModel.class.isAssignableFrom(tableModel.getClass())) {
			ScfOnlineTableModel onlineTableModel = (ScfOnlineTableModel) tableModel;
			onlineTableModel.setHandleId(this.handleId);
			onlineTableModel.setRowCount((int) rowCount);
		}
	}

	public void loadedRowSizeChanged(long rowCount, long loadedRowCount) throws Exception {

	}

	public void tableLoadFinished(boolean eod) throws Exception {

	}

	@Override
	protected void addRowList(List<List> rowList) throws Exception {
		// Called from requestL2 on the loader thread, with either one response's rows or a
		// buffered batch.
		tableModel.addRowList(rowList);
	}
	
	@Override
	public void exceptionHandl(Throwable ex) throws Exception {
		
	}
}
