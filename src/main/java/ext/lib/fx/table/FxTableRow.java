/*
 * Row view holding only a row index and a Swing TableModel; every read and write goes straight to
 * the model, so no cell values are stored here.
 */
package ext.lib.fx.table;

import java.io.Serializable;

import javax.swing.table.TableModel;

public class FxTableRow implements Serializable {

	private static final long serialVersionUID = 1876850845806736963L;
	
	public FxTableRow(int inRowId,TableModel inSwgTableModel)
	{
		rowId = inRowId;
		swgTableModel = inSwgTableModel;
	}

	private int rowId;
	private TableModel swgTableModel;
	
	public Object getValue(int colId)
	{
		return swgTableModel.getValueAt(rowId, colId);
	}
	
	public void setValue(int colId,Object value)
	{
		 // TableModel takes the value first, then row and column.
		 swgTableModel.setValueAt(value,rowId, colId);
	}
}
