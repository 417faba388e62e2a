/*
 * Client module that checks the Java runtime in init. In start it sets the window icon and runs
 * the update check, then, unless the check returns 21, shows the desktop on the FX thread. The
 * public monitor is handed to the update checker and synced before start continues.
 */
package ext.module.xsod.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xsod.fx.XsodDesktop;
import ext.module.xsys.common.XsysConstants;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;

import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class XsodClientModule extends ScfAbstractClientModule {

	public BcMonitor monitor = new BcMonitor();

	boolean licenseAgreement;

	@Override
	public void init() throws Exception {

		String javaVersion = System.getProperties().getProperty("java.version");
		// Java 8 or any later feature release passes. The || short-circuits, so Runtime.version(),
		// which does not exist on Java 8, is reached only when isJava_1_8 is false.
		if (!(BcRuntimeUtil.isJava_1_8() || Runtime.version().feature() > 8)) {
			String msg = "本アプリケーションは Java 8  以外では稼動しません。採用された環境は " + javaVersion + " です。";
			FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			System.exit(AfbConstants.ExitCode.NG.code);
		}

	}


	@Override
	public void start() throws Exception {

		// アイコンイメージを読み込み、ウィンドウに設定する。(for swing)
		Image iconImage = ImageIO.read(XsysConstants.class.getResourceAsStream("resource/rydeen_32x32.png"));
		AwtImageHelper.setWindowIconImage(iconImage);

		// アップデートをチェックする。
		int exitCode = chackUpdate();
		// Only code 21 ends the application here; any other value continues to the desktop.
		if (exitCode==21) {
			AfbApplication.getInstance().exit(exitCode);
			return;
		}

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// The desktop's show2 is invoked reflectively by class name; failures inside
					// the Runnable are logged rather than thrown.
					BcReflectUtil.invokeMethod(XsodDesktop.class.getName(), "show2");
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

	protected int chackUpdate() throws Exception {

		XupdChacker xupdChacker = new XupdChacker();
		int exitCode = xupdChacker.check(monitor);
		monitor.sync();
		return exitCode;
	}

	protected void handleException(Throwable throwable) {
		// 例外をハンドルする。
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
