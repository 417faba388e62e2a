package ext.appfw.common;

/**
 * シャットダウンタスク
 */
public interface AfbShutdownTask {

	//----------------------------
	//メソッド情報
	//----------------------------
	/**
	 * 優先順位取得
	 * @return 優先順位（小さい順に実行される）
	 */
	public int getPriorityNo();

	//----------------------------
	//処理メソッド
	//----------------------------
	/**
	 *シャットダウン処理
	 * @param application
	 */
	public void shutdown(AfbApplication application) throws Exception;

}
