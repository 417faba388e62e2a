/*
 * Table model that stores rows as lists of cell values and keeps column metadata in a
 * BcTableColumnModel; that same instance serves as the lock for row and column changes. An
 * optional BcIndexer maps view row positions to rowList positions, and without it the two are
 * equal. Methods named with Model take rowList positions directly, while getValueAt, setValueAt
 * and removeRow translate view rows first. Storage is updated before the AbstractTableModel events
 * are fired.
 */
package ext.base.table;

import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcIndexer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class BcTableModel extends AbstractTableModel implements Serializable {

	private static final long serialVersionUID = -3537418851979192646L;

	protected BcTableColumnModel tableColumnModel;

	/**
	 * Each inner list is one row, indexed by model column index.
	 */
	protected List<List> rowList;

	/**
	 * This stays null until getIndexer or setIndexer is called.
	 */
	protected BcIndexer indexer;

	public BcTableModel() {
		init(null);
	}

	public BcTableModel(BcTableColumnModel tableColumnModel) {
		init(tableColumnModel);
	}

	final private void init(BcTableColumnModel tableColumnModel) {

		this.tableColumnModel = tableColumnModel;
		// A null argument is replaced with an empty column model.
		if (this.tableColumnModel == null) {
			this.tableColumnModel = new BcTableColumnModel();
		}
		this.rowList = new ArrayList<List>();
	}

	public int getColumnCount() {
		int columnCount;
		synchronized (tableColumnModel) {
			columnCount = tableColumnModel.getColumnCount();
		}
		return columnCount;
	}

	public Class<?> getColumnClass(int columnId) {

		TableColumn tableColumn = tableColumnModel.getColumn(columnId);
		// The type comes from MmdField.dataClass only for a BcTableColumn that has metadata;
		// otherwise it is Object.
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn lbTableColumn = (BcTableColumn) tableColumn;
			MmdField mmdField = lbTableColumn.getMmdField();
			if (mmdField != null) {
				return mmdField.dataClass;
			}
		}

		return Object.class;
	}

	public void addColumn(BcTableColumn tableColumn) {

		synchronized (tableColumnModel) {

			// The column model gives the new column the previous column count as its index; each
			// row shorter than the new count is then passed to BcCollectionUtil.fill with that
			// count.
			tableColumnModel.addColumn(tableColumn);

			for (int i = 0; i < rowList.size(); i++) {

				List<Object> row = getRow(i);
				if (row.size() < tableColumnModel.getColumnCount()) {
					BcCollectionUtil.fill(row, tableColumnModel.getColumnCount());
				}
			}
			fireTableStructureChanged();
		}
	}

	public BcTableColumn getColumn(int columnId) {
		return (BcTableColumn) tableColumnModel.getColumn(columnId);
	}

	public String getColumnName(int columnId) {
		BcTableColumn tableColumn = (BcTableColumn) tableColumnModel
				.getColumn(columnId);
		if (tableColumn == null) {
			return null;
		}
		// fieldName is preferred, then the header text; if neither exists, the result is null.
		MmdField mmdField = tableColumn.getMmdField();
		if (mmdField != null) {
			return mmdField.fieldName;
		} else {
			Object headerValue = tableColumn.getHeaderValue();
			if (headerValue != null) {
				return headerValue.toString();
			}
		}
		return null;
	}

	public BcTableColumn removeColumn(int columnIdx) {

		BcTableColumn tableColumn = null;

		synchronized (tableColumnModel) {

			tableColumn = (BcTableColumn) tableColumnModel.getColumn(columnIdx);

			// The model index is read before removal, because the column model renumbers the later
			// columns. Removing index 1 turns row [a,b,c] into [a,c], matching the renumbering.
			int columnId = tableColumnModel.toModelIndex(columnIdx);

			tableColumnModel.removeColumn(tableColumn);

			for (int i = 0; i < rowList.size(); i++) {
				List row = rowList.get(i);
				row.remove(columnId);
			}
		}

		fireTableStructureChanged();

		return tableColumn;
	}

	public BcTableColumnModel getTableColumnModel() {
		return tableColumnModel;
	}

	// 行の情報

	public int getRowCount() {
		return rowList.size();
	}

	public Object getValueAt(int rowId, int columnId) {

		int rowModelId = toRowModelId(rowId);

		return getValueAtModel(rowModelId, columnId);
	}

	public Object getValueAtModel(int rowModelId, int columnModelId) {

		Object o;

		synchronized (tableColumnModel) {
			List row = getRow(rowModelId);
			o = row.get(columnModelId);
		}

		return o;
	}

	public void setValueAt(Object newValue, int rowId, int columnId) {

		synchronized (tableColumnModel) {

			int rowModelId = toRowModelId(rowId);

			Object oldValue = setValueAtModel(newValue, rowModelId, columnId);

			isValueChanged(oldValue, newValue);

			// Change detection compares hashCode values, so two values with equal hashes fire no
			// event; the event reports the view row.
			if (isValueChanged(oldValue, newValue)) {
				// 値が更新されたとき
				fireTableChanged(new TableModelEvent(this,
						rowId, rowId, columnId));
			}

		}
	}

	/**
	 * rowModelId indexes rowList directly, and the previous value is returned.
	 */
	public Object setValueAtModel(Object newValue, int rowModelId,
			int columnModelId) {

		Object oldValue;

		synchronized (tableColumnModel) {
			List row = getRow(rowModelId);

			oldValue = row.get(columnModelId);

			row.set(columnModelId, newValue);
		}
		return oldValue;
	}

	public int addRow(List row) {

		int rowId = -1;

		synchronized (tableColumnModel) {
			rowId = addRow2(row);
			// The event uses the last rowList position, while the returned id is the view index
			// from addRow2.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}

		return rowId;
	}

	protected int addRow2(List row) {

		synchronized (tableColumnModel) {

			rowList.add(row);

			if (indexer == null) {
				return rowList.size() - 1;
			}

			// With an indexer present, it registers one more row, and the new row's view index is
			// returned.
			indexer.addIndex(1);

			return indexer.toViewIndex(rowList.size() - 1);
		}

	}

	public int addRowList(List<List> newRows) {

		int rowId = -1;

		synchronized (tableColumnModel) {
			// 新しく追加されたRowの開始点を保持する。
			int firstNewIndex = getRowCount();
			for (int i = 0; i < newRows.size(); i++) {
				List row = newRows.get(i);
				rowId = addRow2(row);
			}
			if (getRowCount() > firstNewIndex) {
				fireTableRowsInserted(firstNewIndex, getRowCount() - 1);
			}
		} // end of synchronized

		return rowId;
	}

	public List removeRow(int rowId) throws Exception {

		List row = null;

		synchronized (tableColumnModel) {

			// The view row is translated for rowList, while the indexer is given the view row
			// itself.
			row = rowList.remove(toRowModelId(rowId));

			if (indexer != null) {

				indexer.removeIndex(rowId, rowId);
			}
		}

		fireTableRowsDeleted(rowId, rowId);

		return row;
	}

	public List[] removeRows(int... rowIds) throws Exception {

		synchronized (tableColumnModel) {
			// rowIdsの重複を削除しておく。
			rowIds = BcCollectionUtil.toUniqueArray(rowIds);

			List[] rows = new List[rowIds.length];
			// 最後から配列を消していく。
			rowIds = Arrays.copyOf(rowIds, rowIds.length);
			// After sorting, rows are removed from the highest id down, so earlier removals do not
			// shift the pending ones. For example, {4,1,4} becomes {1,4}: row 4 is removed first
			// and lands in rows[0].
			Arrays.sort(rowIds);

			for (int i = 0; i < rowIds.length; i++) {
				// 最後からの位置を作成
				rows[i] = removeRow(rowIds[rowIds.length - i - 1]);
			}
			return rows;
		}
	}

	public void clear() {

		// Returning early avoids a delete event with the range 0..-1; the bounds are taken before
		// clearing.
		if (getRowCount() <= 0) {
			return;
		}

		int firstRow = 0;
		int lastRow = getRowCount() - 1;

		synchronized (tableColumnModel) {

			rowList.clear();

			if (indexer != null) {

				indexer.clear();
			}
		}
		fireTableRowsDeleted(firstRow, lastRow);
	}

	public List<List> getRowList() {

		// This is the backing list itself, so changes made through it fire no events.
		return rowList;
	}

	public List getRow(int rowId) {

		// Takes a rowList position; no view translation is applied.
		return rowList.get(rowId);
	}

	public int toRowModelId(int rowId) {

		synchronized (tableColumnModel) {

			if (indexer != null) {
				return indexer.toModelIndex(rowId);
			}
			return rowId;
		}
	}

	public BcIndexer getIndexer() {

		// Created lazily and sized to the current row count.
		if (indexer == null) {
			indexer = new BcIndexer(getRowCount());
		}
		return indexer;

	}

	public void setIndexer(BcIndexer indexer) {
		this.indexer = indexer;
	}

	protected boolean isValueChanged(Object value1, Object value2) {

		boolean changed = false;
		// Two nulls count as unchanged, and a single null counts as changed; for example, "a" and
		// "a" are unchanged because their hashes match.
		if (value1 == null) {
			if (value2 != null) {
				changed = true;
			}
		} else if (value2 == null) {
			changed = true;
		} else {

			if (value1.hashCode() != value2.hashCode()) {
				changed = true;
			}
		}
		return changed;
	}

}
