/*
 * Shows column contexts in an editable table with a name column and a display-order column, and
 * tracks which row the user picked. The constructor builds nothing, so setData must run before
 * anything appears. Each setData call builds a new model, row list and table view and puts the
 * view in the center. The inner table view copies every selection change into nextRowId, and a
 * double click also records its row and then calls close.
 */
package ext.scf4.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.scf4.swg.HswgColumnContextTableModel;
import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/**
 * 抽出された対象の列の一覧表示。<br>
 */
class HfxColumnListPane extends FxBorderPane {

	HswgColumnContextTableModel	columnContextTableModel;

	Button selectButton;
	Button closeButton;
	InnerTableView tableView;

	/**
	 * Row index of the latest selection or double-clicked row, written only by InnerTableView.
	 */
	int nextRowId;

	/**
	 * コンストラクタ<br>
	 * @throws Exception
	 */
	public HfxColumnListPane() throws Exception {
	}//HfxColumnListPane

	public void setData(List<ScfColumnContext> columnContextList) throws Exception{

		columnContextTableModel=new HswgColumnContextTableModel(columnContextList);
		FxTableRowList tableRowList=new FxTableRowList(columnContextTableModel);

		tableView=new InnerTableView<>();

		BcTableColumnModel tableColumnModel=createTableColumnModel();
		// Columns come from createTableColumnModel in its order: name first, then display order.
		FxTableUtil.createColumn(tableColumnModel, tableView,null);
		tableView.setItems(tableRowList);
		// Making the view editable lets the display order be changed in place.
		tableView.setEditable(true);

		setCenter(tableView);
	}

	/**
	 * テーブルカラムモデルを生成<br>
	 * @throws Exception
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel=new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;

		//列名
		tableColumn=new BcTableColumn();
		mmdField=new MmdField();
		mmdField.displayName="列名";
		mmdField.dataClass=String.class;
		mmdField.columnCount=16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		//表示順位
		tableColumn=new BcTableColumn();
		mmdField=new MmdField();
		mmdField.displayName="表示順位";
		mmdField.dataClass=Integer.class;
		mmdField.columnCount=6;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	/**
	 * ******************************************************************<br>
	 * ボタンイベント<br>
	 * @param ev アクションイベント
	 * ******************************************************************<br>
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		// Both buttons end in the same close call.
		if(ev.getSource()==selectButton) {
			close();
		} else if(ev.getSource()==closeButton) {
			close();
		}
	}

	public void close(){
	}

	/**
	 * 選択行を記録するテーブルビュー。<br>
	 */
	class InnerTableView<T> extends FxTableView<T> {
		public InnerTableView() throws Exception{
			super();
		}
		
		/**
		 * 行選択イベント。<br>
		 * @param tableView 抽出テーブルビューワ
		 * @param rowIdList 選択行IDリスト
		 * @param prevRowId 前回の選択行ID
		 * @param nextRowId 今回の選択行ID
		 * @exception Exception 処理例外
		 */
		@Override
		public void rowSelectionChanged(FxTableView tableView,ObservableList<Integer> rowIdList,int prevRowId,int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList,prevRowId, nextRowId);
			// Recorded on every selection change, so nextRowId always holds the most recent row.
			HfxColumnListPane.this.nextRowId=nextRowId;

		}

		/**
		 * 行選択時の処理。ダブルクリックで閉じる。<br>
		 * @param tableView テーブルビュー
		 * @param tablePositionList テーブル位置リスト
		 * @param ev マウスイベント
		 * @param doubleClicked ダブルクリックされたか
		 * @throws Exception
		 */
		@Override
		public void rowSelected(FxTableView tableView,ObservableList<TablePosition> tablePositionList,MouseEvent ev,boolean doubleClicked)  throws Exception {
			super.rowSelected(tableView,tablePositionList, ev, doubleClicked);
			if(doubleClicked) {
				// When several cells are selected, only the first position decides the recorded
				// row.
				TablePosition tablePosition=tablePositionList.get(0);
				HfxColumnListPane.this.nextRowId=tablePosition.getRow();
				HfxColumnListPane.this.close();
			}
		}
	}

}
