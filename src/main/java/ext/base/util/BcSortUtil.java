/*
 * Sorts entities by named fields by loading them into a table model and reusing the table sort.
 * createIndexer builds one column per field name and adds one row per entity holding its reflected
 * field values. It then sorts the model and returns its indexer, which maps each sorted position
 * to the entity's original position, and createList reads the entities out in that order. The
 * list-based sort replaces the list's contents in place, the collection-based forms return a new
 * list, and the comparator forms bypass the table entirely.
 */
package ext.base.util;

import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 並べ替えを行うユーティリティクラスです。
 * 
 */
public class BcSortUtil {

	/**
	 * フィールド名のリストからテーブルカラムモデルを作成します。
	 * 
	 * @param fieldNameList
	 * @return
	 * @throws Exception
	 */
	protected static BcTableColumnModel createTableColumnModel(
			List<Object> fieldNameList) throws Exception {

		// Builds one column per field name, in list order, with the name kept as the column
		// header.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		for (int i = 0; i < fieldNameList.size(); i++) {

			Object fieldName = fieldNameList.get(i);

			BcTableColumn tableColumn = new BcTableColumn();

			tableColumn.setHeaderValue(fieldName);

			tableColumnModel.addColumn(tableColumn);
		}

		return tableColumnModel;

	}

	/**
	 * 指定フィールドで並べ替えたインデクサを作成します。
	 * 
	 * @param entityCollection
	 * @param fieldNameList
	 * @param ascending
	 * @return
	 * @throws Exception
	 */
	public static <T> BcIndexer createIndexer(Collection<T> entityCollection,
			List<Object> fieldNameList, boolean ascending) throws Exception {

		// An empty collection returns a fresh indexer without building any model.
		if (entityCollection.size() <= 0) {

			return new BcIndexer();
		}

		BcTableColumnModel tableColumnModel = createTableColumnModel(fieldNameList);

		BcTableModel tableModel = new BcTableModel(tableColumnModel);

		List<BcTableColumn> sortColumnList = new ArrayList<BcTableColumn>();

		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {

			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel
					.getColumn(i);

			// Every sort column gets the same direction, so all fields sort either ascending or
			// descending together.
			tableColumn.ascending = ascending;

			sortColumnList.add(tableColumn);

		}

		// Rows are added in the collection's iteration order, so a model index is an element's
		// position in that order.
		for (T entity : entityCollection) {

			List<Object> row = BcReflectUtil.createValueList(entity,
					fieldNameList);

			tableModel.addRow(row);
		}

		BcTableUtil.sort(tableModel, sortColumnList);

		return tableModel.getIndexer();
	}

	/**
	 * 指定フィールドで並べ替えたインデクサを作成します。
	 * 
	 * @param entityCollection
	 * @param fieldNames
	 * 
	 * @return
	 * @throws Exception
	 */
	public static <T> BcIndexer createIndexer(Collection<T> entityCollection,
			boolean ascending, Object... fieldNames) throws Exception {

		return createIndexer(entityCollection, Arrays.asList(fieldNames),
				ascending);

	}

	/**
	 * インデクサの順にリストを作成します。
	 * 
	 * @param entityList
	 *            リスト
	 * @param indexer
	 *            インデクサ
	 * @return 並べ替え済みのリスト
	 * @throws Exception
	 */
	public static <T> List<T> createList(List<T> entityList,
			BcIndexer indexer) throws Exception {

		List<T> newList = new ArrayList<T>();

		for (int i = 0; i < indexer.getSize(); i++) {

			int modelIndex = indexer.toModelIndex(i);

			// entityList must be in the same order as the collection the indexer was built from,
			// or the positions point at the wrong entities.
			T entity = entityList.get(modelIndex);

			newList.add(entity);

		}

		return newList;
	}

	/**
	 * 並べ替えます。
	 * 
	 * @param entityList
	 * @param fieldNameList
	 * @throws Exception
	 */
	public static <T> void sort(List<T> entityList, List<Object> fieldNameList,
			boolean ascending) throws Exception {

		BcIndexer indexer = createIndexer(entityList, fieldNameList, ascending);

		List<T> newList = createList(entityList, indexer);

		// The sorted copy is built before clearing, since clearing first would empty the list that
		// createList reads from.
		entityList.clear();

		entityList.addAll(newList);
	}

	public static <T> void sort(List<T> entityList, boolean ascending,
			Object... fieldNames) throws Exception {

		sort(entityList, Arrays.asList(fieldNames), ascending);
	}

	/**
	 * 並べ替えた新しいリストを返します。
	 * 
	 * @param entityCollection
	 * @param fieldNames
	 * @return
	 * @throws Exception
	 */
	public static <T> List sort(Collection<T> entityCollection,
			boolean ascending, Object... fieldNames) throws Exception {

		// The input collection is copied, so it is left unchanged.
		ArrayList entityList = new ArrayList(entityCollection);

		sort(entityList, ascending, fieldNames);

		return entityList;

	}

	/**
	 * コンパレータで並べ替えた新しいリストを返します。
	 * 
	 * @param collection
	 * @param comparator
	 * @return
	 * @throws Exception
	 */
	public static <T> List<T> sort(Collection<T> collection,
			Comparator comparator) throws Exception {

		Object[] array = collection.toArray();

		// Arrays.sort on objects is stable, so elements the comparator finds equal keep the
		// collection's order.
		Arrays.sort(array, comparator);

		List<T> list = new ArrayList<T>();

		for (int i = 0; i < array.length; i++) {

			list.add((T) array[i]);
		}

		return list;
	}

	/**
	 * フィールド指定なしで並べ替えます。
	 * 
	 * @param collection
	 * @return
	 * @throws Exception
	 */
	public static <T> List<T> sort(Collection<T> collection) throws Exception {

		return sort(collection, BcGeneralComparator.getInstance());

	}
}
