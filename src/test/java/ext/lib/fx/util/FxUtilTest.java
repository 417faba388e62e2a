/*
 * Tests FxUtil window sizing and placement against the primary screen's visual bounds, and
 * FxTableUtil column creation and cell access. Stages and the table view are made inside onFx,
 * while their properties are read back on the test thread. The table test builds a BcTableModel
 * with two columns, shows it through FxTableRowList and checks that writes through the view reach
 * the model. Cell lookups match column names without regard to case, and an unknown row or column
 * gives null.
 */
package ext.lib.fx.util;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.FxTestSupport;
import ext.lib.fx.table.FxTableColumn;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;

import java.util.Arrays;
import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FxUtil のウィンドウ配置・サイズ規則と、FxTableUtil の列生成・セル値の読み書きのテスト（FXスレッドで実行）。
 */
class FxUtilTest {

	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
	}

	@Test
	void windowSizeIsCappedToScreenAndCentered() throws Exception {
		// Visual bounds leave out areas such as taskbars. The expected values below are derived
		// from them.
		Rectangle2D b = onFx(() -> Screen.getPrimary().getVisualBounds());
		Stage stage = onFx(() -> {
			Stage s = new Stage();
			// The requested width is 500 more than the screen, so it is capped to the screen width
			// while the height of 200 is kept.
			FxUtil.setWindowSize(s, b.getWidth() + 500, 200, true);
			return s;
		});
		assertEquals(b.getWidth(), stage.getWidth());
		assertEquals(200, stage.getHeight());
		assertEquals(b.getMinX(), stage.getX());
		// The window fills the width, so x is minX. Vertically it is centred: with a height of
		// 1040, y = minY + 420.
		assertEquals(b.getMinY() + (b.getHeight() - 200) / 2, stage.getY());

		onFx(() -> { FxUtil.setWindowCenter(stage, 0.5); return null; });
		assertEquals(b.getWidth() / 2, stage.getWidth());
		// With ratio 0.5, the width becomes half the screen and x moves in by a quarter. For a
		// width of 1920, that gives width 960 and x = minX + 480.
		assertEquals(b.getMinX() + b.getWidth() / 4, stage.getX());
	}

	@Test
	void cascadeOffsetsFromOwnerAndFallsBackToScreenEdge() throws Exception {
		Rectangle2D b = onFx(() -> Screen.getPrimary().getVisualBounds());
		Stage[] stages = onFx(() -> {
			Stage owner = new Stage();
			// The owner sits at (minX+10, minY+20). The cascaded child is expected 24 further
			// along each axis.
			FxUtil.setWindowLocation(owner, b.getMinX() + 10, b.getMinY() + 20, 100, 100);
			Stage child = new Stage();
			FxUtil.setWindowCascade(child, owner, 100, 50);
			Stage wide = new Stage();
			// A child as wide as the screen would pass the right edge after the shift, so only x
			// falls back to minX. y keeps the 24 shift.
			FxUtil.setWindowCascade(wide, owner, b.getWidth(), 50);
			return new Stage[] { child, wide };
		});
		assertEquals(b.getMinX() + 34, stages[0].getX());
		assertEquals(b.getMinY() + 44, stages[0].getY());
		assertEquals(b.getMinX(), stages[1].getX()); // はみ出すので左端に戻る
		assertEquals(b.getMinY() + 44, stages[1].getY());
	}

	@Test
	void fixedSizeSetsMinPrefAndMax() throws Exception {
		Region region = onFx(() -> {
			Region r = new Region();
			// One call sets min, pref and max to the same value on each axis, as the six-value
			// comparison shows.
			FxUtil.setFixedSize(r, 160, 52);
			return r;
		});
		assertEquals(Arrays.asList(160.0, 160.0, 160.0, 52.0, 52.0, 52.0),
				Arrays.asList(region.getMinWidth(), region.getPrefWidth(), region.getMaxWidth(),
						region.getMinHeight(), region.getPrefHeight(), region.getMaxHeight()));
	}

	@Test
	void tableColumnsFromModelReadAndWriteCells() throws Exception {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		for (String name : new String[] { "t.id", "t.name" }) {
			MmdField mmdField = new MmdField();
			mmdField.tableColumnName = name;
			BcTableColumn column = new BcTableColumn();
			column.setMmdField(mmdField);
			// The html header with its br becomes the column text "t.name\ncol", as asserted
			// below.
			column.setHeaderValue("<html>" + name + "<br>col</html>");
			columnModel.addColumn(column);
		}
		BcTableModel tableModel = new BcTableModel(columnModel);
		tableModel.addRow(Arrays.asList(1, "alpha"));
		tableModel.addRow(Arrays.asList(2, "beta"));

		FxTableView<Object> tableView = onFx(() -> {
			FxTableView<Object> tv = new FxTableView<Object>();
			FxTableUtil.createColumn(columnModel, tv, null);
			tv.setItems(new FxTableRowList(tableModel));
			// Writing through the view changes the underlying BcTableModel, which the getValueAt
			// check below confirms.
			FxTableUtil.setCellValue(tv, 0, 1, "gamma");
			return tv;
		});
		FxTableColumn nameColumn = (FxTableColumn) tableView.getColumns().get(1);
		assertEquals(2, tableView.getColumns().size());
		assertEquals("t.name\ncol", nameColumn.getText());
		// The column's index field matches its position in the column model.
		assertEquals(1, nameColumn.index);

		assertEquals("beta", FxTableUtil.getCellValue(tableView, 1, "t.name"));
		// 表名・列名の大小は区別しない（H2 のメタデータは大文字：プロファイル一覧の id）
		assertEquals("beta", FxTableUtil.getCellValue(tableView, 1, "T.NAME"));
		assertEquals("gamma", tableModel.getValueAt(0, 1));
		// Rows are returned in the order of the given row indices, here 1 then 0, with values in
		// the order of the named columns.
		List<List> rows = FxTableUtil.createRowList(tableView, new int[] { 1, 0 }, "t.id", "t.name");
		assertEquals(Arrays.asList(Arrays.asList(2, "beta"), Arrays.asList(1, "gamma")), rows);
		// Row -1 and an unknown column name both give null instead of an exception.
		assertNull(FxTableUtil.getCellValue(tableView, -1, "t.name"));
		assertNull(FxTableUtil.getCellValue(tableView, 0, "t.unknown"));
	}
}
