/*
 * Adapts the generic SqlContext to Access through the JDBC-ODBC bridge. It maps JDBC types onto
 * Access column types and wraps date and time literals in # marks. It turns LIMIT into TOP and
 * rewrites SQL text that carries keywords such as BYTEA, USING btree or DECIMAL(p,s) into Access
 * forms. It also builds and parses the ODBC JDBC URL around the DBQ file path and reports several
 * features, such as scrolling and SELECT FOR UPDATE, as unavailable.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants.DatabaseProduct;
import ext.lib.sql.SqlConstants.SqlType;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_Access;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 ACCESS のコンテキスト
 */
public class SqlContext_Access extends SqlContext {

	/**
	 * JDBC-ODBC bridge driver class; DRIVER_NAMES wraps it as the single candidate from
	 * getDriverClassNames.
	 */
	public static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String[] DRIVER_NAMES = { DRIVER_NAME };
	public static final String URL_PREFIX = "jdbc:odbc:Driver";
	public static final String DBQ = "DBQ";

	public SqlContext_Access(DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	/**
	 * Left empty, so no isolation level is set on Access connections.
	 */
	@Override
	public void setTransactionIsolation(SqlConnection dbCon) throws Exception {
	}

	@Override
	public String func_substring(String columnName, int startIndex) throws Exception {
		// A length of -1 makes the three-argument form omit the length, giving MID(col,start).
		return func_substring(columnName, startIndex, -1);
	}

	 @Override
	public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws Exception {
		// Asked for a scrollable statement, it still returns forward-only, read-only, which
		// matches isScrollSupport returning false.
		SqlStatement stmt= sqlConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		return stmt;
	}

	 @Override
	public String getEncoding() throws Exception {
		return "SJIS";
	}

	@Override
	protected void getTableMetadata(ResultSet rs, SqlTableMetadata tableMetadata) throws Exception {

		// Copies the five standard getTables columns into the metadata object.
		tableMetadata.TABLE_CAT = rs.getString("TABLE_CAT");
		tableMetadata.TABLE_SCHEM = rs.getString("TABLE_SCHEM");
		tableMetadata.TABLE_NAME = rs.getString("TABLE_NAME");
		tableMetadata.TABLE_TYPE = rs.getString("TABLE_TYPE");
		tableMetadata.REMARKS = rs.getString("REMARKS");
	}

	@Override
	public String type_BIGINT() {
		// BIGINT and NUMERIC both become MONEY, whatever the precision and scale.
		return "MONEY";
	}
	@Override
	public String type_NUMERIC(int precision,int scale) {
		return "MONEY";
	}

@Override
	public String type_CHAR(int size) {
		// Up to 255 characters stay fixed-width; for example 255 gives CHAR(255) and 300 falls to
		// type_CLOB, which is LONGTEXT.
		if (size <= 255) {
			return "CHAR(" + size + ")";
		} else {
			return type_CLOB();
		}
	}

@Override
	public String type_VARCHAR(int size) {
		// Same 255 limit: VARCHAR(100) stays as is, while 1000 becomes LONGTEXT.
		if (size <= 255) {
			return "VARCHAR(" + size + ")";
		} else {
			return type_LONGVARCHAR();
		}
	}

@Override
	public String type_LONGVARCHAR() {
		return "LONGTEXT";
	}

@Override
	public String type_CLOB() {
		return type_LONGVARCHAR();
	}

@Override
	public String type_LONGVARBINARY() {
		return "LONGBINARY";
	}

@Override
	public String type_BLOB() {
		return type_LONGVARBINARY();
	}

@Override
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Tries every SqlType id in enum order and returns after the first setNull that does not
		// throw. Each attempt is logged as a warning and each failure as an error. If all fail, it
		// returns without binding the parameter.
		for (SqlType sqlType : SqlType.values()) {
			try {
				BcLogUtil.warning("colmunIndex=" + colmunIndex + "  sqlType=" + sqlType);
				ppst.setNull(colmunIndex, sqlType.id);
				return;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		return;
	}

	@Override
	public void set_BLOB(PreparedStatement ppst, int colmunIndex, Blob blob) throws Exception {
		// A null blob, a null stream and an empty stream all bind NULL through setNull_BLOB.
		if (blob == null) {
			setNull_BLOB(ppst, colmunIndex);
			return;
		}
		InputStream is = blob.getBinaryStream();
		if (is == null) {
			setNull_BLOB(ppst, colmunIndex);
			return;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Reads the whole blob into memory so its exact size can be passed to setBinaryStream.
		BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);
		is.close();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		if (byteArrayOutputStream.size() > 0) {
			ppst.setBinaryStream(colmunIndex, byteArrayInputStream, byteArrayOutputStream.size());
		} else {
			setNull_BLOB(ppst, colmunIndex);
		}
	}

@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		for (SqlType sqlType : SqlType.values()) {
			try {
				BcLogUtil.warning("colmunIndex=" + colmunIndex + "  sqlType=" + sqlType);
				ppst.setNull(colmunIndex, sqlType.id);
				return;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		return;
	}

	/**
	 * Only BIGINT changes, to NUMERIC, in line with the MONEY mapping; LONGVARCHAR, BLOB and CLOB
	 * fall through to the default unchanged.
	 */
	@Override
	public int convSqlType(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT:
			return Types.NUMERIC;
		case Types.LONGVARCHAR:
		case Types.BLOB:
		case Types.CLOB:
		default:
			return sqlType;
		}
	}

	
	@Override
    public Object toJdbcValue(Object src) throws Exception {
        if (src == null) {
            return null;
        }

        Object jdbcValue = null;
        // A Long becomes a BigDecimal for MONEY columns (5L gives 5), and a Calendar becomes a
        // Timestamp from its millis. Other types go to the base class, and null stays null.
        if (Long.class.isAssignableFrom(src.getClass())) {
            jdbcValue = BigDecimal.valueOf((Long) src);
        } else if (Calendar.class.isAssignableFrom(src.getClass())) {
            Calendar calendar = (Calendar) src;
            jdbcValue = new Timestamp(calendar.getTimeInMillis());
        } else {
            jdbcValue = super.toJdbcValue(src);
        }
        return jdbcValue;
    }
	
	 /* 文字を変換する。
		 */
		@Override
	public String escapEncode(String srcStr) throws Exception {
			// Doubles each single quote, so O'Neil becomes O''Neil; null gives an empty string.
			StringBuilder sb = new StringBuilder();
			if (srcStr == null) {
				return sb.toString();
			}
			char curChar = 0;
			for (int i = 0; i < srcStr.length(); i++) {
				curChar = srcStr.charAt(i);
				switch (curChar) {
				case '\'': {
					sb.append(curChar);
					sb.append(curChar);
					break;
				}
				default: {
					sb.append(curChar);
					break;
				}
				}
			}
			return sb.toString();
		}

		/** ESCAPE 句に対応しないので付けない */
		@Override
	protected String toPatternMatchEscape() {
			return "";
		}

		@Override
	public String setLimit(String srcQuery, int limit, int offset) throws Exception {
			StringBuilder sb = new StringBuilder();
			// Puts TOP n after the first SELECT, found in an upper-cased copy. For example,
			// "select a from t" with limit 10 gives "select TOP 10 a from t". The query must
			// contain SELECT. A limit of 0 or less leaves it unchanged.
			if (limit > 0) {
				String tmpStr = srcQuery.toString().toUpperCase();
				int pos = tmpStr.indexOf("SELECT");
				sb.append(srcQuery.subSequence(0, pos + 6));
				sb.append(" TOP " + limit);
				sb.append(srcQuery.subSequence(pos + 6, srcQuery.length()));
			} else {
				sb.append(srcQuery);
			}
			// Any positive offset throws, even after the TOP clause was built.
			if (offset > 0) {
				throw new Exception("not suported 'OFFSET'");
			}
			return sb.toString();
		}



	    /*
		 * AccessはMM-DD-YYYY
		 */
		 @Override
	public String getDateFormatForCondition() {
			return "MM-dd-yyyy";
		}

	 @Override
	public String toCondition_timestamp(Calendar calendar) {
			// Access date literals are delimited by #, so each toCondition form wraps its
			// formatted text that way.
			return ("#" + BcTimeUtil.toString(calendar, getTimestampFormatForCondition()) + "#");
		}

	 @Override
	public String toCondition_datetime(Calendar calendar) {
			return ("#" + BcTimeUtil.toString(calendar, getDateTimeFormatForCondition()) + "#");
		}

	@Override
	public String toCondition_date(Calendar calendar) {
			return ("#" + BcTimeUtil.toString(calendar, getDateFormatForCondition()) + "#");
		}

@Override
	public int dropView(SqlConnection dbCon, String viewName) throws Exception {
			// Views are dropped with DROP TABLE; the SQL is logged, and the update count from
			// SqlUtil is returned.
			String sql = "DROP TABLE " + viewName;
			getLogger().info("sql=" + sql);
			return SqlUtil.executeUpdate(dbCon, sql);
		}

@Override
	public boolean isSelectForUpdateEnabled() throws Exception {
			// Tells callers not to use SELECT ... FOR UPDATE here.
			return false;
		}

		@Override
	public boolean inputStreamAvailableEnabled() throws Exception {
			return false;
		}

		/*
		 * カラム名 note を note_ に置き換える
		 */
		@Override
	public MmdModel convertReservedWord(MmdModel mmdModel) throws Exception {
			// Edits and returns the object from mmdModel.clone(); columnName is matched to "note"
			// without regard to case.
			MmdModel converted = (MmdModel) mmdModel.clone();
			for (int i = 0; i < converted.getFieldCount(); i++) {
				MmdField mmdField = converted.getField(i);
				if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "note")) {
					mmdField.columnName = "note_";
					mmdField.tableColumnName = BcStringUtil.replace(mmdField.tableColumnName, "note", "note_").toString();
				}
			}
			return converted;
		}

