/*
 * Shows the backup history in a modal table window and lets the user restore or delete one entry.
 * The constructor builds the buttons and description, setData fills the table from a list of
 * Y_BackupContext objects, and show opens the stage and blocks until it closes. Selecting a row
 * stores the row in selectedRowList and enables the restore and delete buttons, and
 * actionPerformed passes that row to openData or deleteData. Both methods map the row's No. value
 * back to an index in backupList. Every exit path goes through close, which closes the stage and
 * then calls backupManager.preprocessing_L2.
 */
package ext.scf.datasource;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * データベースバックアップ履歴の画面。
 */
class RpcsMeasurementModificationPane extends FxDecoratePane {
	//=== フィールド宣言  =========================================================
	/** テーブルビュー */
	FxTableView tableView;
	/** ボタン */
	FxButton
		selectButton
		,deleteButton
		,closeButton
		;
	/** 画面のメインステージ */
	Stage stage;

	/** 選択された行リスト */
	List<List> selectedRowList;
	/** No列の名前 */
	String columnName = "No.";
	
	/**
	 * The list the table currently displays; openData and deleteData resolve a row's 1-based No.
	 * against it, so it must be the same list passed to the current InnerTableModel.
	 */
	List<Y_BackupContext> backupList;
	/**
	 * Performs the restore, delete and post-close work; deleteData also reads its backupList to
	 * refresh the table.
	 */
	Y_BackupManager backupManager;
	
	//=== メソッド =============================================================
	//-------------------------------------------------------------------------
	// ＜create＞
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	/** インスタンス生成する。
	 * 
	 * @throws Exception
	 */
	public RpcsMeasurementModificationPane(Y_BackupManager backupManager) throws Exception {
		//------------------
		// 初期化
		//------------------
		this.backupManager = backupManager;
		underLineEnabled();
		{
			// The buttons are created before any data is set, so setData and rowSelectionChanged
			// can toggle their disabled state later.
			selectButton = createButton(BcWords.getInstance().restoration);
			deleteButton = createButton(BcWords.getInstance().delete);
			closeButton = createButton(BcWords.getInstance().close);
			//------------------
			// 画面に部品を配置
			//------------------
			{
				// A fixed 40-pixel strip at the top of the pane, above the table that setData
				// places in the center.
				FxFlowPane flowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
				flowPane.setPrefHeight(40);
				setTop(flowPane);
				String description = "復元の必要な無い場合は「閉じる」ボタンにて終了してください。"
						+ "復元する場合は対象の履歴を選択し「復元る」ボタンを押下してください。";
				setDescription(description, 80);
			}

		}
		//------------------
		// 初期設定
		//------------------
		{
			FxUtil.defaultInitialize(this);
		}

	}//method
	//-------------------------------------------------------------------------
	// ＜input & output＞
	//-------------------------------------------------------------------------
	protected void setData(List<Y_BackupContext> backupList) throws Exception {
		// Kept so that later row numbers map into the same list the new table model reads.
		this.backupList = backupList;
		//------------------
		// カラムリスト作成
		//------------------
		BcTableColumnModel tableColumnModel = createTableColumnModel();
		//------------------
		// テーブルデータモデル作成
		//------------------
		BcTableModel tableModel = new InnerTableModel(tableColumnModel, backupList);
		//------------------
		// テーブルビュー作成
		//------------------
		InnerTableView<Object> tableView = new InnerTableView<Object>();
		//------------------
		// テーブルビューに列を追加
		//------------------
		FxTableUtil.createColumn(tableColumnModel, tableView, null);//注意:tableColumnModelで順番が整列されたcolumnListを取得すること。
		//------------------
		// テーブルビューのリストにモデルを設定
		//------------------
		FxTableRowList fxTableRowList = new FxTableRowList(tableModel);
		// The row list wraps the model, so the view reads values through
		// InnerTableModel.getValueAtModel.
		tableView.setItems(fxTableRowList);
		// Each call puts a new view in the center, which is how deleteData's call to setData
		// refreshes the display after a deletion.
		setCenter(tableView);
		//------------------
		// ボタン不可
		//------------------
		{
			// The new view has no selected row, so restore and delete stay off until
			// rowSelectionChanged enables them.
			selectButton.setDisable(true);
			deleteButton.setDisable(true);
		}
	}//method
	//* 選択されたバックアップを復元する */
	protected void openData(Collection<List> rowCollection) throws Exception {
		//------------------
		// データ復元
		//------------------
		for (List row : rowCollection) {
			// The first element is read as the No. value, which getValueAt_L2 produces as rowId+1;
			// subtracting 1 gives the list index, e.g. No. 3 → backupList.get(2).
			Integer number = (Integer) row.get(0);
			BcLogUtil.info("number="+number);
			Y_BackupContext backup = backupList.get(number-1);

			// Called once per row in the collection; with the single-row selection built by
			// rowSelectionChanged, this is one restore.
			backupManager.dataSelect(backup);
		}//for
	}//method
	
