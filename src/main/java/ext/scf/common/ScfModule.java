/*
 * Contract for a server module: a name, properties, three order numbers that place it in the init,
 * start and end phases, and the matching lifecycle methods, any of which may throw.
 */
package ext.scf.common;

import java.util.Properties;

/**
 *  モジュールインタフェース
 */
public interface ScfModule {

	/**
	 * モジュール名
	 */
	public String getModuleName();


	/**
	 * モジュール初期化番号<br>
	 * 初期化の際のモジュールの順番を表す。サーバ全体の中で他のモジュールとユニークな値である必要がある。
	 */
	public int getInitNo();

	public void setInitNo(int initNo);

	/**
	 * モジュール開始番号<br>
	 * 開始処理時のモジュールの順番を表す。サーバ全体の中で他のモジュールとユニークな値である必要がある。
	 */
	public int getStartNo();

	public void setStartNo(int startNo);

	/**
	 * モジュール終了番号<br>
	 * 終了処理時のモジュールの順番を表す。サーバ全体の中で他のモジュールとユニークな値である必要がある。
	 */
	public int getEndNo();

	public void setEndNo(int endNo);


	/**
	 * モジュールのプロパティを取得する。<br>
	 */
	public Properties getProperties();


	/**
	 * モジュール初期化処理
	 */
	public void init()throws Exception;


	/**
	 * モジュール開始処理
	 */
	public void start()throws Exception;


	/**
	 * モジュール終了処理
	 */
	public void end()throws Exception;
}
