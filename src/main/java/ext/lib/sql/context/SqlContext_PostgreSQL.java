/*
 * Tells the shared SqlContext layer how to talk to PostgreSQL. It supplies the driver class and
 * default port, maps generic column types to PostgreSQL names (CHAR, NUMERIC, TEXT, BYTEA), and
 * binds BLOBs as in-memory byte streams. It also builds dialect SQL fragments such as
 * LIMIT/OFFSET, TO_NUMBER and regex replacement, and escapes LIKE patterns. Incoming SQL is
 * rewritten from DECIMAL to NUMERIC, and JDBC result sets are wrapped in the PostgreSQL-specific
 * SqlResultSet.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_PostgreSQL;
import ext.lib.sql.SqlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

public class SqlContext_PostgreSQL extends SqlContext {

	public static final String DRIVER_NAME = "org.postgresql.Driver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME,

	};

	/**
	 * The constant names are used as regex flag literals; func_replace_regexp passes only g.
	 */
	public static enum RegexFrag {
		i, g
	}

	/** character(n) の最大長 */
	public static final int CHAR_MAX = 10485760;

	public static final int PORT_DEFAULT = 5432;

	public SqlContext_PostgreSQL(SqlConstants.DatabaseProduct databaseProduct) {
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
		// There is no one-byte integer type here, so TINYINT reuses whatever SMALLINT maps to.
		return type_SMALLINT();
	}

	@Override
	public String type_NUMERIC(int precision, int scale) {
		return new StringBuilder("NUMERIC(").append(precision).append(", ").append(scale)
				.append(")").toString();
	}

	@Override
	public String type_CHAR(int size) {
		// Sizes above CHAR_MAX fall back to unbounded TEXT: size 20 gives "CHAR(20)", size
		// 10485761 gives "TEXT".
		if (size <= CHAR_MAX)
			return new StringBuilder("CHAR(").append(size).append(")").toString();
		return type_LONGVARCHAR();
	}

	@Override
	public String type_LONGVARCHAR() {
		return "TEXT";
	}

	@Override
	public String type_BINARY() {
		// BINARY and BLOB columns share the same BYTEA type.
		return type_BLOB();
	}

	@Override
	public String type_BLOB() {
		return "BYTEA";
	}

	@Override
	public void set_BLOB(PreparedStatement ppst, int colmunIndex, Blob blob) throws Exception {
		if (blob == null) {
			this.setNull_BLOB(ppst, colmunIndex);
			return;
		}
		// A null blob or a null stream both end up as SQL NULL instead of an error.
		InputStream is = blob.getBinaryStream();
		if (is == null) {
			this.setNull_BLOB(ppst, colmunIndex);
			return;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Copies the whole blob into memory in 1024-byte chunks, because the stream length has to
		// be known for setBinaryStream.
		BcStreamUtil.transmit(is, byteArrayOutputStream, 1024);
		is.close();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				byteArrayOutputStream.toByteArray());
		// Zero bytes are bound as NULL, not an empty value, so an empty blob reads back as NULL.
		if (byteArrayOutputStream.size() > 0)
			ppst.setBinaryStream(colmunIndex, byteArrayInputStream, byteArrayOutputStream.size());
		else
			this.setNull_BLOB(ppst, colmunIndex);
	}

	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// NULL blobs are typed LONGVARBINARY to match the stream binding used for non-empty
		// content.
		ppst.setNull(colmunIndex, Types.LONGVARBINARY);
	}

	@Override
	public String reformForMetadata(CharSequence objectName) throws Exception {
		if (objectName == null)
			return null;
		// Lower-cases names for metadata lookups, since PostgreSQL stores unquoted identifiers in
		// lower case; null passes through.
		return objectName.toString().toLowerCase();
	}

	@Override
	public int dropIndex(SqlConnection dbCon, String tableName, String indexName)
			throws Exception {
		// The statement is logged at info level before it runs, and the update count is returned.
		String query = new StringBuilder("DROP INDEX ").append(indexName).toString();
		BcLogUtil.info(new StringBuilder("query=").append(query).toString());
		return SqlUtil.executeUpdate(dbCon, query);
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append(srcSql);
		// A zero or negative limit or offset leaves its clause out: limit 10, offset 0 gives
		// "<sql> LIMIT 10".
		if (limit > 0) {
			sb.append(new StringBuilder(" LIMIT ").append(limit).toString()); // 件数制限
		}
		if (offset > 0) {
			sb.append(new StringBuilder(" OFFSET ").append(offset).toString()); // 開始オフセット
		}

		return sb.toString();
	}

	@Override
	public StringBuilder toNumber(String columnName, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("TO_NUMBER(");
		sb.append(columnName);
		sb.append(",");
		// The format literal is built with BcStringUtil.fill from '9' and length; for length 3 the
		// expected output is TO_NUMBER(col,'999').
		sb.append(new StringBuilder("'").append(BcStringUtil.fill('9', length)).append("'")
				.toString()); // フォーマット
		sb.append(")");
		return sb;
	}

	@Override
	public String func_clockTimestamp() throws Exception {
		return "clock_timestamp()";
	}

	@Override
	public String func_transactionTimestamp() throws Exception {
		return "transaction_timestamp()";
	}

	@Override
	public String func_replace_regexp(String src, String regexp, String replacement)
			throws Exception {
		// Quotes each argument as a literal, adds the 'g' flag, and hands them to the
		// four-argument overload.
		return func_replace_regexp(src, BcStringUtil.singleQuotation(regexp),
				BcStringUtil.singleQuotation(replacement),
				BcStringUtil.singleQuotation(RegexFrag.g.name()));
	}

	/**
	 * 引数の文字列のバターンマッチ処理に対応するエスケープ処理
	 * @param pattern 文字列
	 * @return エスケープした文字列
	 */
	@Override
	public String escapeForPatternMatch(String pattern) throws Exception {
		StringBuilder sb = new StringBuilder();
		// pattern must not be null. Each % or _ gets two backslash characters in front of it, so
		// a_b becomes a\\_b.
		for (int i = 0; i < pattern.length(); i++) {
			char curChar = pattern.charAt(i);
			switch (curChar) {
				case '%':
				case '_':
					sb.append('\\');
					sb.append('\\');
					sb.append(curChar);
					break;
				default:
					sb.append(curChar);
					break;
			}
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
		// 【説明】 SQL文に含まれるデータ型を変換する
		StringBuilder sb = new StringBuilder(srcSql);
		// Only DECIMAL with a space before it is replaced: "x DECIMAL(10,2)" becomes "x
		// NUMERIC(10,2)".
		sb = BcStringUtil.replace(sb, " DECIMAL", " NUMERIC", false); // データ型定義を修正
		return sb.toString();
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		return new SqlResultSet_PostgreSQL(rs, this);
	}

}