	//** 選択されたバックアップを削除する */
	protected void deleteData(Collection<List> rowCollection) throws Exception {
		//------------------
		// データ削除
		//------------------
		for (List row : rowCollection) {
			// Same 1-based mapping as in openData, e.g. No. 1 → index 0.
			Integer number = (Integer) row.get(0);
			BcLogUtil.info("number="+number);
			Y_BackupContext backup = backupList.get(number-1);

			backupManager.deleteData(backup);
		}//for
		// Rebuilds the table from the manager's list after deletion, which also disables the
		// buttons again until a new row is selected.
		setData(backupManager.backupList);
	}//method
	
	//-------------------------------------------------------------------------
	// ＜control＞
	//-------------------------------------------------------------------------
	/** ボタンからのイベント
	 * @throws Exception
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// The restore and delete buttons are enabled only after rowSelectionChanged has filled
		// selectedRowList, so these branches expect a selected row.
		if(ev.getSource() == selectButton){
			openData(selectedRowList);
			// Restoring also closes the window, so the post-close step in close runs right after
			// the restore.
			close();
		}else if(ev.getSource() == deleteButton){
			deleteData(selectedRowList);
		}else if(ev.getSource() == closeButton){
			close();
		}
	}//method
	/** 画面を閉じる。 */
	public void close() throws Exception {
		// Relies on show having created the stage. Closing the stage ends the blocking showAndWait
		// in show.
		stage.close();
		// Runs on every exit path: the close button, a completed restore, and the window's close
		// request.
		backupManager.preprocessing_L2();
	}//method
	//-------------------------------------------------------------------------
	// ＜show＞
	//-------------------------------------------------------------------------
	public void show(Window ownerWindow) throws Exception {
		// A new stage is created on each call. With an owner window, the stage is window-modal to
		// it.
		stage = new FxStage();
		if(ownerWindow != null){
		    stage.initModality(Modality.WINDOW_MODAL);
		    stage.initOwner(ownerWindow);
		}
		// Sends the title-bar close through close() so the post-close step still runs. The handler
		// cannot throw checked exceptions, so failures are only logged.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>(){
			@Override
			public void handle(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		//------------------
		// 画面と画面表示
		//------------------
		{
			FxScene scene = new FxScene(this);
			stage.setScene(scene);
			// Sets the initial size to 740 by 600; the stage then stays resizable.
			FxUtil.setWindowSize(stage, 740, 600, true);
			stage.setResizable(true);
		}
		//------------------
		// タイトル
		//------------------
		{
			stage.setTitle("データベースバックアップ履歴");
			FxImageHelper.setStageIcon(stage);
		}	
		// Blocks the caller until the window is closed.
		stage.showAndWait();
	}//method
	
	//-------------------------------------------------------------------------
	// ＜define＞
	//-------------------------------------------------------------------------
	/** テーブルのカラムを設定する。
	 * @return
	 */
	protected BcTableColumnModel createTableColumnModel() {
		MmdField mmdField;
		BcTableColumn tableColumn;
		// Columns are added in a fixed order, and each modelIndex is the column count at the time
		// it is added, giving indices 0 to 4. These must match the case numbers in getValueAt_L2.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		//===========================
		// No.
		//===========================
		{
			mmdField = new MmdField();
			mmdField.tableColumnName = columnName;
			mmdField.dataClass = Integer.class;
			// The No. column uses the shared columnName field, and rowSelectionChanged uses that
			// same name when it builds selectedRowList.
			mmdField.horizonalAlignment = 4;//right, for number
			mmdField.columnCount = 3;
			
			tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		//===========================
		// 更新時間
		//===========================
		{
			mmdField = new MmdField();
			mmdField.tableColumnName = "更新日時";
			mmdField.dataClass = String.class;
			mmdField.horizonalAlignment = 0;//center
			mmdField.columnCount = 19;
			
			tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		//===========================
		// バックアップ時間
		//===========================
		{
			mmdField = new MmdField();
			mmdField.dataClass = String.class;
			mmdField.horizonalAlignment = 0;//center
			mmdField.columnCount = 19;
			mmdField.displayName = "バックアップ日時";
			
			tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		//===========================
		// ファイル名（非表示）
		//===========================
		{
			mmdField = new MmdField();
			mmdField.dataClass = String.class;
			mmdField.horizonalAlignment = 2;//left
			mmdField.columnCount = 32;
			mmdField.displayName = "ファイル名";
			
			tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumn.isEditable = false;
			// The file-name column is hidden but keeps model index 3, so the value switch for
			// later columns does not shift.
			BcTableUtil.setColumnVisible(tableColumn, false);
			
			tableColumnModel.addColumn(tableColumn);
		}
		//===========================
		// ファイルサイズ
		//===========================
		{
			mmdField = new MmdField();
			mmdField.dataClass = Long.class;
			mmdField.horizonalAlignment = 4;//right
			mmdField.columnCount = 8;
			mmdField.displayName = "サイズ";
			
			tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumn.isEditable = false;
			
			tableColumnModel.addColumn(tableColumn);
		}
		
		return tableColumnModel;
	}
	//◎画面上のテーブルに設定する行データ 
	class InnerTableModel extends BcTableModel {
		List<Y_BackupContext> backupList;
		
		public InnerTableModel(BcTableColumnModel tableColumnModel, List<Y_BackupContext> backupList) {
			super(tableColumnModel);
			this.backupList = backupList;
		}
		//------------------
		// フィールド数を取得する。
		//------------------
		@Override
		public int getColumnCount(){ return tableColumnModel.getColumnCount(); }
		//------------------
		// データ件数を取得する。
		//------------------
		@Override
		public int getRowCount(){ return backupList.size(); }
		//------------------
		// 行が表すデータオブジェクトより任意のフィールドの値を取得する。
		//------------------
		@Override
		public Object getValueAtModel(int rowId, int columnId) {
			Object value;
			try {
				// A failure for one cell is logged and shown as the text "error" instead of being
				// thrown into the table rendering.
				value = getValueAt_L2(rowId, columnId);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				value = "error";
			}
			return value;
		}
		//------------------
		// 行が表すデータオブジェクトより任意のフィールドの値を取得する。
		//------------------
		protected Object getValueAt_L2(int rowId, int columnId) throws Exception {
			Y_BackupContext backup = backupList.get(rowId);
			
			Object value = null;
			// The case numbers are the model indices assigned in createTableColumnModel. Any other
			// column index yields null.
			switch (columnId) {
			case 0: {
				// No. is the 1-based display position, e.g. row 0 shows 1; openData and deleteData
				// subtract 1 to undo this.
				value = rowId+1;
				break;
			}
			case 1: {
				// The long timestamp fields are converted to Calendar for display.
				value = BcTimeUtil.toCalendar(backup.lastModified);
				break;
			}
			case 2: {
				value = BcTimeUtil.toCalendar(backup.backupTime);
				break;
			}
			case 3: {
				value = backup.fileName;
				break;
			}
			case 4: {
				value = backup.length;
				break;
			}
			}
			
			return value;
		}//method
	}//inner class
	/** 行選択に応じてボタンを切り替えるテーブルビュー。 */
	class InnerTableView<T> extends FxTableView {
		
		//=== メソッド =============================================================
		/** インスタンス生成する。
		 * @throws Exception
		 */
		public InnerTableView() throws Exception {
		}//method
		//* 行の選択変更イベント */
		@Override
		public void rowSelectionChanged(
				FxTableView tableView
				, ObservableList rowIdList
				, int prevRowId, int nextRowId ) throws Exception {
			// Clears any previous selection state and disables both buttons before evaluating the
			// new selection, so a deselection leaves nothing actionable.
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			selectedRowList = null;
			selectButton.setDisable(true);
			deleteButton.setDisable(true);
			// A negative nextRowId means no row is selected. Only nextRowId is used even if
			// rowIdList holds more rows, so at most one row is ever acted on.
			if(nextRowId >= 0){
				int[] rowIds = new int[]{ nextRowId };
				selectedRowList = FxTableUtil.createRowList(tableView, rowIds, columnName);
				{
					selectButton.setDisable(false);
					deleteButton.setDisable(false);
				}
			}
		}//method
	}//inner class
}
