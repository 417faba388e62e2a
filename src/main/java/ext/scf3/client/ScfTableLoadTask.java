/*
 * Loads a remote table in chunks through the RMI local agent and reports each stage to
 * ScfTableLoadEventHandler listeners. taskProcess sends the request set by setRequest once to get
 * a handle and reads the column headers, either from that response or from a separate header call.
 * It then sends a next-record request for requireRowCount rows over and over until the end-of-data
 * flag is set or cancel moves status away from running. The handle is removed on the server in a
 * finally block on every exit, and status returns to idling.
 */
package ext.scf3.client;

import ext.base.core.BcConstants;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.task.TskAbstractCallable;
import ext.scf.stub.ScfHandleStub;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Status goes from init to running while a load is in progress, then back to idling when it ends;
 * cancel passes it through cancelling to canceled, and any status other than running stops the row
 * loop.
 */
public class ScfTableLoadTask extends TskAbstractCallable {

	// 準備完了
	public static final int STATUS_init = -1;
	// 実行可能
	public static final int STATUS_idling = 1;
	// 実行中
	public static final int STATUS_running = 2;
	// 中断処理中
	public static final int STATUS_cancelling = 3;
	// 中断完了
	public static final int STATUS_canceled = 4;

	/**
	 * ステータス
	 */
	protected int status;

	/**
	 * ハンドル
	 */
	protected String handleId;

	/**
	 * ハンドルIDを取得します。
	 * @return ハンドルID
	 */
	public String getHandleId() {
		return this.handleId;
	}

	/**
	 * 一回リクエストプロセス可能な最大行数
	 */
	protected int requireRowCount = 100;

	//　総データ件数
	private Integer rowCount;

	/**
	 * 読み込んだデータ件数
	 */
	protected int loadedRowSize;

	/**
	 * リクエストした回数
	 */
	private int requestCount;

	/**
	 * リクエスト(1)
	 */
	protected RmiRequest rmiReq1;

	/**
	 * リクエスト(2)
	 */
	private RmiRequest rmiReq2;

	/**
	 * EOD読み込み完了フラグ
	 */
	protected boolean eod;

	/**
	 * レスポンス
	 */
	protected RmiRespons handleRes;

	/**
	 * テーブルカラムリスト
	 */
	private List<BcTableColumn> tableColumnList;

	/**
	 * ローカルエージェントを取得します。
	 * @return ローカルエージェント
	 */
	public RmiLocalAgent getLocalAgent() {
		return this.localAgent;
	}

