/*
 * Static helpers for BcTableModel and its column model. They build models from column or header
 * lists, append rows padded to the column count, find columns by their MmdField table-column name,
 * and search or read cells by row and column id. Sorting leaves the row list in place, installs a
 * new BcIndexer holding model row ids in sorted order, and then fires a data-changed event. Column
 * visibility is switched by squeezing the width limits to zero and back.
 */
package ext.base.table;

import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcIndexer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * テーブルモデル、テーブルカラムモデルを操作するユーティリティクラスです。
 */
public class BcTableUtil {

	/**
	 * 再表示するときの最小幅（TableColumnの既定値）。
	 */
	private static final int MIN_WIDTH_VISIBLE = 15;

	private BcTableUtil() {
	}

	/**
	 * 指定列の順に並べ替えます。<br>
	 * 行リストはそのままにして、テーブルモデルのインデクサを並べ替えた順に作り直します。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param sortColumnList
	 *            並べ替えの列（先頭が第1キー、modelIndexとascendingを使用）
	 */
	public static void sort(BcTableModel tableModel, List<BcTableColumn> sortColumnList) {

		// The column model's monitor is held while rows are read and the indexer is swapped; the
		// change event is fired only after the lock is released, so listeners run outside it.
		synchronized (tableModel.getTableColumnModel()) {

			final List<List> rowList = tableModel.getRowList();

			// The ids start as 0..n-1 and are reordered so that position k holds the model id of
			// the k-th row. Example: column values [30, 10, 20] sorted ascending give [1, 2, 0],
			// if BcCompareUtil orders them numerically.
			List<Integer> modelIdList = new ArrayList<Integer>();
			for (int i = 0; i < rowList.size(); i++) {
				modelIdList.add(i);
			}

			// 安定ソートなので、同じ値の行は元の順を保つ。
			modelIdList.sort((modelId1, modelId2) -> compareRow(rowList.get(modelId1), rowList.get(modelId2),
					sortColumnList));

			BcIndexer indexer = new BcIndexer();
			for (int i = 0; i < modelIdList.size(); i++) {
				indexer.addIndex(1, modelIdList.get(i));
			}
			tableModel.setIndexer(indexer);
		}

		tableModel.fireTableDataChanged();
	}

	/**
	 * 指定列IDの順に並べ替えます。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param ascending
	 *            true=昇順、false=降順
	 * @param columnIds
	 *            並べ替えの列ID（先頭が第1キー）
	 */
	public static void sort(BcTableModel tableModel, boolean ascending, int... columnIds) {

		// Each id becomes a throwaway BcTableColumn that compareRow reads only through
		// getModelIndex and ascending, and all keys share one direction. With no ids every
		// comparison is 0, so the row order stays as it was.
		List<BcTableColumn> sortColumnList = new ArrayList<BcTableColumn>();
		for (int i = 0; i < columnIds.length; i++) {
			BcTableColumn tableColumn = new BcTableColumn(columnIds[i]);
			tableColumn.ascending = ascending;
			sortColumnList.add(tableColumn);
		}

		sort(tableModel, sortColumnList);
	}

	/**
	 * 2行を並べ替えの列の順に比較します。
	 */
	private static int compareRow(List row1, List row2, List<BcTableColumn> sortColumnList) {

		// Keys are tried in list order, and the first non-zero result decides. Example: with keys
		// column 2 ascending and then column 0 descending, rows [1, a, 5] and [3, b, 5] tie on
		// column 2. Column 0 then compares 1 with 3, and if that is negative, the descending key
		// flips it so the second row sorts first.
		for (int i = 0; i < sortColumnList.size(); i++) {

			BcTableColumn tableColumn = sortColumnList.get(i);
			int columnId = tableColumn.getModelIndex();

			int result = BcCompareUtil.compare(BcCollectionUtil.getElement(row1, columnId),
					BcCollectionUtil.getElement(row2, columnId));
			if (result != 0) {
				return tableColumn.ascending ? result : -result;
			}
		}
		return 0;
	}

