/*
 * Turns entity objects into SQL using the column metadata from OrmEntityContext, which is fetched
 * from OrmEntityContextManager by the entity's runtime class. putEntitys_2 picks one of three
 * routes: a version append, an UPDATE by primary key, or numbering followed by an INSERT. The
 * delete methods remove rows by key or data ID, either physically or logically. getEntity and
 * transResultset copy result rows into entities. The create* methods return SELECT, SET and WHERE
 * fragments for callers that assemble their own SQL. The instance holds no fields, and every
 * parameterised statement goes through executeUpdate.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateSql;
import ext.lib.sql.model.SqlWhereElement;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//-----------------------------------------------------------------------------
/**
 *
 * エンティティの永続化（登録・更新・削除・取得）を行う（シングルトン）。
 *
 * <ul>
 * <li>登録（put）は主キーで UPDATE し、該当が無ければ INSERT する。主キーが採番する列（id, sy_oid,
 * sequence 指定のフィールド）で未採番（0以下）の場合は採番して INSERT する。</li>
 * <li>主キーが sy_oid の追記型（{@link OrmAddition#isAddition()}）は、版を追加する
 * （{@link OrmPersistenceUtil#putPreTrans(DtsSession, Object, String)}）。</li>
 * <li>システム列（登録時刻、ユーザID など）は登録時に設定する。</li>
 * </ul>
 *
 */
public class OrmPersistenceProxy extends BcLoggableObject {

	//-------------------------------------------------------------------------
	private static final class SingletonHolder {
		/**
		 * Created when getInstance first touches the holder class.
		 */
		private static final OrmPersistenceProxy instance = new OrmPersistenceProxy();
	}


	// =========================================================================
	/**
	 * constructor.
	 */
	private OrmPersistenceProxy() {
		super();
	}


	/**
	 * インスタンスを返す。
	 *
	 * @return インスタンス
	 */
	public static OrmPersistenceProxy getInstance() {
		return SingletonHolder.instance;
	}