		@Override
	public String func_toChar(String columnName, String format) throws Exception {
			// Builds STR(col[,length[,decimals]]), with both numbers taken only from a format
			// containing a dot. For "999.99", the dot sits at 3, so decimals is 2 and length is 6,
			// giving STR(col,6,2). "999." gives STR(col,4), and a format without a dot gives
			// STR(col).
			StringBuilder sb = new StringBuilder();
			sb.append("STR(");
			sb.append(columnName);
			int decimal = -1;
			int length = -1;
			if (!BcStringUtil.isEmpty(format)) {
				String formatStr = format.toString();

				//小数点
				int idx = formatStr.indexOf('.');
				if (idx >= 0) {
					decimal = formatStr.substring(idx + 1).length();
					length = formatStr.length();
				}
			}

			//桁数
			if (length > 0) {
				sb.append("," + length);
			}
			//小数
			if (decimal > 0) {
				sb.append("," + decimal);
			}
			sb.append(")");
			return sb.toString();
		}

		@Override
	public String func_toChar(String columnName) throws Exception {
			return func_toChar(columnName, null);
		}

@Override
	public String func_substring(String columnName, int startIndex, int length) throws Exception {
			// Omits the start when it is 0 or less and the length when it is 0 or less; start 3
			// and length 2 give MID(col,3,2).
			StringBuilder sb = new StringBuilder();
			sb.append("MID(");
			sb.append(columnName);
			if (startIndex > 0) {
				sb.append("," + startIndex);
			}
			if (length > 0) {
				sb.append("," + length);
			}
			sb.append(")");
			return sb.toString();
		}

@Override
	public String func_clockTimestamp() throws Exception {
			return "Now()";
		}

	

