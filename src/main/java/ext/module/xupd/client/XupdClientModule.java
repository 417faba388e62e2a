/*
 * Module entry point that logs the Java version and adds a "lib" directory beside the application
 * root to the class loader when it exists. It then runs XupdUpdater, waits on this module's
 * monitor, and exits the application with the OK code.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.scf.client.ScfAbstractClientModule;

import java.io.File;

public class XupdClientModule extends ScfAbstractClientModule {

	BcMonitor monitor = new BcMonitor();

	@Override
	public void start() throws Exception {
		String javaVersion = System.getProperties().getProperty("java.version");
		BcLogUtil.debug("javaVersion=" + javaVersion);
		if (!BcRuntimeUtil.isJava_1_8()) {
			String errorMessage = "本アプリケーションは Java 8  以外では稼動しません。"
					+ "採用された環境は " + javaVersion + " です。";
		}
		AfbApplication application = AfbApplication.getInstance();
		File upperLibDir = new File(application.getRootDirectry().getParentFile(), "lib");
		if (upperLibDir.exists())
			BcRuntimeUtil.addClassPath(getClass().getClassLoader(), upperLibDir);
		XupdUpdater zupdUpdater = new XupdUpdater();
		// doUpdate locks this monitor for its whole run, so the sync below returns only after the
		// update flow has finished.
		zupdUpdater.doUpdate(monitor);
		monitor.sync();
		AfbApplication.getInstance().exit(AfbConstants.ExitCode.OK.code);
	}

}