	// =========================================================================
	/**
	 * エンティティを登録する。
	 *
	 * @param dtsSession セッション
	 * @param loginUserId 登録するユーザのID
	 * @param tableName 表名
	 * @param entity エンティティ
	 * @return 処理件数
	 * @throws Exception 例外
	 */
	public int putEntitys_2(DtsSession dtsSession, int loginUserId, String tableName, Object entity)
			throws Exception {
		// The context is resolved from the entity's runtime class, so each subclass gets its own
		// context.
		OrmEntityContext entityContext = getEntityContext(entity);
		// A null or empty argument falls back to the table name from the context. If that is also
		// null, an exception is thrown.
		tableName = toTableName(tableName, entityContext);
		List<String> keyList = entityContext.getPrimaryKeyColumnNameList();
		// One Calendar instance is used for every timestamp set during this call, so timestamp
		// columns and audit fields all carry the same instant.
		Calendar now = Calendar.getInstance();

		// Every column the context marks as a timestamp is set to now before any branch is taken,
		// so the UPDATE path writes it as well.
		for (String columnName : entityContext.getColumnNameList(null)) {
			if (entityContext.isTimestampColumn(columnName)) {
				entityContext.setValue(entity, columnName, now);
			}
		}

		// 追記型: 版を追加する
		if (entity instanceof OrmAddition && ((OrmAddition) entity).isAddition()
				&& keyList.equals(Arrays.asList(OrmConstants.TCN_sy_oid))) {
			((OrmAddition) entity).setAddUserId(loginUserId);
			// Only entities whose sole primary key is sy_oid and whose isAddition() is true reach
			// this point. putPreTrans runs before the UPDATE. The UPDATE count is returned as is,
			// with no INSERT fallback even when it is 0.
			OrmPersistenceUtil.putPreTrans(dtsSession, entity, tableName);
			List<String> columnList = entityContext.getColumnNameList(null);
			// The key moves from SET to WHERE. For example, columns [sy_oid, name, sy_noid] with
			// key [sy_oid] give SET name=?,sy_noid=? WHERE sy_oid=?.
			columnList.removeAll(keyList);
			return update(dtsSession, tableName, entityContext, entity, columnList, keyList);
		}

		// With no primary key the UPDATE is skipped and the row is always inserted. A single
		// sequence key that is null or at most 0 counts as not yet numbered: id 0 goes straight to
		// INSERT, while id 15 tries UPDATE first. A composite key, or a key without a sequence,
		// always tries UPDATE first. The key value must be a Number, because it is cast to one.
		boolean isNew = keyList.isEmpty();
		if (keyList.size() == 1 && entityContext.isSequenceColumn(keyList.get(0))) {
			Object keyValue = entityContext.getValue(entity, keyList.get(0));
			isNew = keyValue == null || ((Number) keyValue).longValue() <= 0;
		}

		if (!isNew) {
			// On the UPDATE path, OrmAddition gets its add timestamp and user refreshed, and
			// OrmOverwrite gets its update timestamp and user.
			if (entity instanceof OrmAddition) {
				((OrmAddition) entity).setAddTimestamp(now);
				((OrmAddition) entity).setAddUserId(loginUserId);
			} else if (entity instanceof OrmOverwrite) {
				((OrmOverwrite) entity).setUpdateTimestamp(now);
				((OrmOverwrite) entity).setUpdateUserId(loginUserId);
			}
			// The SET list drops the key columns. OrmAddition also drops sy_oid and sy_noid.
			// OrmAddOnly drops sy_timestamp and sy_user_id, so the values stored at insert time
			// stay as they are.
			List<String> columnList = entityContext.getColumnNameList(null);
			columnList.removeAll(keyList);
			if (entity instanceof OrmAddition) {
				// 版の識別は登録時のまま
				columnList.removeAll(Arrays.asList(OrmConstants.TCN_sy_oid, OrmConstants.TCN_sy_noid));
			} else if (entity instanceof OrmAddOnly) {
				// 追加時刻・ユーザは登録時のまま
				columnList.removeAll(Arrays.asList(OrmConstants.TCN_sy_timestamp, OrmConstants.TCN_sy_user_id));
			}
			// A count of 0 falls through to numbering and INSERT, so put acts as an upsert. For
			// example, key 15 with no matching row is inserted with id 15, because a positive
			// value is not renumbered.
			int count = update(dtsSession, tableName, entityContext, entity, columnList, keyList);
			if (count > 0) {
				return count;
			}
		}

		// 採番
		for (String columnName : entityContext.getColumnNameList(null)) {
			// Each sequence column that holds null or a value at most 0 gets a new number from
			// OrmSequenceDAO for this table and column. The number is converted to the field type
			// by toColumnType, and values that are already positive are kept.
			if (entityContext.isSequenceColumn(columnName)) {
				Object value = entityContext.getValue(entity, columnName);
				if (value == null || ((Number) value).longValue() <= 0) {
					long number = OrmSequenceDAO.getInstance().generateNumber(dtsSession, tableName, columnName);
					entityContext.setValue(entity, columnName,
							toColumnType(number, entityContext.getColumnType(columnName)));
				}
			}
		}
		// A new OrmAddition row is marked as the newest version, with sy_noid set to DOCID_valid.
		// Both OrmAddition and OrmAddOnly record the add time and user.
		if (entity instanceof OrmAddition) {
			((OrmAddition) entity).setNoid(OrmConstants.DOCID_valid);
			((OrmAddition) entity).setAddTimestamp(now);
			((OrmAddition) entity).setAddUserId(loginUserId);
		} else if (entity instanceof OrmAddOnly) {
			((OrmAddOnly) entity).setAddTimestamp(now);
			((OrmAddOnly) entity).setAddUserId(loginUserId);
		}
		// insert writes every column, including the numbers and audit values set above.
		return insert(dtsSession, tableName, entityContext, entity);
	}


	/**
	 * エンティティのコレクションを登録する。
	 *
	 * @param dtsSession セッション
	 * @param loginUserId 登録するユーザのID
	 * @param tableName 表名
	 * @param entityCollection エンティティのコレクション
	 * @return 処理件数
	 * @throws Exception 例外
	 */
	public int putEntitys_2(DtsSession dtsSession, int loginUserId, String tableName, Collection<?> entityCollection)
			throws Exception {
		// Java picks the overload from the argument's static type, so a collection passed as an
		// Object variable reaches the single-entity version instead.
		return putEntityCollection(dtsSession, loginUserId, tableName, entityCollection);
	}


