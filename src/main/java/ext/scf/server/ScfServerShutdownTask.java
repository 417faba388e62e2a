/*
 * Shutdown task that ends the server modules in end-number order. A flag makes repeated calls do
 * nothing.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbShutdownTask;
import ext.base.log.BcLogUtil;

/**
 * サーバーを終了させるタスク。
 */
public class ScfServerShutdownTask implements AfbShutdownTask {
	protected boolean isShutdown;

	/**
	 * コンストラクター。	
	 */
	public ScfServerShutdownTask() {
	}

	/**
	 * 優先番号を取得する。
	 */

	public int getPriorityNo() {
		// Priority number reported to the shutdown manager.
		return 20;
	}

	/**
	 * この型を終了する。
	 */
	public void shutdown(AfbApplication vApplication) throws Exception {
		// Guards against ending the modules twice when shutdown is called more than once.
		if (isShutdown == true) {
			return;
		}
		isShutdown = true;

		//サーバーモジュールコンテナを取得
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();

		//終了番号の順にモジュールを終了する
		for (int i = 0; i <= serverContainer.moduleEndNoMax; i++) {
			// Modules whose end number is negative or above the recorded maximum are not ended.
			for (int j = 0; j < serverContainer.getModuleCount(); j++) {
				ScfServerModule serverModule = serverContainer.getModule(j);
				if (serverModule.getEndNo() == i) {
					BcLogUtil.info(BcLogUtil.createLabel("shutdown[" + i + "]:" + serverModule.getClass().getName(), "=", 8, 80));
					// A failing end() is logged, and the remaining modules are still shut down.
					try {
						serverModule.end();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			}
		}
	}
}
