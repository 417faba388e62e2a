/*
 * Stores and reads query records of the z901_qurey table as XmmdQuery entities. Storing goes
 * through the base DAO's persistence proxy. Reading either runs caller-supplied SQL and maps its
 * rows through the proxy, or builds a SELECT by id and passes it to the single-row reader. One
 * lazily created instance is shared through the holder class.
 */
package ext.module.xmmd.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.xmmd.model.XmmdQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * クエリー情報です。
 */
public class XmmdQueryDAO extends OrmAbstractDAO<XmmdQuery> {

	/**
	 * デフォルトコンストラクタです。
	 * */
	private XmmdQueryDAO() {
		// The entity array goes to the base DAO, and the table name set next is what getTableName
		// and the inherited tableName field supply below.
		super(new XmmdQuery[0]);
		this.setTableName("z901_qurey");
	}

	/**
	 * The holder defers construction until getInstance first runs, and JVM class initialization
	 * creates the instance once.
	 */
	private static final class SingletonHolder {
		private static final XmmdQueryDAO instance = new XmmdQueryDAO();
	}

	public static XmmdQueryDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * クエリー情報を登録します。
	 */
	public void putQueryModel(DtsSession dtsSession, XmmdQuery queryModel) throws Exception {
		// The entity is handed to the persistence proxy together with this DAO's table name.
		getPersistenceProxy().putEntitys_3(dtsSession, tableName, queryModel);
	}
	
	/**
	 * The SQL runs exactly as given, and only its first row is mapped. The columns it selects must
	 * be ones the proxy can map onto XmmdQuery.
	 */
	public XmmdQuery getQueryModel(DtsSession dtsSession, String sql) throws Exception {
		// The result stays null when the query returns no rows. Any rows after the first are
		// ignored.
		XmmdQuery queryModel = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				queryModel = new XmmdQuery();
				getPersistenceProxy().getEntity(dtsSession, rs, queryModel);
			}
			rs.close();
		} catch (Exception ex) {
			// Failures propagate unchanged, and the finally block closes the statement whether or
			// not the query succeeded.
			throw ex;
		} finally {
			stmt.close();
		}
		return queryModel;
	}

	/**
	 * リストを取得します。
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param sql
	 *            実行するSQLです。
	 * @return リスト
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	public List<XmmdQuery> getQueryModelList(DtsSession dtsSession, String sql) throws Exception {

		// The list is returned empty, not null, when the query matches nothing.
		List<XmmdQuery> queryModelList = new ArrayList<>();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			while (rs.next()) {
				XmmdQuery queryModel = new XmmdQuery();
				getPersistenceProxy().getEntity(dtsSession, rs, queryModel);
				queryModelList.add(queryModel);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return queryModelList;
	}

	/**
	 * オブジェクトの情報を取得します。
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param cutOffId
	 *            対象IDです。
	 * @return クエリー情報です
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 */
	public XmmdQuery getQueryModel(DtsSession dtsSession, int cutOffId) throws Exception {

		// ===================================================================================
		// SQL文を作成する
		SqlContext sqlContext = dtsSession.getSqlContext();// SQLコンテキスト

		// For cutOffId 5, this builds "SELECT " plus the proxy's column phrase for XmmdQuery, then
		// " FROM z901_qurey WHERE id" followed by the context's rendering of the condition = 5.
		// The resulting SQL is passed to the single-row getQueryModel.
		StringBuilder sql = new StringBuilder();

		// @formatter:off
		sql.append("SELECT "
				+ getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
				+ " FROM "
				+ this.getTableName()
				+ " WHERE "
				+ "id"
				+ sqlContext.toCondition("=", Integer.valueOf(cutOffId))
		);
		// @formatter:on
		// ===================================================================================
		// 取得処理
		return getQueryModel(dtsSession, sql.toString());
	}

}
