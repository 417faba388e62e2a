/*
 * Oracle statement whose convertSql replaces every ' AS ' (uppercase, with a space on each side)
 * by one space, so 'SELECT a AS b FROM t' becomes 'SELECT a b FROM t'.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * SQL文抽象管理(Oracle).
 */
public class SqlStatement_Oracle extends SqlStatement {

  /**
   * コンストラクタ.
   */
  public SqlStatement_Oracle(SqlConnection dbCon, Statement stmt,
      SqlContext sqlContext) {
    super(dbCon, stmt, sqlContext);
  }
  
  @Override
  protected String convertSql(String query) throws SQLException {
    return query.replace(" AS ", " ");
  }
}
