/*
 * Remote-callable logger methods. createLogger replies with a random handle ID followed by the
 * port the module's RmiServer listens on. RmiLogHandlerImpl looks server loggers up by such an ID.
 * removeLogger takes an ID from the request, removes that logger from ScfServerLoggerManager and
 * destructs it.
 */
package ext.scf.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcRandamUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.util.Random;

/**
 * ロガーRMO
 */
public class ScfLoggerRMO  extends RmiAbstractRMO {

//=========================
//static
//=========================

    public static enum Method implements RmiRemoteMethod {
        /**
         * getMethodName returns name(), so these constants must keep the exact spelling of the
         * methods below.
         */
        createLogger,
        removeLogger;
        @Override
        public String getMethodName() {
            return name();
        }
    }

//=========================
//$c
//=========================
    protected Random random = new Random();

//=========================
//RMO実装
//=========================

    /**
     * ロガーを作成する
     */
    public void createLogger(RmiRmoArgument rmoArg) throws Exception {

        String handleId = BcRandamUtil.createCode(random, 5, 32);

        //リッスンされてるポート番号を取得
        RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.rmiServer;
        // getLocalPort gives the bound port, which is the real one even when init requested port
        // 0.
        int port = rmiServer.acceptThread.serverSocket.getLocalPort();
        
        // The handle ID is added first and the port second, and readers must take them in that
        // order.
        rmoArg.getRespons().addData(handleId);
        rmoArg.getRespons().addData(port);
    }

//-------------------------

    /**
     * ロガーを削除する
     */
    public void removeLogger(RmiRmoArgument rmoArg) throws Exception {

        String handleId = rmoArg.getRequest().getDataAsString();
        BcLogUtil.debug("removeLogger:handleId=" + handleId);
        // The logger returned by the manager is destructed right away, which releases it after it
        // leaves the registry.
        ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance().removeLogger(handleId);
        serverLogger.destruct();
    }
}
