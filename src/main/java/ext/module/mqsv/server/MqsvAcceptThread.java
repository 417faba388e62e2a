/*
 * Accepts connections for an MqsvService and hands each one to a new MqsvRecieveThread that is
 * registered with the service. The constructor locks threadMon and starts the thread, and run
 * calls threadMon.sync before every accept. startAccept binds the server socket from the service's
 * address, port and backlog, then unlocks threadMon, so it must be called after construction for
 * accepting to begin. parseHttpRequest answers a plain HTTP request with an empty 200 response and
 * closes the socket.
 */
package ext.module.mqsv.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * リクエスト受付スレッド<br>
 *
 */
public class MqsvAcceptThread extends Thread {
	//====================================================================
	//	変数<br>
	//====================================================================
	/** ロックオブジェクト<br> */
	protected BcMonitor			threadMon	= new BcMonitor();
	/**
	 * Provides the address, port, backlog and log level, and keeps the registry of receive
	 * threads.
	 */
	protected MqsvService messageServer;

	/**
	 * Stays null until startAccept binds it.
	 */
	protected ServerSocket		serverSocket;


	//====================================================================
	//	コンストラクタ<br>
	//====================================================================
	public MqsvAcceptThread(final MqsvService messageServer) throws Exception {
		this.messageServer	= messageServer;
		super.setPriority( Thread.MIN_PRIORITY );

		// Locked before start so that run's first sync call holds the thread until startAccept has
		// opened the server socket.
		this.threadMon.lock();

		this.start();
	}

	//====================================================================
	//	メソッド<br>
	//====================================================================

	/**
	 * サーバーソケットを開き、受付を開始する
	 */
	public void startAccept() throws Exception {
		InetAddress inetAddress = null;
		// An empty address binds to InetAddress.getLocalHost() rather than to the wildcard
		// address, so connections are accepted only on that one local address.
		if( !BcStringUtil.isEmpty(messageServer.address) ) {
			inetAddress = InetAddress.getByName( messageServer.address );
			// backlogCount becomes the ServerSocket's pending-connection limit; a value of zero or
			// less makes Java use its default.
			serverSocket = new ServerSocket(messageServer.port, messageServer.backlogCount, inetAddress);
		} else {
			inetAddress = InetAddress.getLocalHost();
 			serverSocket = new ServerSocket(messageServer.port, messageServer.backlogCount, inetAddress);
		}

		BcLogUtil.info(BcLogUtil.createLabel( "XML Server", "*", 4, 60 ));
		BcLogUtil.info(new StringBuilder().append("   address : ").append(inetAddress.getHostAddress()).toString());
		BcLogUtil.info(new StringBuilder().append("  dns name : ").append(inetAddress.getHostName()).toString());
		BcLogUtil.info(new StringBuilder().append("      port : ").append(serverSocket.getLocalPort()).toString());
		BcLogUtil.info(new StringBuilder().append(" log level : ").append(messageServer.logLevel).toString());

		// locked で起動したので解除
		threadMon.unLock();
	}


	/**
	 * リクエスト受信スレッド<br>
	 * 
	 * [注意]
	 * 受付エラーが発生しても停止しない
	 */
	public void run() {
		while(true){
			// Called before every accept, so each pass depends on the monitor having been unlocked
			// by startAccept.
			threadMon.sync();

			try {
				// Errors are logged at debug level and the loop goes on, so this thread never
				// ends.
				accept();
			} catch (Exception ex) {
				BcLogUtil.debug( ex );
			}
		}
	}

	protected void accept() throws Exception {
		// Blocks until a client connects.
		Socket socket = serverSocket.accept();

		// Connection logging happens only when the service's logLevel is above zero.
		if (messageServer.logLevel > 0) {
			BcLogUtil.debug( 
				new StringBuilder()
					.append("SvRequestAcceptThread:accept ")
					.append(socket.getInetAddress())
					.append("_")
					.append(socket.getLocalAddress())
					.toString()
			);
		}

		// The receive thread starts itself; registering it lets it unregister from the service
		// when it fails.
		MqsvRecieveThread msgRecieveThread = new MqsvRecieveThread(messageServer, socket);
		messageServer.addRequestRecieveThread(msgRecieveThread);
	}

	public void parseHttpRequest( final Socket socket ) throws Exception {

		// Uses the platform default charset to read the request lines.
		BufferedReader is = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );

		while( true ) {
			String reqStr = is.readLine();

			// Stops at the first empty line, which marks the end of an HTTP header block.
			if( BcStringUtil.isEmpty(reqStr) ) break;

			StringTokenizer st = new StringTokenizer( reqStr , " " , false );
			while ( st.hasMoreTokens() ) {
				// Tokens are read and dropped, so the request's content does not affect the reply.
				st.nextToken();
			}
		}
		
		// http 接続確認
		PrintStream os = new PrintStream( socket.getOutputStream() );

		os.print( "HTTP/1.1 200 OK\r\n" );
		os.print( new StringBuilder().append( "Date: " ).append(new Date()).append("\n").toString() );
		os.print( "Server: EASY Server 2.21\r\n" );
		os.print( "Content-length: 0\r\n" );
		// The blank line after the headers ends the response, and Content-length 0 means no body
		// follows.
		os.print( "Content-type: text/xml\r\n\r\n" );

		// Closing the socket also closes its input and output streams.
		socket.close();
	}
	
}
