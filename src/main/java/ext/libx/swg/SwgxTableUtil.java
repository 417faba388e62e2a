package ext.libx.swg;

import java.util.List;

import javax.swing.JTable;

public class SwgxTableUtil {
	private SwgxTableUtil() throws Exception {
		super();
	}

	/**
	 * 2次元配列にbooleanを追加する
	 * @param rowList 2次元配列
	 * @param bool 追加するboolean値
	 * @throws Exception
	 */
	public static  void addBoolean(List<List> rowList, boolean bool) throws Exception {
		// Appends one Boolean to the end of every row, so it becomes the last column. An empty
		// list is left unchanged.
		for (int i=0; i<rowList.size(); i++ ) {
			List row = rowList.get(i);
			row.add( Boolean.valueOf(bool) );
		}
	}

	/**
	 * テーブルで選択されている値を取得する
	 * 
	 * @param jTable テーブル
	 * @param columnId_select 選択状態(Boolean)の列
	 * @param columnId_target 取得する値の列
	 * @param valueList 値リスト
	 * @throws Exception
	 */
	public static void getSelectedValueList(JTable jTable,
			int columnId_select, int columnId_target,
			List valueList) throws Exception {
		
		for (int i=0; i<jTable.getRowCount(); i++ ) {
			// The select column must hold a Boolean. A null cell fails at booleanValue. Indices
			// are view indices, and matches are appended to valueList in row order without
			// clearing it.
			Boolean isSelect = (Boolean) jTable.getValueAt(i, columnId_select);
			if ( isSelect.booleanValue() ) {
				Object value = jTable.getValueAt(i, columnId_target);
				valueList.add(  value );
			}
		}
	}

}
