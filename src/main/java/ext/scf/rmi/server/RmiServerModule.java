/*
 * Configures and runs the module's RmiServer. init first creates a DEBUG logger writing to
 * log/rmix_server.log under the application root. In server mode it then reads
 * config/rmix_server.xml for the listen address, heartbeat timings and client limit. Otherwise it
 * binds the server to localhost on port 0. start installs RmiLogHandlerImpl as the log handler and
 * then calls the server's own init, and end stops the server.
 */
package ext.scf.rmi.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfAbstractServerModule;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * RmiServerModule
 */
public class RmiServerModule extends ScfAbstractServerModule {

    /**
     * Name under which init registers the DEBUG logger.
     */
    protected String  loggerName = "rmi_server";

    /*RMIサーバー*/
    public RmiServer rmiServer = new RmiServer();

    /**
     * Left empty because this module takes no settings from its module node; init reads its own
     * file instead.
     */
    @Override
    public void setModuleNode(Node domNode) throws Exception {
    }

    public void init(boolean isServer) throws Exception{

        //log
        File logFile = new File(AfbApplication.getInstance().getRootDirectry().getPath() + "/log/rmix_server.log");
        BcLogUtil.createLogger(loggerName, BcLogConstants.LogLevel.DEBUG, logFile);

        System.out.println("init:#2");

        if (isServer) {

            String cofigPath = AfbApplication.getInstance().toReal("${ROOT}config/rmix_server.xml");

            File configFile = new File(cofigPath);
            // A missing file only logs and returns, so the address, heartbeat and client-limit
            // fields keep their defaults.
            if (!configFile.exists()) {
                getLogger().info("RMI Server config file is not found.");
                return;
            }

            //接続設定
            Document configDom = BcXmlUtil.createDocument(configFile);
            Node node_tcpListen = BcXmlUtil.getNode(configDom, "tcpListen");

            BcAddressPort addressPort = new BcAddressPort();
            AfbXmlUtil.parseAddressPort(node_tcpListen, addressPort);

            rmiServer.setAddressPort(addressPort);
            // -1L and -1 are the fallback values passed to the parse helpers for these three
            // settings.
            rmiServer.heartBeatCheckInterval = BcNumberUtil.parseLong(BcXmlUtil.getTextValue(configDom, "heartBeat/checkInterval"), -1L);
            rmiServer.heartBeatDropMillis = BcNumberUtil.parseLong(BcXmlUtil.getTextValue(configDom, "heartBeat/dropTime"), -1L);
            rmiServer.clientMax = BcNumberUtil.parseInteger(BcXmlUtil.getTextValue(configDom, "clientMax"), -1);

            // Logs the values in effect, including any -1 fallbacks, for checking the config.
            getLogger().info("lintenAddress=" + addressPort.address);
            getLogger().info("lintenPort=" + addressPort.port);
            getLogger().info("heartBeatCheckInterval=" + rmiServer.heartBeatCheckInterval);
            getLogger().info("heartBeatDropTime=" + rmiServer.heartBeatDropMillis);
            getLogger().info("clientMax=" + rmiServer.clientMax);
            
        }
        else {

            BcAddressPort addressPort = new BcAddressPort();
            addressPort.address = "localhost";
            // Port 0 leaves the choice of port to the operating system. The actual port can be
            // read back from the listening socket, as ScfLoggerRMO does.
            addressPort.port = 0; //ランダム
            rmiServer.setAddressPort(addressPort);
            
        }
    }

    @Override
    public void start() throws Exception {

        if (rmiServer != null) {
            // The handler is set before rmiServer.init so that it is already present once the
            // server starts accepting.
            rmiServer.logHandler = new RmiLogHandlerImpl();
            rmiServer.init();
        }
    }

    @Override
    public void end() throws Exception {

        if (rmiServer != null) {
            rmiServer.stop();
        }
    }

    public RmiServer getServer() {
        return rmiServer;
    }
}
