/*
 * Fills an editable combo box with the distinct values found in one column of a table, fetched
 * through a general server stub and limited to a given number of rows.
 */
package ext.scf6.fx;

import ext.base.core.BcStringUtil;
import ext.libx.etc.util.EtcWordUtil;
import ext.libx.fx.FxxComboBoxControl;
import ext.scf6.stub.ApcmGeneralStub;

import java.util.List;

public class JfxComboBoxControl extends FxxComboBoxControl{

	public JfxComboBoxControl() throws Exception{
	}

	String datasourceName;
	String tableName;
	String columnName;
	int rowLimit;

	public void setCondition(String datasourceName, String tableName, String columnName, int rowLimit) throws Exception{
		this.datasourceName = datasourceName;
		this.tableName = tableName;
		this.columnName = columnName;
		this.rowLimit = rowLimit;

		// The condition fields are always stored, but an empty table name leaves the list
		// unchanged and does not make the box editable.
		if (BcStringUtil.isEmpty(tableName)){
			return;
		}

		List<String> dataList = ApcmGeneralStub.getInstance().getGroupByData(datasourceName, tableName, columnName, rowLimit);
		dataList = EtcWordUtil.createNewList(dataList);
		// Items are appended, not replaced, so calling this twice adds the second result after the
		// first.
		comboBox.getItems().addAll(dataList);
		comboBox.setEditable(true);
	}
}
