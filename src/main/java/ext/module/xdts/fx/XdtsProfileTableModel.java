/*
 * Adapts the profile list to a Swing AbstractTableModel, which the select pane wraps in an
 * FxTableRowList to fill its JavaFX table. Each cell is read straight from the profile at that
 * row, and column 1 shows the database product name looked up from productId.
 */
package ext.module.xdts.fx;

import ext.lib.sql.SqlConstants;
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class XdtsProfileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1989818366887113192L;

	/**
	 * Must be assigned before the model is queried; getRowCount and getValueAt read it with no
	 * null check.
	 */
	public List<XdtsProfile> profileList;

	public XdtsProfileTableModel() throws Exception {
		
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		
		return Object.class;
	}

	@Override
	public int getRowCount() {
		return profileList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {

		XdtsProfile profile = profileList.get(rowId);
		// Looked up for every cell but used only by column 1; an unknown productId gives null, and
		// the cell then shows "?".
		SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);

		Object value = null;
		
		switch (columnId) {
		case 0:
			value = profile.name;
			break;
		
		case 1:
			if(databaseProduct != null) {
				value = databaseProduct.productName;
			} else {
				value = "?";
			}
			break;
		
		case 2:
			value = profile.url;
			break;
			
		case 3:
			value = profile.user;
			break;
			
		case 4:
			value = profile.note;
			break;
		
		default:
			break;
		}
		
		return value;
	}
	
}
