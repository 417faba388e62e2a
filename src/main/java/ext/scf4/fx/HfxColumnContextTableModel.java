/*
 * Presents a list of column contexts as a Swing table model: one row per context, the header value
 * in column 0, and an editable index in column 1.
 */
package ext.scf4.fx;

import ext.base.core.BcNumberUtil;
import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 列コンテキスト　テーブルモデル。<br>
 */
public class HfxColumnContextTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4467589471525321018L;

	/**
	 * Held by reference, so setValueAt writes into the caller's contexts and the row count follows
	 * the list's current size.
	 */
	private List<ScfColumnContext> columnContextList;

	public HfxColumnContextTableModel(List<ScfColumnContext> columnContextList) throws Exception {
		this.columnContextList=columnContextList;
	}

	@Override
	public int getColumnCount() {
		// Reports three columns; getValueAt returns null for column 2 and for any other index
		// outside 0 and 1.
		return 3;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		return Object.class;
	}

	@Override
	public int getRowCount() {
		return columnContextList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		ScfColumnContext columnContext=columnContextList.get(rowId);
		Object value=null;
		switch(columnId) {
		case 0:
			value=columnContext.headerValue;
			break;
		case 1:
			value=columnContext.index;
			break;
		}
		return value;
	}

	@Override
	public void setValueAt(Object value, int rowId, int columnId) {
		ScfColumnContext columnContext=columnContextList.get(rowId);
		switch(columnId) {
		case 1:
			// Only column 1 accepts edits. The value is parsed through parseInteger with -1 given
			// as the fallback.
			columnContext.index=BcNumberUtil.parseInteger(value, -1);
			break;
		}
	}

}//::end of class
