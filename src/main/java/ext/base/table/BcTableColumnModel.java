/*
 * Column model that keeps each column's model index equal to its position in add order. addColumn
 * assigns the current column count, and removeColumn shifts the later indices down by one. Both
 * run while synchronized on this model, which BcTableModel also uses as its lock.
 */
package ext.base.table;

import java.io.Serializable;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * 列の情報を保持するオブジェクト．
 */
public class BcTableColumnModel extends DefaultTableColumnModel implements
		Serializable {

	private static final long serialVersionUID = -7874996292363184887L;

	@Override
	public void addColumn(TableColumn tableColumn) {

		synchronized (this) {

			// The index is set before adding; with three columns already present, the new one gets
			// 3.
			tableColumn.setModelIndex(tableColumns.size());
			super.addColumn(tableColumn);
		}
	}

	@Override
	public void removeColumn(TableColumn tableColumn) {

		synchronized (this) {

			// 削除する列より後ろの列のmodelIndexを1つ詰める。
			for (int i = 0; i < getColumnCount(); i++) {
				// Every held column is cast to BcTableColumn. Removing index 1 from 0,1,2,3 turns
				// 2 and 3 into 1 and 2, and the removed column keeps its own index.
				BcTableColumn column = (BcTableColumn) getColumn(i);
				if (column.getModelIndex() > tableColumn.getModelIndex()) {
					column.setModelIndex(column.getModelIndex() - 1);
				}
			}

			super.removeColumn(tableColumn);
		}
	}

	public int getIndexByTableColumnName(String tableColumnName) {

		return BcTableUtil.getColumnIndexByTableColumnName(this,
				tableColumnName);
	}

	public BcTableColumn getColumn(String tableColumnName) {

		int index = getIndexByTableColumnName(tableColumnName);
		// A negative index from the lookup means no match, so null is returned.
		if (index >= 0) {
			return (BcTableColumn) getColumn(index);
		}
		return null;
	}

	/**
	 * 表示上のcolumnIndex を、TableModelにおけるindexに変換する。
	 * 
	 * @param columnIndex
	 *            表示上の列インデックス
	 * @return モデルにおける列インデックス
	 */
	public int toModelIndex(int columnIndex) {
		TableColumn tableColumn = getColumn(columnIndex);
		return tableColumn.getModelIndex();
	}

}