	/**
	 * 列数に合わせた空の行を追加します。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param rowCount
	 *            追加する行数
	 */
	public static void addRow(BcTableModel tableModel, int rowCount) {

		for (int i = 0; i < rowCount; i++) {
			// Each row gets its own new list, so added rows never share storage; a rowCount of
			// zero or less adds nothing.
			addRow(tableModel, new ArrayList<Object>());
		}
	}

	/**
	 * 行を追加します。行の要素数が列数に満たない場合はnullで埋めます。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param row
	 *            行
	 */
	public static void addRow(BcTableModel tableModel, List row) {

		// The caller's list is padded in place before the model receives it; a row longer than the
		// column count is added as it is.
		if (row.size() < tableModel.getColumnCount()) {
			BcCollectionUtil.fill(row, tableModel.getColumnCount());
		}
		tableModel.addRow(row);
	}

	/**
	 * テーブルカラムをテーブルカラムモデルに追加します。
	 * 
	 * @param tableColumnModel
	 *            テーブルカラムモデル
	 * @param tableColumnList
	 *            追加するテーブルカラム
	 */
	public static void addTableColumn(BcTableColumnModel tableColumnModel, List<BcTableColumn> tableColumnList) {

		for (int i = 0; i < tableColumnList.size(); i++) {
			tableColumnModel.addColumn(tableColumnList.get(i));
		}
	}

	/**
	 * テーブルカラムのリストからテーブルモデルを作成します。
	 * 
	 * @param tableColumnList
	 *            テーブルカラム
	 * @return テーブルモデル
	 */
	public static BcTableModel createTableModel(List<BcTableColumn> tableColumnList) {

		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		addTableColumn(tableColumnModel, tableColumnList);

		return new BcTableModel(tableColumnModel);
	}

	/**
	 * ヘッダ値を持つ列でテーブルモデルを作成します。
	 * 
	 * @param headerValues
	 *            各列のヘッダ値
	 * @return テーブルモデル
	 */
	public static BcTableModel createTableModelByHeaderValues(Object... headerValues) {

		// These columns get only a header value and carry no MmdField, so
		// getColumnIndexByTableColumnName never matches them.
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
		for (int i = 0; i < headerValues.length; i++) {
			BcTableColumn tableColumn = new BcTableColumn();
			tableColumn.setHeaderValue(headerValues[i]);
			tableColumnList.add(tableColumn);
		}

		return createTableModel(tableColumnList);
	}

	/**
	 * 表名.列名から列IDの配列を作成します。見つからない列は-1です。
	 * 
	 * @param tableColumnModel
	 *            テーブルカラムモデル
	 * @param modelIndex
	 *            true=モデルにおける列インデックス、false=表示上の列インデックス
	 * @param tableColumnNames
	 *            表名.列名
	 * @return 列IDの配列
	 */
	public static int[] getColumnIds(BcTableColumnModel tableColumnModel, boolean modelIndex,
			String... tableColumnNames) {

		int[] columnIds = new int[tableColumnNames.length];
		for (int i = 0; i < tableColumnNames.length; i++) {
			int columnId = getColumnIndexByTableColumnName(tableColumnModel, tableColumnNames[i]);
			// The lookup yields a view position, which is converted only when modelIndex is
			// requested and the column was found, so -1 passes through. Example: a column at model
			// index 0 that was dragged to view position 2 gives 0 with true and 2 with false.
			if (modelIndex && columnId >= 0) {
				columnId = tableColumnModel.toModelIndex(columnId);
			}
			columnIds[i] = columnId;
		}
		return columnIds;
	}

