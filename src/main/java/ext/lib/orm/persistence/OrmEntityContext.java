/*
 * Builds, per entity class, an ordered list of column descriptors that ties each table column
 * either to an interface-backed system property or to a reflected field, then answers name, type
 * and key queries and reads or writes column values on entities. The constructor runs three steps
 * in a fixed order: system columns, then field columns (which skip names already present), then
 * the primary key, which searches the filled list by field name. Column lookups ignore case and
 * throw when the name is unknown. Array fields expand into one column per element, each
 * remembering its index.
 */
package ext.lib.orm.persistence;

import ext.base.log.BcLoggableObject;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmAdditionAnnotation;
import ext.lib.orm.entity.OrmApplyPeriodDate;
import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmDomain;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.orm.entity.OrmTreeNode;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//-----------------------------------------------------------------------------
/**
 *
 * エンティティクラスと表の対応（列、主キー）を保持する。
 *
 * <ul>
 * <li>システム列（id, sy_oid, sy_noid, sy_timestamp ...）はエンティティが実装するインタフェイス
 * （{@link OrmDataId}, {@link OrmAddition}, {@link OrmOverwrite} ...）で決まる。</li>
 * <li>フィールドの列は public フィールドと {@link OrmPersistenceField} の付いたフィールド
 * （static, transient, enable=false、対応しない型は除く）。</li>
 * <li>列名は {@link OrmPersistenceField#columnName()}、無い場合はフィールド名（columnNameConvert の時は
 * camelCase を snake_case に変換し、予約語には "_" を付ける）。配列は "name_??" の "?" を番号にする。</li>
 * </ul>
 *
 */
public class OrmEntityContext extends BcLoggableObject {

	//-------------------------------------------------------------------------
	/** 値として扱う型 */
	private static final List<Class<?>> VALUE_TYPES = Arrays.asList(String.class, int.class, Integer.class,
			long.class, Long.class, short.class, Short.class, byte.class, Byte.class, boolean.class, Boolean.class,
			double.class, Double.class, float.class, Float.class, BigDecimal.class, Calendar.class, Date.class,
			java.sql.Date.class, java.sql.Timestamp.class, byte[].class);

	/** エンティティクラス */
	private Class<?> entityClass;

	/** 永続化の定義 */
	private OrmPersistenceEntity persistenceEntity;

	/** 全ての列（システム列が先） */
	private List<Column> columnList = new ArrayList<Column>();

	/** 主キーの列名 */
	private List<String> primaryKeyColumnNameList = new ArrayList<String>();


	// =========================================================================
	/**
	 * constructor.
	 *
	 * @param entityClass エンティティクラス
	 * @throws Exception 例外
	 */
	public OrmEntityContext(Class<?> entityClass) throws Exception {
		super();
		this.entityClass = entityClass;

		// An OrmAddition class without its own annotation gets a default OrmAdditionAnnotation,
		// which then supplies the table name, the conversion flag and the key settings; other
		// unannotated classes keep null, which toColumnName treats as conversion switched on.
		persistenceEntity = entityClass.getAnnotation(OrmPersistenceEntity.class);
		if (persistenceEntity == null && OrmAddition.class.isAssignableFrom(entityClass)) {
			persistenceEntity = new OrmAdditionAnnotation();
		}

		// Order matters: addFieldColumn checks new names against the system columns already in the
		// list, and createPrimaryKey resolves field names against the completed list.
		createSystemColumns();
		createFieldColumns();
		createPrimaryKey();
	}


	// =========================================================================
	/**
	 * エンティティクラスを返す。
	 *
	 * @return エンティティクラス
	 */
	public Class<?> getEntityClass() {
		return entityClass;
	}


	/**
	 * アノテーションで指定された表名を返す。
	 *
	 * @return 表名（指定が無い場合は null）
	 */
	public String getTableName() {
		// A whitespace-only table name counts as missing, because isEmpty trims.
		if (persistenceEntity == null || isEmpty(persistenceEntity.tableName())) {
			return null;
		}
		return persistenceEntity.tableName();
	}


