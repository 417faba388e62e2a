/*
 * Builds and reads MmdModel and MmdField metadata. createMmdModel reflects over an entity class's
 * instance fields, inherited ones included, and fills each MmdField with names, data class and an
 * SQL type from toSqlType, which runs toJavaType backwards over SQL_TYPE_ORDER. createMmdField
 * instead builds a display field from a "table.column" name plus format, shift, decimal and
 * alignment settings. Those settings drive toSting, which formats numbers through BigDecimal and
 * dates through BcTimeUtil, and getHorizonalAlignment, which otherwise falls back to a per-type
 * default.
 */
package ext.base.mmd;

import ext.base.core.BcConstants;
import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.reflect.BcReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * メタデータ({@link MmdModel}, {@link MmdField})のユーティリティ.
 */
public final class MmdUtil {

	/**
	 * インスタンス化を防ぐためのデフォルトコンストラクタです。
	 */
	private MmdUtil() {
	}

	/**
	 * エンティティクラスからjava型に対応するSQLの型タイプを探す順.
	 */
	private static final int[] SQL_TYPE_ORDER = { Types.VARCHAR, Types.INTEGER, Types.BIGINT, Types.SMALLINT, Types.TINYINT,
			Types.DOUBLE, Types.REAL, Types.DECIMAL, Types.BOOLEAN, Types.TIMESTAMP, Types.DATE, Types.TIME, Types.VARBINARY };

	/**
	 * テーブル＋カラム名の一意名を作成します.
	 * テーブル名が空の場合はカラム名のみ.
	 * <pre>
	 * MmdUtil.createTableColumnName("table1", "column1") = "table1.column1"
	 * MmdUtil.createTableColumnName(null, "column1") = "column1"
	 * </pre>
	 *
	 * @param tableName テーブル名.
	 * @param columnName カラム名.
	 * @return テーブル＋カラム名.
	 */
	public static String createTableColumnName(String tableName, String columnName) {
		// A null or empty table name leaves the column name unqualified.
		if (BcStringUtil.isEmpty(tableName)) {
			return columnName;
		}
		return new StringBuilder(tableName).append(".").append(columnName).toString();
	}

	/**
	 * フィールドの水平方向のセルアラインを取得します.
	 * {@link MmdField#horizonalAlignment}が指定されていない(負の値の)場合、
	 * 表示用クラス(無い場合はデータクラス)によるデフォルト設定に従う.
	 *
	 * @param mmdField フィールド・モデル.
	 * @return SwingConstants.CENTER,LEFT,RIGHTのいずれか(指定値の場合はその値).
	 */
	public static int getHorizonalAlignment(MmdField mmdField) {
		// A value of 0 or more is an explicit setting and wins; negative means unset.
		if (mmdField.horizonalAlignment >= 0) {
			return mmdField.horizonalAlignment;
		}
		// The display class decides the default ahead of the data class; if both are null the
		// Class overload returns LEFT.
		Class clazz = mmdField.displayClass != null ? mmdField.displayClass : mmdField.dataClass;
		return getHorizonalAlignment(clazz);
	}

	/**
	 * データ型によるデフォルトの水平方向のセルアラインを取得します.
	 * 数値は右寄せ、真偽値は中央揃え、その他(nullを含む)は左寄せ.
	 *
	 * @param clazz データ型.
	 * @return SwingConstants.CENTER,LEFT,RIGHTのいずれか.
	 */
	public static int getHorizonalAlignment(Class clazz) {
		if (clazz == null) {
			return SwingConstants.LEFT;
		}
		// Checked before the numeric case because boolean.class is primitive and would otherwise
		// be right-aligned.
		if (clazz == Boolean.class || clazz == boolean.class) {
			return SwingConstants.CENTER;
		}
		// Covers Number subclasses such as BigDecimal and the numeric primitives; char and void
		// are primitive but not numbers, so they stay left-aligned.
		if (Number.class.isAssignableFrom(clazz) || (clazz.isPrimitive() && clazz != char.class && clazz != void.class)) {
			return SwingConstants.RIGHT;
		}
		return SwingConstants.LEFT;
	}

