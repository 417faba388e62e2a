/*
 * Loads a server table into the client on a background thread over RMI. startLoad notifies
 * handlers, frees any server handle an earlier load still holds, resets the counters and starts
 * the thread. run2 sends the schema request through requestL1, which yields a handle ID, columns,
 * an optional row count and an optional context. It then repeats requestL2 to fetch rows for that
 * handle until end of data, a stop request or a failure. Rows reach the subclass through
 * addRowList, progress reaches the registered handlers, and the optional parent monitor is locked
 * in startLoad and unlocked by run2.
 */
package ext.scf6.client;

import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.stub.ScfHandleStub;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * クラス名 ： [scf6]コンポーネント クラス説明 ： RMIによるテーブルデータ読込
 * </P>
 * 
 */
abstract public class RmiAbstractTableLoader extends BcThread {
	/**
	 * RMIでサーバから全件データの読み込み可否
	 */
	protected boolean eod;
	/**
	 * 読み込み時にサーバ上からデータを一度に取得した件数
	 */
	protected int requireRowCount = 100;
	/**
	 * データベースからの全件取得要求中に受信した取得結果を一時的に保存する件数
	 */
	protected int cashRowCount = requireRowCount * 2;
	/**
	 * サーバアプリに提供したデータベース操作用ハンドルID
	 */
	protected String handleId;
	/**
	 * サーバから取得したすべての件数
	 */
	protected Integer rowCount;
	/**
	 * ローカルにロード済みの行数
	 */
	protected long loadedRowCount;
	/**
	 * 読み込みのため、サーバに要求した件数
	 */
	protected long requestCount;
	/**
	 * 読み込み予定件数より多い件数がサーバから送りました場合に、 一時保存した行リストのインスタンス
	 */
	protected ArrayList bufRowList;
	/**
	 * 行・列を配列形式で排列された2次元配列データの取得を試みるフラグ
	 */
	protected boolean rowReqFlag;
	/**
	 * Every notification iterates an array copy of this list, so a handler that adds or removes
	 * handlers inside a callback does not disturb the loop. Once desturuct sets it to null,
	 * adding, removing or firing throws NullPointerException.
	 */
	protected List<RmiTableLoadEventHandler> tableLoadEventHandlerList = new ArrayList<RmiTableLoadEventHandler>();
	/**
	 * 親スレッドを動作・非動作状態管理
	 */
	protected BcMonitor parentMonitor;
	/**
	 * クライアントからサーバへのRMIコマンドを実現するRMIエージェント
	 */
	protected RmiAgent agent;
	/**
	 * テーブルスキーマ情報(表示件数情報も含む)のリクエスト
	 */
	protected RmiRequest rmiReq;
	/**
	 * データベースからの全件取得を要求するリクエスト
	 */
	protected RmiRequest rmiReq2;
	/**
	 * データベースからの全件取得を要求するレスポンス
	 */
	protected RmiRespons rmiRes2;

	/**
	 * インスタンス生成、RMIエージェントとの関連付けを行う
	 * 
	 * @param agent
	 *            RMIエージェント
	 * @throws Exception
	 */
	public RmiAbstractTableLoader(RmiAgent agent) throws Exception {
		// Only the agent is stored here; rmiReq, and optionally parentMonitor, must be set before
		// startLoad, because requestL1 invokes rmiReq on this agent.
		this.agent = agent;
		this.setPriority(Thread.NORM_PRIORITY);
	}

	public void addTableLoadEventHandler(RmiTableLoadEventHandler tableLoadEventHandler) throws Exception {
		tableLoadEventHandlerList.add(tableLoadEventHandler);
	}

	public boolean removeTableLoadEventHandler(RmiTableLoadEventHandler tableLoadEventHandler) throws Exception {
		return tableLoadEventHandlerList.remove(tableLoadEventHandler);
	}

