/*
 * Holds the xmmd module's constants: table and column names, mode codes, and a list of all SqlType
 * values in enum order. Two methods map between a position in that list and a type id, so a
 * selection index and a stored id can be converted both ways.
 */
package ext.module.xmmd.common;

import ext.lib.sql.SqlConstants;

import java.util.ArrayList;
import java.util.List;

public final class XmmdConstants {

  /**
   * Each value holds the qualified "table.column" name; the double underscore in the constant
   * stands for the dot.
   */
  public static enum TableColmnName {
    xmmd_model__schema_id("xmmd_model.schema_id"), xmmd_model__table_name("xmmd_model.table_name"), xmmd_field__column_name(
        "xmmd_field.column_name")
    ;

    public final String value;

    private TableColmnName(String value) {
      this.value = value;
    }
  }

  /**
   * Filled once in the static block in SqlType.values() order, so a list position is a stable
   * index.
   */
  public static final List<SqlConstants.SqlType> sqlTypeList = new ArrayList<SqlConstants.SqlType>();
  static {
    for (SqlConstants.SqlType sqlType : SqlConstants.SqlType.values())
      sqlTypeList.add(sqlType);
  }

  private XmmdConstants() {
  }

  /**
   * ArrayList.get throws IndexOutOfBoundsException when index lies outside 0 to size minus 1.
   */
  public static int indexToSqlTypeId(int index) {
    SqlConstants.SqlType sqlType = sqlTypeList.get(index);
    return sqlType.id;
  }

  /**
   * Linear scan that returns the first position whose id matches, or -1 when no type has that id;
   * for example, an id held by the third declared type gives 2.
   */
  public static int sqlTypeIdToIndex(int sqlTypeId) {
    for (int i = 0; i < sqlTypeList.size(); i++) {
      SqlConstants.SqlType sqlType = sqlTypeList.get(i);
      if (sqlTypeId == sqlType.id)
        return i;
    }

    return -1;
  }

  public static final String TBNM_property = "z901_property";
  public static final int PROPITID_moduleEnabled = 1;

  public static final String frwk_model_id = "frwk_model.id";

  /**
   * -1 marks an unknown mode; add, update and delete use 1, 2 and 3.
   */
  public static final int MODE_unknown = -1;
  public static final int MODE_add = 1;
  public static final int MODE_update = 2;
  public static final int MODE_delete = 3;

  public static final String TBNM_mmd_model = "xmmd_model";
  public static final String TBNM_mmd_field = "xmmd_field";
  public static final String TBNM_mmd_index = "xmmd_index";
  public static final String TBNM_mmd_index_field = "xmmd_index_field";
}
