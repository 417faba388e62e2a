/*
 * Turns model metadata, Java values and JDBC metadata into SQL text, parameter bindings and model
 * objects for one database product, with every dialect choice exposed as an overridable method.
 * The type_* methods feed toColumnType, which feeds createCreateTableSql. escapEncode and toSet
 * produce the literals that the condition builders and the build*Sql methods embed.
 * reformForMetadata normalises the names passed to every DatabaseMetaData lookup, and
 * convertReservedWord is applied to a model before any model-based statement is generated. The
 * only per-instance state is the product set at construction, so one instance can serve many
 * connections.
 */
package ext.lib.sql.context;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcObjectConvertor;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants.DatabaseProduct;
import ext.lib.sql.SqlConstants.PatternMatch;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateSql;
import ext.lib.sql.model.SqlWhereElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 SQLのコンテキスト(データベース製品ごとの方言)の基底クラス.
 既定の実装は標準SQL(ANSI)と JDBC の DatabaseMetaData に従い、製品ごとに異なる部分をサブクラスで上書きする。
 */
public abstract class SqlContext extends BcLoggableObject {

	/** 表の種類(JDBC標準と H2 2.x の名称) */
	private static final String[] TABLE_TYPES = { "TABLE", "BASE TABLE" };

	/**
	 * Matched exactly against TABLE_TYPE from getTables when listing views.
	 */
	private static final String VIEW_TYPE = "VIEW";

	/**
	 * Fixed at construction and only read afterwards.
	 */
	private final DatabaseProduct databaseProduct;

	protected SqlContext(DatabaseProduct databaseProduct) {
		this.databaseProduct = databaseProduct;
	}

	public DatabaseProduct getDatabaseProduct() {
		return databaseProduct;
	}

	/**
	 * JDBCドライバのクラス名
	 * @return クラス名の配列
	 */
	public abstract String[] getDriverClassNames();

	/**
	 * 既定のポート番号
	 * @return ポート番号(無い場合は-1)
	 */
	public int getDefaultPort() {
		return -1;
	}

	public String getEncoding() throws Exception {
		return "UTF-8";
	}

	// ---------------------------------------------------------------------
	// 日時の書式
	// ---------------------------------------------------------------------

	public String getTimestampFormatForUpdate() {
		// Includes milliseconds. toSet uses it for every Date or Calendar written by INSERT or
		// UPDATE.
		return "yyyy-MM-dd HH:mm:ss.SSS";
	}

	public String getTimestampFormatForCondition() {
		return "yyyy-MM-dd HH:mm:ss.SSS";
	}

	/**
	 * The same as the timestamp format without the millisecond part, for conditions compared at
	 * second precision.
	 */
	public String getDateTimeFormatForCondition() {
		return "yyyy-MM-dd HH:mm:ss";
	}

	public String getDateFormatForCondition() {
		return "yyyy-MM-dd";
	}

	// ---------------------------------------------------------------------
	// データ型
	// ---------------------------------------------------------------------

	public String type_BIT() {
		// Delegates, so a subclass that overrides only type_BOOLEAN also changes the column type
		// produced for BIT.
		return type_BOOLEAN();
	}

	public String type_BOOLEAN() {
		return "BOOLEAN";
	}

	public String type_TINYINT() {
		return "TINYINT";
	}

	public String type_SMALLINT() {
		return "SMALLINT";
	}

	public String type_INTEGER() {
		return "INTEGER";
	}

	public String type_BIGINT() {
		return "BIGINT";
	}

	public String type_REAL() {
		return "REAL";
	}

	public String type_DOUBLE() {
		return "DOUBLE PRECISION";
	}

	public String type_NUMERIC(int precision, int scale) {
		return new StringBuilder("DECIMAL(").append(precision).append(", ").append(scale).append(")").toString();
	}

	public String type_CHAR(int size) {
		return new StringBuilder("CHAR(").append(size).append(")").toString();
	}

	public String type_VARCHAR(int size) {
		return new StringBuilder("VARCHAR(").append(size).append(")").toString();
	}

	public String type_LONGVARCHAR() {
		return "CLOB";
	}

	public String type_CLOB() {
		return "CLOB";
	}

	public String type_DATE() {
		return "DATE";
	}

	public String type_TIME() {
		return "TIME";
	}

	public String type_TIMESTAMP() {
		return "TIMESTAMP";
	}

	public String type_BINARY() {
		// Chains through type_LONGVARBINARY to type_BLOB, so by default all three binary families
		// become BLOB unless a subclass breaks the chain.
		return type_LONGVARBINARY();
	}

	public String type_LONGVARBINARY() {
		return type_BLOB();
	}

	public String type_BLOB() {
		return "BLOB";
	}

	/**
	 * フィールドの列の型(CREATE TABLE 用)
	 * @param mmdField フィールド
	 * @return 型の文字列
	 * @throws Exception 対応していない型
	 */
	protected String toColumnType(MmdField mmdField) throws Exception {
		// The switch is keyed on the JDBC type code stored in the field, such as one read from
		// DATA_TYPE in createModelMetaData.
		switch (mmdField.sqlTypeId) {
		case Types.BIT:
			return type_BIT();
		case Types.BOOLEAN:
			return type_BOOLEAN();
		case Types.TINYINT:
			return type_TINYINT();
		case Types.SMALLINT:
			return type_SMALLINT();
		case Types.INTEGER:
			return type_INTEGER();
		case Types.BIGINT:
			return type_BIGINT();
		case Types.REAL:
			return type_REAL();
		// FLOAT shares the DOUBLE mapping because both are double-precision in JDBC.
		case Types.FLOAT:
		case Types.DOUBLE:
			return type_DOUBLE();
		case Types.NUMERIC:
		case Types.DECIMAL:
			// decimalPosition is -1 when the metadata had no scale, and it is clamped to 0. For
			// example, dataSize 10 and decimalPosition -1 give "DECIMAL(10, 0)".
			return type_NUMERIC(mmdField.dataSize, Math.max(mmdField.decimalPosition, 0));
		case Types.CHAR:
		case Types.NCHAR:
			return type_CHAR(mmdField.dataSize);
		case Types.VARCHAR:
		case Types.NVARCHAR:
			return type_VARCHAR(mmdField.dataSize);
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			return type_LONGVARCHAR();
		case Types.CLOB:
		case Types.NCLOB:
			return type_CLOB();
		case Types.DATE:
			return type_DATE();
		case Types.TIME:
			return type_TIME();
		case Types.TIMESTAMP:
		// A time-zone-aware timestamp is written as a plain TIMESTAMP column by default.
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return type_TIMESTAMP();
		case Types.BINARY:
		case Types.VARBINARY:
			return type_BINARY();
		case Types.LONGVARBINARY:
			return type_LONGVARBINARY();
		case Types.BLOB:
			return type_BLOB();
		default:
			// Any code not listed, such as ARRAY or OTHER, stops table creation with the type code
			// and column name in the message.
			throw new Exception("not suported sqlType=" + mmdField.sqlTypeId + " columnName=" + mmdField.columnName);
		}
	}