	/**
	 * 表の全ての列名のリストを返す（システム列とフィールドの列）。
	 *
	 * @param asTable 列名に付ける表の別名（null の場合は付けない）
	 * @return 列名のリスト
	 */
	public List<String> getColumnNameList(String asTable) {
		List<String> columnNameList = new ArrayList<String>();
		for (Column column : columnList) {
			// An empty alias is treated like null; for example alias t and column sy_oid give
			// t.sy_oid.
			columnNameList.add(asTable == null || asTable.length() == 0 ? column.name : asTable + "." + column.name);
		}
		return columnNameList;
	}


	/**
	 * システム列の列名のリストを返す。
	 *
	 * @param asTable 列名に付ける表の別名（null の場合は付けない）
	 * @return 列名のリスト
	 */
	public List<String> getSystemColumnNameList(String asTable) {
		List<String> columnNameList = new ArrayList<String>();
		for (Column column : columnList) {
			// System columns are exactly those without a backing field.
			if (column.field == null) {
				columnNameList.add(asTable == null || asTable.length() == 0 ? column.name : asTable + "." + column.name);
			}
		}
		return columnNameList;
	}


	/**
	 * 主キーの列名のリストを返す。
	 *
	 * @return 列名のリスト（主キーが無い場合は空）
	 */
	public List<String> getPrimaryKeyColumnNameList() {
		// Returns the internal list itself, not a copy.
		return primaryKeyColumnNameList;
	}


	/**
	 * 列の値の型を返す（配列の列は要素の型）。
	 *
	 * @param columnName 列名
	 * @return 型
	 * @throws Exception 列が無い場合
	 */
	public Class<?> getColumnType(String columnName) throws Exception {
		// For array columns this is the component type, e.g. String for a String[] field.
		return getColumn(columnName).type;
	}


	/**
	 * シーケンスで採番する列か判定する。
	 *
	 * @param columnName 列名
	 * @return 採番する列は true
	 * @throws Exception 列が無い場合
	 */
	public boolean isSequenceColumn(String columnName) throws Exception {
		Column column = getColumn(columnName);
		// Among system columns only the data-id and sy_oid columns are sequence-numbered; every
		// other system column gives false.
		if (column.field == null) {
			return OrmConstants.TCN_data_id.equals(column.name) || OrmConstants.TCN_sy_oid.equals(column.name);
		}
		// A field column uses a sequence when the first element of its annotation's sequence array
		// is zero or more; an empty array, a negative first value or a missing annotation means no
		// sequence.
		return column.annotation != null && column.annotation.sequence().length > 0
				&& column.annotation.sequence()[0] >= 0;
	}


	/**
	 * 永続化の時刻を入れる列か判定する。
	 *
	 * @param columnName 列名
	 * @return 時刻を入れる列は true
	 * @throws Exception 列が無い場合
	 */
	public boolean isTimestampColumn(String columnName) throws Exception {
		Column column = getColumn(columnName);
		// System columns carry no annotation, so they give false here.
		return column.annotation != null && column.annotation.isTimestamp();
	}


	/**
	 * エンティティから列の値を取得する。
	 *
	 * @param entity エンティティ
	 * @param columnName 列名
	 * @return 値
	 * @throws Exception 例外
	 */
	public Object getValue(Object entity, String columnName) throws Exception {
		Column column = getColumn(columnName);
		// System columns are read through the entity's interface getters rather than by
		// reflection.
		if (column.field == null) {
			return getSystemValue(entity, column.name);
		}
		Object value = column.field.get(entity);
		// arrayIndex -1 marks a plain field, whose value is returned as it is.
		if (column.arrayIndex < 0) {
			return value;
		}
		// A null or too-short array reads as null instead of throwing, e.g. index 3 of a length-2
		// array.
		if (value == null || column.arrayIndex >= Array.getLength(value)) {
			return null;
		}
		return Array.get(value, column.arrayIndex);
	}


