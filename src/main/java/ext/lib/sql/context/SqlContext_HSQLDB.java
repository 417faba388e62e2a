/*
 * Adapts SqlContext to HSQLDB. It names the driver, maps character types, supplies timestamp and
 * date formats, appends LIMIT/OFFSET, and reports that SELECT ... FOR UPDATE is not enabled.
 */
package ext.lib.sql.context;

import ext.lib.sql.SqlConstants;

public class SqlContext_HSQLDB extends SqlContext {

	public static final String DRIVER_NAME = "org.hsqldb.jdbcDriver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME,

	};

	public SqlContext_HSQLDB(SqlConstants.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public String type_CHAR(int size) {
		// Sizes above 255 fall back to type_CLOB, which here is an unsized "VARCHAR"; 100 gives
		// "CHAR(100)" and 300 gives "VARCHAR".
		if (size <= 255)
			return new StringBuilder("CHAR(").append(size).append(")").toString();
		return type_CLOB();
	}

	@Override
	public String type_VARCHAR(int size) {
		if (size <= 255)
			return new StringBuilder("VARCHAR(").append(size).append(")").toString();
		return type_CLOB();
	}

	@Override
	public String type_CLOB() {
		return "VARCHAR";
	}

	@Override
	public String getTimestampFormatForUpdate() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	@Override
	public String getDateFormatForCondition() {
		return "yyyy-MM-dd";
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);

		sb.append(srcSql);
		// Each clause appears only for a value above zero, so limit 0 and offset 0 return the SQL
		// unchanged.
		if (limit > 0) {
			sb.append(new StringBuilder(" LIMIT ").append(limit).toString());
		}
		if (offset > 0) {
			sb.append(new StringBuilder(" OFFSET ").append(offset).toString());
		}

		return sb.toString();
	}

	@Override
	public boolean isSelectForUpdateEnabled() throws Exception {
		// Answers false regardless of the connection or its state.
		return false;
	}

}
