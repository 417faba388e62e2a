/*
 * Adapts SqlContext to H2. It names the H2 driver, upper-cases identifiers before type lookup,
 * appends LIMIT/OFFSET and strips a few phrases from SQL in convertSql. It also builds JDBC URLs
 * from a Protocol prefix, a database name and optional flags.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;

import java.util.Map;

public class SqlContext_H2 extends SqlContext {

	public static final String DRIVER_NAME = "org.h2.Driver";

	/**
	 * Each constant carries the URL prefix that cretaeUrl writes first.
	 */
	public static enum Protocol {
		file("jdbc:h2:file:"), mem("jdbc:h2:mem:"), tcp("jdbc:h2:tcp:");
		public final String value;

		private Protocol(String value) {
			this.value = value;
		}
	}

	public static final String[] DRIVER_NAMES = { DRIVER_NAME, };

	public SqlContext_H2(SqlConstants.DatabaseProduct _databaseProduct) {
		super(_databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public int getSqlType(SqlConnection dbCon, String tableName, String columnName)
			throws Exception {
		// H2 stores unquoted identifiers in upper case, so names are converted before the base
		// lookup.
		String upperTableName = tableName.toUpperCase();
		String upperColumnName = columnName.toUpperCase();
		return super.getSqlType(dbCon, upperTableName, upperColumnName);
	}

	@Override
	public String getTimestampFormatForUpdate() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);

		sb.append(srcSql);
		// A zero or negative value omits its clause; limit 5 and offset 10 give "... LIMIT 5
		// OFFSET 10".
		if (limit > 0) {
			sb.append(new StringBuilder(" LIMIT ").append(limit).toString());
		}
		if (offset > 0) {
			sb.append(new StringBuilder(" OFFSET ").append(offset).toString());
		}

		return sb.toString();
	}

	/** バックスラッシュが既定のエスケープ文字なので ESCAPE 句は付けない */
	@Override
	protected String toPatternMatchEscape() {
		return "";
	}

	/**
	 * 引数のSQL文の変換処理
	 * @param srcSql SQL文
	 * @param baseSqlContext 変換元のSqlContext
	 * @return 変換したSQL文
	 * @throws Exception 全ての例外
	 */
	@Override
	public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext)
			throws Exception {
		StringBuilder newSql = new StringBuilder(srcSql);
		// Each phrase is replaced in turn on the same builder, so "ALTER TABLE ONLY t" becomes
		// "ALTER TABLE t"; paramMap and baseSqlContext are not read.
		newSql = BcStringUtil.replace(newSql, "without time zone", "", false);
		newSql = BcStringUtil.replace(newSql, "USING btree", "", false);
		newSql = BcStringUtil.replace(newSql, "ALTER TABLE ONLY", "ALTER TABLE", false);
		return newSql.toString();
	}

	public static String cretaeUrl(Protocol protocol, String databaseName, boolean ifExists,
			boolean dbCloseOnExit) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(protocol.value); // URL:プロトコル
		sb.append(databaseName); // URL:データベース名
		// Flags are appended only when true, so a false flag leaves that setting out of the URL
		// instead of writing "=false".
		if (ifExists)
			sb.append(new StringBuilder(";IFEXISTS=").append(ifExists).toString()); // URL:IFEXISTS=true or false
		if (dbCloseOnExit)
			sb.append(new StringBuilder(";DB_CLOSE_ON_EXIT=").append(dbCloseOnExit).toString()); // URL:DB_CLOSE_ON_EXIT=true or false
		return sb.toString();
	}

	public static String cretaeUrlFile(String dbPath) throws Exception {
		// For example cretaeUrlFile("data/db") returns
		// "jdbc:h2:file:data/db;IFEXISTS=true;DB_CLOSE_ON_EXIT=true".
		return cretaeUrl(Protocol.file, dbPath, true, true);
	}

}