	/**
	 * エンティティのコレクションを登録する。
	 *
	 * @param dtsSession セッション
	 * @param loginUserId 登録するユーザのID
	 * @param tableName 表名
	 * @param entityCollection エンティティのコレクション
	 * @return 処理件数
	 * @throws Exception 例外
	 */
	public int putEntityCollection(DtsSession dtsSession, int loginUserId, String tableName,
			Collection<?> entityCollection) throws Exception {
		int count = 0;
		for (Object entity : entityCollection) {
			// Entities are put one at a time, in iteration order, and their counts are summed. An
			// empty collection returns 0. An exception stops the loop, and statements already run
			// for earlier elements are not undone here.
			count += putEntitys_2(dtsSession, loginUserId, tableName, entity);
		}
		return count;
	}


	/**
	 * エンティティを登録する（ユーザIDなし）。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param entity エンティティ
	 * @return 処理件数
	 * @throws Exception 例外
	 */
	public int putEntitys_3(DtsSession dtsSession, String tableName, Object entity) throws Exception {
		// -1 is passed as the login user ID.
		return putEntitys_2(dtsSession, -1, tableName, entity);
	}


	/**
	 * 指定した列と値でエンティティを登録する。システム列はエンティティの値を使う。<br>
	 * {@link OrmPersistenceUtil#putPreTrans(DtsSession, Object, String)} の後に UPDATE する。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param columnList 列名のリスト（システム列以外）
	 * @param valueList 値のリスト
	 * @param entity エンティティ
	 * @return データID（{@link OrmDataId} でない場合は処理件数）
	 * @throws Exception 例外
	 */
	public int putEntity(DtsSession dtsSession, String tableName, List<String> columnList, List<Object> valueList,
			Object entity) throws Exception {
		// putPreTrans runs first, so the maps built below read the entity's values after it has
		// run.
		OrmPersistenceUtil.putPreTrans(dtsSession, entity, tableName);

		// The map starts with the system columns that are not WHERE columns, then the caller's
		// columns are added. The LinkedHashMap keeps insertion order, so SET placeholders line up
		// with their values. A caller column whose name matches a system column replaces that
		// value in its existing position. The loop runs over columnList's size, so valueList must
		// be at least as long.
		Map<String, Object> valueMap = getCommonValueMap(entity);
		for (int i = 0; i < columnList.size(); i++) {
			valueMap.put(columnList.get(i), valueList.get(i));
		}
		Map<String, Object> whereMap = getWhereValueMap(entity);

		// Parameters are the SET values followed by the WHERE values, matching the order of the
		// placeholders.
		List<Object> parameterList = new ArrayList<Object>(valueMap.values());
		parameterList.addAll(whereMap.values());
		int count = executeUpdate(dtsSession, "UPDATE " + tableName + " SET " + join(valueMap.keySet(), "=?,", "=?")
				+ " WHERE " + join(whereMap.keySet(), "=? AND ", "=?"), parameterList);
		// If no row was updated, an INSERT covers the system, caller and WHERE columns. For
		// example, values {a, b} and where {sy_oid} give INSERT INTO t (a,b,sy_oid) VALUES
		// (?,?,?).
		if (count <= 0) {
			valueMap.putAll(whereMap);
			count = executeUpdate(dtsSession, "INSERT INTO " + tableName + " (" + join(valueMap.keySet(), ",", "")
					+ ") VALUES (" + toMarks(valueMap.size()) + ")", new ArrayList<Object>(valueMap.values()));
		}

		// An OrmDataId entity returns its data ID whatever the count was.
		if (entity instanceof OrmDataId) {
			return ((OrmDataId) entity).getDataId();
		}
		return count;
	}