	/**
	 * ローカルエージェントを設定します。
	 * @param localAgent ローカルエージェント
	 */
	public void setLocalAgent(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	/**
	 * ローカルエージェント
	 */
	private RmiLocalAgent localAgent;

	// --------------------
	// --------------------
	// Listener系
	// --------------------
	// --------------------

	/**
	 * EventListenerList
	 */
	private EventListenerList eventListenerList = new EventListenerList();

	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public ScfTableLoadTask() throws Exception {
		init();
	}

	/**
	 * 初期化
	 * @throws Exception 例外
	 */
	public void init() throws Exception {
		// Called by the constructor and again before a fresh load; it does not clear rmiReq1, so
		// the same request can be reused, and clearing handleRes forces request(1) to be sent
		// again.
		this.status = STATUS_init;
		this.handleId = null;
		this.handleRes = null;
		this.eod = false;
		// -1 marks the total row count as unknown; setHandleRespons2 uses the same value when the
		// response has no tb_rs entry.
		this.rowCount = -1;
		this.loadedRowSize = 0;
		this.requestCount = 0;
		this.tableColumnList = null;
	}

	/**
	 * 実行処理
	 */
	@Override
	public Object taskProcess() throws Exception {

		// ステイタス=実行中
		this.status = STATUS_running;

		// ハンドル未取得の場合
		if (this.handleRes == null) {
			// 読み込み開始をリスナへ通知
			tableLoadStarted(this);

			// リクエスト(1)送信
			RmiRespons rmiRes = getLocalAgent().invoke(this.rmiReq1);

			// ハンドルセット
			setHandleRespons(rmiRes);
		}

		// The same rmiReq2 object is sent on every pass of the loop, each time asking for
		// requireRowCount rows under the current handleId; if request(1) returned a general
		// result, eod is already true and no row request is sent.
		try {

			// リクエスト(2)作成
			this.rmiReq2 = ScfDatabaseStub.getInstance().getNextRecord(
					this.handleId, this.requireRowCount);

			// EODに達するか実行中でなくなるまで繰り返す
			while (!this.eod && this.status == STATUS_running) {

				// リクエスト(2)送信
				loadRows();
			}
		} catch (Exception ex) {

			// 例外をスロー
			throw ex;
		} finally {

			// This inner try makes status return to idling even when removeHandle throws;
			// handleRes stays set, so a later run without init skips request(1) and reuses this
			// handleId.
			try {
				// 使い終わったプロセスを終了させる
				ScfHandleStub.getInstance().removeHandle(getLocalAgent(),
						this.handleId);
			} catch (Exception ex) {

				// 例外をスロー
				throw ex;
			} finally {

				// ステイタス=実行可能
				this.status = STATUS_idling;
			}
		}

		// Reached only when no exception was thrown; eod is false here when the loop ended because
		// cancel changed the status.
		tableLoadFinished(this, this.eod);

		// The count grows with every delivered chunk, e.g. chunks of 100, 100 and 37 rows return
		// 237.
		return this.loadedRowSize;
	}

	/**
	 * レスポンスを設定します。
	 * @param handleRes レスポンス
	 * @throws Exception 例外
	 */
	public void setHandleRespons(RmiRespons handleRes) throws Exception {

		// Stored before the error check, so handleRes is non-null even when this method throws,
		// and taskProcess will not send request(1) again on a later run.
		this.handleRes = handleRes;

		// 異常発生時
		if (handleRes.getStatusId() == -9) {

			// 例外発行
			throw handleRes.getException();
		}

		// ハンドルIDを取得
		this.handleId = handleRes.getDataAsString("hId");

		// テーブルレスポンス取得＆処理
		Object tmpObject = handleRes.getObject("tableColumnList");

		// A response without a column list leads to a separate header request for the new handle;
		// either way setHandleRespons2 reads the same keys.
		if (tmpObject == null) {

			// テーブルヘッダーを取得
			RmiRespons rmiRes = ScfDatabaseStub.getInstance().getTableHeader(
					getLocalAgent(), this.handleId);

			setHandleRespons2(rmiRes);
		} else {

			setHandleRespons2(handleRes);
		}
	}

	/**
	 * レスポンスを設定します。
	 * @param rmiRes2 レスポンス
	 * @throws Exception 例外
	 */
	protected void setHandleRespons2(RmiRespons rmiRes2) throws Exception {

		// 処理結果=False時、キャンセルが行なった
		boolean isOk = rmiRes2.getDataAsBoolean();

		// When the boolean is false, only canceled listeners are told; no columns are stored and
		// eod stays false.
		if (isOk) {
			// レスポンス中にTableHeaderRS又はGeneralResultを取得する
			Object result = rmiRes2.getObject("tableColumnList");

			// Any non-List result, including null, is treated as a general result and sets eod, so
			// taskProcess sends no row requests.
			if (result instanceof List) {

				// テーブルカラム
				@SuppressWarnings("unchecked")
				List<BcTableColumn> tableColumnList = (List<BcTableColumn>) rmiRes2
						.getObject("tableColumnList");

				// 総行数
				this.rowCount = (Integer) rmiRes2.getObject("tb_rs");
				if (this.rowCount == null) {
					this.rowCount = -1;
				}

				// テーブルコンテキスト
				BcTableContext tableContext = (BcTableContext) rmiRes2
						.getObject("tb_ctx");

				// カラムそろってリスナへ通知
				tableColumnReceived(this, tableColumnList, this.rowCount,
						tableContext);

			} else {

				// GeneralResultの場合所読み込みも完了する
				this.eod = true;

				// リスナへ通知
				generalResultReceived(this, result);
			}
		} else {

			// リスナへ通知
			canceled(this);
		}
	}

	/**
	 * リクエストを送信し、行を読み込みます。
	 * @throws Exception 例外
	 */
	protected void loadRows() throws Exception {

		// リクエスト(2)程送信した回数を+1にする
		this.requestCount++;

		// リクエスト(2)送信
		RmiRespons rmiRes = getLocalAgent().invoke(this.rmiReq2);

		// 読み込み完了フラグセット
		Integer eodNum = (Integer) rmiRes.getObject("eod");
		// A response without an eod entry keeps the previous flag, so the loop goes on; only a
		// value equal to Existence.TRUE ends it.
		if (eodNum != null) {
			this.eod = eodNum.intValue() == BcConstants.Existence.TRUE.value;
		}

		// レスポンスから一行一行のデータを取得(一行=List)
		@SuppressWarnings("unchecked")
		List<List> rowList = (List<List>) rmiRes.getObject("tb_rl");

		// With a null row list, requestCount still rises but loadedRowSize does not change and no
		// listener is called.
		if (rowList != null) {
			// リスナへ通知
			rowListReceived(this, rowList);
		}
	}

	/**
	 * リクエストを取得します。
	 * @return リクエスト
	 */
	public RmiRequest getRequest() {

		return this.rmiReq1;
	}

	/**
	 * リクエストを設定します。
	 * @param rmiReq1 リクエスト
	 */
	public void setRequest(RmiRequest rmiReq1) throws Exception {

		// This must be set before taskProcess runs with no handle response, because request(1)
		// sends it.
		this.rmiReq1 = rmiReq1;
	}

	// --------------------
	// --------------------
	// Listener
	// --------------------
	// --------------------

	/**
	 * 読み込み開始時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void tableLoadStarted(ScfTableLoadTask tableLoadTask)
			throws Exception {

		// getListeners returns a new array for the handler type, so a listener added or removed
		// during a callback is only seen on the next event; the other notify methods below loop
		// the same way.
		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.tableLoadStarted(this);
		}
	}

	/**
	 * テーブルカラムリストを受けった時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void tableColumnReceived(ScfTableLoadTask tableLoadTask,
			List<BcTableColumn> tableColumnList, int rowCount,
			BcTableContext tableContext) throws Exception {

		// Stored before notifying, so a handler can read getTableColumnList inside its callback.
		this.tableColumnList = tableColumnList;

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.tableColumnReceived(tableLoadTask, tableColumnList,
					rowCount, tableContext);
		}
	}

	/**
	 * 一行一行のリストを受けった時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void rowListReceived(ScfTableLoadTask tableLoadTask,
			List<List> rowList) throws Exception {

		// クライアント中にもロードしてあるデータ件数
		this.loadedRowSize += rowList.size();

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.rowListReceived(tableLoadTask, rowList);
		}

		// The count has been added before this call, so after two chunks of 100 rows it reports
		// 200 against rowCount, or against -1 when the total is unknown.
		loadedRowSizeChanged(tableLoadTask, this.rowCount, this.loadedRowSize);
	}

	/**
	 * 読み込み完了時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod)
			throws Exception {

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.tableLoadFinished(tableLoadTask, eod);
		}
	}

	/**
	 * データ読み込み件数が変わった時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask,
			int rowCount, int loadedRowCount) throws Exception {

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.loadedRowSizeChanged(tableLoadTask, rowCount,
					loadedRowCount);
		}
	}

	/**
	 * ジェネラルリスルトを受けった時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @param generalResult ジェネラルリスルト
	 * @throws Exception 例外
	 */
	protected void generalResultReceived(ScfTableLoadTask tableLoadTask,
			Object generalResult) throws Exception {

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.generalResultReceived(tableLoadTask, generalResult);
		}
	}