	/**
	 * 表名.列名（MmdField.tableColumnName）が一致する列の表示上のインデックスを返します。大文字・小文字は区別しません。
	 * 
	 * @param tableColumnModel
	 *            テーブルカラムモデル
	 * @param tableColumnName
	 *            表名.列名
	 * @return 列インデックス、見つからないときは-1
	 */
	public static int getColumnIndexByTableColumnName(BcTableColumnModel tableColumnModel, String tableColumnName) {

		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			// Plain TableColumn entries and columns without an MmdField are skipped. A null
			// tableColumnName on a field simply fails equalsIgnoreCase, and the first match in
			// view order wins.
			if (tableColumn instanceof BcTableColumn) {
				MmdField mmdField = ((BcTableColumn) tableColumn).getMmdField();
				if (mmdField != null && tableColumnName.equalsIgnoreCase(mmdField.tableColumnName)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 指定列の値が一致する最初の行IDを返します。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param columnId
	 *            列ID
	 * @param value
	 *            値
	 * @return 行ID、見つからないときは-1
	 */
	public static int getRowIndex(TableModel tableModel, int columnId, Object value) {

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (BcCompareUtil.equals(value, tableModel.getValueAt(i, columnId))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定列の値が値のコレクションのいずれかと同じ（コンパレータで0）行IDのリストを返します。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param columnId
	 *            列ID
	 * @param valueCollection
	 *            値のコレクション
	 * @param comparator
	 *            コンパレータ
	 * @return 行IDのリスト
	 */
	public static List<Integer> getSameValueRowIndex(TableModel tableModel, int columnId,
			Collection<?> valueCollection, Comparator comparator) {

		List<Integer> rowIdList = new ArrayList<Integer>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object cellValue = tableModel.getValueAt(i, columnId);
			for (Object value : valueCollection) {
				// The break stops at the first matching value, so each row id is added at most
				// once and in ascending order; an empty value collection gives an empty list.
				if (comparator.compare(cellValue, value) == 0) {
					rowIdList.add(i);
					break;
				}
			}
		}
		return rowIdList;
	}

	/**
	 * 指定した行・列の値を行ごとのリストで返します。
	 * 
	 * @param tableModel
	 *            テーブルモデル
	 * @param rowIds
	 *            行ID
	 * @param columnIds
	 *            列ID
	 * @return 行のリスト（各行は列IDの順の値）
	 */
	public static List<List> getValues(TableModel tableModel, int[] rowIds, int[] columnIds) {

		List<List> rowList = new ArrayList<List>();
		// Rows follow the order of rowIds and values follow the order of columnIds, so a repeated
		// id appears again in the result.
		for (int i = 0; i < rowIds.length; i++) {
			List<Object> row = new ArrayList<Object>();
			for (int j = 0; j < columnIds.length; j++) {
				row.add(tableModel.getValueAt(rowIds[i], columnIds[j]));
			}
			rowList.add(row);
		}
		return rowList;
	}

	/**
	 * 列の表示・非表示を設定します。非表示は幅0、表示は既定の幅に戻します。
	 * 
	 * @param tableColumn
	 *            テーブルカラム
	 * @param visible
	 *            true=表示
	 */
	public static void setColumnVisible(BcTableColumn tableColumn, boolean visible) {

		if (visible) {
			// TableColumn keeps maxWidth at least minWidth and clamps widths into that range. So
			// showing raises the maximum first, which stops the later values from being held at 0.
			// Hiding lowers the minimum first so that a maximum of 0 can take effect.
			tableColumn.setMaxWidth(Integer.MAX_VALUE);
			tableColumn.setMinWidth(MIN_WIDTH_VISIBLE);
			// When defaultWidth is not positive, the width is left to setMinWidth, which raises a
			// column narrower than 15 to 15.
			if (tableColumn.defaultWidth > 0) {
				tableColumn.setPreferredWidth((int) tableColumn.defaultWidth);
				tableColumn.setWidth((int) tableColumn.defaultWidth);
			}
		} else {
			tableColumn.setMinWidth(0);
			tableColumn.setMaxWidth(0);
			tableColumn.setPreferredWidth(0);
			tableColumn.setWidth(0);
		}
		tableColumn.visible = visible;
	}

}
