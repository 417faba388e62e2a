package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.sql.model.SqlSelectSql;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;

/**
 * SQLユーティリティ.
 */
public final class SqlUtil {

	/** 件数の列 */
	private static final String COUNT_ALL = "COUNT(*)";

	private SqlUtil() {
	}

	/**
	 * JDBCドライバを生成します.
	 * @param driverClassName ドライバのクラス名
	 * @return ドライバ
	 */
	public static Driver createDriver(String driverClassName) throws Exception {
		return (Driver) Class.forName(driverClassName).getDeclaredConstructor().newInstance();
	}

	/**
	 * 指定のクラスローダからJDBCドライバを生成します.
	 * @param driverClassName ドライバのクラス名
	 * @param classLoader クラスローダ
	 * @return ドライバ
	 */
	public static Driver createDriver(String driverClassName, ClassLoader classLoader) throws Exception {
		// initialize=true runs the driver's static initializer in the given loader.
		return (Driver) Class.forName(driverClassName, true, classLoader).getDeclaredConstructor().newInstance();
	}

	/**
	 * データベースに接続します.
	 * @param driver ドライバ
	 * @param url JDBC URL
	 * @param props 接続プロパティ(user, password など)
	 * @return 接続
	 */
	public static Connection connect(Driver driver, String url, Properties props) throws SQLException {
		// Driver.connect returns null for a URL the driver does not accept. This is raised as an
		// exception so callers never get a null connection.
		Connection dbCon = driver.connect(url, props);
		if (dbCon == null) {
			throw new SQLException("No suitable driver. url=" + url);
		}
		return dbCon;
	}

