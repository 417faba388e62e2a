/*
 * Adapts SqlContext to MySQL. It names the driver and default port, maps generic types to MySQL
 * names with TEXT for long strings, and lower-cases names for metadata lookup. It emits
 * LIMIT/OFFSET and MID-based substrings, and writes the primary key inline in CREATE TABLE.
 */
package ext.lib.sql.context;

import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConstants;

/**
 * MySQL
 */
public class SqlContext_MySQL extends SqlContext {

	public static final String DRIVER_NAME = "com.mysql.jdbc.Driver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME,

	};

	public static final int PORT_DEFAULT = 3306;

	public SqlContext_MySQL(SqlConstants.DatabaseProduct databaseProduct) {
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
	public String type_TINYINT() {
		// Tiny integers are declared as whatever type_SMALLINT returns rather than a separate tiny
		// type.
		return type_SMALLINT();
	}

	@Override
	public String type_NUMERIC(int precision, int scale) {
		// Precision and scale are written as given, e.g. (10, 2) gives "NUMERIC(10, 2)".
		return new StringBuilder("NUMERIC(").append(precision).append(", ").append(scale)
				.append(")").toString();
	}

	@Override
	public String type_CHAR(int size) {
		// Up to 255 a fixed CHAR is used; larger sizes go through type_CLOB to type_LONGVARCHAR,
		// so 300 gives "TEXT".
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
	public String type_LONGVARCHAR() {
		return "TEXT";
	}

	@Override
	public String type_CLOB() {
		return type_LONGVARCHAR();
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
	public String reformForMetadata(CharSequence objectName) throws Exception {
		// Null passes through; other names are lower-cased, e.g. "USERS" becomes "users".
		if (objectName == null)
			return null;
		return objectName.toString().toLowerCase();
	}

	/** バックスラッシュが既定のエスケープ文字なので ESCAPE 句は付けない */
	@Override
	protected String toPatternMatchEscape() {
		return "";
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);

		sb.append(srcSql);
		// A value of zero or less leaves its clause out.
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
		sb.append("MID(");
		sb.append(columnName);
		sb.append(new StringBuilder(",").append(startIndex).toString());
		// Only a positive length adds the third argument: (col, 2, 3) gives "MID(col,2,3)" and
		// (col, 2) gives "MID(col,2)".
		if (length > 0) {
			sb.append(new StringBuilder(",").append(length).toString());
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex) throws Exception {
		return func_substring(columnName, startIndex, -1);
	}

	@Override
	public String createCreateTableSql_primaryKey(MmdModel mmdModel, String lineSep)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		// Without a primary index the result is the empty string.
		MmdIndex primaryKey = mmdModel.getPrimaryIndex();
		if (primaryKey != null) {
			sb.append("PRIMARY KEY"); //インラインで書く
			sb.append(" (");
			// Columns are listed in indexElementList order with ", " between them, so id and seq
			// give "PRIMARY KEY (id, seq)" followed by lineSep.
			for (int i = 0; i < primaryKey.indexElementList.size(); i++) {
				MmdIndexElement indexElement = primaryKey.indexElementList.get(i);
				if (i > 0)
					sb.append(", ");
				sb.append(indexElement.columnName);
			}
			sb.append(")");
			sb.append(lineSep);
		}
		return sb.toString();
	}

}