		@Override
	public boolean isScrollSupport() throws Exception {
			return false;
		}

	

	@Override
	public int truncateTable(SqlConnection dbCon, String tableName) throws Exception {
		// There is no TRUNCATE here; rows are removed through deleteAllRow.
		return deleteAllRow(dbCon, tableName);
	}

	@Override
	public MmdIndex getPrimaryKey(SqlConnection sqlCon, String tableName) throws Exception {
		return null;
	}
	@Override
	public String getPrimaryKeyName(SqlConnection sqlCon, String tableName) throws Exception {
		return null;
	}

	@Override
	public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
		BcLogUtil.debug("convertQuery:srcSql=" + srcSql);
		BcLogUtil.debug("convertQuery:paramMap=" + paramMap);

		// The type patterns carry their surrounding spaces or the opening parenthesis, so only
		// tokens written that way are rewritten.
		StringBuilder sb = new StringBuilder(srcSql);
		sb = BcStringUtil.replace(sb, " BIGINT ", " MONEY ", false);
		sb = BcStringUtil.replace(sb, " CHARACTER(", " VARCHAR(", false);
		sb = BcStringUtil.replace(sb, " TEXT ", " LONGTEXT ", false);
		sb = BcStringUtil.replace(sb, " BYTEA ", " LONGBINARY ", false);
	    sb=BcStringUtil.replace(sb,"DROP VIEW", "DROP TABLE", false);
	    
