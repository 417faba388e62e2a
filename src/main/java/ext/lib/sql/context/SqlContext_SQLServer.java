/*
 * Supplies the SQL Server dialect to the shared SqlContext base: JDBC driver class, default port,
 * column type names, row limiting, function expressions, boolean literals and result-set wrapping.
 * Character types up to VARCHAR_MAX get a sized NCHAR/NVARCHAR, and larger sizes fall back to
 * NVARCHAR(MAX). Boolean conditions reuse toSet, so literals and comparisons both use 1/0.
 */
package ext.lib.sql.context;

import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_SQLServer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL Server
 */
public class SqlContext_SQLServer extends SqlContext {

	public static final String DRIVER_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME, };

	public static final int PORT_DEFAULT = 1433;

	/**
	 * Largest size still written as a sized type; for example, 4001 yields NVARCHAR(MAX) instead.
	 */
	public static final int VARCHAR_MAX = 4000;

	public SqlContext_SQLServer(SqlConstants.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public int getDefaultPort() {
		return PORT_DEFAULT;
	}

	// タイプ

	@Override
	public String type_BOOLEAN() {
		return "BIT";
	}

	@Override
	public String type_DOUBLE() {
		return "FLOAT";
	}

	@Override
	public String type_CHAR(int size) {
		if (size <= VARCHAR_MAX)
			return new StringBuilder("NCHAR(").append(size).append(")").toString();
		return type_LONGVARCHAR();
	}

	@Override
	public String type_VARCHAR(int size) {
		if (size <= VARCHAR_MAX)
			return new StringBuilder("NVARCHAR(").append(size).append(")").toString();
		return type_LONGVARCHAR();
	}

	@Override
	public String type_LONGVARCHAR() {
		return "NVARCHAR(MAX)";
	}

	@Override
	public String type_CLOB() {
		return type_LONGVARCHAR();
	}

	@Override
	public String type_TIMESTAMP() {
		return "DATETIME2";
	}

	@Override
	public String type_BLOB() {
		return "VARBINARY(MAX)";
	}

	@Override
	public String reformForMetadata(CharSequence objectName) throws Exception {
		// Object names are passed through unchanged, and null stays null.
		if (objectName == null)
			return null;
		return objectName.toString();
	}

	/**
	 * 件数と開始位置の制限.
	 * 開始位置が無いときは SELECT TOP n、あるときは OFFSET … ROWS FETCH NEXT … ROWS ONLY(ORDER BY が必要)
	 */
	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder();
		// OFFSET/FETCH needs an ORDER BY, so "(SELECT NULL)" is appended when the upper-cased text
		// contains no "ORDER BY" anywhere.
		if (offset > 0) {
			sb.append(srcSql);
			if (srcSql.toUpperCase().indexOf("ORDER BY") < 0) {
				sb.append(" ORDER BY (SELECT NULL)");
			}
			sb.append(new StringBuilder(" OFFSET ").append(offset).append(" ROWS").toString());
			// Limit 10 with offset 20 gives "... OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY"; a limit
			// of zero or less keeps every row after the offset.
			if (limit > 0) {
				sb.append(new StringBuilder(" FETCH NEXT ").append(limit).append(" ROWS ONLY").toString());
			}
		} else if (limit > 0) {
			String upperSql = srcSql.toUpperCase();
			// TOP goes after the first SELECT (6 characters), or after DISTINCT (8) when it comes
			// next; with limit 5, "select distinct a from t" becomes "select distinct TOP 5 a from
			// t".
			int pos = upperSql.indexOf("SELECT") + 6;
			if (upperSql.substring(pos).trim().startsWith("DISTINCT")) {
				pos = upperSql.indexOf("DISTINCT", pos) + 8;
			}
			sb.append(srcSql.substring(0, pos));
			sb.append(new StringBuilder(" TOP ").append(limit).toString());
			sb.append(srcSql.substring(pos));
		} else {
			// With no positive offset or limit, the SQL is returned as given.
			sb.append(srcSql);
		}
		return sb.toString();
	}

	@Override
	public String func_clockTimestamp() throws Exception {
		return "SYSDATETIME()";
	}

	@Override
	public String func_length(String columnName) throws Exception {
		return new StringBuilder("LEN(").append(columnName).append(")").toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTRING(");
		sb.append(columnName);
		sb.append(new StringBuilder(",").append(startIndex).toString());
		// A length of zero or less becomes Integer.MAX_VALUE, so the substring runs to the end of
		// the value.
		sb.append(new StringBuilder(",").append(length > 0 ? length : Integer.MAX_VALUE).toString());
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String toSet(Object value) throws Exception {
		// Booleans become 1 or 0 for BIT columns; the base class formats other values.
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "1" : "0";
		return super.toSet(value);
	}

	@Override
	public String toCondition_boolean(String columnName, boolean value) throws Exception {
		return new StringBuilder(columnName).append(" = ").append(toSet(Boolean.valueOf(value))).toString();
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		// This context is handed to the wrapper along with the result set.
		return new SqlResultSet_SQLServer(rs, this);
	}

}
