package ext.scf3.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;

import java.util.EventListener;
import java.util.List;

/**
 * SCFテーブルを受信するクライアント側ハンドラーインタフェースです。
 */
public interface ScfTableLoadEventHandler extends EventListener {
	/**
	 * テーブルロードが開始された時に呼ばれます。
	 * @param task
	 * @throws Exception
	 */
	public void tableLoadStarted(ScfTableLoadTask task) throws Exception;
	
	/**
	 * テーブルモデルのカラム情報が受信された時に呼ばれます。
	 * @param task
	 * @param columnList
	 * @param skipRowCnt
	 * @param tableContext
	 * @throws Exception
	 */
	public void tableColumnReceived(ScfTableLoadTask task, List<BcTableColumn> columnList, int skipRowCnt, BcTableContext tableContext) throws Exception;
	
	/**
	 * テーブルモデルの行リストが受信された時に呼ばれます。
	 * @param task
	 * @param rowList
	 * @throws Exception
	 */
	public void rowListReceived(ScfTableLoadTask task, List<List> rowList) throws Exception;
	
	/**
	 * テーブルロードが終了した時に呼ばれます。
	 * @param task
	 * @param canceled
	 * @throws Exception
	 */
	public void tableLoadFinished(ScfTableLoadTask task, boolean canceled) throws Exception;
	
	/**
	 * ロード済みの行数が変化した時に呼ばれます。
	 * @param task
	 * @param loadRowCnt
	 * @param totalRowCnt
	 * @throws Exception
	 */
	public void loadedRowSizeChanged(ScfTableLoadTask task, int loadRowCnt, int totalRowCnt) throws Exception;
	
	/**
	 * 一般的な結果が受信された時に呼ばれます。
	 * @param task
	 * @param result
	 * @throws Exception
	 */
	public void generalResultReceived(ScfTableLoadTask task, Object result) throws Exception;
	
	/**
	 * キャンセルが開始される時に呼ばれます。
	 * @param task
	 * @param hId
	 * @throws Exception
	 */
	public void cancelStarted(ScfTableLoadTask task, Object hId) throws Exception;
	
	/**
	 * キャンセルの処理が終了した際に呼ばれます。
	 * @param task
	 * @throws Exception
	 */
	public void canceled(ScfTableLoadTask task) throws Exception;
	
	/**
	 * テーブルロードの実行中に例外が発生した時に呼ばれます。
	 * @param task
	 * @param ex
	 */
	public void tableLoadError(ScfTableLoadTask task, Throwable ex);
}
