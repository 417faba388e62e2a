/*
 * Callbacks through which the RMI table loader reports a load: start, column model ready, optional
 * row count and context, and running loaded totals. The load ends with tableLoadFinished and its
 * end-of-data flag, plus exceptionHandl when a step fails.
 */
package ext.scf6.client;

import ext.base.table.BcTableContext;

import java.util.EventListener;

/**
 * <P>
 * クラス名 ： [scf6]コンポーネント クラス説明 ： RMIによるテーブルデータ読込イベントハンドラ
 * </P>
 * 
 */
public interface RmiTableLoadEventHandler extends EventListener {

	public void tableLoadStarted() throws Exception;

	public void tableColumnModelCreated() throws Exception;
	
	public void tableContextReceived(BcTableContext tableContext) throws Exception;

	public void rowCountReceived(long rowCount) throws Exception;

	public void loadedRowSizeChanged(long rowCount, long loadedRowCount) throws Exception;

	public void tableLoadFinished(boolean eod) throws Exception;

	public void exceptionHandl(Throwable ex) throws Exception;
	
}
