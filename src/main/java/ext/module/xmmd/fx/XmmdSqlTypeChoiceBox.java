/*
 * A choice box listing SQL type names in the order of XmmdConstants.sqlTypeList. It converts
 * between the selected index and a SQL type id with the XmmdConstants index helpers, so the i-th
 * entry stands for the i-th list type.
 */
package ext.module.xmmd.fx;

import ext.lib.fx.control.FxChoiceBox;
import ext.lib.sql.SqlConstants;
import ext.module.xmmd.common.XmmdConstants;

import javafx.collections.ObservableList;

public class XmmdSqlTypeChoiceBox extends FxChoiceBox<String> {
  
  public XmmdSqlTypeChoiceBox() throws Exception {
    ObservableList<String> listRecords = this.getItems();

    for(SqlConstants.SqlType sqlType:XmmdConstants.sqlTypeList) {
      listRecords.add(sqlType.name());
    }
  }

  /**
   * Returns the NULL type id when nothing is selected, that is, when the index is -1.
   */
  public int getSqlTypeId() {
    int sqlTypeId = SqlConstants.SqlType.NULL.id;
    if (this.getSelectionModel().getSelectedIndex() >= 0) {
      sqlTypeId =XmmdConstants. indexToSqlTypeId(this.getSelectionModel().getSelectedIndex());
    }
    return sqlTypeId;
  }

  public void setSqlTypeId(int sqlTypeId) throws Exception {
    // The id is mapped back to a list position and that item is selected.
    int index = XmmdConstants. sqlTypeIdToIndex(sqlTypeId);
    this.getSelectionModel().select(index);
  }
}
