/*
 * SQL Server result set that passes getString values through BcStringUtil.endTrim. In getObject it
 * reads VARCHAR, CHAR and LONGVARCHAR columns through that getString; other types come from
 * SqlResultSet unchanged.
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.lib.sql.context.SqlContext;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * SQLリザルトセット(SQLServer).
 */
@SuppressWarnings({ "deprecation" })
public class SqlResultSet_SQLServer extends SqlResultSet {

  public SqlResultSet_SQLServer(ResultSet rs, SqlContext sqlContext) {
    super(rs,sqlContext);
  }

  @Override
  public String getString(int columnIndex) throws SQLException {
    return BcStringUtil.endTrim(super.getString(columnIndex));
  }

  @Override
  public String getString(String columnName) throws SQLException {
    return getString(findColumn(columnName));
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    ResultSetMetaData rsmd = getMetaData();
    
    Object value = null;
    switch(rsmd.getColumnType(columnIndex)){
    case Types.VARCHAR:
    case Types.CHAR:
    case Types.LONGVARCHAR:
      // Going through the override means string values returned as objects match those from
      // getString.
      value = this.getString(columnIndex);
      break;
    default:
      value = super.getObject(columnIndex);
    }
    return value;
  }
  
  @Override
  public Object getObject(String columnName) throws SQLException {
    // findColumn maps the name to an index, so both lookups share one path.
    return getObject(findColumn(columnName));
  }
}