	/**
	 * Cancel開始時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void cancelStarted(ScfTableLoadTask tableLoadTask, Object source)
			throws Exception {

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.cancelStarted(tableLoadTask, source);
		}
	}

	/**
	 * Cancel完了時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @throws Exception 例外
	 */
	protected void canceled(ScfTableLoadTask tableLoadTask) throws Exception {

		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {
			tableLoadEvent.canceled(tableLoadTask);
		}
	}

	/**
	 * エラー発生時に呼び出されます。
	 * @param tableLoadTask ScfTableLoadTask
	 * @param throwable エラー
	 */
	protected void tableLoadError(ScfTableLoadTask tableLoadTask,
			Throwable throwable) {

		// Unlike the other notify methods this one declares no exception, so taskError can call it
		// directly.
		for (ScfTableLoadEventHandler tableLoadEvent : this.eventListenerList
				.getListeners(ScfTableLoadEventHandler.class)) {

			tableLoadEvent.tableLoadError(tableLoadTask, throwable);
		}
	}

	/**
	 * 実行中の読み込みを中断します。
	 * @param source 中断要求元
	 * @throws Exception 例外
	 */
	public void cancel(Object source) throws Exception {

		// A cancel before start, after finish, or a second cancel does nothing; otherwise the
		// status change ends the row loop after the current request.
		if (this.status != STATUS_running) {
			return;
		}

		// リスナへ通知
		cancelStarted(this, source);

		// ステイタスを「中断処理中」に変更
		this.status = STATUS_cancelling;

		// クエリ中止リクエスト送信
		ScfDatabaseStub.getInstance().stopQuery(getLocalAgent(), handleId);

		// ステイタスを「中断完了」に変更
		this.status = STATUS_canceled;
	}

	/**
	 * エラー発生時に呼び出されます。
	 * @param throwable エラー
	 */
	@Override
	protected void taskError(Throwable throwable) {

		// エラー発生のことをリスナへ通知
		tableLoadError(this, throwable);
	}

	// --------------------
	// --------------------
	// Getter & Setter
	// --------------------
	// --------------------

	/**
	 * テーブルカラムを取得します。
	 * @return tableColumnList
	 */
	public List<BcTableColumn> getTableColumnList() {
		return this.tableColumnList;
	}

	/**
	 * EventListenerListを取得します。
	 * @return eventListenerList
	 */
	public EventListenerList getEventListenerList() {
		// Handlers are added to this list under ScfTableLoadEventHandler.class; only entries of
		// that type are notified.
		return this.eventListenerList;
	}

}
