package ext.module.mqsv.common;

import java.util.EventListener;

import org.w3c.dom.Document;

/**
 * メッセージリスナー・インターフェースクラス<br>
 *
 * @see java.util.EventListener
 */
public interface MqsvMessageEventHandler extends EventListener {
	//====================================================================
	//	メソッド
	//====================================================================
	/**
	 * リクエストを受信<br>
	 * @param domDoc
	 */
	public void domRecieved( final Document domDoc );
}
