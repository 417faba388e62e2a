/*
 * Runs an import on the server. It takes the import condition and definition from the request,
 * finds a server logger by handle id, and drives ImptImportMainProcess on the caller's DTS
 * session.
 */
package ext.module.impt.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.server.ImptImportMainProcess;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

/**
 * ImptImportProcessRMO
 *
 */
public class ImptImportProcessRMO extends RmiAbstractRMO {

	// -------------------------------------------------------------------------
	// コマンド（インポート doImport）
	// -------------------------------------------------------------------------
	/**
	 * インポート処理　メイン
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void doImport(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		ImptImportCondition importCondition = (ImptImportCondition) rmoArg.getRequest().getData();

		// 呼び出し元第ニ引数からデータを取得
		ImptImportDefine importDefine = (ImptImportDefine) rmoArg.getRequest().getData();

		// サーバロガーを取得
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		// The handle id is read from the request object under the key "lhId" and selects which
		// ScfServerLogger is passed to setup.
		ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// Called on the session's connection before the import starts, so the setting is in effect
		// for the whole run.
		dtsSession.getConnection().lendinglTimeoutDisabled();
		
		ImptImportMainProcess importMainProcess = new ImptImportMainProcess();
		// setup runs first, then the condition and definition are set on the process, then
		// startImport; any exception is rethrown unchanged to the caller.
		try {
			importMainProcess.setup(serverLogger, dtsSession);
			importMainProcess.importCondition = importCondition;
			importMainProcess.importDefine = importDefine;
			importMainProcess.startImport();
		} catch (Exception ex) {
			throw ex;
		}
	}
}
