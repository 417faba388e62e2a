/*
 * Adapts SqlContext to Oracle. It plugs in Oracle-specific statement and result-set wrappers and
 * maps integer types to NUMBER with fixed precisions from DataSize. It uses the OFFSET/FETCH
 * row-limiting clause and rewrites a few type names in SQL text. It also converts Oracle TIMESTAMP
 * values to java.sql.Timestamp before the base conversion.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_Oracle;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlStatement_Oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Map;

import oracle.sql.TIMESTAMP;

public class SqlContext_Oracle extends SqlContext {

	public static enum DataSize {
		/**
		 * Each constant holds the NUMBER precision used by the matching type_ method; REAL and
		 * DOUBLE are not read here.
		 */
		TINYINT(3), SMALLINT(5), INTEGER(10), BIGINT(19), REAL(23), DOUBLE(49);

		public final int precision;

		DataSize(int _precision) {
			this.precision = _precision;
		}

	}

	public static final String DRIVER_NAME = "oracle.jdbc.driver.OracleDriver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME, };

	public static final int PORT_DEFAULT = 1521;

	public SqlContext_Oracle(SqlConstants.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public SqlStatement createStatement(SqlConnection sqlConnection, Statement stmt)
			throws SQLException {
		// Every statement created through this context is wrapped as SqlStatement_Oracle, with
		// this context passed in.
		SqlStatement sqlStatement = new SqlStatement_Oracle(sqlConnection, stmt, this);
		return sqlStatement;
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

	public String create_NUMBER(int precision) {
		// For example create_NUMBER(10) gives "NUMBER(10)", which is what type_INTEGER returns.
		return String.format("NUMBER(%d)", precision);
	}

	@Override
	public String type_TINYINT() {
		return create_NUMBER(DataSize.TINYINT.precision);
	}

	@Override
	public String type_SMALLINT() {
		return create_NUMBER(DataSize.SMALLINT.precision);
	}

	@Override
	public String type_INTEGER() {
		return create_NUMBER(DataSize.INTEGER.precision);
	}

	@Override
	public String type_BIGINT() {
		return create_NUMBER(DataSize.BIGINT.precision);
	}

	@Override
	public String type_REAL() {
		return "BINARY_FLOAT";
	}

	@Override
	public String type_DOUBLE() {
		return "BINARY_DOUBLE";
	}

	@Override
	public String type_NUMERIC(int precision, int scale) {
		return new StringBuilder("NUMBER(").append(precision).append(", ").append(scale)
				.append(")").toString();
	}

	@Override
	public String type_VARCHAR(int size) {
		// Sizes up to 2000 use character-length semantics, e.g. 50 gives "VARCHAR2(50 CHAR)";
		// larger sizes go to type_LONGVARCHAR.
		if (size <= 2000)
			return new StringBuilder("VARCHAR2(").append(size).append(" CHAR)").toString(); // 【注意】 CHARは修飾記号であって変数の型ではない
		return type_LONGVARCHAR();
	}

	@Override
	public String type_LONGVARCHAR() {
		// This calls back into type_VARCHAR with 2000, which passes the size check, so the pair
		// ends after one call and any size above 2000 yields "VARCHAR2(2000 CHAR)".
		return type_VARCHAR(2000);
	}

	@Override
	public String type_TIME() {
		return type_DATE();
	}

	@Override
	public String type_BOOLEAN() {
		// Booleans become NUMBER(3) through type_TINYINT.
		return type_TINYINT();
	}

	@Override
	public String type_BINARY() {
		return "BLOB";
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder();
		// String.valueOf turns a null srcSql into the text "null" instead of throwing.
		sb.append(String.valueOf(srcSql));
		// OFFSET must come before FETCH FIRST in this clause; limit 10 and offset 20 give "...
		// OFFSET 20 ROWS FETCH FIRST 10 ROWS ONLY", and a zero or negative value drops its part.
		if (offset > 0) {
			sb.append(new StringBuilder(" OFFSET ").append(offset).append(" ROWS").toString());
		}
		if (limit > 0) {
			sb.append(new StringBuilder(" FETCH FIRST ").append(limit).append(" ROWS ONLY").toString());
		}
		return sb.toString();
	}

	@Override
	public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext)
			throws Exception {
		StringBuilder sb = new StringBuilder(srcSql);
		// Each pattern begins with a space, so "x BIGINT" becomes "x NUMBER(19, 0)".
		sb = BcStringUtil.replace(sb, " BIGINT", " NUMBER(19, 0)", false);
		sb = BcStringUtil.replace(sb, " TEXT", " CLOB", false);
		sb = BcStringUtil.replace(sb, " BYTEA", " BLOB", false);
		return sb.toString();
	}

	@Override
	public Object objectConvert(Object srcObj, Class toClass) throws Exception {
		// Null is handed to the base conversion unchanged, and an object already of the target
		// class is returned as is.
		if (srcObj == null)
			return super.objectConvert(srcObj, toClass);
		Class fromClass = srcObj.getClass();
		if (fromClass.equals(toClass))
			return srcObj;
		Object newObject = null;
		// An Oracle TIMESTAMP is first turned into java.sql.Timestamp, so the base conversion
		// receives a standard JDBC Timestamp.
		if (TIMESTAMP.class.isAssignableFrom(fromClass)) {
			TIMESTAMP oracleTimestamp = (TIMESTAMP) srcObj;
			Timestamp timestamp = oracleTimestamp.timestampValue();
			newObject = super.objectConvert(timestamp, toClass);
		} else {
			newObject = super.objectConvert(srcObj, toClass);
		}
		return newObject;
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		return new SqlResultSet_Oracle(rs, this);
	}

}
