package ext.scf4.swg;

import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;

import java.util.EventListener;

/**
 * テーブル作成イベントハンドラ
 */
public interface HswgTableClateEventHandler extends EventListener {

	/**
	 * <pre>
	 * テーブルモデルが作成された場合に呼び出されます。
	 * </pre>
	 * @param model テーブルモデル
	 * @throws Exception 例外が発生した場合
	 */
	public void tableModelCreated(BcTableModel model) throws Exception;

	/**
	 * <pre>
	 * テーブルビューが作成された場合に呼び出されます。
	 * </pre>
	 * @param stv ビュー
	 * @throws Exception 例外が発生した場合
	 */
	public void tableViewCreated(SwgTableView stv) throws Exception;
}
