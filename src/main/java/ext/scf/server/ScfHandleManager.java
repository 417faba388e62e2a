package ext.scf.server;

import ext.scf.common.ScfHandle;

import java.util.Map;

/**
 * ハンドルを生成、管理する。
 */
public interface ScfHandleManager {
	
	/**
	 * ハンドルIDを生成する。
	 */
	public String craeteHandleId() throws Exception;

	/**
	 * ハンドルを追加する。
	 */
	public void addHandle(ScfHandle vHandle) throws Exception;

	/**
	 * ハンドルオブジェクトを削除する。
	 */
	public ScfHandle removeHandle(Object vHandleId) throws Exception;

	/**
	 * ハンドルオブジェクトを取得する。
	 */
	public ScfHandle getHandle(Object vHandleId, boolean vCheckExistence) throws Exception;

	/**
	 * ハンドルオブジェクトを取得する。
	 */
	public ScfHandle getHandle(Object vHandleId) throws Exception;

	/**
	 * ハンドルをMapで取得する。
	 *
	 * @return ハンドルIDをキーとするMap
	 */
	public Map<Object, ScfHandle> getHandleMap();

	/**
	 * ハンドル寿命チェック。
	 *
	 * @see ScfHandleLifeCheckTask　タイマーに設定するクラス
	 */	
	public void checkHandleLifeSpan() throws Exception;
}
