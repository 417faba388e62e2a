/*
 * Watches a remote call while it runs by opening a side socket to a server-side logger. doConnect
 * first asks the agent to create a logger, which returns a handle id and a port. It then opens a
 * socket, sends a service name and the handle id, and starts two threads. ReceiveThread puts
 * incoming byte arrays on dataQueue. InvokeThread sends the stored request tagged with the handle
 * id, then passes the result to successed or exceptionOccurred, which subclasses override.
 * setRequest must be called before doConnect, because the invoke thread reads rmiReq.
 */
package ext.scf4.client;

import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcThread;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfLoggerRMO;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.ServerException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * RMIサーバーの実行中の処理をモニターするための抽象クラスです。
 *
 */
public abstract class ScfAbstractProcessingMonitor {
	/**
	 * Set by createLogger and cleared by destruct only after removeLogger succeeds, so a handle is
	 * removed at most once.
	 */
	protected String handleId;

	protected int port;

	protected Socket socket;

	protected long startTime;

	protected InvokeThread invokeThread;

	protected ReceiveThread receiveThread;

	/**
	 * Filled on the receive thread and possibly read from other threads, hence a concurrent queue.
	 */
	protected ConcurrentLinkedQueue<Object> dataQueue = new ConcurrentLinkedQueue<Object>();

	protected RmiRequest rmiReq;

	protected RmiRespons rmiRes;

	public ScfAbstractProcessingMonitor() throws Exception {
	}

	protected void doConnect() {
		this.startTime = System.currentTimeMillis();
		// Cleared so getResponse returns null until the new call completes.
		this.rmiRes = null;

		try {
			createLogger();

			RmiLocalAgent localAgent = ScfClientContainer.getInstance().getAgent();

			// A network agent sends the socket to the agent's current remote host and port;
			// otherwise it goes to localhost at the port from createLogger.
			if (localAgent instanceof RmiAgentNet) {
				RmiAgentNet rmixAgentNet = (RmiAgentNet) localAgent;

				BcAddressPort addressPort = rmixAgentNet.getNetConfig().currentRemoteHostAddressPort;
				socket = new Socket(addressPort.address, addressPort.port);
				
			} else {
				this.socket = new Socket("localhost", port);
			}

			BcLogUtil.debug("doConnect:socket=" + socket);

			ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
			// The output stream is created and flushed before the input stream, because the
			// ObjectInputStream constructor blocks until the peer's stream header arrives.
			objos.flush();
			
			String serviceName = "logger_100";
			objos.writeObject(serviceName);
			objos.flush();
			// reset drops back-references, so each later object is written in full.
			objos.reset();

			objos.writeObject(handleId);
			objos.flush();
			objos.reset();

			ObjectInputStream objis = new ObjectInputStream(this.socket.getInputStream());
			// The filter is set before the receive thread makes its first readObject call.
			objis.setObjectInputFilter(RmiConstants.serialFilter);

			this.receiveThread = new ReceiveThread();
			this.receiveThread.start(objis);

			this.invokeThread = new InvokeThread();
			this.invokeThread.start();

		} catch (Exception ex) {
			// Failures are only logged: no thread starts and neither callback runs.
			BcLogUtil.error(ex);
		}
	}

	protected void createLogger() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfLoggerRMO.class.getName());
		rmiReq.setMethodName(ScfLoggerRMO.Method.createLogger.getMethodName());

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		this.handleId = (String) rmiRes.getData();
		// One response carries the handle id as its data and the port as its integer value.
		this.port = rmiRes.getDataAsInteger();

	}

	protected void removeLogger() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfLoggerRMO.class.getName());
		rmiReq.setMethodName(ScfLoggerRMO.Method.removeLogger.getMethodName());

		rmiReq.addData(this.handleId);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	protected void rmoteMethodInvoke() {
		try {
			// ロガー用ハンドルIDを設定。
			rmiReq.putData("lhId", handleId);

			this.rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

			// ソケットは閉じる。
			destruct();

			BcLogUtil.debug("run:rmiRes.getStatusId=" + rmiRes.getStatusId());
			switch (rmiRes.getStatusId()) {
			case 1:
				successed();
				break;
			default:
				// Statuses other than 1 go to the generic catch below; destruct runs again there,
				// but the null handleId stops a second removeLogger.
				throw new Exception("Invarid rmiRes.statusId=" + rmiRes.getStatusId());

			}
		} catch (ServerException ex) {
			// The ServerException is unwrapped so the callback receives the server's cause.
			Throwable causeThrowable = ex.getCause();

			try {
				destruct();
			} catch (Exception ex2) {
				BcLogUtil.error(ex2);
			}

			exceptionOccurred(causeThrowable);

		} catch (Exception ex) {
			try {
				destruct();
			} catch (Exception ex2) {
				BcLogUtil.error(ex2);
			}

			exceptionOccurred(ex);
		}
	}

	// サーバからデータを受信した場合に呼ばれる。
	public void dataReceived(int command, Object data) throws Exception {
		// The command is not kept; only the data is queued.
		this.dataQueue.add(data);
	}

	// サーバ正常終了で呼ばれる。
	protected void successed() {
	};

	// サーバ例外終了で呼ばれる。
	protected void exceptionOccurred(Throwable throwable) {
	}

	protected void destruct() throws Exception {

		// Closing the socket makes a blocked readObject fail with SocketException, which the
		// receiver ignores.
		if (socket.isConnected()) {
			try {
				this.socket.close();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		if (this.handleId != null) {
			try {
				removeLogger();
				this.handleId = null;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		if (this.receiveThread != null) {
			this.receiveThread.stopThread();
			this.receiveThread = null;
		}

		// The invoke thread is only dereferenced, because destruct is called from that thread
		// itself.
		this.invokeThread = null;
	}

	public RmiRequest getRequest() {
		return rmiReq;
	}

	public void setRequest(RmiRequest rmiReq) {
		this.rmiReq = rmiReq;
	}

	public RmiRespons getResponse() throws Exception {
		return rmiRes;
	}

	class InvokeThread extends BcThread {

		public InvokeThread() throws Exception {
			this.setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		protected void run2() throws Exception {
			rmoteMethodInvoke();

			// Each invoke thread performs exactly one call.
			this.stopThread();
		}
	}

	class ReceiveThread extends BcThread {

		protected ObjectInputStream objis;

		public ReceiveThread() throws Exception {
			this.setPriority(Thread.MIN_PRIORITY);
		}

		public void start(ObjectInputStream objis) throws Exception {
			this.objis = objis;
			this.startThread();
		}

		@Override
		protected void run2() throws Exception {
			// EOFException and SocketException are ignored, since they are the normal result of
			// destruct closing the socket.
			try {
				int command;
				Object dataBytes;

				// The stream must deliver an Integer followed by a byte array; any other type
				// raises ClassCastException, which stops the thread.
				command = (Integer) objis.readObject();
				dataBytes = (byte[]) objis.readObject();

				dataReceived(command, dataBytes);
			} catch (EOFException | SocketException ex) {
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				this.stopThread();

				try {
					this.objis.close();
				} catch (Exception ex2) {
					BcLogUtil.error(ex2);
				}
			}
		}
	}

}
