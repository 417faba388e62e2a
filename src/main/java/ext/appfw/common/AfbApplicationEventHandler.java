package ext.appfw.common;

/**
 * アプリケーション・イベントハンドラ
 */
public interface AfbApplicationEventHandler {

	/**
	 * アプリケーション・イベント受信
	 * @param ev アプリケーション・イベント
	 */
	public void actionPerformed(AfbApplicationEvent ev) throws Exception;

}