	/**
	 * DBに渡すSQL型の変換(setNull 用)
	 * @param sqlType java.sql.Types の値
	 * @return 変換後の値
	 */
	public int convSqlType(int sqlType) {
		// Identity by default. Every setNull in this class passes its type through here, apart
		// from the two binary setNull helpers, so a product that rejects a type code in setNull
		// can map it to another code.
		return sqlType;
	}

	// ---------------------------------------------------------------------
	// 値の設定
	// ---------------------------------------------------------------------

	public void set_LONGVARCHAR(PreparedStatement ppst, int colmunIndex, String value) throws Exception {
		if (value == null) {
			// The null type goes through the target dialect's convSqlType rather than being fixed
			// to LONGVARCHAR.
			ppst.setNull(colmunIndex, convSqlType(Types.LONGVARCHAR));
			return;
		}
		// The length passed is the number of chars in the string, which is what setCharacterStream
		// expects, not a byte count.
		ppst.setCharacterStream(colmunIndex, new StringReader(value), value.length());
	}

	public void set_BLOB(PreparedStatement ppst, int colmunIndex, Blob blob) throws Exception {
		if (blob == null) {
			setNull_BLOB(ppst, colmunIndex);
			return;
		}
		// Streams the blob with its long length rather than materialising the bytes.
		ppst.setBinaryStream(colmunIndex, blob.getBinaryStream(), blob.length());
	}

	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		ppst.setNull(colmunIndex, Types.BLOB);
	}

	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		ppst.setNull(colmunIndex, Types.LONGVARBINARY);
	}

	/**
	 * JDBCに渡す値への変換
	 * @param src 値
	 * @return 変換した値
	 * @throws Exception 全ての例外
	 */
	public Object toJdbcValue(Object src) throws Exception {
		// Calendar is converted first, so callers may pass either Calendar or Date for timestamp
		// parameters.
		if (src instanceof Calendar) {
			return new Timestamp(((Calendar) src).getTimeInMillis());
		}
		// The check is on the exact class. java.sql.Date and java.sql.Timestamp, which are
		// subclasses, pass through unchanged, and only a bare java.util.Date is widened to a
		// Timestamp.
		if (src != null && src.getClass().equals(Date.class)) {
			return new Timestamp(((Date) src).getTime());
		}
		return src;
	}

	/**
	 * DBから取得した値の変換
	 * @param srcObj 値
	 * @param toClass 変換先のクラス
	 * @return 変換した値
	 * @throws Exception 全ての例外
	 */
	public Object objectConvert(Object srcObj, Class toClass) throws Exception {
		// Used by copyRow to coerce TIMESTAMP columns. A subclass can override it for
		// driver-specific value classes.
		return BcObjectConvertor.objectConvert(srcObj, toClass);
	}

	public boolean inputStreamAvailableEnabled() throws Exception {
		return true;
	}

	/**
	 * 列にバイナリを書き込む
	 * @param dbCon 接続
	 * @param tableName テーブル名
	 * @param columnName 列名
	 * @param whereClause 対象行の条件
	 * @param is 入力ストリーム
	 * @param length 長さ
	 * @return 更新件数
	 * @throws Exception 全ての例外
	 */
	public int putBinary(SqlConnection dbCon, String tableName, String columnName, String whereClause,
			InputStream is, int length) throws Exception {
		// whereClause is appended verbatim, so it must already be a complete SQL condition that
		// selects the target rows.
		String sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ").append(columnName)
				.append(" = ? WHERE ").append(whereClause).toString();
		PreparedStatement ppst = dbCon.prepareStatement(sql);
		try {
			if (is == null) {
				// A null stream stores SQL NULL through the dialect's LONGVARBINARY null.
				setNull_LONGVARBINARY(ppst, 1);
			} else if (inputStreamAvailableEnabled()) {
				// When the dialect allows streaming, the driver reads length bytes directly from
				// the stream.
				ppst.setBinaryStream(1, is, length);
			} else {
				// Otherwise the whole stream is read into memory and bound as a byte array. In
				// that case the length argument is not used, and everything left in the stream is
				// written.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				is.transferTo(baos);
				ppst.setBytes(1, baos.toByteArray());
			}
			return ppst.executeUpdate();
		} finally {
			// The statement is closed even when executeUpdate throws, but the caller keeps
			// ownership of the input stream.
			ppst.close();
		}
	}

	/**
	 * 現在行の列の値を、コピー先のプリペアドステートメントに設定する
	 * @param rs コピー元
	 * @param colmunIndex コピー元の列番号
	 * @param targetSqlContext コピー先のSqlContext
	 * @param ppst コピー先
	 * @param targetIndex コピー先のパラメータ番号
	 * @param logger ロガー
	 * @throws Exception 全ての例外
	 */
	public void copyRow(ResultSet rs, int colmunIndex, SqlContext targetSqlContext, PreparedStatement ppst,
			int targetIndex, BcLogger logger) throws Exception {
		// Dispatch uses the source column's JDBC type, so rs must already be positioned on a row.
		int sqlType = rs.getMetaData().getColumnType(colmunIndex);
		Object value;
		switch (sqlType) {
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			// Character LOBs are read as one String and written through the target dialect, so the
			// target decides how long text is bound.
			targetSqlContext.set_LONGVARCHAR(ppst, targetIndex, rs.getString(colmunIndex));
			return;
		case Types.BLOB:
			targetSqlContext.set_BLOB(ppst, targetIndex, rs.getBlob(colmunIndex));
			return;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			// All binary types are read fully as bytes. A null result is bound through the
			// target's LONGVARBINARY null rather than setNull with the source type.
			byte[] bytes = rs.getBytes(colmunIndex);
			if (bytes == null) {
				targetSqlContext.setNull_LONGVARBINARY(ppst, targetIndex);
			} else {
				ppst.setBytes(targetIndex, bytes);
			}
			return;
		case Types.TIMESTAMP:
			// Timestamps are coerced with this source context's converter before binding, which
			// normalises driver-specific timestamp classes.
			value = objectConvert(rs.getObject(colmunIndex), Timestamp.class);
			break;
		default:
			value = rs.getObject(colmunIndex);
			break;
		}
		if (value == null) {
			// For the remaining types a null is bound with the source type code, mapped by the
			// target. For example, a null VARCHAR becomes setNull(targetIndex,
			// target.convSqlType(Types.VARCHAR)).
			ppst.setNull(targetIndex, targetSqlContext.convSqlType(sqlType));
		} else {
			// Non-null values pass through the target's toJdbcValue, so a Calendar from the source
			// arrives as a Timestamp.
			ppst.setObject(targetIndex, targetSqlContext.toJdbcValue(value));
		}
	}

	// ---------------------------------------------------------------------
	// SQLの文字列
	// ---------------------------------------------------------------------

	/**
	 * 文字列リテラル用のエスケープ(シングルクォーテーションを重ねる)
	 * @param srcStr 文字列
	 * @return エスケープした文字列
	 * @throws Exception 全ての例外
	 */
	public String escapEncode(String srcStr) throws Exception {
		// Null becomes an empty string, so callers that quote the result get '' rather than the
		// word NULL.
		if (srcStr == null) {
			return "";
		}
		// For example, O'Brien becomes O''Brien, which stays one literal inside single quotes.
		return srcStr.replace("'", "''");
	}

	/**
	 * 引数の文字列のバターンマッチ処理に対応するエスケープ処理
	 * @param pattern 文字列
	 * @return エスケープした文字列
	 * @throws Exception 全ての例外
	 */
	public String escapeForPatternMatch(String pattern) throws Exception {
		// pattern must not be null. Each %, _ and backslash is prefixed with a backslash, so
		// "50%_a\" becomes "50\%\_a\\". This pairs with the ESCAPE clause from
		// toPatternMatchEscape.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char curChar = pattern.charAt(i);
			switch (curChar) {
			case '%':
			case '_':
			case '\\':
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

	public String getWildCard() {
		return "%";
	}

	/**
	 * 引数のSQL文の変換処理
	 * @param srcSql SQL文
	 * @param paramMap パラメータ
	 * @param baseSqlContext 変換元のSqlContext
	 * @return 変換したSQL文
	 * @throws Exception 全ての例外
	 */
	public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext)
			throws Exception {
		// Returns the SQL unchanged by default. Dialects that rewrite SQL from another product
		// override this.
		return srcSql;
	}

	/**
	 * メタデータ検索用のオブジェクト名(引用符なしの識別子は大文字)
	 * @param objectName オブジェクト名
	 * @return 変換した名前
	 * @throws Exception 全ての例外
	 */
	public String reformForMetadata(CharSequence objectName) throws Exception {
		// Unquoted identifiers are stored in upper case in standard SQL, so "orders" is searched
		// as "ORDERS". The conversion uses the JVM default locale.
		if (objectName == null)
			return null;
		return objectName.toString().toUpperCase();
	}

	/**
	 * 予約語の列名の置き換え
	 * @param mmdModel モデル
	 * @return 置き換えたモデル
	 * @throws Exception 全ての例外
	 */
	public MmdModel convertReservedWord(MmdModel mmdModel) throws Exception {
		return mmdModel;
	}

	/**
	 * 件数と開始位置の制限(OFFSET … ROWS FETCH FIRST … ROWS ONLY)
	 * @param srcSql SQL文
	 * @param limit 件数(0以下は制限なし)
	 * @param offset 開始オフセット(0以下はなし)
	 * @return SQL文
	 * @throws Exception 全ての例外
	 */
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		// OFFSET is written before FETCH FIRST, the order standard SQL requires. For example,
		// limit 10 and offset 20 append " OFFSET 20 ROWS FETCH FIRST 10 ROWS ONLY". Zero or
		// negative values leave the SQL unchanged.
		StringBuilder sb = new StringBuilder(srcSql);
		if (offset > 0) {
			sb.append(" OFFSET ").append(offset).append(" ROWS");
		}
		if (limit > 0) {
			sb.append(" FETCH FIRST ").append(limit).append(" ROWS ONLY");
		}
		return sb.toString();
	}

	public boolean isSelectForUpdateEnabled() throws Exception {
		return true;
	}

	// ---------------------------------------------------------------------
	// 関数
	// ---------------------------------------------------------------------

	public String func_clockTimestamp() throws Exception {
		return "CURRENT_TIMESTAMP";
	}

	public String func_transactionTimestamp() throws Exception {
		return "CURRENT_TIMESTAMP";
	}

	public String func_length(String columnName) throws Exception {
		return new StringBuilder("LENGTH(").append(columnName).append(")").toString();
	}

	public String func_substring(String columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTRING(");
		sb.append(columnName);
		sb.append(" FROM ").append(startIndex);
		// A length of 0 or less omits FOR and takes the rest of the string. For example, ("name",
		// 2, 3) gives "SUBSTRING(name FROM 2 FOR 3)".
		if (length > 0) {
			sb.append(" FOR ").append(length);
		}
		sb.append(")");
		return sb.toString();
	}

	public String func_substring(String columnName, int startIndex) throws Exception {
		return func_substring(columnName, startIndex, -1);
	}

	public String func_toChar(String columnName, String format) throws Exception {
		// Without a format, the value is cast to text instead of calling TO_CHAR.
		if (BcStringUtil.isEmpty(format)) {
			return new StringBuilder("CAST(").append(columnName).append(" AS VARCHAR(255))").toString();
		}
		// The format is embedded as a quoted, escaped literal.
		return new StringBuilder("TO_CHAR(").append(columnName).append(", ")
				.append(BcStringUtil.singleQuotation(escapEncode(format))).append(")").toString();
	}

	public String func_toChar(String columnName) throws Exception {
		return func_toChar(columnName, null);
	}

	public String func_replace_regexp(String src, String regexp, String replacement) throws Exception {
		return new StringBuilder("REGEXP_REPLACE(").append(src).append(", ")
				.append(BcStringUtil.singleQuotation(escapEncode(regexp))).append(", ")
				.append(BcStringUtil.singleQuotation(escapEncode(replacement))).append(")").toString();
	}

	/**
	 * 正規表現の置換(引数はSQLの式のまま)
	 */
	public String func_replace_regexp(String src, String regexp, String replacement, String flags)
			throws Exception {
		// Unlike the three-argument form, all arguments are inserted as given, so callers must
		// pass already-quoted literals or expressions.
		return new StringBuilder("REGEXP_REPLACE(").append(src).append(", ").append(regexp).append(", ")
				.append(replacement).append(", ").append(flags).append(")").toString();
	}

	public StringBuilder toNumber(String columnName, int length) throws Exception {
		return new StringBuilder("CAST(").append(columnName).append(" AS NUMERIC(").append(length).append("))");
	}

	// ---------------------------------------------------------------------
	// 値と条件
	// ---------------------------------------------------------------------

	/**
	 * SET句・VALUES句の値のリテラル
	 * @param value 値
	 * @return リテラル
	 * @throws Exception 全ての例外
	 */
	public String toSet(Object value) throws Exception {
		// Each branch returns a complete SQL literal, so the result can be placed directly after
		// "=" or inside VALUES.
		if (value == null) {
			return "NULL";
		}
		// BigDecimal is tested before Number so that toPlainString avoids exponent notation. For
		// example, 1E+3 is written as 1000.
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		}
		// Every Date, including the java.sql subclasses, is converted to a Calendar here so that
		// the next branch formats it with the update timestamp format.
		if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			value = calendar;
		}
		if (value instanceof Calendar) {
			return BcStringUtil.singleQuotation(BcTimeUtil.toString((Calendar) value, getTimestampFormatForUpdate()));
		}
		// Any other object becomes a quoted, escaped string of its toString value.
		return BcStringUtil.singleQuotation(escapEncode(value.toString()));
	}

	/**
	 * 値の型に応じた比較条件(" = 値")
	 * @param operator 演算子
	 * @param value 値
	 * @return 条件
	 * @throws Exception 全ての例外
	 */
	public String toCondition(String operator, Object value) throws Exception {
		// A null value goes down the number path, which yields an IS NULL or IS NOT NULL test.
		if (value instanceof Number || value == null) {
			return toCondition_number(operator, (Number) value);
		}
		if (value instanceof Calendar) {
			// A Calendar is compared using the condition timestamp format. A java.util.Date does
			// not match here and falls through to be compared as quoted text.
			return new StringBuilder(" ").append(operator).append(" ")
					.append(toCondition_timestamp((Calendar) value)).toString();
		}
		// A value that is neither null, a Number nor a Calendar is compared as quoted text.
		return toCondition_string(operator, value.toString());
	}

	public String toCondition_number(String operator, Number value) throws Exception {
		if (value == null) {
			return toCondition_null(operator);
		}
		return new StringBuilder(" ").append(operator).append(" ").append(toSet(value)).toString();
	}

	public String toCondition_string(String operator, String value) throws Exception {
		if (value == null) {
			return toCondition_null(operator);
		}
		return new StringBuilder(" ").append(operator).append(" ").append(toSet(value)).toString();
	}

	/** null との比較(IS NULL / IS NOT NULL) */
	private String toCondition_null(String operator) {
		// Only "=" (after trimming) gives IS NULL. Every other operator, such as "<>" or ">",
		// gives IS NOT NULL.
		if ("=".equals(operator.trim())) {
			return " IS NULL";
		}
		return " IS NOT NULL";
	}

	/**
	 * パターンマッチの条件(" LIKE '%値%'")
	 * @param patternMatch パターンマッチの種類
	 * @param isEquals false のときは否定(NOT LIKE / <>)
	 * @param condition 値
	 * @return 条件
	 * @throws Exception 全ての例外
	 */
	public String toCondition_string(PatternMatch patternMatch, boolean isEquals, String condition)
			throws Exception {
		if (patternMatch == PatternMatch.perfectMatch) {
			// An exact match uses "=" or "<>" with no wildcard escaping.
			return toCondition_string(isEquals ? "=" : "<>", condition);
		}
		String escaped = escapeForPatternMatch(condition);
		StringBuilder pattern = new StringBuilder();
		// The wildcard goes before the text for every match type except forwardMatch. For example,
		// partialMatch on "a_b" builds "%a\_b%", forwardMatch on "abc" builds "abc%", and
		// backwardMatch builds "%abc".
		if (patternMatch != PatternMatch.forwardMatch) {
			pattern.append(getWildCard());
		}
		pattern.append(escaped);
		if (patternMatch != PatternMatch.backwardMatch) {
			pattern.append(getWildCard());
		}
		String like = toPatternMatch(pattern.toString());
		// Negation is a prefix, so the result reads " NOT LIKE '...' ESCAPE '\'".
		return isEquals ? like : " NOT" + like;
	}

	/**
	 * キーワード(部分一致)の条件
	 */
	public String toKeyword(String keyword) throws Exception {
		return toCondition_string(PatternMatch.partialMatch, true, keyword);
	}

	/**
	 * ワイルドカードを含むパターンの条件(" LIKE 'パターン'")
	 */
	public String toPatternMatch(String pattern) throws Exception {
		// Quote escaping is applied after wildcard escaping, so the backslashes added earlier are
		// kept and only quotes are doubled.
		return new StringBuilder(" LIKE ").append(BcStringUtil.singleQuotation(escapEncode(pattern)))
				.append(toPatternMatchEscape()).toString();
	}

	/**
	 * パターンのバックスラッシュをエスケープ文字とする句(" ESCAPE '\\'")。
	 * バックスラッシュが既定のエスケープ文字の製品、ESCAPE 句に対応しない製品では空文字
	 */
	protected String toPatternMatchEscape() {
		// The Java literal is a single backslash, so the SQL text is ESCAPE '\'.
		return " ESCAPE '\\'";
	}

	public String toCondition_boolean(String columnName, boolean value) throws Exception {
		// For example, ("flag", true) gives "flag = TRUE".
		return new StringBuilder(columnName).append(" = ").append(toSet(Boolean.valueOf(value))).toString();
	}

	public String toCondition_between_number(String columnName, String from, String to) throws Exception {
		// The bounds are embedded without quoting, so they must already be numeric text.
		return toCondition_between(columnName, from, to);
	}

	public String toCondition_between_string(String columnName, String from, String to) throws Exception {
		// Each non-null bound is quoted and escaped through toSet before the range is built.
		return toCondition_between(columnName, from == null ? null : toSet(from), to == null ? null : toSet(to));
	}

	/** 範囲の条件(片側が null のときはその側を制限しない) */
	private String toCondition_between(String columnName, String from, String to) {
		StringBuilder sb = new StringBuilder();
		// The bounds arrive as finished literals. For example, ("price", "10", null) gives "price
		// >= 10".
		if (from != null && to != null) {
			sb.append(columnName).append(" BETWEEN ").append(from).append(" AND ").append(to);
		} else if (from != null) {
			sb.append(columnName).append(" >= ").append(from);
		} else if (to != null) {
			sb.append(columnName).append(" <= ").append(to);
		} else {
			// With no bounds, a condition that is always true is returned, so the result still
			// forms a valid expression when joined with AND.
			sb.append("1 = 1");
		}
		return sb.toString();
	}

	public String toCondition_timestamp(Calendar calendar) {
		return BcStringUtil.singleQuotation(BcTimeUtil.toString(calendar, getTimestampFormatForCondition()));
	}

	public String toCondition_datetime(Calendar calendar) {
		return BcStringUtil.singleQuotation(BcTimeUtil.toString(calendar, getDateTimeFormatForCondition()));
	}

	public String toCondition_date(Calendar calendar) {
		return BcStringUtil.singleQuotation(BcTimeUtil.toString(calendar, getDateFormatForCondition()));
	}

	public String toCondition_timestamp(String columnName, Calendar calendar) throws Exception {
		if (calendar == null) {
			// A null calendar tests for NULL instead of comparing with a literal.
			return columnName + " IS NULL";
		}
		return new StringBuilder(columnName).append(" = ").append(toCondition_timestamp(calendar)).toString();
	}

	/**
	 * 期間の条件(yyyyMMdd の数値の列)
	 * @param columnName 列名
	 * @param date1 開始日(0以下は制限なし)
	 * @param date2 終了日(0以下は制限なし)
	 * @return 条件
	 * @throws Exception 全ての例外
	 */
	public String toCondition_period_yyyyMMdd(String columnName, int date1, int date2) throws Exception {
		// Values of 0 or less drop that side of the range. The numbers are inserted as plain
		// integers, which suits numeric yyyyMMdd columns.
		return toCondition_between(columnName, date1 > 0 ? String.valueOf(date1) : null,
				date2 > 0 ? String.valueOf(date2) : null);
	}

	/**
	 * 期間の重なりの条件(yyyyMMdd の数値の開始列・終了列)
	 * @param columnName1 開始日の列名
	 * @param columnName2 終了日の列名
	 * @param date1 開始日(0以下は制限なし)
	 * @param date2 終了日(0以下は制限なし)
	 * @return 条件
	 * @throws Exception 全ての例外
	 */
	public String periodOverlap_yyyyMMdd(String columnName1, String columnName2, int date1, int date2)
			throws Exception {
		StringBuilder sb = new StringBuilder("(");
		// Two ranges overlap when the row's start is not after date2 and the row's end is not
		// before date1. Each test is emitted only when its bound is positive.
		if (date2 > 0) {
			sb.append(columnName1).append(" <= ").append(date2);
		}
		if (date1 > 0) {
			if (date2 > 0) {
				sb.append(" AND ");
			}
			sb.append(columnName2).append(" >= ").append(date1);
		}
		// With neither bound set, the parentheses hold "1 = 1", so the caller always gets a valid
		// condition.
		if (date1 <= 0 && date2 <= 0) {
			sb.append("1 = 1");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 数値のカンマ区切り(IN句用)
	 */
	public StringBuilder numberToCommaEnumeration(short[] values) throws Exception {
		// For example, {1, 2, 3} gives "1,2,3". An empty array gives an empty builder.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(values[i]);
		}
		return sb;
	}

	// ---------------------------------------------------------------------
	// SQL文の組み立て
	// ---------------------------------------------------------------------

	public String buildSelectSql(SqlSelectSql selectSql) throws Exception {
		StringBuilder sb = new StringBuilder("SELECT ");
		List<String> selectColumnList = selectSql.getSelectColumnList();
		// An empty column list selects every column.
		if (selectColumnList.isEmpty()) {
			sb.append("*");
		} else {
			sb.append(String.join(", ", selectColumnList));
		}
		sb.append(" FROM ").append(selectSql.getFromClause());
		// Clauses are appended in SQL order: WHERE, GROUP BY, HAVING, then ORDER BY.
		appendElements(sb, " WHERE ", selectSql.getWhereElementList());
		if (!selectSql.getGroupByColumnList().isEmpty()) {
			sb.append(" GROUP BY ").append(String.join(", ", selectSql.getGroupByColumnList()));
		}
		appendElements(sb, " HAVING ", selectSql.havingElementList);
		if (!selectSql.getOrderByList().isEmpty()) {
			sb.append(" ORDER BY ").append(String.join(", ", selectSql.getOrderByList()));
			// DESC is appended once after the joined list, so in SQL it binds only to the last
			// ORDER BY item. In the query from SqlUtil.createGroupByQuery, that item is COUNT(*).
			if (selectSql.isDesc()) {
				sb.append(" DESC");
			}
		}
		// Paging goes through the overridable setLimit before FOR UPDATE is added, so the lock
		// clause always ends the statement.
		String sql = setLimit(sb.toString(), selectSql.rowLimit, selectSql.rowOffset);
		// FOR UPDATE is dropped silently when the dialect reports that it is not supported.
		if (selectSql.isForUpdate && isSelectForUpdateEnabled()) {
			sql = sql + " FOR UPDATE";
		}
		return sql;
	}

	public String buildInsertSql(SqlUpdateSql updateSql) throws Exception {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (SqlSetClause setClause : updateSql.getSetClauseList()) {
			if (columns.length() > 0) {
				columns.append(", ");
				values.append(", ");
			}
			columns.append(setClause.columnName);
			// A set clause with a function writes the function text instead of a literal value.
			values.append(toSetValue(setClause));
		}
		return new StringBuilder("INSERT INTO ").append(updateSql.tableName).append(" (").append(columns)
				.append(") VALUES (").append(values).append(")").toString();
	}

	public String buildUpdateSql(SqlUpdateSql updateSql) throws Exception {
		StringBuilder sb = new StringBuilder("UPDATE ").append(updateSql.tableName).append(" SET ");
		List<SqlSetClause> setClauseList = updateSql.getSetClauseList();
		for (int i = 0; i < setClauseList.size(); i++) {
			SqlSetClause setClause = setClauseList.get(i);
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(setClause.columnName).append(" = ").append(toSetValue(setClause));
		}
		// With no WHERE elements, the UPDATE applies to every row of the table.
		appendElements(sb, " WHERE ", updateSql.getWhereElementList());
		return sb.toString();
	}

	public String buildDeleteSql(SqlUpdateSql updateSql) throws Exception {
		StringBuilder sb = new StringBuilder("DELETE FROM ").append(updateSql.tableName);
		// With no WHERE elements, this deletes every row.
		appendElements(sb, " WHERE ", updateSql.getWhereElementList());
		return sb.toString();
	}

	/** SET句の値(関数が指定されていればそのまま) */
	private String toSetValue(SqlSetClause setClause) throws Exception {
		// The function text is inserted without quoting or escaping.
		if (setClause.function != null) {
			return setClause.function.toString();
		}
		return toSet(setClause.value);
	}

	/** WHERE句・HAVING句の要素を論理演算子で連結する */
	private static void appendElements(StringBuilder sb, String keyword, List<SqlWhereElement> elementList) {
		if (elementList == null || elementList.isEmpty()) {
			return;
		}
		sb.append(keyword);
		for (int i = 0; i < elementList.size(); i++) {
			SqlWhereElement element = elementList.get(i);
			if (i > 0) {
				// The first element's logical operator is never written. A missing operator
				// defaults to AND. For example, elements a (null) and b ("OR") give " WHERE a OR
				// b".
				sb.append(" ").append(element.getLogical() == null ? "AND" : element.getLogical()).append(" ");
			}
			sb.append(element.getFormula());
		}
	}

	public String createSelectSql(MmdModel mmdModel) throws Exception {
		// Column and table names come from the model after reserved-word replacement.
		MmdModel model = convertReservedWord(mmdModel);
		StringBuilder sb = new StringBuilder("SELECT ");
		for (int i = 0; i < model.getFieldCount(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(model.getField(i).columnName);
		}
		sb.append(" FROM ").append(model.tableName);
		return sb.toString();
	}

	public String createInsertSqlForPrepareStatement(MmdModel mmdModel) throws Exception {
		// Keeps the statement on one line by using a space as the separator, with unnumbered "?"
		// parameters.
		return createInsertSqlForPrepareStatement(mmdModel, " ", false);
	}

	/**
	 * プリペアドステートメント用の INSERT 文
	 * @param mmdModel モデル
	 * @param lineSep 改行
	 * @param isNumbered true のときはパラメータを ?1, ?2 … と番号付きにする
	 * @return SQL文
	 * @throws Exception 全ての例外
	 */
	public String createInsertSqlForPrepareStatement(MmdModel mmdModel, String lineSep, boolean isNumbered)
			throws Exception {
		MmdModel model = convertReservedWord(mmdModel);
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < model.getFieldCount(); i++) {
			if (i > 0) {
				columns.append(", ");
				values.append(", ");
			}
			columns.append(model.getField(i).columnName);
			values.append("?");
			if (isNumbered) {
				// Numbering is 1-based, matching JDBC parameter indexes. For example, fields a and
				// b give "INSERT INTO t (a, b)" + lineSep + "VALUES (?1, ?2)".
				values.append(i + 1);
			}
		}
		return new StringBuilder("INSERT INTO ").append(model.tableName).append(" (").append(columns).append(")")
				.append(lineSep).append("VALUES (").append(values).append(")").toString();
	}

	public String createCreateTableSql(MmdModel mmdModel) throws Exception {
		String lineSep = BcStringUtil.lineSeparator;
		MmdModel model = convertReservedWord(mmdModel);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(model.tableName).append(" (").append(lineSep);
		for (int i = 0; i < model.getFieldCount(); i++) {
			MmdField mmdField = model.getField(i);
			if (i > 0) {
				sb.append(",").append(lineSep);
			}
			sb.append("\t").append(mmdField.columnName).append(" ").append(toColumnType(mmdField));
			// NOT NULL is written only when the field's nullable flag equals the Existence.FALSE
			// value. Any other value leaves the column nullable.
			if (mmdField.nullable == BcConstants.Existence.FALSE.value) {
				sb.append(" NOT NULL");
			}
		}
		// The primary key clause ends with its own line separator, so both branches close with a
		// separator before ")".
		String primaryKey = createCreateTableSql_primaryKey(model, lineSep);
		if (BcStringUtil.isEmpty(primaryKey)) {
			sb.append(lineSep);
		} else {
			sb.append(",").append(lineSep).append("\t").append(primaryKey);
		}
		sb.append(")");
		return sb.toString();
	}

	public String createCreateTableSql_primaryKey(MmdModel mmdModel, String lineSep) throws Exception {
		StringBuilder sb = new StringBuilder();
		MmdIndex primaryKey = mmdModel.getPrimaryIndex();
		if (primaryKey != null) {
			sb.append("PRIMARY KEY (");
			// Key columns are written in the order of the index element list.
			for (int i = 0; i < primaryKey.indexElementList.size(); i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(primaryKey.indexElementList.get(i).columnName);
			}
			sb.append(")");
			sb.append(lineSep);
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------------
	// ステートメント
	// ---------------------------------------------------------------------

	public SqlStatement createStatement(SqlConnection sqlConnection, Statement stmt) throws SQLException {
		return new SqlStatement(sqlConnection, stmt, this);
	}

	public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws Exception {
		// Scrollable and read-only, for results that are navigated backwards or by position.
		return sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public SqlStatement createStatementForForward(SqlConnection sqlConnection) throws Exception {
		// Forward-only and read-only, the lightest cursor, for a single pass over the rows.
		return sqlConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public boolean isScrollSupport() throws Exception {
		return true;
	}

	public SqlResultSet convToSqlResultSet(ResultSet rs) throws SQLException {
		return new SqlResultSet(rs, this);
	}

	public void setTransactionIsolation(SqlConnection dbCon) throws Exception {
		// READ COMMITTED is the default isolation for connections set up through this context.
		dbCon.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	}

	// ---------------------------------------------------------------------
	// 2相コミット(PREPARE TRANSACTION)
	// ---------------------------------------------------------------------

	public void beginTransaction(SqlConnection dbCon) throws Exception {
		// Autocommit is turned off so that the following statements form one transaction, which
		// prepareTransaction can then prepare under an id.
		dbCon.setAutoCommit(false);
	}

	public void prepareTransaction(SqlConnection dbCon, String transactionId) throws Exception {
		// The id is quoted and escaped. For example, tx'1 becomes PREPARE TRANSACTION 'tx''1'.
		executeUpdate(dbCon, "PREPARE TRANSACTION " + BcStringUtil.singleQuotation(escapEncode(transactionId)));
	}

	public void commitPrepared(SqlConnection dbCon, String transactionId) throws Exception {
		executeUpdate(dbCon, "COMMIT PREPARED " + BcStringUtil.singleQuotation(escapEncode(transactionId)));
	}

	public void rollbackPrepared(SqlConnection dbCon, String transactionId) throws Exception {
		executeUpdate(dbCon, "ROLLBACK PREPARED " + BcStringUtil.singleQuotation(escapEncode(transactionId)));
	}

	/** SQL文をログに出して実行する */
	private int executeUpdate(SqlConnection dbCon, String sql) throws Exception {
		// Logs through the instance's own logger, whereas createTable and createIndex log through
		// the logger they are given.
		getLogger().info("sql=" + sql);
		return SqlUtil.executeUpdate(dbCon, sql);
	}

	// ---------------------------------------------------------------------
	// DDL
	// ---------------------------------------------------------------------

	public int createTable(SqlConnection dbCon, MmdModel mmdModel, BcLogger logger) throws Exception {
		// Reserved-word replacement happens inside createCreateTableSql, so the logged SQL is the
		// SQL actually executed.
		String sql = createCreateTableSql(mmdModel);
		logger.info("sql=" + sql);
		return SqlUtil.executeUpdate(dbCon, sql);
	}

	/**
	 * 主キー以外のインデックスを作成する
	 * @return 作成したインデックスの数
	 */
	public int createIndex(SqlConnection dbCon, MmdModel mmdModel, BcLogger logger) throws Exception {
		// The index loop runs over the converted model, so its index and column names follow the
		// reserved-word replacement.
		MmdModel model = convertReservedWord(mmdModel);
		int cnt = 0;
		for (MmdIndex mmdIndex : model.indexMap.values()) {
			// Unnamed indexes and the primary key index are skipped, because the primary key is
			// created with the table.
			if (mmdIndex.name == null || mmdIndex.name.equals(model.primaryIndexName)) {
				continue;
			}
			StringBuilder sb = new StringBuilder("CREATE ");
			if (mmdIndex.isUnique) {
				sb.append("UNIQUE ");
			}
			sb.append("INDEX ").append(mmdIndex.name).append(" ON ").append(model.tableName).append(" (");
			for (int i = 0; i < mmdIndex.indexElementList.size(); i++) {
				MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(indexElement.columnName);
				// Columns are ascending by default, and only descending ones get an explicit DESC.
				if (!indexElement.isAscending) {
					sb.append(" DESC");
				}
			}
			sb.append(")");
			logger.info("sql=" + sb);
			SqlUtil.executeUpdate(dbCon, sb.toString());
			cnt++;
		}
		return cnt;
	}

	public int dropTable(SqlConnection dbCon, String tableName) throws Exception {
		return executeUpdate(dbCon, "DROP TABLE " + tableName);
	}

	public int dropView(SqlConnection dbCon, String viewName) throws Exception {
		return executeUpdate(dbCon, "DROP VIEW " + viewName);
	}

	public int dropIndex(SqlConnection dbCon, String tableName, String indexName) throws Exception {
		// Uses the standard syntax, which names only the index.
		return executeUpdate(dbCon, "DROP INDEX " + indexName);
	}

	public int truncateTable(SqlConnection dbCon, String tableName) throws Exception {
		return executeUpdate(dbCon, "TRUNCATE TABLE " + tableName);
	}

	public int deleteAllRow(SqlConnection dbCon, String tableName) throws Exception {
		return executeUpdate(dbCon, "DELETE FROM " + tableName);
	}

	// ---------------------------------------------------------------------
	// メタデータ
	// ---------------------------------------------------------------------

	/**
	 * getTables の1行を読む
	 */
	protected void getTableMetadata(ResultSet rs, SqlTableMetadata tableMetadata) throws Exception {
		// Reads the standard getTables columns by name, so a driver's extra columns do not affect
		// the result.
		tableMetadata.TABLE_CAT = rs.getString("TABLE_CAT");
		tableMetadata.TABLE_SCHEM = rs.getString("TABLE_SCHEM");
		tableMetadata.TABLE_NAME = rs.getString("TABLE_NAME");
		tableMetadata.TABLE_TYPE = rs.getString("TABLE_TYPE");
		tableMetadata.REMARKS = rs.getString("REMARKS");
	}

	/**
	 * 接続中のスキーマの表・ビューのメタデータ
	 * @param dbCon 接続
	 * @param tableNamePattern 名前のパターン
	 * @return メタデータのリスト
	 * @throws Exception 全ての例外
	 */
	protected List<SqlTableMetadata> getTableMetadataList(SqlConnection dbCon, String tableNamePattern)
			throws Exception {
		List<SqlTableMetadata> list = new ArrayList<SqlTableMetadata>();
		DatabaseMetaData metaData = dbCon.getMetaData();
		// The search is limited to the connection's current catalog and schema. A null type filter
		// returns every type, and callers filter by type afterwards.
		ResultSet rs = metaData.getTables(dbCon.getCatalog(), dbCon.getSchema(), tableNamePattern, null);
		try {
			while (rs.next()) {
				SqlTableMetadata tableMetadata = new SqlTableMetadata();
				getTableMetadata(rs, tableMetadata);
				list.add(tableMetadata);
			}
		} finally {
			// The result set is closed even if reading a row fails.
			rs.close();
		}
		return list;
	}

	private List<String> getNameList(SqlConnection dbCon, String... types) throws Exception {
		List<String> nameList = new ArrayList<String>();
		// "%" matches every name. Only rows whose TABLE_TYPE is one of the given types are kept.
		for (SqlTableMetadata tableMetadata : getTableMetadataList(dbCon, "%")) {
			if (Arrays.asList(types).contains(tableMetadata.TABLE_TYPE)) {
				nameList.add(tableMetadata.TABLE_NAME);
			}
		}
		return nameList;
	}

	public List<String> getTableNameList(SqlConnection dbCon) throws Exception {
		// Both type names are accepted, so drivers that report either "TABLE" or "BASE TABLE" are
		// covered.
		return getNameList(dbCon, TABLE_TYPES);
	}

	public List<String> getViewNameList(SqlConnection dbCon) throws Exception {
		return getNameList(dbCon, VIEW_TYPE);
	}

	public boolean existTable(SqlConnection dbCon, String tableName) throws Exception {
		// The name is passed to getTables as a pattern, where "_" and "%" act as wildcards. The
		// case-insensitive comparison below discards extra matches of this kind.
		String name = reformForMetadata(tableName);
		for (SqlTableMetadata tableMetadata : getTableMetadataList(dbCon, name)) {
			if (Arrays.asList(TABLE_TYPES).contains(tableMetadata.TABLE_TYPE) && name.equalsIgnoreCase(tableMetadata.TABLE_NAME)) {
				return true;
			}
		}
		return false;
	}

	public long getRowCount(SqlConnection dbCon, String tableName) throws Exception {
		SqlStatement stmt = dbCon.createStatement();
		try {
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + tableName);
			// COUNT(*) always returns exactly one row, so the first row is read without checking.
			rs.next();
			return rs.getLong(1);
		} finally {
			stmt.close();
		}
	}

	/**
	 * 列のSQL型
	 * @return java.sql.Types の値(列が無い場合は Types.NULL)
	 */
	public int getSqlType(SqlConnection dbCon, String tableName, String columnName) throws Exception {
		ResultSet rs = dbCon.getMetaData().getColumns(dbCon.getCatalog(), dbCon.getSchema(),
				reformForMetadata(tableName), reformForMetadata(columnName));
		try {
			// Only the first matching column is used. Types.NULL signals that the column or table
			// was not found.
			if (rs.next()) {
				return rs.getInt("DATA_TYPE");
			}
			return Types.NULL;
		} finally {
			rs.close();
		}
	}

	/**
	 * 主キー
	 * @return 主キー(無い場合は null)
	 */
	public MmdIndex getPrimaryKey(SqlConnection sqlCon, String tableName) throws Exception {
		// A TreeMap keyed by KEY_SEQ puts the columns in key order. getPrimaryKeys returns rows
		// ordered by column name, not by key position.
		Map<Integer, MmdIndexElement> elementMap = new TreeMap<Integer, MmdIndexElement>();
		MmdIndex mmdIndex = new MmdIndex();
		mmdIndex.isUnique = true;
		ResultSet rs = sqlCon.getMetaData().getPrimaryKeys(sqlCon.getCatalog(), sqlCon.getSchema(),
				reformForMetadata(tableName));
		try {
			while (rs.next()) {
				int keySeq = rs.getInt("KEY_SEQ");
				elementMap.put(keySeq, new MmdIndexElement(rs.getString("COLUMN_NAME"), keySeq, true));
				// Every row of one key carries the same PK_NAME, so keeping the last one is
				// enough.
				mmdIndex.name = rs.getString("PK_NAME");
			}
		} finally {
			rs.close();
		}
		// A table with no key columns gives null rather than an empty index.
		if (elementMap.isEmpty()) {
			return null;
		}
		mmdIndex.indexElementList.addAll(elementMap.values());
		return mmdIndex;
	}

	public String getPrimaryKeyName(SqlConnection sqlCon, String tableName) throws Exception {
		MmdIndex primaryKey = getPrimaryKey(sqlCon, tableName);
		return primaryKey == null ? null : primaryKey.name;
	}

	public MmdModel createModelMetaData(SqlConnection dbCon, String tableName) throws Exception {
		return createModelMetaData(dbCon, tableName, true);
	}

	/**
	 * テーブルのメタデータからモデルを作成する
	 * @param dbCon 接続
	 * @param tableName テーブル名
	 * @param withIndex 主キーとインデックスも読むか
	 * @return モデル
	 * @throws Exception 全ての例外
	 */
	public MmdModel createModelMetaData(SqlConnection dbCon, String tableName, boolean withIndex) throws Exception {
		// The upper-cased name is used only for the metadata queries. The model keeps the table
		// name exactly as the caller gave it.
		String name = reformForMetadata(tableName);
		DatabaseMetaData metaData = dbCon.getMetaData();
		MmdModel mmdModel = new MmdModel();
		mmdModel.tableName = tableName;
		mmdModel.modelName = tableName;
		ResultSet rs = metaData.getColumns(dbCon.getCatalog(), dbCon.getSchema(), name, "%");
		try {
			while (rs.next()) {
				MmdField mmdField = new MmdField();
				mmdField.tableName = tableName;
				mmdField.columnName = rs.getString("COLUMN_NAME");
				mmdField.fieldName = mmdField.columnName;
				mmdField.sqlTypeId = rs.getInt("DATA_TYPE");
				mmdField.dataClass = MmdUtil.toJavaType(mmdField.sqlTypeId);
				mmdField.dataSize = rs.getInt("COLUMN_SIZE");
				int decimalDigits = rs.getInt("DECIMAL_DIGITS");
				// getInt returns 0 for SQL NULL, so wasNull tells "no scale" (-1) apart from a
				// real scale of 0. toColumnType later clamps -1 to 0.
				mmdField.decimalPosition = rs.wasNull() ? -1 : decimalDigits;
				mmdField.nullable = (short) rs.getInt("NULLABLE");
				mmdField.note = rs.getString("REMARKS");
				mmdField.defaultValue = rs.getString("COLUMN_DEF");
				mmdModel.addField(mmdField);
			}
		} finally {
			rs.close();
		}
		// Passing false skips the two metadata queries for keys and indexes and returns only the
		// columns.
		if (!withIndex) {
			return mmdModel;
		}
		MmdIndex primaryKey = getPrimaryKey(dbCon, tableName);
		if (primaryKey != null) {
			mmdModel.addIndex(primaryKey);
			mmdModel.primaryIndexName = primaryKey.name;
		}
		Map<String, MmdIndex> indexMap = new TreeMap<String, MmdIndex>();
		// unique=false asks for all indexes, not only unique ones. approximate=true lets the
		// driver return cached statistics.
		rs = metaData.getIndexInfo(dbCon.getCatalog(), dbCon.getSchema(), name, false, true);
		try {
			while (rs.next()) {
				String indexName = rs.getString("INDEX_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				if (indexName == null || columnName == null) {
					// Rows with a null index name or column, such as tableIndexStatistic rows,
					// describe the table rather than an index column.
					continue; // 統計情報の行
				}
				MmdIndex mmdIndex = indexMap.get(indexName);
				if (mmdIndex == null) {
					mmdIndex = new MmdIndex();
					mmdIndex.name = indexName;
					// NON_UNIQUE is read only from the first row of each index, since every row of
					// one index carries the same value.
					mmdIndex.isUnique = !rs.getBoolean("NON_UNIQUE");
					indexMap.put(indexName, mmdIndex);
				}
				// Elements are appended in row order and "D" marks a descending column. Any other
				// value, including null, is treated as ascending.
				mmdIndex.indexElementList.add(new MmdIndexElement(columnName, rs.getInt("ORDINAL_POSITION"),
						!"D".equals(rs.getString("ASC_OR_DESC"))));
			}
		} finally {
			rs.close();
		}
		for (MmdIndex mmdIndex : indexMap.values()) {
			// The primary key already added above is skipped, whether its index has the key's name
			// or is a unique index on the same columns in the same order.
			if (primaryKey != null && (mmdIndex.name.equals(primaryKey.name)
					|| (mmdIndex.isUnique && sameColumns(mmdIndex, primaryKey)))) {
				continue; // 主キーのインデックス
			}
			mmdModel.addIndex(mmdIndex);
		}
		return mmdModel;
	}

	private static boolean sameColumns(MmdIndex index1, MmdIndex index2) {
		// The comparison is positional and case-sensitive. Indexes on the same columns in a
		// different order do not count as the same.
		if (index1.indexElementList.size() != index2.indexElementList.size()) {
			return false;
		}
		for (int i = 0; i < index1.indexElementList.size(); i++) {
			if (!index1.indexElementList.get(i).columnName.equals(index2.indexElementList.get(i).columnName)) {
				return false;
			}
		}
		return true;
	}

}