	/**
	 * エンティティに列の値を設定する。<br>
	 * 値は列の型（{@link #getColumnType(String)}）であること。プリミティブ型の列に null は設定しない。
	 *
	 * @param entity エンティティ
	 * @param columnName 列名
	 * @param value 値
	 * @throws Exception 例外
	 */
	public void setValue(Object entity, String columnName, Object value) throws Exception {
		Column column = getColumn(columnName);
		// A null for a primitive column is ignored and the current value kept, since Field.set or
		// the unboxing casts in setSystemValue would otherwise throw.
		if (value == null && column.type.isPrimitive()) {
			return;
		}
		if (column.field == null) {
			setSystemValue(entity, column.name, value);

		} else if (column.arrayIndex < 0) {
			column.field.set(entity, value);

		} else {
			// When the array is null or too short for this index, a new array of the declared
			// arrayLength is made, old elements are copied (cut to arrayLength) and it is stored
			// in the field before the element is set; e.g. length 2, arrayLength 5 and index 3
			// give a length-5 array holding the first two elements.
			Object array = column.field.get(entity);
			if (array == null || column.arrayIndex >= Array.getLength(array)) {
				Object newArray = Array.newInstance(column.type, column.arrayLength);
				if (array != null) {
					System.arraycopy(array, 0, newArray, 0, Math.min(Array.getLength(array), column.arrayLength));
				}
				array = newArray;
				column.field.set(entity, array);
			}
			Array.set(array, column.arrayIndex, value);
		}
	}


	// =========================================================================
	/**
	 * 列を取得する。
	 */
	private Column getColumn(String columnName) throws Exception {
		// The list never holds two names equal ignoring case, because addFieldColumn skips
		// repeats, so the first match is the only one.
		for (Column column : columnList) {
			if (column.name.equalsIgnoreCase(columnName)) {
				return column;
			}
		}
		throw new Exception("column not found. class=" + entityClass.getName() + " column=" + columnName);
	}


