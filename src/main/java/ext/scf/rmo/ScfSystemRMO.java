/*
 * Remote-callable system methods. getBootConfig returns the application's boot configuration DOM
 * as response data. shutdown logs and ends the JVM. The constants hold the method names used to
 * call them.
 */
package ext.scf.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import org.w3c.dom.Document;

/**
 * システムRMO
 */
public class ScfSystemRMO  extends RmiAbstractRMO {

//=========================
//static
//=========================
    public static final String METHOD_getBootConfig = "getBootConfig";
	public static final String METHOD_shutdown = "shutdown";

//=========================
//$c
//=========================
    public ScfSystemRMO() {
        objectPoolEnabled = true;
    }

//=========================
//RMO実装
//=========================

    /**
     * ブート構成を送る
     */
    public void getBootConfig(RmiRmoArgument rmoArg) throws Exception {

        Document bootConfig = AfbApplication.getInstance().getBootConfig();
        rmoArg.getRespons().addData(bootConfig);
    }

//-------------------------

    /**
     * システム終了
     */
    public void shutdown(RmiRmoArgument rmoArg) throws Exception {

        BcLogUtil.info("shutdown...");
        // System.exit does not return, so shutdown adds nothing to the response and the process
        // ends with status 0.
        System.exit(0);
    }
}
