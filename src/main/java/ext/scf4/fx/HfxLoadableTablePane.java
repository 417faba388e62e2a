/*
 * Table pane that reloads its contents from the server on each doLoad. Each load swaps in a fresh
 * InnerTableView, then reuses one lazily created HfxTableLoadTask that is re-initialised and
 * pointed at the new view and request. The pane listens to that task: it keeps the column model
 * and context it receives, and replaces the table with a read-only text area for general results,
 * cancellation and errors. InnerTableView passes row selection events on to the pane.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.task.TskTaskManager;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.client.ScfStandAloneHelper;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

// ############################################################################################################
/*! サーバーから行を読み込んで表示するテーブルペインです。<br>
 *  doLoad のリクエストを HfxTableLoadTask で実行し、受信した列と行をテーブルビューに反映します。
 */
// ############################################################################################################

public class HfxLoadableTablePane extends HfxTablePane implements ScfTableLoadEventHandler, FxTableViewEvent {

	/** 受信した列のカラムモデル */
	protected BcTableColumnModel tableColumnModel;

	/** 受信したテーブルコンテキスト */
	protected BcTableContext     tableContext;

	/**
	 * Created on the first load and reused afterwards, so getRequest returns null only before any
	 * load.
	 */
	private HfxTableLoadTask     tableLoadTask;

	// ############################################################################################################
	/*! コンストラクタです */
	// ############################################################################################################

	public HfxLoadableTablePane() throws Exception {
	}

	// ############################################################################################################
	/*! リクエストを実行して、結果のテーブルを読み込みます */
	// ############################################################################################################

	public void doLoad(RmiRequest rmiReq) throws Exception {
		loadPreCommon();

		// Goes through the getter so the task and its local agent exist before use. The local
		// variable hides the field of the same name.
		HfxTableLoadTask tableLoadTask = getTableLoadTask();
		// init runs before the new view and request are set, then the task is started on the task
		// manager.
		tableLoadTask.init();
		tableLoadTask.setTableView(getTableView());
		tableLoadTask.setRequest(rmiReq);
		TskTaskManager.getInstance().startTask(tableLoadTask);
	}

	// ############################################################################################################
	/*! 最後に実行したリクエストを返します */
	// ############################################################################################################

	public RmiRequest getRequest() {
		if ( tableLoadTask == null ) {
			return null;
		}
		return tableLoadTask.getRequest();
	}

	// ############################################################################################################
	/*! 読み込み前の共通処理です。新しいテーブルビューを作って表示します */
	// ############################################################################################################

	protected void loadPreCommon() throws Exception {
		TableView tableView = createTableView();
		setTableView(tableView);
		setMainContent(tableView);
	}

	// ############################################################################################################
	/*! テーブルビューを作成します。行の選択はこのペインに通知されます */
	// ############################################################################################################

	protected TableView createTableView() throws Exception {
		FxTableView tableView = new InnerTableView();
		// Starts with an empty observable list.
		tableView.setItems(FXCollections.observableArrayList());
		return tableView;
	}

	// ############################################################################################################
	/*! テーブルロードタスクを取得します。初回に作成し、クライアントのエージェントを設定します */
	// ############################################################################################################

	protected HfxTableLoadTask getTableLoadTask() throws Exception {
		if ( tableLoadTask == null ) {
			tableLoadTask = createTableLoadTask();
			// The local agent is derived from the client container's agent and set once, when the
			// task is created.
			RmiLocalAgent localAgent = ScfStandAloneHelper.getInstance().getLocalAgent(ScfClientContainer.getInstance().getAgent(), false);
			tableLoadTask.setLocalAgent(localAgent);
		}
		return tableLoadTask;
	}

	// ############################################################################################################
	/*! テーブルロードタスクを作成します。このペインを受信イベントのハンドラに登録します */
	// ############################################################################################################

	protected HfxTableLoadTask createTableLoadTask() throws Exception {
		HfxTableLoadTask tableLoadTask = new HfxTableLoadTask();
		// This registration is what delivers the task's events to the handler methods below.
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, this);
		return tableLoadTask;
	}

	// ############################################################################################################
	/*! メッセージをテーブルの代わりに表示します */
	// ############################################################################################################

	protected void showMessage(final String message) {
		// Events may arrive off the FX thread, so the text area is swapped in through runLater.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				FxTextArea textArea = new FxTextArea();
				textArea.setEditable(false);
				textArea.setText(message);
				setMainContent(textArea);
			}
		});
	}

	//
	// ScfTableLoadEventHandler implement
	//

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
		// A new model is built for each column set received, so columns from the previous load are
		// not kept.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableUtil.addTableColumn(tableColumnModel, tableColumnList);
		this.tableColumnModel = tableColumnModel;
		this.tableContext = tableContext;
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount) throws Exception {
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
		showMessage(String.valueOf(generalResult));
	}

	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
		// Fixed English text shown in place of the table.
		showMessage("Statement was canceled.");
	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable throwable) {
		// The error is logged with its trace, and only its toString is shown to the user.
		BcLogUtil.error(throwable);
		showMessage(throwable.toString());
	}

	// ############################################################################################################
	/*! 行の選択をペインに通知するテーブルビューです */
	// ############################################################################################################

	class InnerTableView extends FxTableView {
		public InnerTableView() throws Exception {
			super();
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			// Forwards to the outer pane, so the pane's selection handling applies to each new
			// view.
			HfxLoadableTablePane.this.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			HfxLoadableTablePane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
	}
}