	/**
	 * 実装しているインタフェイスからシステム列を作成する。
	 */
	private void createSystemColumns() {
		// Each implemented marker interface adds its system columns in this fixed order; the
		// column type chosen here later decides whether setValue ignores null.
		if (OrmDataId.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_data_id, int.class);
		}
		if (OrmObjectId.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_oid, long.class);
		}
		if (OrmAddition.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_noid, long.class);
		}
		// sy_timestamp and sy_user_id are shared by OrmAddition and OrmAddOnly; getSystemValue and
		// setSystemValue pick the interface with instanceof.
		if (OrmAddition.class.isAssignableFrom(entityClass) || OrmAddOnly.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_timestamp, Calendar.class);
			addSystemColumn(OrmConstants.TCN_sy_user_id, int.class);
		}
		if (OrmOverwrite.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_update_time, Calendar.class);
			addSystemColumn(OrmConstants.TCN_sy_update_user_id, int.class);
			addSystemColumn(OrmConstants.TCN_sy_delete_time, Calendar.class);
			addSystemColumn(OrmConstants.TCN_sy_delete_user_id, int.class);
		}
		// Date periods take precedence: a class implementing both period interfaces gets only the
		// int columns.
		if (OrmApplyPeriodDate.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_apply_start, int.class);
			addSystemColumn(OrmConstants.TCN_sy_apply_end, int.class);
		} else if (OrmApplyPeriodTimestamp.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_apply_start, Calendar.class);
			addSystemColumn(OrmConstants.TCN_sy_apply_end, Calendar.class);
		}
		if (OrmDomain.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_domain_id, int.class);
		}
		if (OrmTreeNode.class.isAssignableFrom(entityClass)) {
			addSystemColumn(OrmConstants.TCN_sy_parent_data_id, int.class);
			addSystemColumn(OrmConstants.TCN_sy_node_class_id, int.class);
		}
	}


	/**
	 * System columns keep field and annotation null and arrayIndex -1, which is how the other
	 * methods tell them apart from field columns.
	 */
	private void addSystemColumn(String columnName, Class<?> type) {
		Column column = new Column();
		column.name = columnName;
		column.type = type;
		columnList.add(column);
	}


	/**
	 * フィールドの列を作成する（スーパークラスのフィールドが先、宣言順）。
	 */
	private void createFieldColumns() throws Exception {
		List<Class<?>> classList = new ArrayList<Class<?>>();
		// Walking up the superclass chain while inserting at the front puts the topmost superclass
		// first, so inherited fields precede subclass fields.
		for (Class<?> clazz = entityClass; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			classList.add(0, clazz);
		}

		for (Class<?> clazz : classList) {
			for (Field field : clazz.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static, transient and synthetic fields never become columns.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
					continue;
				}
				OrmPersistenceField annotation = field.getAnnotation(OrmPersistenceField.class);
				// Without the annotation only public fields are mapped; with it, visibility does
				// not matter and enable=false excludes the field.
				if (annotation == null ? !Modifier.isPublic(modifiers) : !annotation.enable()) {
					continue;
				}

				// A field expands per element only when the annotation gives arrayLength > 0 and
				// the field really is an array; any other array field keeps its array type and
				// passes the type check only if it is byte[].
				boolean isArray = annotation != null && annotation.arrayLength() > 0 && field.getType().isArray();
				Class<?> type = isArray ? field.getType().getComponentType() : field.getType();
				// Types outside VALUE_TYPES are skipped without error, e.g. a List field or a
				// nested entity.
				if (!VALUE_TYPES.contains(type)) {
					continue;
				}
				// Lets Field.get and Field.set reach non-public annotated fields.
				field.setAccessible(true);

				String columnName = toColumnName(field, annotation);
				if (!isArray) {
					addFieldColumn(columnName, field, annotation, type, -1);
					continue;
				}
				// 配列は "?" の並びを baseNumber からの番号（桁数は "?" の数）にする
				int start = columnName.indexOf('?');
				// The digits replace the run from the first to the last '?'; e.g. name_?? with
				// baseNumber 1 and arrayLength 3 yields name_01, name_02, name_03.
				int end = columnName.lastIndexOf('?') + 1;
				for (int i = 0; i < annotation.arrayLength(); i++) {
					String number = String.valueOf(annotation.baseNumber() + i);
					// Without a '?' the number is appended, e.g. score with baseNumber 0 gives
					// score0, score1 and so on.
					if (start < 0) {
						addFieldColumn(columnName + number, field, annotation, type, i);
						continue;
					}
					// Left-pads with zeros to the width of the '?' run but never truncates, so
					// name_? with baseNumber 9 and arrayLength 2 gives name_9 and name_10.
					while (number.length() < end - start) {
						number = "0" + number;
					}
					addFieldColumn(columnName.substring(0, start) + number + columnName.substring(end), field,
							annotation, type, i);
				}
			}
		}
	}


	private void addFieldColumn(String columnName, Field field, OrmPersistenceField annotation, Class<?> type,
			int arrayIndex) {
		// Every earlier column is checked, so a field column repeating an earlier field column's
		// name, ignoring case, is dropped as well.
		for (Column column : columnList) {
			if (column.name.equalsIgnoreCase(columnName)) {
				// システム列と同じ名前の列は追加しない
				return;
			}
		}
		Column column = new Column();
		column.name = columnName;
		column.field = field;
		column.annotation = annotation;
		column.type = type;
		column.arrayIndex = arrayIndex;
		// arrayLength stays -1 for unannotated fields; setValue reads it only for array columns,
		// and those always have an annotation.
		column.arrayLength = annotation == null ? -1 : annotation.arrayLength();
		columnList.add(column);
	}


	/**
	 * フィールドの列名を決める。
	 */
	private String toColumnName(Field field, OrmPersistenceField annotation) {
		// Only the first columnName entry is used; for an array field it is the template holding
		// the '?' run.
		if (annotation != null && annotation.columnName().length > 0) {
			return annotation.columnName()[0];
		}
		return toColumnName(field.getName());
	}


	/**
	 * 名前（フィールド名）を列名にする。
	 */
	private String toColumnName(String name) {
		// Conversion stays on unless an annotation turns columnNameConvert off.
		if (persistenceEntity != null && !persistenceEntity.columnNameConvert()) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		// Each uppercase letter becomes '_' plus its lowercase form, except at index 0 where no
		// underscore is added; e.g. userName becomes user_name and URLPath becomes u_r_l_path.
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				if (i > 0) {
					sb.append('_');
				}
				sb.append(Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		String columnName = sb.toString();
		// Only converted names get the trailing underscore; a name returned unconverted above is
		// never suffixed.
		if (Arrays.asList(OrmConstants.RESERVE_COLUMN_NAMES).contains(columnName)) {
			columnName = columnName + "_";
		}
		return columnName;
	}


	/**
	 * 主キーを決める。<br>
	 * primaryKeyField（フィールド名のカンマ区切り）、primaryKeyMethod（ゲッターの列名）の順。
	 * 指定が無い場合は sy_oid（{@link OrmObjectId}）、id（{@link OrmDataId}）の順。
	 */
	private void createPrimaryKey() throws Exception {
		// Precedence is primaryKeyField, then primaryKeyMethod, then sy_oid, then the data id;
		// when none applies the list stays empty.
		if (persistenceEntity != null && !isEmpty(persistenceEntity.primaryKeyField())) {
			// Each trimmed field name maps to the first field column whose field has exactly that
			// name (case-sensitive), which for an array field is its first element's column; with
			// no match the converted name is used as it is.
			for (String fieldName : persistenceEntity.primaryKeyField().split(",")) {
				fieldName = fieldName.trim();
				String columnName = toColumnName(fieldName);
				for (Column column : columnList) {
					if (column.field != null && column.field.getName().equals(fieldName)) {
						columnName = column.name;
						break;
					}
				}
				primaryKeyColumnNameList.add(columnName);
			}

		} else if (persistenceEntity != null && !isEmpty(persistenceEntity.primaryKeyMethod())) {
			// getMethod finds only public methods without parameters; otherwise
			// NoSuchMethodException propagates out of the constructor.
			Method method = entityClass.getMethod(persistenceEntity.primaryKeyMethod().trim());
			OrmPersistenceField annotation = method.getAnnotation(OrmPersistenceField.class);
			if (annotation != null && annotation.columnName().length > 0) {
				primaryKeyColumnNameList.add(annotation.columnName()[0]);
			} else {
				// The getter name loses a leading get or is and is then converted, e.g. getOrderNo
				// gives OrderNo and then order_no.
				primaryKeyColumnNameList.add(toColumnName(method.getName().replaceFirst("^(get|is)", "")));
			}

		} else if (OrmObjectId.class.isAssignableFrom(entityClass)) {
			// Only one fallback applies, so sy_oid wins when a class implements both id
			// interfaces.
			primaryKeyColumnNameList.add(OrmConstants.TCN_sy_oid);

		} else if (OrmDataId.class.isAssignableFrom(entityClass)) {
			primaryKeyColumnNameList.add(OrmConstants.TCN_data_id);
		}
	}


	private static boolean isEmpty(String value) {
		// Null and whitespace-only strings both count as empty.
		return value == null || value.trim().length() == 0;
	}


	/**
	 * システム列の値をインタフェイスから取得する。
	 */
	private Object getSystemValue(Object entity, String columnName) {
		// Each cast relies on the entity being of this context's class, whose interfaces created
		// the column with that name.
		switch (columnName) {
		case OrmConstants.TCN_data_id:
			return ((OrmDataId) entity).getDataId();
		case OrmConstants.TCN_sy_oid:
			return ((OrmObjectId) entity).getObjectId();
		case OrmConstants.TCN_sy_noid:
			return ((OrmAddition) entity).getNoid();
		case OrmConstants.TCN_sy_timestamp:
			return entity instanceof OrmAddition ? ((OrmAddition) entity).getAddTimestamp()
					: ((OrmAddOnly) entity).getAddTimestamp();
		case OrmConstants.TCN_sy_user_id:
			return entity instanceof OrmAddition ? ((OrmAddition) entity).getAddUserId()
					: ((OrmAddOnly) entity).getAddUserId();
		case OrmConstants.TCN_sy_update_time:
			return ((OrmOverwrite) entity).getUpdateTimestamp();
		case OrmConstants.TCN_sy_update_user_id:
			return ((OrmOverwrite) entity).getUpdateUserId();
		case OrmConstants.TCN_sy_delete_time:
			return ((OrmOverwrite) entity).getDeleteTimestamp();
		case OrmConstants.TCN_sy_delete_user_id:
			return ((OrmOverwrite) entity).getDeleteUserId();
		case OrmConstants.TCN_sy_apply_start:
			// Returns an int for date periods and a Calendar for timestamp periods, matching the
			// column type chosen in createSystemColumns.
			return entity instanceof OrmApplyPeriodDate ? ((OrmApplyPeriodDate) entity).getApplyStartDate()
					: ((OrmApplyPeriodTimestamp) entity).getAppliTermStart();
		case OrmConstants.TCN_sy_apply_end:
			return entity instanceof OrmApplyPeriodDate ? ((OrmApplyPeriodDate) entity).getApplyEndDate()
					: ((OrmApplyPeriodTimestamp) entity).getApplyTermEnd();
		case OrmConstants.TCN_sy_domain_id:
			return ((OrmDomain) entity).getDomainId();
		case OrmConstants.TCN_sy_parent_data_id:
			return ((OrmTreeNode) entity).getParentId();
		// The default branch serves sy_node_class_id, the only system column name without its own
		// case.
		default:
			return ((OrmTreeNode) entity).getNodeClassId();
		}
	}


	/**
	 * システム列の値をインタフェイスで設定する。
	 */
	private void setSystemValue(Object entity, String columnName, Object value) {
		// Values are cast to the wrapper of the column type; setValue has already dropped nulls
		// for the int and long columns, so unboxing here gets a non-null value.
		switch (columnName) {
		case OrmConstants.TCN_data_id:
			((OrmDataId) entity).setDataId((Integer) value);
			break;
		case OrmConstants.TCN_sy_oid:
			((OrmObjectId) entity).setObjectId((Long) value);
			break;
		case OrmConstants.TCN_sy_noid:
			((OrmAddition) entity).setNoid((Long) value);
			break;
		case OrmConstants.TCN_sy_timestamp:
			if (entity instanceof OrmAddition) {
				((OrmAddition) entity).setAddTimestamp((Calendar) value);
			} else {
				((OrmAddOnly) entity).setAddTimestamp((Calendar) value);
			}
			break;
		case OrmConstants.TCN_sy_user_id:
			if (entity instanceof OrmAddition) {
				((OrmAddition) entity).setAddUserId((Integer) value);
			} else {
				((OrmAddOnly) entity).setAddUserId((Integer) value);
			}
			break;
		case OrmConstants.TCN_sy_update_time:
			((OrmOverwrite) entity).setUpdateTimestamp((Calendar) value);
			break;
		case OrmConstants.TCN_sy_update_user_id:
			((OrmOverwrite) entity).setUpdateUserId((Integer) value);
			break;
		case OrmConstants.TCN_sy_delete_time:
			((OrmOverwrite) entity).setDeleteTimestamp((Calendar) value);
			break;
		case OrmConstants.TCN_sy_delete_user_id:
			((OrmOverwrite) entity).setDeleteUserId((Integer) value);
			break;
		case OrmConstants.TCN_sy_apply_start:
			if (entity instanceof OrmApplyPeriodDate) {
				((OrmApplyPeriodDate) entity).setApplyStartDate((Integer) value);
			} else {
				((OrmApplyPeriodTimestamp) entity).setApplyTermStart((Calendar) value);
			}
			break;
		case OrmConstants.TCN_sy_apply_end:
			if (entity instanceof OrmApplyPeriodDate) {
				((OrmApplyPeriodDate) entity).setApplyEndDate((Integer) value);
			} else {
				((OrmApplyPeriodTimestamp) entity).setApplyTermEnd((Calendar) value);
			}
			break;
		case OrmConstants.TCN_sy_domain_id:
			((OrmDomain) entity).setDomainId((Integer) value);
			break;
		case OrmConstants.TCN_sy_parent_data_id:
			((OrmTreeNode) entity).setParentId((Integer) value);
			break;
		// Writes sy_node_class_id, mirroring the default branch of getSystemValue.
		default:
			((OrmTreeNode) entity).setNodeClassId((Integer) value);
			break;
		}
	}


	//-------------------------------------------------------------------------
	/**
	 * 列の定義。
	 */
	private static class Column {
		/** 列名 */
		String name;
		/** フィールド（システム列は null） */
		Field field;
		/** フィールドのアノテーション */
		OrmPersistenceField annotation;
		/** 値の型 */
		Class<?> type;
		/** 配列の添字（配列でない場合は -1） */
		int arrayIndex = -1;
		/** 配列の長さ */
		int arrayLength = -1;
	}


}
