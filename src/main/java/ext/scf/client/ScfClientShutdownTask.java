/*
 * Shutdown step that ends client modules in ascending end number and then closes the container's
 * agent. Errors from closing the agent are logged, not thrown, so shutdown continues.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbShutdownTask;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

public class ScfClientShutdownTask extends BcLoggableObject implements AfbShutdownTask {

	public ScfClientShutdownTask() {
	}

	public int getPriorityNo() {
		return 10;
	}

	public void shutdown(AfbApplication application) throws Exception {

		ScfClientContainer clientContainer = ScfClientContainer.getInstance();
		// Modules whose end number is negative, -1 by default, are never ended.
		for (int i = 0; i <= clientContainer.moduleEndMax; i++) {
			for (int j = 0; j < clientContainer.getModuleCount(); j++) {
				ScfClientModule clientModule = clientContainer.getModule(j);
				if (clientModule.getEndNo() == i) {
					String msg = "shutdown[" + i + "]:"
							+ clientModule.getClass().getName();
					msg = BcLogUtil.createLabel(msg, "=", 8, 80);
					getLogger().info(msg);
					clientModule.end();
				}
			}
		}
		
		// Runs only after the module loop, so modules end while the agent is still open. A missing
		// agent throws NullPointerException here, and the catch logs it instead of rethrowing.
		try {
			ScfClientContainer.getInstance().getAgent().close();
			
			getLogger().info("サーバとの接続を解除しました。");
			
		} catch (Exception ex) {
			getLogger().error(ex);
		}
		
	}

}
