/*
 * Server-side end of one client connection. setSocket (blocking) or setSocketChannel
 * (non-blocking) builds a connector with default settings and registers this agent as both its
 * connection handler and its data handler. Requests are submitted to the server's executorService,
 * where a task invokes through the server's RMO invoker and sends the response back through the
 * connector. Notices are invoked in dataRecieved and their results are dropped. invoke,
 * dataRecieved and disconnected all use rmixServer, so setServer must be called before the
 * connector delivers events. destruct closes the connector.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.common.RmiConnectionEventHandler;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.common.RmiDataRecieveEventHandler;
import ext.lib.rmi.connector.RmiConnector;
import ext.lib.rmi.connector.RmiNonBlockingConnector;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.Callable;

/**
 * サーバ側のリモートエージェント。
 */
public class RmiRemoteAgent
	extends BcLoggableObject implements RmiAgent, RmiConnectionEventHandler,
			RmiDataRecieveEventHandler {

	/**
	 * サーバ。
	 */
	protected RmiServer rmixServer;

	/**
	 * エージェントのコンテキスト。
	 */
	protected RmiAgentContext agentContext;

	/**
	 * コネクタ。
	 */
	protected RmiConnector rmixConnector;

	/**
	 * コンストラクタ。
	 * 
	 * @param agentContext
	 */
	public RmiRemoteAgent(RmiAgentContext agentContext) throws Exception {
		this.agentContext = agentContext;

		// Acceptance time and last heartbeat both start at construction, so the heartbeat age is
		// counted from acceptance.
		long nowMillis = System.currentTimeMillis();
		this.agentContext.acceptDatetime = nowMillis;

		this.agentContext.lastHertBeatTime = agentContext.acceptDatetime;
	}

	public int getAgentId() {
		// Taken from hashCode, so its uniqueness depends on that method.
		return this.hashCode();
	}

	public RmiAgentContext getContext() {
		return agentContext;
	}

	/* (非 Javadoc)
	 * @see ext.lib.rmi.agent.RmiAgent#isOpen()
	 */
	public boolean isOpen()
	throws Exception {
		// Returns true whatever state the connector is in.
		return true;
	}

	/**
	 * リモートメソッドを実行する。
	 * 
	 * @param rmiReq
	 */
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		// Runs on the caller's thread and returns whatever the invoker builds for this agent and
		// request.
		RmiRespons rmiRes = rmixServer.getRmoInvoker().executeRequest(this, rmiReq);
		return rmiRes;
	}

	/**
	 * @param socketChannel
	 */
	public void setSocketChannel(SocketChannel socketChannel) throws Exception {
		RmiNetConfig rmixNetConfig = new RmiNetConfig();
		RmiNonBlockingConnector nioRmixConnector = new RmiNonBlockingConnector();
		nioRmixConnector.setNetConfig(rmixNetConfig);
		nioRmixConnector.setConnectionEventListener(this);
		nioRmixConnector.setDataRecieveEventHandler(this);
		// Stored before connecting, so events raised during connect can reach the connector
		// through getConnector.
		rmixConnector = nioRmixConnector;

		nioRmixConnector.connect(socketChannel);
	}

	/**
	 * @param socket
	 */
	public void setSocket(Socket socket) throws Exception {
		RmiNetConfig rmixNetConfig = new RmiNetConfig();
		RmiObjectStreamConnector bioRmixConnector = new RmiObjectStreamConnector();
		bioRmixConnector.setNetConfig(rmixNetConfig);
		bioRmixConnector.setConnectionEventListener(this);
		bioRmixConnector.setDataRecieveEventHandler(this);
		rmixConnector = bioRmixConnector;

		bioRmixConnector.setSocket(socket);
	}

	/**
	 * @see ext.lib.rmi.common.RmiConnectionEventHandler#connected(ext.lib.rmi.connector.RmiConnector)
	 */
	public void connected(RmiConnector rmixConnector) throws Exception {
	}

	/**
	 * @see ext.lib.rmi.common.RmiConnectionEventHandler#disconnected(ext.lib.rmi.connector.RmiConnector, java.lang.Object)
	 */
	public void disconnected(RmiConnector rmixConnector, Object connectionKey)
			throws Exception {

		//サーバからリモートエージェントを削除する。
		rmixServer.removeRemoteAgent(this, "disconnected");
	}

	/**
	 * 受信Socketデータ処理。
	 * 
	 * @param rmixPacket
	 */
	public void dataRecieved(RmiPacket rmixPacket) {
		// Packets of any other type are ignored.
		switch (rmixPacket.getPacketType()) {
		//パケット種別対応。
		case RmiConstants.PTI_request:
			//リクエスト
			//java.lang.reflect処理。
			RmiRequest rmiReq = (RmiRequest) rmixPacket;

			// メソッド起動を非同期化するためにExecutorServiceに処理委任
			InvokeTask invokeTask = new InvokeTask(rmiReq);
			// The returned Future is discarded, so an exception thrown by the task stays inside it
			// and does not reach this method.
			rmixServer.executorService.submit(invokeTask);

			break;

		case RmiConstants.PTI_notice:
			//通知
			//java.lang.reflect処理。
			rmiReq = (RmiRequest) rmixPacket;
			try {
				// A notice's response is discarded; a failure is only logged.
				invoke(rmiReq);
			} catch (Exception ex) {
				getLogger().error(ex);
			}

			break;
		}
	}

	public RmiConnector getConnector() {
		return rmixConnector;
	}

	public RmiServer getServer() {
		return rmixServer;
	}

	/**
	 * @param rmixServer
	 */
	public void setServer(RmiServer rmixServer) {
		this.rmixServer = rmixServer;
	}

	/**
	 * メソッド非同期実行用Task
	 */
	class InvokeTask implements Callable<Object> {

		/** メソッド実行パラメータ */
		protected RmiRequest rmiReq = null;

		/**
		 * コンストラクタ。
		 * 
		 * @param rmiReq
		 */
		public InvokeTask(RmiRequest rmiReq) {
			this.rmiReq = rmiReq;
		}

		/*
		 * (非 Javadoc)
		 * @see java.util.concurrent.Callable#call()
		 */
		public Object call() throws Exception {
			// 処理実行。
			RmiRespons rmiRes = invoke(rmiReq);

			// 結果返送
			rmixConnector.sendRespons(rmiRes);

			return null;
		}
	}

	/**
	 * エージェント破棄。
	 */
	public void destruct() throws Exception {
		getLogger().info(new StringBuilder("destructing... : agentId=").append(getAgentId())
			.toString());

		//Connectorインスタンスを破棄。
		if (rmixConnector != null) {
			// A failure to close is logged, so the field is still set to null afterwards.
			try {
				rmixConnector.close(this);
			} catch (Exception ex) {
				getLogger().error(ex);
			}

			//コネクタ破棄。
			rmixConnector = null;
		}
	}

}
