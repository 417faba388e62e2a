package ext.lib.orm.persistence;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.Calendar;
import java.util.Collection;

//-----------------------------------------------------------------------------
/**
 *
 * エンティティの検索と更新前処理のユーティリティ。
 *
 */
public final class OrmPersistenceUtil {

	// =========================================================================
	/**
	 * constructor.
	 */
	private OrmPersistenceUtil() {
		super();
	}


	// =========================================================================
	/**
	 * 検索して最初の1件のエンティティを返す。
	 *
	 * @param <T> エンティティの型
	 * @param persistenceProxy 永続化プロキシ
	 * @param dtsSession セッション
	 * @param entityClass エンティティクラス
	 * @param query 検索SQL
	 * @return エンティティ（無い場合は null）
	 * @throws Exception 例外
	 */
	public static <T> T getEntity(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class<T> entityClass,
			String query) throws Exception {
		// Stays null when the query returns no rows; only the first row is read, even if more
		// exist.
		T entity = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				// The entity class needs an accessible no-arg constructor; reflective failures
				// propagate to the caller.
				entity = entityClass.getDeclaredConstructor().newInstance();
				persistenceProxy.getEntity(dtsSession, rs, entity);
			}
			rs.close();
		} finally {
			// Runs even when the proxy or the constructor throws, so the statement is always
			// closed.
			stmt.close();
		}
		return entity;
	}


	/**
	 * 検索して全てのエンティティをコレクションに追加する。
	 *
	 * @param <T> エンティティの型
	 * @param persistenceProxy 永続化プロキシ
	 * @param dtsSession セッション
	 * @param entityClass エンティティクラス
	 * @param query 検索SQL
	 * @param entityCollection 追加先のコレクション
	 * @throws Exception 例外
	 */
	public static <T> void getEntitys(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession,
			Class<T> entityClass, String query, final Collection<T> entityCollection) throws Exception {
		// Entities are added in result order; the unchecked cast holds because each entity is
		// built from entityClass, which is Class<T>.
		getEntitys(persistenceProxy, dtsSession, entityClass, query, new OrmAcquisitionHandler() {
			@Override
			@SuppressWarnings("unchecked")
			public void acquired(Object entity) throws Exception {
				entityCollection.add((T) entity);
			}
		});
	}


	/**
	 * 検索して1件ずつエンティティをコールバックに渡す。
	 *
	 * @param persistenceProxy 永続化プロキシ
	 * @param dtsSession セッション
	 * @param entityClass エンティティクラス
	 * @param query 検索SQL
	 * @param acquisitionHandler コールバック
	 * @throws Exception 例外
	 */
	public static void getEntitys(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class<?> entityClass,
			String query, OrmAcquisitionHandler acquisitionHandler) throws Exception {
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				// A fresh instance per row, so the handler may keep every entity it receives.
				Object entity = entityClass.getDeclaredConstructor().newInstance();
				persistenceProxy.getEntity(dtsSession, rs, entity);
				acquisitionHandler.acquired(entity);
			}
			rs.close();
		} finally {
			stmt.close();
		}
	}


	/**
	 * 更新の前処理。後続の UPDATE（WHERE は {@link OrmPersistenceProxy#createWhereClause(Object)}）が
	 * 書き込むレコードを用意する。
	 * <ul>
	 * <li>追記型（{@link OrmAddition}）: 新しい sy_oid のレコードを追加し、それまでの版の sy_noid に
	 * 新しい sy_oid を入れる。エンティティには新しい sy_oid、sy_noid={@link OrmConstants#DOCID_valid}、
	 * 追加時刻を設定する。id が未採番なら採番する。{@link OrmAddition#isAddition()} が false の場合は、
	 * sy_oid が未採番の時だけレコードを追加する（既存の版はそのまま更新される）。</li>
	 * <li>{@link OrmDataId}: id が未採番なら採番してレコードを追加する。</li>
	 * </ul>
	 *
	 * @param dtsSession セッション
	 * @param entity エンティティ
	 * @param tableName 表名
	 * @throws Exception 例外
	 */
	public static void putPreTrans(DtsSession dtsSession, Object entity, String tableName) throws Exception {
		Calendar now = Calendar.getInstance();
		OrmSequenceDAO sequenceDAO = OrmSequenceDAO.getInstance();

		if (entity instanceof OrmAddition) {
			OrmAddition addition = (OrmAddition) entity;
			// A new record is made for a versioned entity, or for any entity whose sy_oid has not
			// been numbered yet (0 or negative).
			if (addition.isAddition() || addition.getObjectId() <= 0) {
				long newObjectId = sequenceDAO.generateNumber(dtsSession, tableName, OrmConstants.TCN_sy_oid);
				// The inserted row holds only sy_oid; the following UPDATE fills the remaining
				// columns.
				insertNewRecord(dtsSession, tableName, OrmConstants.TCN_sy_oid, newObjectId);
				// Only an entity that already has a sy_oid has an earlier version to link to the
				// new one.
				if (addition.getObjectId() > 0) {
					OrmPersistenceAddition.updateNextObjectId(dtsSession, tableName, addition.getObjectId(),
							newObjectId);
				}
				// Must come after updateNextObjectId, which still needs the old sy_oid.
				addition.setObjectId(newObjectId);
				addition.setNoid(OrmConstants.DOCID_valid);
			}
			// Set on every call, including when no new record was added.
			addition.setAddTimestamp(now);
			// data_id comes from its own sequence but gets no row of its own here; the later
			// UPDATE writes it onto the sy_oid row.
			if (entity instanceof OrmDataId && ((OrmDataId) entity).getDataId() <= 0) {
				((OrmDataId) entity).setDataId(
						(int) sequenceDAO.generateNumber(dtsSession, tableName, OrmConstants.TCN_data_id));
			}

		} else if (entity instanceof OrmDataId) {
			OrmDataId dataId = (OrmDataId) entity;
			if (dataId.getDataId() <= 0) {
				int newDataId = (int) sequenceDAO.generateNumber(dtsSession, tableName, OrmConstants.TCN_data_id);
				// The insert runs before setDataId, so if it throws, the entity keeps its
				// unnumbered id.
				insertNewRecord(dtsSession, tableName, OrmConstants.TCN_data_id, newDataId);
				dataId.setDataId(newDataId);
				if (entity instanceof OrmAddOnly) {
					((OrmAddOnly) entity).setAddTimestamp(now);
				}
			} else if (entity instanceof OrmOverwrite) {
				((OrmOverwrite) entity).setUpdateTimestamp(now);
			}
		}
	}


	/**
	 * 1列だけ値を入れたレコードを追加する。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param columnName 列名
	 * @param value 値
	 * @return 追加件数
	 * @throws Exception 例外
	 */
	public static int insertNewRecord(DtsSession dtsSession, String tableName, String columnName, long value)
			throws Exception {
		// Only the key column is given; other columns keep their table defaults until the UPDATE.
		String query = "INSERT INTO " + tableName + " (" + columnName + ") VALUES (" + value + ")";
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}


}
