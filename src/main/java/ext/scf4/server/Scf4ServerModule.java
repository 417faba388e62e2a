/*
 * Connects the SCF connection table to the RMI server's lifecycle, but only when the application
 * runs as a server. init registers one agent event handler and a redirector on the RMI server, and
 * end unregisters the handler. start deletes the stored connection rows for this server's own
 * local address and port. The handler then writes one ScfConnection row per agent when its first
 * status check completes. When the agent is removed it finds that row again by the agent's
 * hashCode and stamps the disconnect time.
 */
package ext.scf4.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.net.BcAddressPort;
import ext.base.net.BcNetUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiRemoteAgent;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf4.dao.ScfConnectionDAO;
import ext.scf4.model.ScfConnection;

import java.net.Socket;

/**
 * SCF Server 모듈
 */
public class Scf4ServerModule
    extends ScfAbstractServerModule
    {
    /**
     * One shared instance, so end() removes exactly the object that init() added; a fresh instance
     * there would not match the registered one.
     */
    RmiAgentEventHandlerImpl rmiAgentEventHandler = new RmiAgentEventHandlerImpl();

    /**
     * 초기화
     * 
     * @throws Exception
     */
    @Override
    public void init()throws Exception 
        {
        // On a non-server application init registers nothing, so neither connection tracking nor
        // redirection is active.
        if (AfbApplication.getInstance().isServer())
            {
            RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
            rmiServer.addAgentEventHandler(rmiAgentEventHandler);

            // The redirector answers getRedirect by looking up a row through ScfRedirectDAO; see
            // ScfRmiRedirctor.
            ScfRmiRedirctor rmiRedirctor = new ScfRmiRedirctor();
            rmiServer.setRedirector(rmiRedirctor);
            }
        }

 
    /**
     * 시작전 처리 
     * 
     * @throws Exception
     */
    @Override
    public void start() throws Exception 
        {
        if (AfbApplication.getInstance().isServer())
            {
            RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();

            // With no address and port there is nothing to match rows against, so the cleanup is
            // skipped entirely.
            BcAddressPort adressPort = rmiServer.getAddressPort();
            if (adressPort != null)
                {
                DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
                DtsSession dtsSession = sessionFactory.createSession(this);
                dtsSession.getConnection().lendinglTimeoutDisabled();
                try{
                    // Rows whose local address and port equal this server's endpoint are deleted
                    // and committed before new agents are recorded against the same endpoint.
                    ScfConnectionDAO.getInstance().deleteByLocalAddressPort(dtsSession, adressPort.address, adressPort.port);
                    dtsSession.commit();
                    }
                catch(Exception ex)
                    {
                    // Rethrown unchanged; the finally block still destructs the session, so the
                    // session is released on both success and failure.
                    throw ex;
                    }
                finally
                    {
                    if (dtsSession != null) dtsSession.desturuct();
                    }
                }
            }
        }

    /**
     * 종료 후 처리 
     * 
     * @throws Exception
     */
    @Override
    public void end()throws Exception 
        {
        if (ScfServerContainer.getInstance().rmiServerModule != null)
            {
            ScfServerContainer.getInstance().rmiServerModule.getServer().removeAgentEventHandler(rmiAgentEventHandler);
            }
        }
        
    /**
     * RmiAgentEventHandler 구현
     */
    class RmiAgentEventHandlerImpl
        implements RmiAgentEventHandler
        {
        /**
         * Nothing is stored here; the row is written only once firstStatusChecked runs.
         */
        @Override
        public void agentAdded(RmiAgent rmixAgent) throws Exception 
            {
            }
        
        @Override
        public void agentRemoved(RmiAgent rmixAgent) throws Exception 
            {
            DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
            DtsSession dtsSession = sessionFactory.createSession(this);
            try{
                // The lookup key is rmixAgent.hashCode(), the same value firstStatusChecked stores
                // in agentHashCode, so the two handlers must keep using the same key.
                ScfConnection rmixConnection = ScfConnectionDAO.getInstance().getRmiConnectionByAgentHashCode(dtsSession, rmixAgent.hashCode());
                // The row is kept and only its disconnect time is set before being written back,
                // so closed connections stay in the table.
                rmixConnection.disconnectDatetime = BcTimeUtil.createCalendar();

                ScfConnectionDAO.getInstance().putEntity(dtsSession, rmixConnection);
                dtsSession.commit();
                }
            catch(Exception ex)
                {
                throw ex;
                }
            finally
                {
                dtsSession.desturuct();
                }
            }
        

        @Override
        public void firstStatusChecked(RmiAgent rmixAgent) throws Exception 
            {
            // Both this cast and the connector cast below assume a remote agent with an object
            // stream connector; any other type throws ClassCastException before anything is
            // stored.
            RmiRemoteAgent rmiRemoteAgent = (RmiRemoteAgent)rmixAgent;

            ScfConnection rmixConnection = new ScfConnection();

            rmixConnection.acceptDatetime = BcTimeUtil.toCalendar(rmiRemoteAgent.getContext().acceptDatetime);
            rmixConnection.agentHashCode = rmixAgent.hashCode();
            RmiObjectStreamConnector rmixConnector = (RmiObjectStreamConnector)rmiRemoteAgent.getConnector();
            Socket socket = rmixConnector.getSocket();
            rmixConnection.localHostAddress = socket.getLocalAddress().getHostAddress();
            // InetAddress.getHostName may perform a reverse name lookup, so this step can block on
            // name resolution.
            rmixConnection.localHostName = socket.getLocalAddress().getHostName();
            rmixConnection.localPort = socket.getLocalPort();
            // The remote side is parsed from the socket address's text form by BcNetUtil rather
            // than read from separate address and port accessors.
            BcAddressPort remoteAddressPort = BcNetUtil.parseAddressPort(socket.getRemoteSocketAddress().toString());
            rmixConnection.remoteHostAddress = remoteAddressPort.address;
            rmixConnection.remotePort = remoteAddressPort.port;

            BcRuntimeContext runtimeContext = rmiRemoteAgent.getContext().getRuntimeContext();
            // Fills the Java, OS and user fields from the client's system properties carried in
            // the agent's runtime context.
            copyToClientConnection(runtimeContext, rmixConnection);

            DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
            DtsSession dtsSession = sessionFactory.createSession(this);
            try{
                ScfConnectionDAO.getInstance().putEntity(dtsSession, rmixConnection);
                dtsSession.commit();
                }
            catch(Exception ex)
                {
                throw ex;
                }
            finally
                {
                dtsSession.desturuct();
                }
            }

        /**
         * Invocation failures are not recorded in the connection table.
         */
        @Override
        public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception 
            {
            }
        }

    /**
     * 클라이언트 시스템 속성을 ScfConnection 에 복사
     * 
     * @param runtimeContext
     * @param scfConnection
     */
    public void copyToClientConnection(BcRuntimeContext runtimeContext, ScfConnection scfConnection)
        {
        // Each field reads one standard Java system property name from the client's properties,
        // copied one to one with no defaults.
        scfConnection.javaVersion = runtimeContext.getSystemProperties().getProperty("java.version");

        scfConnection.osName = runtimeContext.getSystemProperties().getProperty("os.name");
        scfConnection.osVersion = runtimeContext.getSystemProperties().getProperty("os.version");
        scfConnection.osArch = runtimeContext.getSystemProperties().getProperty("os.arch");
        scfConnection.userName = runtimeContext.getSystemProperties().getProperty("user.name");
        scfConnection.userDir = runtimeContext.getSystemProperties().getProperty("user.dir");
        }
    }
