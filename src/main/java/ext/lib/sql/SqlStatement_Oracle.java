/*
 * Rewrites SQL for Oracle by dropping the uppercase AS keyword between single spaces outside
 * quotes and CAST parentheses, copying everything else unchanged.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;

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
  
  /**
   * Oracle が受け付けない別名の AS を外します（文字列リテラルと CAST(... AS 型) の中は残す）.
   */
  @Override
  protected String convertSql(String query) throws SQLException {
    StringBuilder sb = new StringBuilder();
    // One flag per open parenthesis, true when the text before it ends in CAST; only the innermost
    // flag is checked.
    Deque<Boolean> castStack = new ArrayDeque<Boolean>();
    boolean inLiteral = false;
    for (int i = 0; i < query.length(); i++) {
      char c = query.charAt(i);
      if (c == '\'') {
        inLiteral = !inLiteral;
      } else if (inLiteral) {
        // リテラルの中はそのまま
      } else if (c == '(') {
        int end = sb.length();
        while (end > 0 && Character.isWhitespace(sb.charAt(end - 1))) {
          end--;
        }
        castStack.push(end >= 4 && sb.substring(end - 4, end).equalsIgnoreCase("CAST"));
      } else if (c == ')') {
        // poll returns null on an unmatched closing parenthesis rather than throwing.
        castStack.poll();
      } else if (query.startsWith(" AS ", i) && !Boolean.TRUE.equals(castStack.peek())) {
        // Skips "AS " while the current space is still appended, so "a AS x" becomes "a x".
        i += 3;
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
