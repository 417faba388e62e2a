/*
 * Extends the table panel so that it fills itself from a remote request run as a background task.
 * A single ScfTableLoadTask is created on the first load and reused after that. It is an online or
 * a plain task depending on isOnLine at creation, and both this panel and the control panel are
 * registered as its listeners. The task calls back tableColumnReceived to build the model and view
 * and rowListReceived to add rows. Other callbacks replace the table with a result, a cancellation
 * notice or an error. A stored request can run on first show. When visual saving is on, column
 * moves are saved under the table title through HswgTableDisplayUtil, and a matching XML file, if
 * present, is applied on later loads.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskTaskManager;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.client.ScfOnlineTableModel;
import ext.scf4.client.ScfStandAloneHelper;
import ext.scf4.client.ScfTableLoadOnlineTask;
import ext.scf4.swg.HswgTableDisplayUtil;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;

public class IswgLoadableTablePanel extends IswgTablePanel implements ScfTableLoadEventHandler {

	private static final long serialVersionUID = 3882513288409357969L;

	/**
	 * Created lazily and then reused. Its kind and local agent are fixed when it is created, so
	 * setLocal and setOnline take effect only if called before the first doLoad or doLoad2.
	 */
	private ScfTableLoadTask tableLoadTask;

	private boolean isLocal;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	private boolean isOnLine;

	public boolean isOnLine() {
		return isOnLine;
	}

	public void setOnline(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}

	// 表示調整用。カラム位置の変更を保存するために。
	protected boolean visualSaveEnavled = false;

	// カラムの移動位置を記録 . From.
	protected int preFromIndex = -1;
	// カラムの移動位置を記録 . To
	protected int preToIndex = -1;

	/**
	 * Created in setPogressIndicator_L3 and used by fxActionEventHandler to show the cancelling
	 * state.
	 */
	protected FxLabel searchingLabel;
	protected FxButton cancelButton;

	/**
	 * The request to run on first show; null means there is no automatic load.
	 */
	private RmiRequest rmiReqOnShown;

	public IswgLoadableTablePanel() throws Exception {
	}

	public void doLoad(RmiRequest rmiReq) throws Exception {
		// The same task object is reset with init and given the new request before each start.
		getTableLoadTask().init();
		tableLoadTask.setRequest(rmiReq);
		TskTaskManager.getInstance().startTask(tableLoadTask);
		// ORIGINのリクエストとして記録する
		tableControlPanel.setOriginalRequest(BcCloneUtil.createClone(rmiReq));
	}

	/**
	 * Starts the task from a response that was already received instead of a request. Unlike
	 * doLoad, it records no original request on the control panel.
	 */
	public void doLoad2(RmiRespons rmiRes) throws Exception {
		getTableLoadTask().init();
		tableLoadTask.setHandleRespons(rmiRes);
		TskTaskManager.getInstance().startTask(tableLoadTask);
	}

	/**
	 * Builds a generalList request for the data source and query through the database stub, then
	 * loads it like doLoad(RmiRequest).
	 */
	public void doLoad(String datasourceName, Object query) throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, query);
		doLoad(rmiReq);
	}

	protected ScfTableLoadTask getTableLoadTask() throws Exception {
		if (tableLoadTask == null) {
			tableLoadTask = createTableLoadTask();
		}
		return tableLoadTask;
	}

	protected ScfTableLoadTask createTableLoadTask() throws Exception {
		// The local agent comes from the container's agent and from the isLocal value at the time
		// the task is first created.
		RmiLocalAgent localAgent = ScfStandAloneHelper.getInstance()
				.getLocalAgent(ScfClientContainer.getInstance().getAgent(), isLocal);

		ScfTableLoadTask tableLoadTask = null;
		if (isOnLine()) {
			tableLoadTask = new ScfTableLoadOnlineTask();
		} else {
			tableLoadTask = new ScfTableLoadTask();
		}
		tableLoadTask.setLocalAgent(localAgent);
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, this);
		tableLoadTask.getEventListenerList().add(ScfTableLoadEventHandler.class, tableControlPanel);
		return tableLoadTask;
	}

	public BcTableModel createTableModel() throws Exception {
		BcTableModel tableModel = null;
		// The model kind follows the task kind. An online task gets an ScfOnlineTableModel that
		// shares the task's local agent; any other task, or no task yet, gets a plain
		// BcTableModel.
		if (tableLoadTask instanceof ScfTableLoadOnlineTask) {
			ScfOnlineTableModel onlineTableModel = new ScfOnlineTableModel();
			onlineTableModel.setLocalAgent(getTableLoadTask().getLocalAgent());
			tableModel = onlineTableModel;
		} else {
			tableModel = new BcTableModel();
		}
		return tableModel;
	}

	protected void tableMouseReleased(MouseEvent ev) throws Exception {
		super.tableMouseReleased(ev);
		// Releasing the header after a drag saves the column layout. preToIndex stays -1 until a
		// columnMoved event has been seen, so a click with no move saves nothing.
		if (ev.getSource() instanceof JTableHeader && preToIndex >= 0) {
			columnChanged();
		}
	}

	public void columnMoved(TableColumnModelEvent ev) {
		super.columnMoved(ev);
		// 列の移動位置を記録する。保存は JTableHeader の Release 時にも行う。
		try {
			// 前回の移動元と異なり、移動元と移動先が同じ場合に列位置の変更を保存する。
			if (preFromIndex >= 0 && preFromIndex != ev.getFromIndex() && ev.getFromIndex() == ev.getToIndex()) {
				// Example: after a move reported as 2 to 3, a later event from 3 to 3 has a from
				// index that differs from the previous 2 and equal ends, so the layout is saved. A
				// repeated 3 to 3 event does not save again.
				columnChanged();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		// The indexes are recorded after the check, even if saving failed, so the next event is
		// compared against this one.
		preFromIndex = ev.getFromIndex();
		preToIndex = ev.getToIndex();
	}

	/**
	 * Adds a searching label and a cancel button to the progress pane that the superclass fills. A
	 * click on the button goes to fxActionEventHandler.
	 */
	protected void setPogressIndicator_L3(Pane pane) throws Exception {
		super.setPogressIndicator_L3(pane);

		searchingLabel = new FxLabel(BcWords.getInstance().searching);
		FxUtil.setFont(searchingLabel, FxFontUtil.font_12_black);
		pane.getChildren().addAll(new Node[] { searchingLabel });

		cancelButton = new FxButton(BcWords.getInstance().cancel);
		cancelButton.setGraphic(FxImageHelper.createImageView_icon("sign_forbidden_64x64.png"));
		cancelButton.setOnAction(fxActionEventHandler);
		pane.getChildren().addAll(new Node[] { cancelButton });
	}

	/**
	 * The label changes to the cancelling word and the button is disabled before the task is asked
	 * to cancel, so further clicks cannot reach the task. Errors go to handleException.
	 */
	protected EventHandler<ActionEvent> fxActionEventHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent ev) {
			try {
				searchingLabel.setText(BcWords.getInstance().canceling);
				cancelButton.setDisable(true);
				tableLoadTask.cancel(this);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	public boolean isVisualSaveEnavled() throws Exception {
		return visualSaveEnavled;
	}

	/**
	 * This must be set before the columns arrive for columnSetting to run in tableColumnReceived.
	 * While it is false, columnChanged returns early.
	 */
	public void setVisualSaveEnavled(boolean visualSaveEnavled) throws Exception {
		this.visualSaveEnavled = visualSaveEnavled;
		tableControlPanel.setDisplaySettingButton(visualSaveEnavled);
	}

	/**
	 * The panel is closed first, then any task that is held is cancelled. A failure to cancel is
	 * reported, not thrown.
	 */
	public void close() throws Exception {
		super.close();
		try {
			if (tableLoadTask != null) {
				tableLoadTask.cancel(this);
			}
		} catch (Exception ex) {
			handleException(ex);
		}
	}

	//
	// ScfTableLoadEventHandler implement
	//
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		setPogressIndicator();
	}

	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount,
			BcTableContext tableContext) throws Exception {
		// A fresh model is built for each load, with every received column made non-editable, and
		// then a new view is built on it. An online model also gets the task's handle id and the
		// full row count, and the task keeps a link to that model.
		BcTableModel tableModel = createTableModel();
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		BcTableUtil.addTableColumn(tableColumnModel, tableColumnList);
		SwgTableViewUtil.setEditable(tableColumnModel, false);
		setTableModel(tableModel);

		SwgTableView tableView = createTableView();
		setTableView(tableView);

		setTableContext(tableContext);

		if (tableLoadTask instanceof ScfTableLoadOnlineTask) {
			ScfTableLoadOnlineTask tableLoadOnlineTask = (ScfTableLoadOnlineTask) tableLoadTask;
			ScfOnlineTableModel onlineTableModel = (ScfOnlineTableModel) tableModel;
			onlineTableModel.setHandleId(tableLoadTask.getHandleId());
			onlineTableModel.setRowCount(rowCount);
			tableLoadOnlineTask.setOnlineTableModel(onlineTableModel);
		}

		// The saved layout is applied only after the table view exists, because columnSetting
		// applies it to that view.
		if (visualSaveEnavled) {
			columnSetting();
		}
	}

	/**
	 * For an online task, the rows go into the online model together with the task's row-number
	 * list. For any other task, the rows are appended to the plain model.
	 */
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
		if (tableLoadTask instanceof ScfTableLoadOnlineTask) {
			ScfTableLoadOnlineTask tableLoadOnlineTask = (ScfTableLoadOnlineTask) tableLoadTask;
			BcTableModel tableModel = getTableModel();
			ScfOnlineTableModel onlineTableModel = (ScfOnlineTableModel) tableModel;
			onlineTableModel.setLows(tableLoadOnlineTask.getRowNumberList(), rowList);
		} else {
			BcTableModel tableModel = getTableModel();
			tableModel.addRowList(rowList);
		}
	}

	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
	}

	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int rowCount, int loadedRowCount) throws Exception {
	}

	/**
	 * A result that is not a table replaces the table with an information message built from the
	 * result object.
	 */
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
		Component messageComponent = SwgUtil.createMessageComponent(BcWords.getInstance().information, generalResult);
		setMainContent(messageComponent);
	}

	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
	}

	/**
	 * Replaces the main area with read-only red text saying that the statement was canceled.
	 */
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
		SwgTextArea txetArea = new SwgTextArea();
		txetArea.setEditable(false);
		txetArea.setForeground(Color.RED);
		txetArea.setText("Statement was canceled.");
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(txetArea);
		setMainContent(scrollPane);
	}

	/**
	 * Logs the error and shows it as an error message in place of the table. This callback
	 * declares no exceptions.
	 */
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable throwable) {
		BcLogUtil.error(throwable);
		Component messageComponent = SwgUtil.createMessageComponent(BcWords.getInstance().error, throwable);
		setMainContent(messageComponent);
	}

	/**
	 * Adds refresh and cancel buttons to the control panel that the superclass creates.
	 */
	public IswgTableControlPanel3 createControlPanel() throws Exception {
		IswgTableControlPanel3 tableControlPanel = super.createControlPanel();
		tableControlPanel.setRefreshButton();
		tableControlPanel.setCancelButton();
		return tableControlPanel;
	}

	//
	// Show 時処理追加用
	//
	public RmiRequest getRequestOnShown() throws Exception {
		return rmiReqOnShown;
	}

	public void setRequestOnShown(RmiRequest rmiReq) throws Exception {
		rmiReqOnShown = rmiReq;
	}

	public void setRequestOnShown(String datasourceName, Object query) throws Exception {
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList(datasourceName, query);
		setRequestOnShown(rmiReq);
	}

	/**
	 * Runs the stored request, if there is one, when the panel is shown for the first time.
	 */
	protected void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		if (rmiReqOnShown != null) {
			doLoad(rmiReqOnShown);
		}
	}

	//
	// 列位置の処理
	//
	public void columnSetting() throws Exception {
		// Without a table title there is no key for a saved layout, so nothing is done.
		if (BcStringUtil.isEmpty(getTableContext().title)) {
			return;
		}
		try {
			BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
			List<ScfColumnContext> columnContextList = HswgTableDisplayUtil.createColumnContextList(tableColumnModel);

			// Original も同じ内容で一応作成しておく。
			tableControlPanel.displayContextOrigin = new ScfDisplayContext();
			// The origin context is built from the columns as received, before any saved layout is
			// applied. It is passed to save in columnChanged along with the new layout.
			tableControlPanel.displayContextOrigin.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);

			File xmlFile = HswgTableDisplayUtil.findXmlFile(getTableContext().title);
			// If the file is missing, the received column order is left as it is.
			if (xmlFile.exists()) {
				ScfDisplayContext displayContext2 = HswgTableDisplayUtil.parseXml(xmlFile);
				HswgTableDisplayUtil.applyDisplayContext(getTableView(), displayContext2);
			}

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			String msg = new StringBuilder("列順位設定において例外").append(ex.getMessage()).toString();
			// A failure is logged and shown in an error dialog instead of stopping the load.
			SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void columnChanged() throws Exception {
		// The layout is saved only when visual saving is on and the table has a title. The current
		// column order is turned into a map and saved under the title, together with the origin
		// context captured in columnSetting.
		if (!visualSaveEnavled) {
			return;
		}
		if (BcStringUtil.isEmpty(getTableContext().title)) {
			return;
		}
		List<ScfColumnContext> columnContextList = HswgTableDisplayUtil
				.createColumnContextList(getTableModel().getTableColumnModel());
		ScfDisplayContext displayContextNew = new ScfDisplayContext();
		displayContextNew.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);
		HswgTableDisplayUtil.save(getTableContext().title, displayContextNew, tableControlPanel.displayContextOrigin);
	}

}
