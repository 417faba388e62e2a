/*
 * Stores Swing table cells as a list of row lists. setValueAt creates a missing row, widens the
 * column count when needed, and fires the matching change event.
 */
package ext.base.table;

import ext.base.util.BcCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * rowのデータを設定し、テーブルモデルを保持する。
 */
public class BcTableModelSimple extends AbstractTableModel implements Serializable {

	private static final long serialVersionUID = -2398053214738377354L;

	/**
	 * This only grows, through setValueAt; clear empties the rows but keeps this count.
	 */
	private int columnCount;

	private List<List> rowList = new ArrayList<List>();

	public int getRowCount() {

		return rowList.size();
	}

	public int getColumnCount() {

		return columnCount;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		List row = BcCollectionUtil.getElement(rowList, rowIndex);
		Object value = null;
		if (row != null) {
			value = BcCollectionUtil.getElement(row, columnIndex);
		}
		return value;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		// The size is taken before any row is added, so a new row can be reported as an insert;
		// e.g. with 3 rows, setting row 5 reports rows 3 to 5 inserted.
		int rowCount = rowList.size();
		List row = BcCollectionUtil.getElement(rowList, rowIndex);
		if (row == null) {
			row = new ArrayList();
			BcCollectionUtil.setElement(rowList, rowIndex, row);
		}
		BcCollectionUtil.setElement(row, columnIndex, value);
		// A new column wins over a new row; e.g. a count of 2 and index 4 make 5 columns and fire
		// a structure change.
		if (columnIndex >= columnCount) {
			columnCount = columnIndex + 1;
			fireTableStructureChanged();
		}
		else if (rowIndex >= rowCount) {
			fireTableRowsInserted(rowCount, rowIndex);
		}
		else {
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	public void clear() {

		rowList.clear();
		fireTableDataChanged();
	}

}