	/**
	 * 仮の表示名(列ヘッダの値)を返します。
	 * 取得順番は以下;
	 * <ul>
	 * <li>{@link MmdField#displayName}が設定されている場合、その値</li>
	 * <li>{@link MmdField#columnName}が設定されている場合、その値</li>
	 * <li>{@link MmdField#fieldName}が設定されている場合、その値</li>
	 * <li>{@link MmdField#tableColumnName}が設定されている場合、その値</li>
	 * <li>すべて設定されていない場合文字列"null"</li>
	 * </ul>
	 *
	 * @param mmdField フィールド・モデル.
	 * @return 仮の表示名.
	 * @throws Exception 例外が発生した場合.
	 */
	public static String getProvisionalHeaderValue(MmdField mmdField) throws Exception {
		if (!BcStringUtil.isEmpty(mmdField.displayName)) {
			return mmdField.displayName;
		}
		if (!BcStringUtil.isEmpty(mmdField.columnName)) {
			return mmdField.columnName;
		}
		if (!BcStringUtil.isEmpty(mmdField.fieldName)) {
			return mmdField.fieldName;
		}
		if (!BcStringUtil.isEmpty(mmdField.tableColumnName)) {
			return mmdField.tableColumnName;
		}
		// The literal text "null", not a null reference, so a header always has text.
		return "null";
	}

