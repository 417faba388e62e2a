/*
 * Swing table model that shows a list of XwdlElemnt rows, one row per list entry. Because
 * getColumnCount reports one column, a JTable asks only for index 0, so each row shows its
 * addTime.
 */
package ext.module.xwdl.fx;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class XwdlUrlTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -4292329821829269607L;
	
	/**
	 * Callers change this list directly, and AbstractTableModel does not watch it, so they must
	 * fire table change events themselves.
	 */
	public List<XwdlElemnt> profileList = new ArrayList<XwdlElemnt>();
	
	public XwdlUrlTableModel() throws Exception {
	}


	public int getColumnCount() {
		return 1;
	}
	
	public Class getColumnClass(int columnId) {
		return Object.class;
	}
	

	public int getRowCount() {
		return profileList.size();
	}


	public Object getValueAt(int rowId, int columnId) {
		
		XwdlElemnt xwdlElemnt = profileList.get(rowId);
		
		Object value = null;
		switch (columnId) {
		case 0:
			value = xwdlElemnt.addTime;
			break;

		case 1:
			value = xwdlElemnt.fixTime;
			break;
			
		case 2:
			value = xwdlElemnt.url;
			break;

		}
		return value;
	}

}
