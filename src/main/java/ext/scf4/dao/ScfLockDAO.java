package ext.scf4.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf.common.ScfConstants;
import ext.scf4.model.ScfLock;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

/**
 * 同時実行制御を制御する。
 * 
 */
public class ScfLockDAO extends OrmAbstractDAO<ScfLock> {
	
	protected DtsConnectionManager connectionManager;
	protected SqlContext sqlContext;

	/**
	 * インスタンスホルダー。
	 * 
	 */
	private static final class SingletonHolder {

		private static final ScfLockDAO instance = new ScfLockDAO();
	}

	/**
	 * コンストラクター。
	 * 
	 */
	private ScfLockDAO() {
		super(new ScfLock[0]);

		setTableName("frwk_lock");

	}

	/**
	 * インスタンスを取得する
	 * 
	 * @return このクラスのインスタンス。
	 */
	public static ScfLockDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ロックを取得する。
	 * 
	 * 指定したロックレコードがない場合、ロックレコードを作成し、ロックする。
	 * 
	 * 指定したロックレコードがすでにロックされている場合、何もしない。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param groupNM ロックグループ名
	 * @param owner ロック取得プロセス識別子
	 * @param note ロックメモ
	 * @return true ロックに成功、false ロック失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean lock(String lockNM, String groupNM,
			Object owner, String note)
			throws Exception {

		int status = ScfConstants.LOCK_STATUS_null;
		boolean recordExist = false; // レコードが存在する
		int updateCount = 0;

		SqlConnection dbCon = getConnection();
		try {
			String query;

			query = "SELECT status FROM " + tableName + " WHERE name"
					+ sqlContext.toCondition_string("=", lockNM)
					+ " FOR UPDATE";

			Statement stmt = dbCon.createStatement();
			try {
				ResultSet rs = stmt.executeQuery(query);
				if (rs.next() == true) {
					status = rs.getShort(1);
					recordExist = true;
				}
				rs.close();

			} catch (Exception ex) {
				throw ex;

			} finally {
				stmt.close();
			}

			/*
			 * ロックを取得する。
			 */
			if (recordExist == true) {
				if (status != ScfConstants.LOCK_STATUS_unlock) {
					return false;
				}
				updateCount = updateToLock(dbCon, lockNM, groupNM, owner, note);

			} else {
				updateCount = insertLock(dbCon, lockNM, groupNM, owner, note);
			}

			dbCon.commit();

		} catch (Exception ex) {
			throw ex;

		} finally {
			connectionManager.connectionUsed(dbCon);
		}

		if (updateCount > 0) {
			// ロック獲得に成功
			return true;
		}

		return false;

	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @param note ロック取得メモ
	 * @return true ロックに成功、false ロック失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean lock(String lockNM, Object owner, String note)
			throws Exception {

		return lock(lockNM, null, owner, note);
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @return true ロックに成功、false ロック失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean lock(String lockNM, Object owner)
			throws Exception {

		return lock(lockNM, owner, null);
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @param groupNM ロックグループ名
	 * @param owner ロック取得プロセス識別子
	 * @param note ロック取得理由
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lock(String lockNM, long tryIntervalMsec,
			int tryCountMax, String groupNM, Object owner, String note)
			throws Exception {

		int tryIndex = 0;
		while (++tryIndex <= tryCountMax) {
			// ロック
			if (lock(lockNM, groupNM, owner, note) == true) {
				return true;
			}

			// ロック失敗
			BcLogUtil.debug("ロック失敗 ：ロック名=" + lockNM + " 試行間隔（ミリ秒）="
					+ tryIntervalMsec + " 試行回数=" + tryIndex + "/" + tryCountMax);
			// 待機
			Thread.sleep(tryIntervalMsec);

		}
		return false;
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @param groupNM ロックグループ名
	 * @param owner ロック取得プロセス識別子
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lock(String lockNM, long tryIntervalMsec,
			int tryCountMax, String groupNM, Object owner)
			throws Exception {

		return lock(lockNM, tryIntervalMsec, tryCountMax, groupNM, owner, null);
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lock(String lockNM,
			Object owner, long tryIntervalMsec, int tryCountMax)
			throws Exception {

		return lock(lockNM, tryIntervalMsec, tryCountMax, null, owner);
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param groupNM ロックグループ名
	 * @param owner ロック取得プロセス識別子
	 * @param note ロックメモ
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean lockExeption(String lockNM, String groupNM,
			Object owner, String note)
			throws Exception {

		// ロック
		boolean locked = lock(lockNM, groupNM, owner, note);
		if (locked == false) {
			// ロック失敗
			String note2 = getNote(lockNM);
			throw new BcWarningException(lockSFailureMessage(lockNM, note2));
		}

		return true;

	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @param note ロック取得メモ
	 * @return true ロックに成功、false ロック失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean lockExeption(String lockNM,
			Object owner, String note)
			throws Exception {

		return lockExeption(lockNM, null, owner, note);
	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @param groupNM ロックグループ名
	 * @param owner ロック取得プロセス識別子
	 * @param note ロック取得理由
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lockExeption(String lockNM,
			long tryIntervalMsec,
			int tryCountMax, String groupNM, Object owner,
			String note)
			throws Exception {

		// ロック
		boolean locked = lock(lockNM, tryIntervalMsec, tryCountMax, groupNM,
				owner, note);
		if (locked == false) {
			// ロック失敗
			String note2 = getNote(lockNM);
			throw new BcWarningException(lockSFailureMessage(lockNM, note2));
		}

		return true;

	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @param note ロック取得理由
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lockExeption(String lockNM,
			Object owner,
			String note,
			long tryIntervalMsec, int tryCountMax)
			throws Exception {

		return lockExeption(lockNM, tryIntervalMsec, tryCountMax, null, owner,
				note);

	}

	/**
	 * ロックを取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param owner ロック取得プロセス識別子
	 * @param tryIntervalMsec ロック試行間隔（ミリ秒）
	 * @param tryCountMax ロック試行最大回数
	 * @return true ロックに成功、false ロック失敗
	 * @throws Exception 例外
	 */
	public boolean lockExeption(String lockNM,
			Object owner, long tryIntervalMsec, int tryCountMax)
			throws Exception {

		return lockExeption(lockNM, owner, null, tryIntervalMsec, tryCountMax);

	}

	/**
	 * ロックを解除する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @param deleteFlag レコードを削除、またはステータスを未ロックに変更
	 * @return true ロック解除に成功、false ロック解除失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean unlock(String lockNM, boolean deleteFlag)
			throws Exception {

		int updateCount = 0;

		SqlConnection dbCon = getConnection();
		try {
			if (deleteFlag == true) {
				// ロックレコードを削除
				updateCount = deleteLock(dbCon, lockNM);

			} else {
				updateCount = updateToUnock(dbCon, lockNM);
			}

			dbCon.commit();

		} catch (Exception ex) {
			throw ex;

		} finally {
			connectionManager.connectionUsed(dbCon);
		}

		if (updateCount > 0) {
			// ロック解除に成功
			return true;
		}

		return false;
	}

	/**
	 * ロックを解除する。
	 * 
	 * @param lockNM
	 *        ロック名（＝主キー）
	 * @return true ロック解除に成功、false ロック解除失敗
	 * 
	 * @throws Exception 例外
	 */
	public synchronized boolean unlock(String lockNM)
			throws Exception {

		return unlock(lockNM, false);
	}

	/**
	 * レコード取得
	 * 
	 * @param dtsSession データソース セッション。
	 * @param groupNM ロックグループ名
	 * @param stts ステータス 0：未ロック、1：ロック中
	 * @return ロックレコード。
	 * @throws Exception 例外
	 */
	public List<ScfLock> getListByGroupName(DtsSession dtsSession,
			String groupNM, Integer stts)
			throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		// クエリを構築する
		SqlSelectSql selectSql = new SqlSelectSql();

		// カラムを取得する

		OrmEntityContext entityContext = OrmEntityContextManager.getInstance()
				.getEntityContext(getEntityClass());
		selectSql.getSelectColumnList().addAll(
				entityContext.getColumnNameList(null));

		selectSql.setFromClause(tableName);

		// ロックグループ名
		if (!BcStringUtil.isEmpty(groupNM)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("group_name"
					+ sqlContext.toCondition_string("=", groupNM));
			selectSql.addWhereElement(whereElement);
		}

		// ステータス 0：未ロック、1：ロック中
		if (stts != null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("status = " + stts);
			selectSql.addWhereElement(whereElement);
		}
		selectSql.getOrderByList().add("group_name");
		selectSql.getOrderByList().add("name");

		String query = sqlContext.buildSelectSql(selectSql);
		return getEntityList(dtsSession, query);

	}

	/**
	 * レコードを追加する。
	 * 
	 * @param dbCon データベース接続
	 * @param lockNM
	 *        ロック名（＝主キー）
	 * @param groupNM グループ名
	 * @param owner ロックを取得しようとするプロセス
	 * @param note ＜補足情報：内容＞
	 * @return 追加件数
	 * @throws Exception 例外
	 */
	public int insertLock(SqlConnection dbCon, String lockNM,
			String groupNM, Object owner, Object note)
			throws Exception {

		// ZscfLockManager からは getConnection を通らずに呼ばれるため、接続の SqlContext を使う
		SqlContext sqlContext = dbCon.getSqlContext();

		// レコードを追加する
		String query =
				"INSERT INTO " + tableName
						+ " (name, status, start_timestamp, group_name, owner, note_)"
						+ " VALUES ("
						+ sqlContext.toSet(lockNM)
						+ "," + ScfConstants.LOCK_STATUS_lock + ","
						+ sqlContext.func_clockTimestamp() + ","
						+ sqlContext.toSet(groupNM) + ","
						+ sqlContext.toSet(BcStringUtil.toString(owner)) + ","
						+ sqlContext.toSet(BcStringUtil.toString(note)) + ")";

		return SqlUtil.executeUpdate(dbCon, query);
	}

	/**
	 * ロックレコードをロック状態に変更する。
	 * 
	 * @param dbCon データベース接続
	 * @param lockNM
	 *        ロック名（＝主キー）
	 * @param groupNM グループ名
	 * @param owner 更新プロセス
	 * @param note ＜補足情報：内容＞
	 * @return 更新件数
	 * 
	 * @throws Exception 例外
	 */
	public int updateToLock(SqlConnection dbCon, String lockNM,
			String groupNM, Object owner, Object note)
			throws Exception {

		SqlContext sqlContext = dbCon.getSqlContext();
		String query =
				"UPDATE " + tableName + " SET "
						+ "status=" + ScfConstants.LOCK_STATUS_lock +
						",start_timestamp = "
						+ sqlContext.func_clockTimestamp() +
						",end_timestamp = Null" +
						",group_name = "
						+ sqlContext.toSet(groupNM) +
						",owner = "
						+ sqlContext.toSet(BcStringUtil.toString(owner)) +
						",note_ = "
						+ sqlContext.toSet(BcStringUtil.toString(note)) +
						" WHERE name"
						+ sqlContext.toCondition_string("=", lockNM);

		return SqlUtil.executeUpdate(dbCon, query);
	}

	/**
	 * ロックレコードを未ロック状態に変更する。
	 * 
	 * @param lockNM
	 *        ロック名(＝主キー)
	 * @param dbCon データベース接続
	 * @return 変更件数
	 * 
	 * @throws Exception 例外
	 */
	protected int updateToUnock(SqlConnection dbCon,
			String lockNM)
			throws Exception {

		String query =
				"UPDATE " + tableName + " SET "
						+ "status = " + ScfConstants.LOCK_STATUS_unlock +
						",end_timestamp = "
						+ sqlContext.func_clockTimestamp() + " WHERE name"
						+ sqlContext.toCondition_string("=", lockNM);

		return SqlUtil.executeUpdate(dbCon, query);
	}

	/**
	 * ロックレコードを削除する。
	 *
	 * @param dbCon データベース接続
	 * @param lockNM
	 *        ロック名(＝主キー)
	 * @return 削除件数
	 * 
	 * @throws Exception 例外
	 */
	public int deleteLock(SqlConnection dbCon, String lockNM)
			throws Exception {

		String query =
				"DELETE FROM " + tableName + " WHERE name"
						+ sqlContext.toCondition_string("=", lockNM)
						+ " AND status = " + ScfConstants.LOCK_STATUS_lock;

		return SqlUtil.executeUpdate(dbCon, query);

	}

	/**
	 * レコードを削除する。
	 *
	 * @param dbCon データベース接続
	 * @param lockNM
	 *        ロック名(＝主キー)
	 * @return 削除件数
	 * 
	 * @throws Exception 例外
	 */
	public int delete(SqlConnection dbCon, String lockNM)
			throws Exception {

		String query =
				"DELETE FROM " + tableName + " WHERE name"
						+ sqlContext.toCondition_string("=", lockNM);

		return SqlUtil.executeUpdate(dbCon, query);

	}

	/**
	 * レコードから＜補足情報：内容＞を取得する。
	 * 
	 * @param lockNM ロック名（＝主キー）
	 * @return ＜補足情報：内容＞
	 * 
	 * @throws Exception 例外
	 */
	public String getNote(String lockNM)
			throws Exception {

		String note = null;

		SqlConnection dbCon = getConnection();

		// sqlContext は接続取得時に初期化される
		String query =
				"SELECT note_ FROM " + tableName
						+ " WHERE name" + sqlContext.toCondition_string("=", lockNM);

		Statement stmt = dbCon.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(query);
			if (rs.next() == true) {
				note = rs.getString(1);
			}
			rs.close();

		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
			connectionManager.connectionUsed(dbCon);
		}

		return note;
	}

	/**
	 * データベース接続を取得する。
	 * 
	 * @return データベース接続。
	 * @throws Exception 例外
	 */
	protected synchronized SqlConnection getConnection()
			throws Exception {

		SqlConnection dbCon = null;
		if (connectionManager != null) {
			dbCon = connectionManager.getConnection();
		} else {

			DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer
					.getInstance()
					.getSessionFactoryMain();
			this.connectionManager = dtsSessionFactoryMain
					.getConnectionManager();
			this.sqlContext = this.connectionManager.getSqlContext();

			dbCon = connectionManager.getConnection();
			dbCon.setOwner(this);

		}
		return dbCon;
	}

	/**
	 * ロック取得失敗時のメッセージを取得する。
	 * 
	 * @param lockNM ロック名
	 * @param note 補足情報
	 * @return 失敗時のメッセージ。
	 * @throws Exception 例外
	 */
	protected String lockSFailureMessage(String lockNM, String note)
			throws Exception {
		StringBuilder msg = new StringBuilder();
		msg.append("ロック取得に失敗しました。");

		if (!BcStringUtil.isEmpty(note)) {
			msg.append("補足情報:");
			msg.append(note);
		}
		return msg.toString();

	}

	/**
	 * ロック解除失敗時のメッセージを取得する。
	 * 
	 * @param lockNM ロック名
	 * @param note 補足情報
	 * @return 失敗時のメッセージ。
	 * @throws Exception 例外
	 */
	protected String unlockSFailureMessage(CharSequence lockNM, CharSequence note)
			throws Exception {
		StringBuilder msg = new StringBuilder();
		msg.append("ロック解除に失敗しました。");

		if (!BcStringUtil.isEmpty(note)) {
			msg.append("補足情報:");
			msg.append(note);
		}
		return msg.toString();

	}

	/**
	 * ロックを取得する。
	 *
	 * @param dbCon データベース接続
	 * @param lockNM ロック名（＝主キー）
	 * @return 取得件数。
	 * 
	 * @throws Exception 例外
	 */
	public int selectForUpdate(SqlConnection dbCon, String lockNM)
			throws Exception {

		SqlContext sqlContext = dbCon.getSqlContext();
		String query =
				"SELECT name FROM " + tableName + " WHERE name"
						+ sqlContext.toCondition_string("=", lockNM)
						+ " FOR UPDATE NOWAIT";
		SqlStatement stmt = dbCon.createStatement();
		int cnt = 0;
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				cnt++;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
		return cnt;

	}

}
