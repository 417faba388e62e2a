/*
 * Runs a message server. init creates and starts a single accept thread, which registers a receive
 * thread per connection through addRequestRecieveThread; stop closes the server socket and removes
 * every receive thread. init and stop are synchronized on the service, and both lists are
 * copy-on-write, so stop can remove entries while iterating over them.
 */
package ext.module.mqsv.server;

import ext.base.log.BcLogUtil;
import ext.module.mqsv.common.MqsvMessageEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * メッセージサービス<br>
 * 受付スレッド(MqsvAcceptThread)で接続を受け付け、接続ごとの受信スレッド(MqsvRecieveThread)で
 * 受信したXMLをメッセージリスナーへ通知する。
 */
public class MqsvService {
	//====================================================================
	//	変数<br>
	//====================================================================
	/** 待ち受けアドレス（空の場合はローカルホスト）<br> */
	public String	address;
	/** 待ち受けポート（0の場合は空いているポート）<br> */
	public int		port;
	/** 接続待ちの最大数<br> */
	public int		backlogCount	= 50;
	/** ログレベル（0より大きい場合は受信をログに出力する）<br> */
	public int		logLevel;
	/** メッセージリスナー<br> */
	public List<MqsvMessageEventHandler>	messagetListenerList	= new CopyOnWriteArrayList<MqsvMessageEventHandler>();

	/** 受付スレッド<br> */
	protected MqsvAcceptThread	acceptThread;
	/** 受信スレッド<br> */
	protected List<MqsvRecieveThread>	recieveThreadList	= new CopyOnWriteArrayList<MqsvRecieveThread>();

	//====================================================================
	//	メソッド<br>
	//====================================================================
	/**
	 * サーバーソケットを開き、受付を開始する。既に開始している場合は何もしない。<br>
	 */
	public synchronized void init() throws Exception {
		// A repeated init while running returns at once, so at most one accept thread exists until
		// stop clears it.
		if ( acceptThread != null ) return;

		acceptThread = new MqsvAcceptThread( this );
		acceptThread.startAccept();
	}

	/**
	 * 受付を止め、全ての接続を切断する。<br>
	 */
	public synchronized void stop() throws Exception {
		if ( acceptThread != null ) {
			// 受付スレッドを待機させてからソケットを閉じる
			acceptThread.threadMon.lock();
			acceptThread.serverSocket.close();
			acceptThread = null;
		}

		for( MqsvRecieveThread recieveThread : recieveThreadList ) {
			removeRequestRecieveThread( recieveThread );
		}
	}

	/**
	 * 受信スレッドを登録し、受信を開始させる。<br>
	 * @param recieveThread	受信スレッド
	 */
	public void addRequestRecieveThread( final MqsvRecieveThread recieveThread ) {
		// The thread is added to the list before it is unlocked, so it is already registered when
		// it starts receiving.
		recieveThreadList.add( recieveThread );

		// locked で生成されたので解除
		recieveThread.threadMon.unLock();
	}

	/**
	 * 受信スレッドを止めて登録から外し、接続を閉じる。<br>
	 * @param recieveThread	受信スレッド
	 */
	public void removeRequestRecieveThread( final MqsvRecieveThread recieveThread ) {
		recieveThreadList.remove( recieveThread );
		recieveThread.stopThread();

		// A failed close is only logged at debug level, so removal still completes; the thread was
		// already unregistered and stopped above.
		try {
			recieveThread.socket.close();
		} catch( Exception ex ) {
			BcLogUtil.debug( ex );
		}
	}
}
