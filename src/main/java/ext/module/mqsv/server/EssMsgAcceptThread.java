/*
 * Listens on a port and, for each accepted connection, starts an EssMsgRecieveThread to serve it.
 * The constructor binds the server socket and starts this thread itself, so constructing the
 * object is enough to begin accepting. The accept loop has no exit condition.
 */
package ext.module.mqsv.server;

import ext.base.log.BcLogUtil;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * リクエスト接続受付スレッド<br>
 *
 */
class EssMsgAcceptThread extends Thread {
	//====================================================================
	//	変数<br>
	//====================================================================
	/** サーバーソケット<br>*/
	protected ServerSocket	serverSocket;

	//====================================================================
	//	コンストラクタ<br>
	//====================================================================
	/**
	 * コンストラクタ<br>
	 * @param portNo	ポート番号
	 */
	public EssMsgAcceptThread( final int portNo ) throws Exception {

		// Binding happens before start, so run never sees a null serverSocket; if binding fails,
		// the constructor throws and the thread is never started.
		serverSocket = new ServerSocket(portNo);
		super.setPriority( Thread.MIN_PRIORITY );
		start();

	}

	//====================================================================
	//	メソッド<br>
	//====================================================================
	/**
	 * リクエスト接続受信スレッド<br>
	 */
	@Override
	public void run() {

		while(true) {

			try {
				Socket socket = serverSocket.accept();
				// Logs the remote and local address of each accepted connection.
				BcLogUtil.error( new StringBuilder().append("accept:socket.getInetAddress()=").append(socket.getInetAddress()).toString() );
				BcLogUtil.error( new StringBuilder().append("accept:socket.getLocalAddress()=").append(socket.getLocalAddress()).toString() );
				// The receive thread starts itself in its constructor, so no reference to it needs
				// to be kept here.
				EssMsgRecieveThread msgRecieveThread = new EssMsgRecieveThread(socket);

			} catch (Exception ex) {
				// Accept errors are logged and the loop continues with the next accept.
				BcLogUtil.error( ex );
			}
		}

	}

}
