/*
 * Maps generic column types, row limits and substring calls to DB2 SQL text, and supplies the DB2
 * JDBC driver class name and default port to the base SqlContext.
 */
package ext.lib.sql.context;

import ext.lib.sql.SqlConstants;

public class SqlContext_DB2 extends SqlContext {

	public static final String DRIVER_NAME = "com.ibm.db2.jcc.DB2Driver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME,

	};

	public static final int PORT_DEFAULT = 50000;

	public SqlContext_DB2(SqlConstants.DatabaseProduct databaseProduct) {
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

	@Override
	public String type_BIT() {
		return "SMALLINT";
	}

	@Override
	public String type_CLOB() {
		return "TEXT";
	}

	@Override
	public String type_BLOB() {
		return "bytea";
	}

	/**
	 * Appends LIMIT and then OFFSET, each only when its value is above zero; for example limit 10
	 * and offset 0 give "... LIMIT 10".
	 */
	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);

		sb.append(srcSql);
		if (limit > 0) {
			sb.append(new StringBuilder(" LIMIT ").append(limit).toString());
		}
		if (offset > 0) {
			sb.append(new StringBuilder(" OFFSET ").append(offset).toString());
		}

		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex, int length)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTR(");
		sb.append(columnName);
		sb.append(new StringBuilder(",").append(startIndex).toString());
		// A length of zero or less leaves out the third argument, so func_substring("c", 3) yields
		// "SUBSTR(c,3)".
		if (length > 0) {
			sb.append(new StringBuilder(",").append(length).toString());
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex) throws Exception {
		// Passing -1 selects the two-argument SUBSTR form built above.
		return func_substring(columnName, startIndex, -1);
	}

}
