/*
 * Reads and deletes rows of the rmix_redirect table through one shared instance, built on first
 * use by the holder class. Deletion passes an entity that carries only the ID to the persistence
 * proxy. Lookup builds SQL text from the session's SqlContext and maps the result to one entity.
 * Neither method commits, so the caller's session decides when changes take effect.
 */
package ext.scf4.dao;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfRedirect;

/**
 * RMI-X リダイレクト情報を管理する。
 * 
 */
public class ScfRedirectDAO extends OrmAbstractDAO<ScfRedirect> {

	/**
	 * インスタンスホルダー。
	 * 
	 */
	private static final class SingletonHolder {

		private static final ScfRedirectDAO instance = new ScfRedirectDAO();
	}

	/**
	 * コンストラクター。
	 * 
	 */
	private ScfRedirectDAO() {
		super(new ScfRedirect[0]);

		setTableName("rmix_redirect");

	}

	/**
	 * インスタンスを取得する
	 * 
	 * @return このクラスのインスタンス。
	 */
	public static ScfRedirectDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * リダイレクト情報を削除する。
	 * 
	 * @param dtsSession データソース セッション。
	 * @param rmiRedirectId リダイレクトID
	 * @return 削除件数
	 * @throws Exception 例外
	 */
	public int deleteRmiRedirect(DtsSession dtsSession,
			int rmiRedirectId)
			throws Exception {

		ScfRedirect rmiRedirect = new ScfRedirect();
		// Only the ID is set on this entity; every other field keeps its default.
		rmiRedirect.setDataId(rmiRedirectId);

		// レコードを削除する
		int deleteCount = getPersistenceProxy().deleteEntity(dtsSession,
				tableName, rmiRedirect);

		return deleteCount;

	}

	/**
	 * 接続アドレスからリダイレクト情報を取得する。
	 * 
	 * @param dtsSession データソース セッション。
	 * @param remoteHostAddress 接続元アドレス。
	 * @param exclusionAddressPort 除外リダイレクト先アドレスとポート。
	 * @return リダイレクト情報。
	 * @throws Exception 例外
	 */
	public ScfRedirect getRmiRedirectByRemoteAddress(DtsSession dtsSession,
			String remoteHostAddress,
			BcAddressPort exclusionAddressPort)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// クエリを構築する
		StringBuilder query = new StringBuilder();
		query.append("SELECT "
				+ getPersistenceProxy().createSelectColumnPhrase(
						getEntityClass())
				+ " FROM " + tableName
				+ " WHERE remote_host_address"
				+ sqlContext.toCondition_string("=", remoteHostAddress));

		// The rows excluded are those where the address and the port both match. For example,
		// excluding address A on port 1099 still returns a row for address A on port 2000.
		if (exclusionAddressPort != null) {
			// リダイレクト先アドレスとポートを除外する。
			query.append(" AND NOT (redirect_host_address"
					+ sqlContext.toCondition_string("=",
							exclusionAddressPort.address)
					+ " AND redirect_port = "
					+ exclusionAddressPort.port + ")");
		}

		return getEntity(dtsSession, query.toString());
	}

}
