/*
 * Serves one accepted socket on its own minimum-priority thread. It first reads a protocol version
 * string. For an rmix client it replies with a status and either registers a remote agent or sends
 * a redirect address. For a logger client it hands the socket and open stream to the server's log
 * handler. Otherwise it replies with a failure status and message. The constructor starts the
 * thread, and run2 stops it on entry so the body runs only once.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.net.BcNetUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.common.RmiConstants;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

class RmiAcceptThread_L2
	extends BcThread {

	private RmiAcceptThread acceptThread;

	private Socket socket;

	public RmiAcceptThread_L2(RmiAcceptThread acceptThread, Socket socket)
		throws Exception {

		this.acceptThread = acceptThread;
		this.socket = socket;
		setPriority(Thread.MIN_PRIORITY);

		//即このクラス内でループするので、スレッドを止めないと無限ループになる。
		startThread();
	}

	/**
	 * @see ext.base.thread.BcThread#run2()
	 */
	@Override
	protected void run2() throws Exception {
		//１回しかループさせない。
		stopThread();

		ObjectInputStream objis = new ObjectInputStream(socket.getInputStream());
		//最初のメッセージは文字列のみ受け付ける。
		final boolean[] firstRead = { true };
		// While the flag is true, any serialized class other than String is rejected; after that
		// the shared serialFilter alone decides. A one-element array is used so the lambda can see
		// the later change.
		objis.setObjectInputFilter(info -> firstRead[0] && info.serialClass() != null
			&& info.serialClass() != String.class ? ObjectInputFilter.Status.REJECTED
				: RmiConstants.serialFilter.checkInput(info));

		//======================================
		// クライアントタイプを読む。
		//======================================
		String protocolVersion = (String) objis.readObject();
		// Clearing the flag after the version string lets later reads on this same stream pass
		// through the common filter only.
		firstRead[0] = false;
		BcLogUtil.debug(new StringBuilder("protocolVersion=").append(protocolVersion)
			.toString());

		//======================================
		// クライアントタイプにより処理分岐。
		//======================================
		if (protocolVersion.equals("rmix_100")) {
			clientType_rmixClient(socket);
		}
		else if (protocolVersion.equals("logger_100")) {
			RmiLogHandler logHandler = acceptThread.rmiServer.logHandler;
			// The already-open input stream is passed on so the log handler continues reading
			// right after the version string.
			logHandler.loggerClientAccepted(socket, objis);
		}
		else {
			ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
			// ステータスを送る
			objos.writeObject(RmiConstants.RSI_false);
			// エラーメッセージを送る
			objos.writeObject(new StringBuilder("プロトコルバージョン ")
				.append(protocolVersion)
				.append(" に対応していません。")
				.toString());
			objos.flush();
			objos.reset();
		}
	}

	/**
	 * rmixクライアント用Accept処理。
	 * 
	 * @param socket
	 * @throws Exception
	 */
	protected void clientType_rmixClient(Socket socket) throws Exception {

		//クライアントのリダイレクトチェック
		BcAddressPort redirectAddressPort = null;
		RmiRedirector redirector = acceptThread.rmiServer.getRedirector();
		if (redirector != null) {
			// The client's address is parsed from the string form of the remote socket address.
			BcAddressPort remoteAddressPort = BcNetUtil.parseAddressPort(socket.getRemoteSocketAddress()
				.toString());
			BcAddressPort exclusionAddressPort = new BcAddressPort();
			exclusionAddressPort.address = socket.getLocalAddress()
				.getHostAddress();
			exclusionAddressPort.port = socket.getLocalPort();

			redirectAddressPort = redirector.getRedirect(remoteAddressPort.address,
					exclusionAddressPort);
		}

		ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());

		// Null means there is no redirector or it gave no redirect, so the client is served here.
		if (redirectAddressPort == null) {
			// ステータスを送る
			objos.writeObject(RmiConstants.RSI_true);
			objos.flush();

			RmiAgentContext agentContext = new RmiAgentContext();
			RmiRemoteAgent remoteAgent = new RmiRemoteAgent(agentContext);
			remoteAgent.setSocket(socket);

			//サーバにリモートエージェントを追加する。
			acceptThread.rmiServer.addRemoteAgent(remoteAgent);
		}
		else {

			String redirectUrl = new StringBuilder(String.valueOf(redirectAddressPort.address)).append(":")
				.append(redirectAddressPort.port)
				.toString();
			BcLogUtil.debug(new StringBuilder("redirectUrl=").append(redirectUrl)
				.toString());

			// ステータスを送る
			objos.writeObject(RmiConstants.RSI_redirect);
			// On redirect the client gets the status followed by the URL, and no remote agent is
			// registered.
			objos.writeObject(redirectUrl);
			objos.flush();
		}
	}
}
