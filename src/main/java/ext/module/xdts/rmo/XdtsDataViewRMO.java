/*
 * Executes SQL text from the client on a profile's database through the shared SQL list task,
 * capped at LIMIT_recordCount rows.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;

/**
 * データビュー（プロファイルのデータベースに対する SQL の実行結果の一覧）の RMO です。
 */
public class XdtsDataViewRMO extends RmiAbstractRMO {

	/**
	 * プロファイルのセッションで SQL を実行し、結果の表をハンドル経由で返します。<br>
	 * SQL の例外は、表の読込み（ヘッダーの取得）の時にクライアントへ返されます。
	 *
	 * @param rmoArg {@link XdtsProcessCondition}、SQL
	 * @throws Exception
	 */
	public void dataView(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		// The first request value supplies the profile id through the process condition, the
		// second the SQL to run.
		String sql = rmoArg.getRequest().getDataAsString();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The profile session is opened here but only destroyed when setup or the list call
		// throws; on success this method leaves it open.
		DtsSessionFactory profileSessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,
				processCondition.profileId, true);
		DtsSession profileSession = profileSessionFactory.createSession(this);
		try {
			ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, profileSession);
			sqlTask.sql = sql;
			sqlTask.rowLimit = XdtsConstants.LIMIT_recordCount;
			ScfSqlUtil.generalListNew(sqlTask, this);
		} catch (Exception ex) {
			// Destroying before rethrowing releases the profile session while the original
			// exception still reaches the caller.
			profileSession.desturuct();
			throw ex;
		}
	}
}