	/**
	 * エンティティを主キーで削除する。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param entity エンティティ
	 * @return 削除件数
	 * @throws Exception 例外
	 */
	public int deleteEntity(DtsSession dtsSession, String tableName, Object entity) throws Exception {
		OrmEntityContext entityContext = getEntityContext(entity);
		tableName = toTableName(tableName, entityContext);
		List<String> keyList = entityContext.getPrimaryKeyColumnNameList();
		// Without a key the method throws instead of building a DELETE that has no condition.
		if (keyList.isEmpty()) {
			throw new Exception("primary key is not defined. class=" + entity.getClass().getName());
		}
		List<Object> parameterList = new ArrayList<Object>();
		// Key values are bound in keyList order, matching the placeholders. Under SQL rules a null
		// bound to col=? matches no row.
		for (String columnName : keyList) {
			parameterList.add(entityContext.getValue(entity, columnName));
		}
		return executeUpdate(dtsSession, "DELETE FROM " + tableName + " WHERE " + join(keyList, "=? AND ", "=?"),
				parameterList);
	}


	/**
	 * データIDで物理削除する。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param dataId データID
	 * @return 削除件数
	 * @throws Exception 例外
	 */
	public int physicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId) throws Exception {
		// The data ID is written into the SQL text, so the parameter list is empty.
		return executeUpdate(dtsSession, "DELETE FROM " + tableName + createDataIdWhereClause(dataId),
				new ArrayList<Object>());
	}


	/**
	 * データIDで論理削除する。
	 * <ul>
	 * <li>{@link OrmOverwrite}: 廃止時刻（sy_delete_time）を入れる。</li>
	 * <li>{@link OrmAddition}: 最新の版の sy_noid を {@link OrmConstants#DOCID_deleted} にする。</li>
	 * <li>その他: 物理削除する。</li>
	 * </ul>
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param dataId データID
	 * @param entityClass エンティティクラス
	 * @return 削除件数
	 * @throws Exception 例外
	 */
	public int logicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId, Class<?> entityClass)
			throws Exception {
		// OrmOverwrite is checked first, so a class that is both OrmOverwrite and OrmAddition gets
		// the delete-time update. Every row carrying the data ID is stamped with the current time.
		if (OrmOverwrite.class.isAssignableFrom(entityClass)) {
			List<Object> parameterList = new ArrayList<Object>();
			parameterList.add(Calendar.getInstance());
			return executeUpdate(dtsSession, "UPDATE " + tableName + " SET " + OrmConstants.TCN_sy_delete_time
					+ "=?" + createDataIdWhereClause(dataId), parameterList);
		}
		if (OrmAddition.class.isAssignableFrom(entityClass)) {
			// Only the row whose sy_noid is DOCID_valid changes. Older versions are left alone,
			// and a second call returns 0.
			return executeUpdate(dtsSession, "UPDATE " + tableName + " SET " + OrmConstants.TCN_sy_noid + "="
					+ OrmConstants.DOCID_deleted + createDataIdWhereClause(dataId) + " AND "
					+ OrmConstants.TCN_sy_noid + "=" + OrmConstants.DOCID_valid, new ArrayList<Object>());
		}
		// Any other class is deleted physically.
		return physicalDeleteByDataId(dtsSession, tableName, dataId);
	}


	/**
	 * データIDの最新の版（sy_noid={@link OrmConstants#DOCID_valid}）のオブジェクトIDを返す。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param dataId データID
	 * @return オブジェクトID（無い場合は -1）
	 * @throws Exception 例外
	 */
	public int getObjectIdNewest(DtsSession dtsSession, String tableName, int dataId) throws Exception {
		// -1 is returned when no newest version exists.
		int objectId = -1;
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement("SELECT " + OrmConstants.TCN_sy_oid
				+ " FROM " + tableName + createDataIdWhereClause(dataId) + " AND " + OrmConstants.TCN_sy_noid + "="
				+ OrmConstants.DOCID_valid);
		try {
			SqlResultSet rs = ppst.executeQuery();
			// Only the first matching row is read.
			if (rs.next()) {
				objectId = (int) rs.getLong(1);
			}
			rs.close();
		} finally {
			// The finally block closes the statement even when the query throws.
			ppst.close();
		}
		return objectId;
	}


	// =========================================================================
	/**
	 * 検索結果の現在の行をエンティティに設定する。列は名前で対応させ、検索結果に無い列は設定しない。
	 *
	 * @param dtsSession セッション
	 * @param rs 検索結果
	 * @param entity エンティティ
	 * @throws Exception 例外
	 */
	public void getEntity(DtsSession dtsSession, SqlResultSet rs, Object entity) throws Exception {
		OrmEntityContext entityContext = getEntityContext(entity);

		// The loop runs from the last column to the first, so for duplicate labels the leftmost
		// index wins. For example, with id(1), name(2), id(3), i=3 stores id→3 and then i=1
		// overwrites it with id→1. Labels are lower-cased so the match ignores case.
		Map<String, Integer> indexMap = new HashMap<String, Integer>();
		ResultSetMetaData metaData = rs.getMetaData();
		for (int i = metaData.getColumnCount(); i >= 1; i--) {
			indexMap.put(metaData.getColumnLabel(i).toLowerCase(), i);
		}

		// Entity columns with no matching label keep their current values.
		for (String columnName : entityContext.getColumnNameList(null)) {
			Integer index = indexMap.get(columnName.toLowerCase());
			if (index != null) {
				entityContext.setValue(entity, columnName,
						readValue(rs, index, entityContext.getColumnType(columnName)));
			}
		}
	}


	/**
	 * 検索結果の共通（システム）列を、列位置の順にエンティティに設定する。<br>
	 * 列の並びは {@link #createCommonSelectPhrase(Class)} と同じ。列位置は読んだ列の分だけ進む。
	 *
	 * @param dtsSession セッション
	 * @param rs 検索結果
	 * @param columnIndex 列位置（読んだ最後の列の位置になる）
	 * @param entity エンティティ
	 * @throws Exception 例外
	 */
	public void transResultset(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity)
			throws Exception {
		OrmEntityContext entityContext = getEntityContext(entity);
		for (String columnName : entityContext.getSystemColumnNameList(null)) {
			// columnIndex holds the last column read and is incremented before each read, so the
			// caller passes the position just before the system columns. For example, 3 with four
			// system columns reads columns 4 to 7 and leaves 7. Both this method and
			// createCommonSelectPhrase use getSystemColumnNameList, which keeps their orders
			// aligned.
			columnIndex.value++;
			entityContext.setValue(entity, columnName,
					readValue(rs, columnIndex.value, entityContext.getColumnType(columnName)));
		}
	}


	// =========================================================================
	/**
	 * 共通（システム）列の SELECT 句（先頭に空白、カンマ区切り）を作成する。
	 *
	 * @param entityClass エンティティクラス
	 * @return SELECT 句
	 * @throws Exception 例外
	 */
	public String createCommonSelectPhrase(Class<?> entityClass) throws Exception {
		// No alias is applied.
		return createCommonSelectPhrase(entityClass, null);
	}


	/**
	 * 共通（システム）列の SELECT 句（先頭に空白、カンマ区切り）を作成する。
	 *
	 * @param entityClass エンティティクラス
	 * @param tableAlias 表の別名（null の場合は付けない）
	 * @return SELECT 句
	 * @throws Exception 例外
	 */
	public String createCommonSelectPhrase(Class<?> entityClass, String tableAlias) throws Exception {
		OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
		// A list with no system columns yields a single space.
		return " " + join(entityContext.getSystemColumnNameList(tableAlias), ",", "");
	}


	/**
	 * 全ての列の SELECT 句（カンマ区切り）を作成する。
	 *
	 * @param entityClass エンティティクラス
	 * @return SELECT 句
	 * @throws Exception 例外
	 */
	public String createSelectColumnPhrase(Class<?> entityClass) throws Exception {
		OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
		// Unlike the common phrase, this one has no leading space. Columns come in the context's
		// order.
		return join(entityContext.getColumnNameList(null), ",", "");
	}


	/**
	 * 共通（システム）列の SET 句（先頭に空白、カンマ区切り）を作成する。WHERE の列は含めない。
	 *
	 * @param sqlContext SQLコンテキスト
	 * @param entity エンティティ
	 * @return SET 句
	 * @throws Exception 例外
	 */
	public String createCommonSetPhrase(SqlContext sqlContext, Object entity) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : getCommonValueMap(entity).entrySet()) {
			// The first entry is preceded by a space and later ones by commas. The value text
			// comes from sqlContext.toSet. An empty map gives "".
			sb.append(sb.length() == 0 ? " " : ",").append(entry.getKey()).append("=")
					.append(sqlContext.toSet(entry.getValue()));
		}
		return sb.toString();
	}


	/**
	 * 共通（システム）列の SET 句を UPDATE SQL に追加する。WHERE の列は含めない。<br>
	 * {@link OrmGeneralData} はモデルのシステム列（{@link OrmConstants#isSystemColumn(String)}）。
	 *
	 * @param updateSql UPDATE SQL
	 * @param entity エンティティ
	 * @throws Exception 例外
	 */
	public void createCommonSetPhrase(SqlUpdateSql updateSql, Object entity) throws Exception {
		for (Map.Entry<String, Object> entry : getCommonValueMap(entity).entrySet()) {
			// Each system column that is not a WHERE column is added as a SqlSetClause carrying
			// its JDBC-converted value.
			updateSql.addSetClause(new SqlSetClause(entry.getKey(), entry.getValue()));
		}
	}


	/**
	 * レコードを特定する WHERE 句（先頭に空白）を作成する。
	 * 追記型（{@link OrmObjectId}）は sy_oid、その他は主キー。
	 *
	 * @param entity エンティティ
	 * @return WHERE 句
	 * @throws Exception 例外
	 */
	public String createWhereClause(Object entity) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : getWhereValueMap(entity).entrySet()) {
			// The first condition opens with " WHERE " and the rest join with " AND ". An empty
			// map returns "", so no WHERE clause is produced. Values are written inline by
			// toCondition.
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(toCondition(entry.getKey(), entry.getValue()));
		}
		return sb.toString();
	}


	/**
	 * レコードを特定する条件を UPDATE SQL に追加する。
	 * {@link OrmGeneralData} はモデルの sy_oid（無い場合は id）。
	 *
	 * @param entity エンティティ
	 * @param updateSql UPDATE SQL
	 * @throws Exception 例外
	 */
	public void createWhereClause(Object entity, SqlUpdateSql updateSql) throws Exception {
		for (Map.Entry<String, Object> entry : getWhereValueMap(entity).entrySet()) {
			// Each key column becomes its own AND element holding the inline condition.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(toCondition(entry.getKey(), entry.getValue()));
			updateSql.addWhereElement(whereElement);
		}
	}


	/**
	 * データIDの WHERE 句（先頭に空白）を作成する。
	 *
	 * @param dataId データID
	 * @return WHERE 句
	 */
	public String createDataIdWhereClause(int dataId) {
		// The data ID is concatenated into the SQL text.
		return " WHERE " + OrmConstants.TCN_data_id + "=" + dataId;
	}


	/**
	 * オブジェクトIDの WHERE 句（先頭に空白）を作成する。
	 *
	 * @param objectId オブジェクトID
	 * @return WHERE 句
	 */
	public String createObjectIdWhereClause(long objectId) {
		// The object ID is concatenated into the SQL text.
		return " WHERE " + OrmConstants.TCN_sy_oid + "=" + objectId;
	}


	// =========================================================================
	private OrmEntityContext getEntityContext(Object entity) throws Exception {
		return OrmEntityContextManager.getInstance().getEntityContext(entity.getClass());
	}


	/**
	 * 表名が無い場合はアノテーションの表名にする。
	 */
	private String toTableName(String tableName, OrmEntityContext entityContext) throws Exception {
		// An empty string also falls back to the context's table name. The exception is thrown
		// only when that name is null.
		if (tableName == null || tableName.length() == 0) {
			tableName = entityContext.getTableName();
		}
		if (tableName == null) {
			throw new Exception("tableName is empty. class=" + entityContext.getEntityClass().getName());
		}
		return tableName;
	}


	/**
	 * レコードを特定する列と値。
	 */
	private Map<String, Object> getWhereValueMap(Object entity) throws Exception {
		// For OrmGeneralData the map has one entry: sy_oid if the model has that column, otherwise
		// data_id. Other entities use sy_oid when they are OrmObjectId, and their primary key list
		// otherwise. The LinkedHashMap keeps the key order.
		Map<String, Object> whereMap = new LinkedHashMap<String, Object>();
		if (entity instanceof OrmGeneralData) {
			OrmGeneralData generalData = (OrmGeneralData) entity;
			MmdModel mmdModel = generalData.getModel();
			String columnName = mmdModel.getFieldByColumnName(OrmConstants.TCN_sy_oid) != null
					? OrmConstants.TCN_sy_oid : OrmConstants.TCN_data_id;
			whereMap.put(columnName, toJdbcValue(generalData.getValue(columnName)));
			return whereMap;
		}

		OrmEntityContext entityContext = getEntityContext(entity);
		List<String> keyList = entity instanceof OrmObjectId ? Arrays.asList(OrmConstants.TCN_sy_oid)
				: entityContext.getPrimaryKeyColumnNameList();
		for (String columnName : keyList) {
			whereMap.put(columnName, toJdbcValue(entityContext.getValue(entity, columnName)));
		}
		return whereMap;
	}


	/**
	 * 共通（システム）列と値（レコードを特定する列を除く）。
	 */
	private Map<String, Object> getCommonValueMap(Object entity) throws Exception {
		// System columns already used in WHERE are left out, so no column appears in both SET and
		// WHERE. For OrmGeneralData, the model's fields are scanned in order and filtered by
		// isSystemColumn.
		Map<String, Object> whereMap = getWhereValueMap(entity);
		Map<String, Object> valueMap = new LinkedHashMap<String, Object>();
		if (entity instanceof OrmGeneralData) {
			OrmGeneralData generalData = (OrmGeneralData) entity;
			MmdModel mmdModel = generalData.getModel();
			for (int i = 0; i < mmdModel.getFieldCount(); i++) {
				String columnName = mmdModel.getField(i).columnName;
				if (OrmConstants.isSystemColumn(columnName) && !whereMap.containsKey(columnName)) {
					valueMap.put(columnName, toJdbcValue(generalData.getValue(i)));
				}
			}
			return valueMap;
		}

		OrmEntityContext entityContext = getEntityContext(entity);
		for (String columnName : entityContext.getSystemColumnNameList(null)) {
			if (!whereMap.containsKey(columnName)) {
				valueMap.put(columnName, toJdbcValue(entityContext.getValue(entity, columnName)));
			}
		}
		return valueMap;
	}


	/**
	 * 列を条件の列で UPDATE する。
	 */
	private int update(DtsSession dtsSession, String tableName, OrmEntityContext entityContext, Object entity,
			List<String> columnList, List<String> whereList) throws Exception {
		// Values follow the order of the SQL: SET columns first, then WHERE columns.
		List<Object> parameterList = new ArrayList<Object>();
		for (String columnName : columnList) {
			parameterList.add(entityContext.getValue(entity, columnName));
		}
		for (String columnName : whereList) {
			parameterList.add(entityContext.getValue(entity, columnName));
		}
		return executeUpdate(dtsSession, "UPDATE " + tableName + " SET " + join(columnList, "=?,", "=?")
				+ " WHERE " + join(whereList, "=? AND ", "=?"), parameterList);
	}


	/**
	 * 全ての列を INSERT する。
	 */
	private int insert(DtsSession dtsSession, String tableName, OrmEntityContext entityContext, Object entity)
			throws Exception {
		// Every column is inserted, in the context's order, with one placeholder per column.
		List<String> columnList = entityContext.getColumnNameList(null);
		List<Object> parameterList = new ArrayList<Object>();
		for (String columnName : columnList) {
			parameterList.add(entityContext.getValue(entity, columnName));
		}
		return executeUpdate(dtsSession, "INSERT INTO " + tableName + " (" + join(columnList, ",", "")
				+ ") VALUES (" + toMarks(columnList.size()) + ")", parameterList);
	}


	/**
	 * パラメータの印（?,?,...）。
	 */
	private static String toMarks(int count) {
		// For example, 3 gives "?,?,?" and 0 gives "".
		return String.join(",", Collections.nCopies(count, "?"));
	}


	/**
	 * パラメータ付きの更新SQLを実行する。
	 */
	private int executeUpdate(DtsSession dtsSession, String sql, List<Object> parameterList) throws Exception {
		// Only the SQL text is logged, at debug level, not the parameter values.
		getLogger().debug("sql=" + sql);
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(sql);
		try {
			for (int i = 0; i < parameterList.size(); i++) {
				// JDBC parameter indexes start at 1. Calendar and java.util.Date values become
				// Timestamps here.
				ppst.setObject(i + 1, toJdbcValue(parameterList.get(i)));
			}
			return ppst.executeUpdate();
		} finally {
			ppst.close();
		}
	}


	/**
	 * 名前を区切りでつなぐ（最後に suffix を付ける。空の場合は空文字）。
	 */
	private static String join(Collection<String> nameCollection, String delimiter, String suffix) {
		// An empty collection returns "" without the suffix. Otherwise, for example, [a, b] joined
		// with "=?," and suffix "=?" gives "a=?,b=?".
		if (nameCollection.isEmpty()) {
			return "";
		}
		return String.join(delimiter, nameCollection) + suffix;
	}


	/**
	 * 列の条件（列名=値、NULL は IS NULL）。
	 */
	private static String toCondition(String columnName, Object value) {
		// Null becomes IS NULL. Numbers and booleans are written unquoted. Anything else is
		// single-quoted with each quote doubled, so it's becomes 'it''s'.
		if (value == null) {
			return columnName + " IS NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return columnName + "=" + value;
		}
		return columnName + "='" + value.toString().replace("'", "''") + "'";
	}


	/**
	 * JDBC に渡す値にする（Calendar, Date は Timestamp）。
	 */
	private static Object toJdbcValue(Object value) {
		// A Calendar becomes a Timestamp built from its milliseconds. A plain java.util.Date is
		// converted too, while java.sql.Date and Timestamp pass through unchanged.
		if (value instanceof Calendar) {
			return new Timestamp(((Calendar) value).getTimeInMillis());
		}
		if (value instanceof Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp)) {
			return new Timestamp(((Date) value).getTime());
		}
		return value;
	}


	/**
	 * 採番した番号を列の型にする。
	 */
	private static Object toColumnType(long number, Class<?> type) {
		// int and short targets are narrowed with a Java cast. Every other type gets the long
		// boxed as Long.
		if (type == int.class || type == Integer.class) {
			return (int) number;
		}
		if (type == short.class || type == Short.class) {
			return (short) number;
		}
		return number;
	}


	/**
	 * 検索結果の列の値を型に合わせて読む（NULL は null）。
	 */
	private static Object readValue(SqlResultSet rs, int index, Class<?> type) throws Exception {
		Object value;
		if (type == String.class) {
			return rs.getString(index);
		} else if (type == int.class || type == Integer.class) {
			// Primitive getters return 0 or false for SQL NULL, so the wasNull check at the end
			// turns those back into null. The String, BigDecimal, date and byte branches return
			// directly.
			value = rs.getInt(index);
		} else if (type == long.class || type == Long.class) {
			value = rs.getLong(index);
		} else if (type == short.class || type == Short.class) {
			value = rs.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			value = rs.getByte(index);
		} else if (type == boolean.class || type == Boolean.class) {
			value = rs.getBoolean(index);
		} else if (type == double.class || type == Double.class) {
			value = rs.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			value = rs.getFloat(index);
		} else if (type == BigDecimal.class) {
			return rs.getBigDecimal(index);
		} else if (type == Calendar.class) {
			Timestamp timestamp = rs.getTimestamp(index);
			if (timestamp == null) {
				return null;
			}
			// The Calendar is built in the default time zone from the Timestamp's milliseconds. A
			// NULL column returns null instead.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp.getTime());
			return calendar;
		} else if (type == java.sql.Date.class) {
			return rs.getDate(index);
		} else if (type == byte[].class) {
			return rs.getBytes(index);
		} else {
			// Any type not listed above is read as a Timestamp.
			return rs.getTimestamp(index);
		}
		return rs.wasNull() ? null : value;
	}


}
