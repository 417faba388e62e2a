package ext.appfw.common;

/**
 * アプリケーション固有のセットアップ。
 * ブート設定の setupClass で指定され、AfbApplicationSetupProxy から呼び出される。
 */
public interface AfbApplicationSetup {

	/**
	 * セットアップ（初期化）
	 * @param application
	 */
	public void setup(AfbApplication application) throws Exception;

	/**
	 * 一括スタート
	 * @param application
	 */
	public void start(AfbApplication application) throws Exception;

}
