/*
 * Starts the desktop client in a fixed order, and stops early if the license is refused or an
 * update asks for a restart. init accepts Java 8 or any feature release above 8; otherwise it
 * shows an error dialog and exits. start sets the window icon, then gets license consent, then
 * runs the update check, then the advertisement boot check, and only then opens the desktop on the
 * FX thread. The shared BcMonitor makes the calling thread wait: it is locked before work is
 * handed to another thread, released by that work, and waited on with sync.
 */
package ext.module.xsys.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.appfw.common.AfbLogUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcEncoder;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.advm.client.AdvmAdvertisementManager;
import ext.module.advm.client.AdvmAdvertisementTask;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xsys.common.XsysConstants;
import ext.module.xsys.fx.XdtsLicensePane;
import ext.module.xsys.fx.XsysDesktop;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf5.swg.IswgTablePanel;

import java.awt.Image;
import java.io.File;
import java.nio.charset.Charset;

import javafx.application.Platform;

import javax.imageio.ImageIO;

public class XsysClientModule extends ScfAbstractClientModule {

    /**
     * Shared by the license dialog, the update checker and the advertisement check, so each sync
     * call waits only for the step just started.
     */
    public BcMonitor monitor = new BcMonitor();

    /**
     * Written on the FX thread by the license dialog and read after monitor.sync returns, which is
     * the only point where its value is final.
     */
    boolean licenseAgreement;

    /**
     * 初期化
     */
    @Override
    public void init() throws Exception {
        String javaVersion = System.getProperties().getProperty("java.version");

        // Passes when isJava_1_8 is true or the feature release is greater than 8, so a release of
        // 11 passes. Any other runtime gets the dialog first and then a System.exit with the NG
        // code.
        if ( !(BcRuntimeUtil.isJava_1_8() || Runtime.version().feature() > 8) ) {
            String msg = new StringBuilder("本アプリケーションは Java 8  以外では稼動しません。採用された環境は ").append(javaVersion).append(" です。").toString();
            FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, 0);
            System.exit(AfbConstants.ExitCode.NG.code);
        }
    }

    /**
     * 開始
     */
    @Override
    public void start() throws Exception {
        Image iconImage = ImageIO.read(XsysConstants.class.getResourceAsStream("resource/rydeen_32x32.png"));
        AwtImageHelper.setWindowIconImage(iconImage);

        // A refusal ends the application with the OK exit code, and no update check or desktop
        // follows.
        boolean isAgreement = licenseAgreement();
        if ( !isAgreement ) {
            AfbApplication.getInstance().exit(AfbConstants.ExitCode.OK.code);
            return;
        }

        // 21: アップデート後の再起動を要する終了コード
        int exitCode = chackUpdate();
        // Any code other than 21 lets startup carry on to the advertisement step.
        if (exitCode == 21) {
            AfbApplication.getInstance().exit(exitCode);
            return;
        }

        advertisement();

        // This is a global static flag, and it is set before the first screen is shown.
        IswgTablePanel.printButtonEnabled = false;

        // 最初の画面を表示する。
        FxPlatform.runLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // The desktop is reached by class name and method name through reflection. A
                    // failure here is only logged and does not end start.
                    BcReflectUtil.invokeMethod(XsysDesktop.class.getName(), "show2");
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    /**
     * ライセンス使用許諾のチェック
     */
    protected boolean licenseAgreement() throws Exception {
        // ライセンス使用許諾の確認ログファイルのチェック
        String vPath = "${ROOT}data/license_agreement.log";
        String rPath = AfbApplication.getInstance().toReal(vPath);
        File agreementLogFile = new File(rPath);
BcLogUtil.debug(new StringBuilder("agreementLogFile=").append(agreementLogFile.getPath()).toString());
        // If the log file exists, consent was already given, so the dialog is skipped. Deleting
        // the file makes the dialog appear again at the next start.
        if (agreementLogFile.exists()) {
            return true;
        }
        // The lock is taken before the dialog is scheduled, so the sync call below cannot return
        // until the FX task calls unLock.
        monitor.lock();

        // ライセンス使用許諾の読み込み
        vPath = "${ROOT}ソフトウェア使用許諾契約書.txt";
        rPath = AfbApplication.getInstance().toReal(vPath);
        File licenseFile = new File(rPath);
        // The detected charset is used to read the license text and is reused when the consent log
        // is written.
        String charsetName = BcEncoder.detectEncoding(licenseFile);
        Charset charset = Charset.forName(charsetName);
        StringBuilder licenseStrBuf = BcFileUtil.readAsStringBuilder(
                new File(rPath), charset);

        // ライセンス使用許諾のダイアログ表示
        Platform.setImplicitExit(false);
        Platform.runLater(() -> System.out.println("Inside Platform.runLater()"));

        // Because implicit exit is turned off, closing the license dialog does not shut down the
        // FX runtime, which the desktop still needs later.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    XdtsLicensePane licensePane = new XdtsLicensePane();
                    licensePane.textArea.setText(licenseStrBuf.toString());
                    // show returns whether the user agreed. unLock comes only after the result is
                    // stored, so the waiting thread always sees it.
                    licenseAgreement = licensePane.show(null);
                    monitor.unLock();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // Blocks the starting thread until the dialog task calls unLock.
        monitor.sync();

        // On consent, the log records a timestamp and JVM information. makeParent creates the data
        // folder first, in case it is not there yet.
        if (licenseAgreement) {
            StringBuilder agreementLog = new StringBuilder();
            agreementLog.append(BcTimeUtil.toString(BcTimeUtil.createCalendar(),
                                                    "yyyy/MM/dd HH:mm:ss.SSS"));
            agreementLog.append(AfbLogUtil.lineSeparator);
            agreementLog.append(AfbLogUtil.jvmInfoLog());
            BcFileUtil.makeParent(agreementLogFile);
            BcFileUtil.save(agreementLogFile, agreementLog.toString(), charset);
            return true;
        }
        return false;
    }

    /**
     * The checker receives the monitor, and sync waits for it before its exit code is returned to
     * start.
     */
    protected int chackUpdate() throws Exception {
        XupdChacker xupdChacker = new XupdChacker();
        int exitCode = xupdChacker.check(monitor);
        monitor.sync();
        return exitCode;
    }

    protected void advertisement() throws Exception {
        AdvmAdvertisementManager advertisementManager = new AdvmAdvertisementManager();
        advertisementManager.setAdvertisementTask(new AdvmAdvertisementTask());

        try {
            // Both limits become -1 only when the check and the wait finish without an exception.
            // On failure they keep the values they had before.
            advertisementManager.checkBootConfig(monitor);
            monitor.sync();
            XdtsConstants.LIMIT_tableCount  = -1;
            XdtsConstants.LIMIT_recordCount = -1;
        } catch (Exception ex) {
            // アドバタイズ自体の失敗は無視する
            monitor.unLock();
            // Unlocking in the catch stops a failed check from leaving the monitor held. The error
            // is only logged, and startup carries on.
            BcLogUtil.error(ex);
        }
    }

    protected void handleException(Throwable throwable) {
        // Sends errors to the shared Swing exception handler, with this module as the source.
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
