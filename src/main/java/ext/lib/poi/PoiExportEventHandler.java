package ext.lib.poi;

import java.util.EventListener;

import javax.swing.table.TableModel;

/**
 * CSV出力イベント処理インターフェース
 */
public interface PoiExportEventHandler extends EventListener {
	/*****************************************************************************************************************
	行が出力された後に呼び出されます．
	@param	tableModel							テーブル モデル
	@param	row									行
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void rowExported(final TableModel tableModel, final int row) throws Exception;
}