	/**
	 * SQLの型タイプに対応するjava型を返します.
	 * JDBCの標準マッピングに従う.CLOBは文字列に抽象化.
	 *
	 * @param sqlTypeId {@link java.sql.Types}の定数値.
	 * @return java型.対応が無い場合はObject.
	 */
	public static Class toJavaType(int sqlTypeId) {
		// Several SQL types share one Java type (CHAR and VARCHAR both give String), so this
		// mapping cannot be reversed uniquely; toSqlType settles that with SQL_TYPE_ORDER.
		switch (sqlTypeId) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return String.class;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return BigDecimal.class;
		case Types.BIT:
		case Types.BOOLEAN:
			return Boolean.class;
		case Types.TINYINT:
			return Byte.class;
		case Types.SMALLINT:
			return Short.class;
		case Types.INTEGER:
			return Integer.class;
		case Types.BIGINT:
			return Long.class;
		case Types.REAL:
			return Float.class;
		case Types.FLOAT:
		case Types.DOUBLE:
			return Double.class;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return byte[].class;
		case Types.DATE:
			return java.sql.Date.class;
		case Types.TIME:
			return Time.class;
		case Types.TIMESTAMP:
			return Timestamp.class;
		default:
			return Object.class;
		}
	}

	/**
	 * java型に対応するSQLの型タイプを返します.
	 * Calendar,java.util.DateはTIMESTAMP.対応が無い場合はOTHER.
	 */
	private static int toSqlType(Class javaType) throws Exception {
		// Primitives go through BcLangUtil.toWrapperClass first, because toJavaType only returns
		// reference types.
		Class clazz = javaType.isPrimitive() ? BcLangUtil.toWrapperClass(javaType) : javaType;
		// The first SQL type in SQL_TYPE_ORDER whose Java type matches wins, picking VARCHAR over
		// CHAR for String, DOUBLE over FLOAT, DECIMAL over NUMERIC, BOOLEAN over BIT and VARBINARY
		// over BINARY.
		for (int sqlTypeId : SQL_TYPE_ORDER) {
			if (toJavaType(sqlTypeId).equals(clazz)) {
				return sqlTypeId;
			}
		}
		// Calendar subclasses such as GregorianCalendar match through isAssignableFrom, but only
		// java.util.Date itself matches here; java.sql.Date, Time and Timestamp were already found
		// by the loop.
		if (Calendar.class.isAssignableFrom(clazz) || Date.class.equals(clazz)) {
			return Types.TIMESTAMP;
		}
		// Character has no entry in the order table, so it is mapped here.
		if (Character.class.equals(clazz)) {
			return Types.CHAR;
		}
		return Types.OTHER;
	}

	/**
	 * スーパークラスを含めたフィールドの一覧を作成します.
	 * スーパークラスのフィールドが先、宣言順.staticフィールドは除く.
	 *
	 * @param clazz 対象クラス.
	 * @return フィールドの一覧.
	 * @throws Exception 例外が発生した場合.
	 */
	public static List<Field> createFieldListWithSuper(Class clazz) throws Exception {
		List<Field> fieldList = new ArrayList<Field>();
		// Fields come class by class in the order createSuperclassList returns, each class in
		// getDeclaredFields order, which Java does not guarantee to be declaration order.
		for (Class superclass : BcReflectUtil.createSuperclassList(clazz)) {
			for (Field field : superclass.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fieldList.add(field);
				}
			}
		}
		return fieldList;
	}

	/**
	 * エンティティクラスからモデルを作成します.
	 * モデル名・テーブル名はクラスの単純名、各フィールドはスーパークラスを含めたフィールドから作成する.
	 * フィールド名をカラム名とし、フィールドの型からデータクラス・SQLの型タイプを、
	 * プリミティブ型の場合はnull不可とする.
	 *
	 * @param clazz エンティティクラス.
	 * @return 作成したモデル.
	 * @throws Exception 例外が発生した場合.
	 */
	public static MmdModel createMmdModel(Class clazz) throws Exception {
		MmdModel mmdModel = new MmdModel();
		// Model and table names take the simple name; javaClassName keeps the fully qualified one.
		mmdModel.modelName = clazz.getSimpleName();
		mmdModel.tableName = clazz.getSimpleName();
		mmdModel.javaClassName = clazz.getName();

		for (Field field : createFieldListWithSuper(clazz)) {
			MmdField mmdField = new MmdField();
			// Field and column names start out equal; tableColumnName is not set here.
			mmdField.fieldName = field.getName();
			mmdField.columnName = field.getName();
			mmdField.tableName = mmdModel.tableName;
			mmdField.dataClass = field.getType();
			// Types with no match, such as arrays other than byte[] or custom classes, become
			// Types.OTHER.
			mmdField.sqlTypeId = toSqlType(field.getType());
			// Only primitive fields are marked not nullable; others keep whatever nullable
			// MmdField starts with.
			if (field.getType().isPrimitive()) {
				mmdField.nullable = BcConstants.Existence.FALSE.value;
			}
			mmdModel.addField(mmdField);
		}

		return mmdModel;
	}

	/**
	 * 表示用の設定を持つフィールド・モデルを作成します.
	 * テーブル＋カラム名が"テーブル名.カラム名"の場合、テーブル名・カラム名にも分けてセットする.
	 *
	 * @param tableColumnName テーブル＋カラム名.
	 * @param displayJavaClassType 表示用クラス.
	 * @param formatPatternWork フォーマットパターン.
	 * @param shift 値補正用シフト値.
	 * @param decimalPosition 小数点位置.
	 * @param columnCount 表示列数.
	 * @param cellValueMap 表示するコードと値のマッピング情報.
	 * @param horizonalAlignment 水平方向のセルアライン.
	 * @return 作成したフィールド・モデル.
	 */
	public static MmdField createMmdField(String tableColumnName, Class displayJavaClassType, String formatPatternWork, int shift,
			int decimalPosition, int columnCount, Map cellValueMap, int horizonalAlignment) {
		MmdField mmdField = new MmdField();
		mmdField.tableColumnName = tableColumnName;
		// The last dot splits table from column, so "schema.tbl.col" gives table "schema.tbl" and
		// column "col"; with no dot index is -1, tableName is null and substring(0) keeps the
		// whole text as the column.
		int index = tableColumnName.lastIndexOf('.');
		mmdField.tableName = index < 0 ? null : tableColumnName.substring(0, index);
		mmdField.columnName = tableColumnName.substring(index + 1);
		mmdField.displayClass = displayJavaClassType;
		mmdField.displayClassName = displayJavaClassType == null ? null : displayJavaClassType.getName();
		mmdField.formatPatternWork = formatPatternWork;
		mmdField.shift = shift;
		mmdField.decimalPosition = decimalPosition;
		mmdField.columnCount = columnCount;
		mmdField.valueMap = cellValueMap;
		mmdField.horizonalAlignment = horizonalAlignment;
		return mmdField;
	}

	/**
	 * データオブジェクトからフィールドの値を取得します.
	 * フィールド名(無い場合はカラム名)のフィールドまたはメソッドから取得する.
	 *
	 * @param mmdField フィールド・モデル.
	 * @param dataObject データオブジェクト.
	 * @return 値.
	 * @throws Exception 例外が発生した場合.
	 */
	public static Object getValue(MmdField mmdField, Object dataObject) throws Exception {
		// Fields built by createMmdField carry only a column name, so it is the fallback when
		// fieldName is empty.
		String name = BcStringUtil.isEmpty(mmdField.fieldName) ? mmdField.columnName : mmdField.fieldName;
		return BcReflectUtil.getValueByFieldAndMethod(name, dataObject);
	}

	/**
	 * 小数点位置をセットします.
	 * 負の値(データソースで不明な場合)と、精度0(データソースで精度の宣言が無い場合)は未指定(-1)とする.
	 *
	 * @param mmdField フィールド・モデル.
	 * @param decimalPosition 小数点位置.
	 */
	public static void setDecimalPosition(MmdField mmdField, int decimalPosition) {
		// dataSize must be set before this call, since a size of 0 turns any position into -1:
		// dataSize 10 with position 2 keeps 2, while dataSize 0 or position -3 gives -1.
		mmdField.decimalPosition = decimalPosition < 0 || mmdField.dataSize == 0 ? -1 : decimalPosition;
	}

	/**
	 * 値をフィールド・モデルに従って文字列にします.
	 * <ul>
	 * <li>数値 : シフト値だけ小数点を左に移動し、小数点位置に丸め(丸めモード未指定の場合は四捨五入)、
	 * フォーマットパターンがあれば書式化</li>
	 * <li>日付(Calendar,Date) : フォーマットパターンで書式化</li>
	 * <li>その他 : toString()</li>
	 * </ul>
	 * フォーマットパターンは{@link MmdField#formatPatternWork}、無い場合は{@link MmdField#formatPattern}.
	 *
	 * @param value 値.
	 * @param mmdField フィールド・モデル.nullの場合あり.
	 * @return 文字列.値がnullの場合null.
	 * @throws Exception 例外が発生した場合.
	 */
	public static String toSting(Object value, MmdField mmdField) throws Exception {
		if (value == null) {
			return null;
		}
		String pattern = null;
		if (mmdField != null) {
			// The working pattern takes precedence and formatPattern is used only when it is
			// empty; a null field means no pattern.
			pattern = BcStringUtil.isEmpty(mmdField.formatPatternWork) ? mmdField.formatPattern : mmdField.formatPatternWork;
		}

		if (value instanceof Number) {
			// With no shift, no decimal position and no pattern, the number's own toString is
			// returned, skipping the BigDecimal step.
			if (mmdField == null || (mmdField.shift == 0 && mmdField.decimalPosition < 0 && BcStringUtil.isEmpty(pattern))) {
				return value.toString();
			}
			// Going through toString keeps the digits as written, so a Double 0.1 becomes exactly
			// 0.1; NaN or infinity text makes this constructor throw NumberFormatException.
			BigDecimal decimal = new BigDecimal(value.toString());
			if (mmdField.shift != 0) {
				// The shift scales by powers of ten: 12345 with shift 2 becomes 123.45.
				decimal = decimal.movePointLeft(mmdField.shift);
			}
			if (mmdField.decimalPosition >= 0) {
				// A negative roundingMode means HALF_UP; other values go through
				// RoundingMode.valueOf(int), which takes the BigDecimal ROUND_ constants and
				// throws IllegalArgumentException for unknown ones.
				RoundingMode roundingMode = mmdField.roundingMode < 0 ? RoundingMode.HALF_UP : RoundingMode.valueOf(mmdField.roundingMode);
				// Continuing the example, decimalPosition 1 rounds 123.45 HALF_UP to 123.5.
				decimal = decimal.setScale(mmdField.decimalPosition, roundingMode);
			}
			if (!BcStringUtil.isEmpty(pattern)) {
				// DecimalFormat uses the default locale's symbols, so separators depend on where
				// the code runs.
				return new DecimalFormat(pattern).format(decimal);
			}
			// toPlainString avoids exponent notation such as 1E+3 that BigDecimal.toString can
			// produce.
			return decimal.toPlainString();
		}

		if (value instanceof Calendar || value instanceof Date) {
			// A Date becomes a default-zone Calendar so both kinds share BcTimeUtil's formatting
			// in the calendar's zone.
			Calendar calendar = value instanceof Calendar ? (Calendar) value : BcTimeUtil.toCalendar((Date) value);
			if (BcStringUtil.isEmpty(pattern)) {
				// No pattern gives BcTimeUtil's default yyyy/MM/dd HH:mm:ss.
				return BcTimeUtil.toString(calendar);
			}
			return BcTimeUtil.toString(calendar, pattern);
		}

		return value.toString();
	}

	/**
	 * インデックス要素のカラム名の一覧を作成します.
	 *
	 * @param indexElementList インデックス要素の一覧.
	 * @return カラム名の一覧.
	 */
	public static List<String> toColumnNameList(List<MmdIndexElement> indexElementList) {
		List<String> columnNameList = new ArrayList<String>();
		// Keeps the order and any duplicates of the index elements.
		for (MmdIndexElement indexElement : indexElementList) {
			columnNameList.add(indexElement.columnName);
		}
		return columnNameList;
	}

	/**
	 * モデルの各フィールドのテーブル＋カラム名の一覧を作成します.
	 *
	 * @param mmdModel モデル.
	 * @return テーブル＋カラム名の一覧.
	 */
	public static List<String> toTableColumnNameList(MmdModel mmdModel) {
		List<String> tableColumnNameList = new ArrayList<String>();
		// Reads fields by index in model order, taking each field's tableColumnName as it stands.
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			tableColumnNameList.add(mmdModel.getField(i).tableColumnName);
		}
		return tableColumnNameList;
	}
}
