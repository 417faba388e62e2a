package ext.appfw.common;

/**
 * アプリケーション・コンテキスト。
 * ブート設定の application 要素から設定されるアプリケーション情報を保持する。
 */
public class AfbApplicationContext {

	//------------------------
	//データ・メンバ
	//------------------------
	/**
	 * アプリケーション名
	 */
	public String appName;

	/**
	 * バージョン
	 */
	public String version;

	/**
	 * ビルド情報
	 */
	public String buildInfo;

	/**
	 * ベンダー名
	 */
	public String vendorName;

	/**
	 * ベンダーURL
	 */
	public String vendorUrl;

	/**
	 * ベンダー著作権表示
	 */
	public String vendorCopyright;

	/**
	 * 実行モード（AfbConstants.RMID_*）
	 */
	public int runMode = AfbConstants.RMID_unknown;

}