	    //DROP INDEX に テーブル名付加
	    if (srcSql.toUpperCase().indexOf("DROP INDEX") >= 0) {
	    	String tableName = paramMap.get("$TABLE_NAME");
	    	if (!BcStringUtil.isEmpty(tableName)) {
	    		sb.append(" ON " + tableName);
	    	}
	    }
		
	    sb = BcStringUtil.replace(sb, "without time zone", "", false);
		sb = BcStringUtil.replace(sb, "USING btree", "", false);
		sb = BcStringUtil.replace(sb, "ALTER TABLE ONLY", "ALTER TABLE", false);

		//DECIMAL(xx)	=> MONEY
		sb = conv1(sb.toString(), "DECIMAL", "MONEY");

		return sb.toString();
	}

	public StringBuilder conv1(CharSequence src, CharSequence rep1, CharSequence rep2) throws Exception {
		String tmpStr = src.toString();

		while (true) {
			// Searches the upper-cased text, so rep1 must be given in upper case to match. Each
			// pass replaces one " REP1(" up to the next ")", and the loop stops when none is left.
			// For example, " amount DECIMAL(10,2) NOT NULL" becomes " amount MONEY NOT NULL".
			int repIndex = tmpStr.toUpperCase().indexOf(" " + rep1 + "(");
			if (repIndex < 0) {
				//not found
				break;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(tmpStr.substring(0, repIndex));
			String rest = tmpStr.substring(repIndex);
			int closeIndex = rest.indexOf(")");
			sb.append(" " + rep2);
			sb.append(rest.substring(closeIndex + 1));
			tmpStr = sb.toString();
		}
		return new StringBuilder(tmpStr);
	}

	public static String createJdbcUrl(CharSequence filePath) throws Exception {
		// For the path C:\data\a.mdb this gives jdbc:odbc:Driver={Microsoft Access Driver
		// (*.mdb)};DBQ=C:\data\a.mdb.
		StringBuilder sb = new StringBuilder();
		sb.append(URL_PREFIX + "=");
		sb.append("{Microsoft Access Driver (*.mdb)}");
		sb.append(";");
		sb.append(DBQ + "=");
		sb.append(filePath);
		return sb.toString();
	}
	public static String extractDBQ(String jdbcUrl) throws Exception {
		int dbqIndex = jdbcUrl.indexOf(DBQ);
		// The search is case-sensitive, and a result of 0 or less returns null, so a URL that
		// starts with DBQ has no path.
		if (dbqIndex <= 0) {
			return null;
		}
		String afterDbq = jdbcUrl.substring(dbqIndex + DBQ.length()).trim();
		// Drops the first character after DBQ, the '=' written by createJdbcUrl, and keeps the
		// rest as the file path.
		String filePath = afterDbq.substring(1);
		BcLogUtil.debug("filePath=" + filePath);
		return filePath;
	}
	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		// Wraps the result set in the Access-specific SqlResultSet, bound to this context.
		return new SqlResultSet_Access(rs, this);
	}
}
