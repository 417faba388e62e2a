/*
 * Serves one connection for MqsvService. On each pass it reads a block of bytes, parses it as
 * SJIS-encoded XML, passes the document to every listener in the service's messagetListenerList,
 * and writes back a respons document with status "true". On any exception it unregisters itself
 * from the service and stops looping. The constructor starts the thread and then locks threadMon,
 * and run calls threadMon.sync before each pass.
 */
package ext.module.mqsv.server;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.mqsv.common.MqsvMessageEventHandler;

import java.io.ByteArrayInputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * リクエスト受信スレッド<br>
 *
 * @see java.lang.Thread
 */
public class MqsvRecieveThread extends Thread {
	
	//====================================================================
	//	変数<br>
	//====================================================================
	protected BcMonitor		threadMon		= new BcMonitor();
	protected boolean		isStop;
	protected MqsvService	messageServer;
	protected Socket		socket;

	//====================================================================
	//	コンストラクタ<br>
	//	<br>
	//	@param messageServer メッセージサーバー<br>
	//	@param socket ソケット<br>
	//====================================================================
	public MqsvRecieveThread( final MqsvService messageServer, final Socket socket ) {
		this.messageServer	= messageServer;
		this.socket			= socket;

		setPriority( Thread.MIN_PRIORITY );
		start();

		this.threadMon.lock();
	}

	//====================================================================
	//	メソッド<br>
	//====================================================================
	/**
	 * スレッド停止<br>
	 * 
	 */
	public void stopThread(){
		// Checked at the top of run's loop, so the current pass finishes first.
		isStop = true;
	}

	/**
	 * リクエストを解析する<br>
	 */
	@Override
	public void run() {
		while( !isStop ) {
			threadMon.sync();

			run2();
		}
	}

	/**
	 * リクエストを受信して解析し、リスナーへ通知後にステータスを返す<br>
	 */
	protected void run2() {
		try {

			byte[] byteArray = BcStreamUtil.read( socket.getInputStream() );
			// A null read ends this pass with no reply, and the loop then tries again.
			if ( byteArray == null ) return;

			Document reqXmlDoc = parseRequestData( byteArray );

			// Logging happens only when the service's logLevel is above zero.
			if ( messageServer.logLevel > 0 ) {
				BcLogUtil.debug( new StringBuilder().append("Message Service:").append("リクエストを受信しました。").toString() );
			}

			parseXmlDoc( reqXmlDoc );

			// メッセージを送信
			for( int i=0; i<messageServer.messagetListenerList.size(); i++ ) {
				MqsvMessageEventHandler listener = messageServer.messagetListenerList.get(i);
				listener.domRecieved( reqXmlDoc );
			}

			// ステータス送信
			Document resXmlDoc = createRespons( true );
			// The status is written only after every listener has returned.
			BcXmlUtil.output( resXmlDoc, socket.getOutputStream(), false );

		} catch( Exception ex ) {
			BcLogUtil.debug( ex );

			// Unregisters from the service before stopping, so the service no longer holds this
			// thread.
			messageServer.removeRequestRecieveThread( this );
			stopThread();
		}
	}

	/**
	 * 受信データをドキュメントに変換する <br>
	 * @param byteArray	受信データ
	 * @return	ドキュメント
	 */
	protected Document parseRequestData(final byte[] byteArray) throws Exception {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);

		InputSource inputSource = new InputSource(byteArrayInputStream);
		// The bytes are decoded with the SJIS encoding set on the InputSource.
		inputSource.setEncoding( "SJIS" );
		Document domDoc = BcXmlUtil.createDocument(inputSource);

		return domDoc;
	}

	protected Document parseXmlDoc( final Document reqXmlDoc ) throws Exception {
		Element rootElem;
		rootElem = reqXmlDoc.getDocumentElement();
		
		Document resXmlDoc = null;
		// Only a root element named request is examined; any other root yields null.
		if ( rootElem.getNodeName().equals( MqsvConstants.TAG_request ) ) resXmlDoc = parseRequestNode( rootElem );

		return resXmlDoc;
	}

	protected Document parseRequestNode( final Node domNode ) throws Exception {

		Document resXmlDoc = null;
		NodeList domNodeList = domNode.getChildNodes();
		for( int i=0 ; i<domNodeList.getLength() ; i++ ) {
			Node domNode2 = domNodeList.item(i);

			if( domNode2.getNodeName().equals( MqsvConstants.TAG_entryMessageListener ) ) {
			}
		}
		return resXmlDoc;
	}

	/**
	 * レスポンスを作成 <br>
	 *
	 * @param strVal	ステータス
	 * @return	ドキュメント
	 * @throws Exception
	 */
	public Document createRespons( final boolean strVal ) throws Exception {

		Document xmlDoc = BcXmlUtil.createDocument("root", false );

		Element rootElem = xmlDoc.createElement( MqsvConstants.TAG_respons );
		xmlDoc.appendChild( rootElem );

		// String.valueOf turns the flag into the text "true" or "false"; unlike
		// MqsvConstants.createRespons, this version never adds a message element.
		BcXmlUtil.setTextValue( rootElem, MqsvConstants.TAG_status, String.valueOf(strVal) );

		return xmlDoc;
	}
}