	protected synchronized void startLoad() throws Exception {
		// Handlers hear tableLoadStarted on the calling thread; the parent lock taken here is
		// released only by run2.
		this.parentLock();
		RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
				.toArray(new RmiTableLoadEventHandler[] {});
		for (int i = 0; i < tableLoadEventHandlers.length; i++) {
			RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
			try {
				tableLoadEventHandler.tableLoadStarted();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		// A non-null handleId means an earlier load still owns a server handle, for example a load
		// still running or one whose schema request failed after the handle was assigned. The
		// handle is removed only after rowReqFlag shows no row request in flight, polling every
		// 100 ms.
		if (this.handleId != null) {
			BcLogUtil.debug("RmiAbstractTableLoader is running. handleId=" + handleId);
			try {
				while (true) {
					if (!rowReqFlag) {
						// Removes a handle from the list of active handles.
						ScfHandleStub.getInstance().removeHandle(handleId);
						break;
					} else {
						Thread.sleep(100);
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		// After this reset, requestL2 treats the next response as request 1, which goes straight
		// to addRowList.
		eod = false;
		this.rowCount = null;
		loadedRowCount = 0;
		requestCount = 0;
		bufRowList = null;
		this.startThread();
	}

	@Override
	public void run2() throws Exception {
		try {
			// If the schema request fails, no row request is sent and handlers get exceptionHandl
			// but not tableLoadFinished.
			requestL1();
		} catch (Exception ex) {
			this.suspendThread();
			this.parentUnLock();
			RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
					.toArray(new RmiTableLoadEventHandler[] {});
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.exceptionHandl(ex);
				} catch (Exception e) {
					BcLogUtil.error(e);
				}
			}
			return;
		}
		// Built once from the handle that requestL1 returned and resent unchanged by every
		// requestL2, each time asking for requireRowCount rows.
		rmiReq2 = ScfDatabaseStub.getInstance().getNextRecord(handleId, requireRowCount);
		while (!isStop()) {
			try {
				if (eod) {
					break;
				}
				requestL2();
			} catch (Exception ex) {
				RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
						.toArray(new RmiTableLoadEventHandler[] {});
				for (int i = 0; i < tableLoadEventHandlers.length; i++) {
					RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
					try {
						tableLoadEventHandler.exceptionHandl(ex);
					} catch (Exception e) {
						BcLogUtil.error(e);
					}
				}
				break;
			}
		}
		// Clearing handleId means the next startLoad need not wait; if removing the handle throws,
		// the remaining steps are skipped and only exceptionHandl is fired.
		try {
			// Removes a handle from the list of active handles.
			ScfHandleStub.getInstance().removeHandle(handleId);
			this.handleId = null;
			this.suspendThread();
			this.parentUnLock();
			RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
					.toArray(new RmiTableLoadEventHandler[] {});
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.tableLoadFinished(eod);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			return;
		} catch (Exception ex) {
			RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
					.toArray(new RmiTableLoadEventHandler[] {});
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.exceptionHandl(ex);
				} catch (Exception e) {
					BcLogUtil.error(e);
				}
			}
			return;
		}
	}

	protected void parentLock() {
		if (parentMonitor != null) {
			parentMonitor.lock();
		}
	}

	protected void parentUnLock() {
		if (parentMonitor != null) {
			parentMonitor.unLock();
		}
	}

	protected void requestL1() throws Exception {
		RmiRespons rmiRes = this.agent.invoke(rmiReq);
		// -9: サーバ側で例外が発生した
		if (rmiRes.getStatusId() == -9) {
			throw rmiRes.getException();
		}
		handleId = rmiRes.getDataAsString("hId");
		List<BcTableColumn> tableColumnList = (List<BcTableColumn>) rmiRes.getObject("tableColumnList");
		createTableColumnModel(tableColumnList);
		RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
				.toArray(new RmiTableLoadEventHandler[] {});
		{
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.tableColumnModelCreated();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
		// The total is optional: when none arrives, rowCountReceived is skipped and rowCount
		// becomes -1, so fireLoadedRowCount can always unbox it. This loop has no try/catch, so a
		// handler exception ends the load through run2's failure path.
		rowCount = (Integer) rmiRes.getObject("tb_rs");
		if (rowCount != null) {
			{
				for (int i = 0; i < tableLoadEventHandlers.length; i++) {
					tableLoadEventHandlers[i].rowCountReceived(rowCount);
				}
			}
		} else {
			rowCount = -1;
		}
		BcTableContext tableContext = (BcTableContext) rmiRes.getObject("tb_ctx");
		if (tableContext != null) {
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.tableContextReceived(tableContext);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	}

	protected void requestL2() throws Exception {
		// The flag stays true for one round trip so startLoad can wait before removing the handle.
		// With 100 rows per request: request 1 adds its 100 rows at once (loaded 100); requests 2
		// and 3 fill the buffer to 200; request 4 flushes those 200 (loaded 300) and starts a new
		// buffer with its own 100; end of data flushes the rest.
		rowReqFlag = true;
		requestCount++;
		rmiRes2 = agent.invoke(rmiReq2);
		int eodNum = (Integer) rmiRes2.getObject("eod");
		eod = eodNum == BcConstants.Existence.TRUE.value;// エンドチェック
		List rowList = (List) rmiRes2.getObject("tb_rl");
		if (rowList != null) {
			if (requestCount == 1) {
				loadedRowCount += rowList.size();
				fireLoadedRowCount(loadedRowCount);
				addRowList(rowList);
			} else {
				if (bufRowList == null) {
					bufRowList = new ArrayList();
				} else if (bufRowList.size() >= cashRowCount) {
					loadedRowCount += bufRowList.size();
					fireLoadedRowCount(loadedRowCount);
					addRowList(bufRowList);
					bufRowList.clear();
					bufRowList = new ArrayList();
				}
				bufRowList.addAll(rowList);
			}
		}
		if (eod) {
			// On a single-request load the buffer is still null, so no rows are added twice.
			if (bufRowList != null) {
				loadedRowCount += bufRowList.size();
				fireLoadedRowCount(loadedRowCount);
				addRowList(bufRowList);
			}
		}
		rowReqFlag = false;
	}

	protected void createTableColumnModel(List<BcTableColumn> tableColumnList) throws Exception {
	}

	protected void fireLoadedRowCount(long loadedRowCount) throws Exception {
		RmiTableLoadEventHandler[] tableLoadEventHandlers = tableLoadEventHandlerList
				.toArray(new RmiTableLoadEventHandler[] {});
		{
			for (int i = 0; i < tableLoadEventHandlers.length; i++) {
				RmiTableLoadEventHandler tableLoadEventHandler = tableLoadEventHandlers[i];
				try {
					tableLoadEventHandler.loadedRowSizeChanged(rowCount, loadedRowCount);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	}

	protected abstract void addRowList(List<List> rowList) throws Exception;

	/**
	 * Afterwards the loader cannot start or notify again.
	 */
	public void desturuct() throws Exception {
		this.tableLoadEventHandlerList.clear();
		this.tableLoadEventHandlerList = null;
	}
}
