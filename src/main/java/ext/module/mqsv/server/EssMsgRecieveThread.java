/*
 * Serves one accepted connection, repeatedly reading a block of bytes, parsing it as SJIS-encoded
 * XML and logging it. Each reply is a respons document whose status is "true" and which carries
 * the request's messageId. Any exception logs the error and ends the loop. The thread starts
 * itself in its constructor.
 */
package ext.module.mqsv.server;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;

import java.io.ByteArrayInputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * リクエスト受信スレッド<br>
 *
 */
class EssMsgRecieveThread extends Thread {
	//====================================================================
	//	変数<br>
	//====================================================================
	protected boolean		isStop;
	protected Socket 		socket;

	//====================================================================
	//	コンストラクタ<br>
	//	<br>
	//	@param socket ソケット<br>
	//====================================================================
	public EssMsgRecieveThread(final Socket socket) {
		// Assigned before start, so the new thread is guaranteed to see the socket.
		this.socket = socket;

		setPriority(Thread.MIN_PRIORITY);
		start();
	}

	//====================================================================
	//	メソッド<br>
	//====================================================================
	/**
	 * スレッド停止<br>
	 */
	public void stopThread(){
		// Only checked at the top of the loop, so a read already in progress is not interrupted.
		isStop = true;
	}

	/**
	 * リクエストを解析し、レスポンスを返す<br>
	 */
	@Override
	public void run() {

		while( !isStop ) {
			try {

				byte[] byteArray = BcStreamUtil.read( socket.getInputStream() );
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);

				InputSource inputSource = new InputSource(byteArrayInputStream);
				// The bytes are decoded with the SJIS encoding set on the InputSource.
				inputSource.setEncoding("SJIS");
				Document xmlDoc = BcXmlUtil.createDocument(inputSource);
				BcLogUtil.debug( BcXmlUtil.toString( xmlDoc, BcConstants.baseCharset.name(), true ) );

				// Takes messageId from an attribute of the request's root element, defaulting to
				// an empty string when the attribute is absent.
				String messageId = BcXmlUtil.getAttribute( xmlDoc.getDocumentElement(), MqsvConstants.TAG_messageId, "" );

				// The status is always "true" and no message element is added, whatever the
				// request contained.
				Document resxmlDoc = MqsvConstants.createRespons( Boolean.toString(true) );

				// Copies the request's messageId into the reply so the sender can match the
				// response to its request.
				BcXmlUtil.setTextValue( resxmlDoc.getDocumentElement(), MqsvConstants.TAG_messageId, messageId);
				BcXmlUtil.output( resxmlDoc, socket.getOutputStream(), true );

			} catch(Exception ex) {
				BcLogUtil.error(ex);
				// Any failure, including a closed connection, ends this thread's loop after the
				// current pass.
				stopThread();
			}
		}

	}
	
}
