/*
 * Starts a separate client that opens only the JavaParser pane. It runs no license, update or
 * advertisement steps. init accepts Java 7, Java 8 or a feature release above 8, and otherwise
 * shows a Swing error dialog and exits with -1.
 */
package ext.module.xsys.client;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgOptionPane;
import ext.scf.client.ScfAbstractClientModule;

/**
 * JavaParser 用の XsysClientModule_Parser
 */
public class XsysClientModule_Parser extends ScfAbstractClientModule {

    BcMonitor monitor = new BcMonitor();

    boolean licenseAgreement;

    /**
     * 初期化
     */
    @Override
    public void init() throws Exception {
        String javaVersion = System.getProperties().getProperty("java.version");

        // A runtime with feature release 17 passes through the last test. Java 6 fails all three
        // tests and exits.
        if ( !(BcRuntimeUtil.isJava_1_7() || BcRuntimeUtil.isJava_1_8() || Runtime.version().feature() > 8) ) {
            String msg = new StringBuilder("本アプリケーションは Java 7/8  以外では稼動しません。採用された環境は ").append(javaVersion).append(" です。").toString();
            SwgOptionPane.showMessageDialog(null, msg, BcWords.getInstance().error, 0);
            System.exit(-1);
        }
    }

    /**
     * 開始
     */
    @Override
    public void start() throws Exception {
        // JavaParser の画面を表示する。
        FxPlatform.runLater(new Runnable() {

            @Override
            public void run() {
                try {
                    // The pane is named by a string and called through reflection, so this class
                    // does not import it. A failure is only logged.
                    BcReflectUtil.invokeMethod("ext.module.xjps.fx.XjpsJavaParserPane", "show");
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }
}