	/**
	 * SQL文を実行します.
	 * @param dbCon 接続
	 * @param sql SQL文
	 * @return 検索の場合は行の一覧(List&lt;List&lt;Object&gt;&gt;)、更新の場合は更新件数(Integer)
	 */
	public static Object execute(Connection dbCon, String sql) throws SQLException {
		Statement stmt = dbCon.createStatement();
		try {
			// false means the result is an update count or nothing. Only the first result of the
			// statement is read.
			if (!stmt.execute(sql)) {
				return stmt.getUpdateCount();
			}
			ResultSet rs = stmt.getResultSet();
			int columnCount = rs.getMetaData().getColumnCount();
			List<List<Object>> rowList = new ArrayList<List<Object>>();
			while (rs.next()) {
				List<Object> row = new ArrayList<Object>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					row.add(rs.getObject(i));
				}
				rowList.add(row);
			}
			rs.close();
			return rowList;
		} finally {
			stmt.close();
		}
	}

	/**
	 * 更新系のSQL文を実行します.
	 * @param dbCon 接続
	 * @param sql SQL文
	 * @return 更新件数
	 */
	public static int executeUpdate(Connection dbCon, String sql) throws SQLException {
		Statement stmt = dbCon.createStatement();
		try {
			return stmt.executeUpdate(sql);
		} finally {
			stmt.close();
		}
	}

	/**
	 * テーブル別名を列名の接頭辞("別名.")にします. 別名が空なら空文字.
	 * @param alias テーブル別名
	 * @return 接頭辞
	 */
	public static String tableAliasToNotNull(String alias) {
		if (BcStringUtil.isEmpty(alias)) {
			return "";
		}
		return alias + ".";
	}

	/**
	 * FROM句のテーブル名("テーブル名 AS 別名")を作成します.
	 * @param tableName テーブル名
	 * @param alias テーブル別名(空なら付けない)
	 * @return テーブル名
	 */
	public static String createTableName(String tableName, String alias) {
		if (BcStringUtil.isEmpty(alias)) {
			return tableName;
		}
		return tableName + " AS " + alias;
	}

	/**
	 * SQL文をセミコロン毎に分割します.
	 * 引用符(' ")の中と注釈(-- ,／* *／)の中のセミコロンでは分割しません.
	 * 空白と注釈だけの文は除きます.
	 * @param sql SQL文
	 * @return 文の一覧
	 */
	public static List<String> splitSentence(String sql) {
		// Example: "a ';' b; -- c;\n ;x" gives ["a ';' b", "x"]. The middle statement holds only a
		// comment and a blank, so it is dropped.
		List<String> sentenceList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean hasCode = false;
		int length = sql.length();
		for (int i = 0; i < length; i++) {
			char curChar = sql.charAt(i);
			// '\0' means "no next character" at the end of the input, so "-" or "/" as the last
			// character is treated as plain code.
			char nextChar = (i + 1 < length) ? sql.charAt(i + 1) : '\0';
			int end = -1;
			if (curChar == '\'' || curChar == '"') {
				// A quoted run is copied only up to the next identical quote. A doubled quote such
				// as 'it''s;x' is therefore read as two adjacent quoted runs, and the semicolon
				// inside still does not split.
				end = sql.indexOf(curChar, i + 1);
				hasCode = true;
			} else if (curChar == '-' && nextChar == '-') {
				// A line comment runs through its newline. Comments are copied into the statement
				// text but never set hasCode, so they only survive when real code follows in the
				// same statement.
				end = sql.indexOf('\n', i + 2);
			} else if (curChar == '/' && nextChar == '*') {
				end = sql.indexOf("*/", i + 2);
				if (end >= 0) {
					end++;
				}
			} else if (curChar == ';') {
				if (hasCode) {
					sentenceList.add(sb.toString().trim());
				}
				sb.setLength(0);
				hasCode = false;
				continue;
			} else {
				sb.append(curChar);
				if (!Character.isWhitespace(curChar)) {
					hasCode = true;
				}
				continue;
			}
			// 引用符・注釈はその終わりまでそのまま取り込む
			if (end < 0) {
				// An unclosed quote or comment takes in the rest of the input, including any
				// semicolons in it.
				end = length - 1;
			}
			sb.append(sql, i, end + 1);
			i = end;
		}
		if (hasCode) {
			sentenceList.add(sb.toString().trim());
		}
		return sentenceList;
	}

	/**
	 * SQL文を文の一覧にします({@link SqlStatementVisitor}で解析し、文の前の注釈は除きます).
	 * @param sql SQL文
	 * @return 文の一覧
	 */
	public static List<String> toStatementList(String sql) throws Exception {
		List<String> statementList = new ArrayList<String>();
		new InnerStatementVisitor(statementList).parse(new StringReader(sql));
		return statementList;
	}

	/**
	 * リザルトセットの全行をテーブルモデルにします.
	 * @param rs リザルトセット
	 * @param tableColumnList 列の一覧(リザルトセットの列順)
	 * @return テーブルモデル
	 */
	public static BcTableModel getAsTable(ResultSet rs, List<BcTableColumn> tableColumnList) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		for (BcTableColumn tableColumn : tableColumnList) {
			tableModel.addColumn(tableColumn);
		}
		// The column count comes from the given list, not from the result set metadata. Result set
		// columns beyond it are ignored.
		int columnCount = tableColumnList.size();
		List<List> rowList = new ArrayList<List>();
		while (rs.next()) {
			List<Object> row = new ArrayList<Object>(columnCount);
			for (int i = 1; i <= columnCount; i++) {
				row.add(rs.getObject(i));
			}
			rowList.add(row);
		}
		tableModel.addRowList(rowList);
		return tableModel;
	}

	/**
	 * リザルトセットの指定列の値を一覧に追加します.
	 * @param rs リザルトセット
	 * @param columnIndex 列番号(1から)
	 * @param valueList 値の一覧
	 */
	public static void getValueList(ResultSet rs, int columnIndex, List<Object> valueList) throws SQLException {
		while (rs.next()) {
			valueList.add(rs.getObject(columnIndex));
		}
	}

	/**
	 * 数値型(BIT を含む)か.
	 * @param sqlType java.sql.Types の値
	 */
	public static boolean isNumber(int sqlType) {
		switch (sqlType) {
		// BIT counts as a number, but Types.BOOLEAN does not.
		case Types.BIT:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 文字列型か.
	 * @param sqlType java.sql.Types の値
	 */
	public static boolean isText(int sqlType) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 比較条件(" 演算子 値")を作成します. 値が null の場合は " IS NULL" (演算子が &lt;&gt; , != なら " IS NOT NULL").
	 * @param operator 演算子
	 * @param value 値
	 * @param sqlType java.sql.Types の値
	 * @return 条件
	 */
	public static String toWhere(String operator, Object value, int sqlType) {
		if (value == null) {
			// Only these two operators turn null into IS NOT NULL. Any other operator with null
			// gives IS NULL.
			if ("<>".equals(operator) || "!=".equals(operator)) {
				return " IS NOT NULL";
			}
			return " IS NULL";
		}
		String literal;
		// The sqlType decides quoting, not the value's class. A String "5" with Types.INTEGER
		// gives " = 5" unquoted.
		if (isNumber(sqlType)) {
			// toPlainString avoids exponent form, e.g. 1E+3 gives "1000".
			literal = (value instanceof BigDecimal) ? ((BigDecimal) value).toPlainString() : value.toString();
		} else {
			Object valueWk = value;
			if (value instanceof Calendar) {
				valueWk = new Timestamp(((Calendar) value).getTimeInMillis());
			} else if (value.getClass() == java.util.Date.class) {
				valueWk = new Timestamp(((java.util.Date) value).getTime());
			}
			// Quotes are doubled, so O'Neil becomes 'O''Neil'.
			literal = "'" + valueWk.toString().replace("'", "''") + "'";
		}
		return " " + operator + " " + literal;
	}

	/**
	 * 一覧をカンマ区切りにします.
	 * @param list 一覧
	 * @return "a, b, c"
	 */
	public static String enumerateByCommma(List<String> list) {
		return String.join(", ", list);
	}

	/**
	 * SELECT句の項目から列のテーブル名(別名)を取り出します.
	 * 例: "t.name AS n" → "t". テーブル名の無い項目・解析できない項目は null.
	 * @param selectItem SELECT句の項目
	 * @return テーブル名
	 */
	public static String extractTableName(String selectItem) {
		SelectExpressionItem item;
		try {
			item = parseSelectItem(selectItem);
		} catch (JSQLParserException ex) {
			return null;
		}
		if (item == null) {
			return null;
		}
		// A one-element array lets the anonymous visitor store its result. Only the first
		// qualified column counts, e.g. "a.x + b.y" gives "a".
		final String[] tableName = new String[1];
		item.getExpression().accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column column) {
				if (tableName[0] == null && column.getTable() != null && column.getTable().getName() != null) {
					// The fully qualified name keeps any schema prefix, e.g. "s.t.c" gives "s.t".
					tableName[0] = column.getTable().getFullyQualifiedName();
				}
			}
		});
		return tableName[0];
	}

	/**
	 * SELECT句の項目から別名を選びます. 別名が無い・解析できない場合は項目そのもの.
	 * 例: "t.name AS n" → "n", "t.name" → "t.name".
	 * @param selectItem SELECT句の項目
	 * @return 別名
	 */
	public static String choiceAlias(String selectItem) {
		SelectExpressionItem item;
		try {
			item = parseSelectItem(selectItem);
		} catch (JSQLParserException ex) {
			item = null;
		}
		if (item == null || item.getAlias() == null) {
			// The trimmed input is returned, so " t.name " gives "t.name".
			return selectItem.trim();
		}
		return item.getAlias().getName();
	}

	/**
	 * 列の値毎の出現件数を求める GROUP BY 問合せを作成します.
	 * 件数順(ascending=false なら多い順)に rowLimit 行まで.
	 * @param tableName テーブル名
	 * @param columnNameList 列名の一覧
	 * @param ascending 昇順か
	 * @param rowLimit 行数の上限
	 * @return SELECT SQL
	 */
	public static SqlSelectSql createGroupByQuery(String tableName, List<String> columnNameList, boolean ascending, int rowLimit) {
		// Example: columns [a, b], ascending=false, rowLimit=10 gives SELECT a, b, COUNT(*) FROM t
		// GROUP BY a, b ORDER BY COUNT(*) DESC, limited to 10 rows.
		SqlSelectSql selectSql = new SqlSelectSql();
		for (String columnName : columnNameList) {
			selectSql.addSelectColumn(columnName);
			selectSql.getGroupByColumnList().add(columnName);
		}
		selectSql.addSelectColumn(COUNT_ALL);
		selectSql.setFromClause(tableName);
		selectSql.getOrderByList().add(COUNT_ALL);
		selectSql.setDesc(!ascending);
		selectSql.rowLimit = rowLimit;
		return selectSql;
	}

	/**
	 * SELECT句の項目を1つ解析します.
	 * @return 式の項目(* などの場合は null)
	 */
	private static SelectExpressionItem parseSelectItem(String selectItem) throws JSQLParserException {
		// "SELECT " is prefixed so that a lone item parses. Only the first item is used ("a, b"
		// reads as "a"). "*" and "t.*" are not expression items, so they give null.
		Select select = (Select) CCJSqlParserUtil.parse("SELECT " + selectItem);
		SelectItem item = ((PlainSelect) select.getSelectBody()).getSelectItems().get(0);
		if (item instanceof SelectExpressionItem) {
			return (SelectExpressionItem) item;
		}
		return null;
	}
}
