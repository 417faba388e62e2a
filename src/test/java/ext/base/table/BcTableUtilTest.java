/*
 * Tests BcTableUtil table models. They cover creating a model from header values and filling short
 * rows, and sorting that changes the view order through an indexer while getRowList keeps
 * insertion order. They also cover two-key sorts with a direction per key, row searches that
 * return view positions, and a simple model whose JTable sees new rows, new columns and clearing.
 */
package ext.base.table;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcGeneralComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * テーブルモデルの並べ替え（インデクサ経由）、値による行検索、ヘッダ値からのモデル作成。
 */
class BcTableUtilTest {

	/**
	 * Four rows whose priorities repeat (2, 1, 2, 1), so the tests can see whether a sort keeps
	 * the original order of equal keys.
	 */
	private static BcTableModel createModel() {
		BcTableModel tableModel = BcTableUtil.createTableModelByHeaderValues("address", "priority");
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("hostB", 2)));
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("hostA", 1)));
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("hostC", 2)));
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("hostD", 1)));
		return tableModel;
	}

	private static List<Object> column(BcTableModel tableModel, int columnId) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			values.add(tableModel.getValueAt(i, columnId));
		}
		return values;
	}

	@Test
	void headerValuesMakeColumnsAndShortRowsAreFilled() {
		BcTableModel tableModel = BcTableUtil.createTableModelByHeaderValues("Table Name", "DB1", "DB2");
		assertEquals(3, tableModel.getColumnCount());
		assertEquals("DB2", tableModel.getColumnName(2));
		// Adding a count of 2 plus one one-value row gives 3 rows; the short row's missing cells
		// read as null.
		BcTableUtil.addRow(tableModel, 2);
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("T1")));
		assertEquals(3, tableModel.getRowCount());
		assertEquals("T1", tableModel.getValueAt(2, 0));
		assertNull(tableModel.getValueAt(2, 2));
	}

	@Test
	void sortAscendingAndDescendingKeepsRowsButReordersView() {
		BcTableModel tableModel = createModel();
		BcTableUtil.sort(tableModel, true, 1);
		// 同じ優先度は元の順を保つ
		assertEquals(Arrays.asList("hostA", "hostD", "hostB", "hostC"), column(tableModel, 0));
		// Address descending gives D, C, B, A, while row 0 of the row list is still hostB.
		BcTableUtil.sort(tableModel, false, 0);
		assertEquals(Arrays.asList("hostD", "hostC", "hostB", "hostA"), column(tableModel, 0));
		// 行リスト自体は追加順のまま
		assertEquals("hostB", tableModel.getRowList().get(0).get(0));
	}

	@Test
	void sortByTwoKeysWithOwnDirection() {
		BcTableModel tableModel = createModel();
		BcTableColumn priority = new BcTableColumn(1);
		BcTableColumn address = new BcTableColumn(0);
		address.ascending = false;
		// Priority ascending puts hostA and hostD first; address descending within each priority
		// gives D, A and then C, B.
		BcTableUtil.sort(tableModel, Arrays.asList(priority, address));
		assertEquals(Arrays.asList("hostD", "hostA", "hostC", "hostB"), column(tableModel, 0));
		// 並べ替え後に追加した行は末尾に付く
		BcTableUtil.addRow(tableModel, new ArrayList<Object>(Arrays.asList("hostE", 0)));
		// hostE has priority 0, which would sort first, yet it appears at index 4, the end.
		assertEquals("hostE", tableModel.getValueAt(4, 0));
	}

	@Test
	void rowSearchUsesViewOrder() {
		BcTableModel tableModel = createModel();
		// The view becomes A, B, C, D, so hostC is at 2 and the priority-2 rows hostB and hostC
		// are at 1 and 2.
		BcTableUtil.sort(tableModel, true, 0);
		assertEquals(2, BcTableUtil.getRowIndex(tableModel, 0, "hostC"));
		assertEquals(-1, BcTableUtil.getRowIndex(tableModel, 0, "hostX"));
		assertEquals(Arrays.asList(1, 2),
				BcTableUtil.getSameValueRowIndex(tableModel, 1, Arrays.asList(2), BcGeneralComparator.getInstance()));
		assertTrue(BcTableUtil.getSameValueRowIndex(tableModel, 1, Arrays.asList(9), BcGeneralComparator.getInstance())
				.isEmpty());
	}

	/** 値を入れた表に、列・行の追加と消去が伝わる */
	@Test
	void simpleModelTellsItsTableOfNewColumnsRowsAndClear() {
		BcTableModelSimple tableModel = new BcTableModelSimple();
		JTable table = new JTable(tableModel);
		table.setAutoCreateRowSorter(true);
		// Setting cells past the end grows the model; two rows in column 0 give 1 column and 2
		// rows in the table.
		tableModel.setValueAt("a", 0, 0);
		tableModel.setValueAt("b", 1, 0);
		assertEquals(1, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		tableModel.clear();
		assertEquals(0, table.getRowCount());
	}
}
