/*
 * Binds a server socket and accepts client connections on its own minimum-priority thread.
 * startAccept must run first: it creates serverSocket and inetAddress, logs them, and starts the
 * thread last. Each run2 call blocks for one connection and passes the socket to a new
 * RmiAcceptThread_L2, which starts itself.
 */
package ext.lib.rmi.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.base.thread.BcThread;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public class RmiAcceptThread
	extends BcThread {

	protected RmiServer rmiServer;

	/**
	 * Set by startAccept; null until then.
	 */
	public ServerSocket serverSocket;

	public InetAddress inetAddress;

	/**
	 * @param rmiServer
	 */
	public RmiAcceptThread(RmiServer rmiServer)
		throws Exception {
		this.rmiServer = rmiServer;
		setPriority(Thread.MIN_PRIORITY);
	}

	public void startAccept(String localInetAddress, int port, int backlogCount)
		throws Exception {

		// A null or empty address falls back to the first entry of
		// BcNetUtil.getLocalHostAddressList; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		if (!BcStringUtil.isEmpty(localInetAddress)) {
			inetAddress = InetAddress.getByName(localInetAddress);
			// Standard ServerSocket rules apply: port 0 lets the system choose, which is why the
			// real port is logged from getLocalPort, and a backlog of 0 or less uses the default.
			serverSocket = new ServerSocket(port, backlogCount, inetAddress);
		}
		else {
			List<InetAddress> localHostAddressList = BcNetUtil.getLocalHostAddressList();
			inetAddress = localHostAddressList.get(0);
			serverSocket = new ServerSocket(port, backlogCount, inetAddress);
		}

		BcLogUtil.info("accept started.");
		BcLogUtil.info(new StringBuilder("localHostAddress=")
			.append(inetAddress.getHostAddress())
			.toString());
		BcLogUtil.info(new StringBuilder("localHostName=")
			.append(inetAddress.getHostName())
			.toString());
		BcLogUtil.info(new StringBuilder("localPort=").append(serverSocket.getLocalPort())
			.toString());
		BcLogUtil.info(new StringBuilder("backlog=").append(backlogCount).toString());

		//accept開始
		startThread();
	}

	@Override
	protected void run2() throws Exception {
		Socket socket = serverSocket.accept();

		//クライアントごとにスレッドを生成する。
		new RmiAcceptThread_L2(this, socket);
	}
}
