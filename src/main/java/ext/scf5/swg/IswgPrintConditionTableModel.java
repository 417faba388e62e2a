/*
 * Presents a list of DcfPrintConditionElement objects as rows of the five-column print condition
 * table, with column ids 0 to 4 mapped to name, margin x, margin y, tray and note.
 * printConditionElementList must be set before the table asks for rows, because getRowCount reads
 * its size. Only columns 1 and 2 are written back, as doubles parsed from the cell value's string
 * form.
 */
package ext.scf5.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.print.DcfPrintConditionElement;

import java.util.List;

public class IswgPrintConditionTableModel extends BcTableModel {
	public List<DcfPrintConditionElement> printConditionElementList;
	
	
	
	/**
	 * Constructor
	**/
	public IswgPrintConditionTableModel(BcTableColumnModel tableColumnModel) {
		super(tableColumnModel);
	}







	public int getRowCount() {
		return printConditionElementList.size();
	}


	/**
	 * Any column id outside 0 to 4 yields null.
	 */
	public Object getValueAtModel(int rowModelId, int columnId) {
		DcfPrintConditionElement printConditionElement = printConditionElementList.get(rowModelId);
		Object value = null;
		switch (columnId) {
		case 0://帳票名
			value = printConditionElement.name;
			break;
		case 1://左余白
			value = printConditionElement.marginPoint2D.x;
			break;
		case 2://上余白
			value = printConditionElement.marginPoint2D.y;
			break;
		case 3://トレイ
			value = printConditionElement.tray;
			break;
		case 4://備考
			value = printConditionElement.note;
			break;
		}
		return value;
	}

	public void setValueAt(Object newValue, int rowId, int columnId) {
		DcfPrintConditionElement printConditionElement = printConditionElementList.get(rowId);
		switch (columnId) {
		case 1://左余白
			// The cell value is converted through its string form, e.g. an edited "12.5" stores
			// 12.5 as x.
			printConditionElement.marginPoint2D.x = BcNumberUtil.parseDouble(newValue.toString());
			break;
		case 2://上余白
			printConditionElement.marginPoint2D.y = BcNumberUtil.parseDouble(newValue.toString());
			break;
		// Writes to name, tray, note or any other column are ignored.
		default:;
		}
	}
}
