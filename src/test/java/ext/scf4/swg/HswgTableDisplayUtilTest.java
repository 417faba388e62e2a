/*
 * Starts the application so display settings files go under the temporary root. On the Swing event
 * thread it moves and hides columns of an A, B, C table, saves the result against the unchanged
 * layout, and reapplies the saved file to a fresh table. It then drives
 * HswgTableDisplayContextPanel: the panel starts from the saved order, and an edit to a visible
 * flag is written back by okButtonAction. Saving a layout equal to the original deletes the file,
 * and a cancelled panel leaves no resulting context.
 */
package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 表示設定(列を隠して移動)を保存し、新しいテーブルに適用し直す。表示設定画面での編集と、元に戻した時の削除。
 */
class HswgTableDisplayUtilTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startApplication() throws Exception {
		// 表示設定ファイルを ${ROOT}config/display/ に置くため
		Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("BOOT-CONFIG"));
		Files.write(root.resolve("BOOT-CONFIG/config.xml"), "<config><application><appName>t</appName></application></config>".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));
	}

	/** サーバーから受け取った並び(A, B, C)のテーブル */
	static SwgTableView createTableView() throws Exception {
		// Builds a new column model on each call, so every caller gets an independent table in the
		// order A, B, C.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		for (String header : new String[] { "A", "B", "C" }) {
			BcTableColumn tableColumn = new BcTableColumn();
			tableColumn.setHeaderValue(header);
			tableColumnModel.addColumn(tableColumn);
		}
		return new SwgTableView(new BcTableModel(tableColumnModel));
	}

	/**
	 * Joins header values in view order, so "CAB" means C first, then A, then B.
	 */
	static String headers(SwgTableView tableView) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tableView.getColumnCount(); i++) {
			sb.append(tableView.getColumnModel().getColumn(i).getHeaderValue());
		}
		return sb.toString();
	}

	@Test
	void hiddenAndMovedColumnIsSavedAndAppliedAgain() throws Exception {
		// invokeAndWait runs the body on the event thread and wraps anything it throws in an
		// InvocationTargetException thrown to the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				String title = "item_list";
				SwgTableView tableView = createTableView();
				BcTableColumnModel tableColumnModel = (BcTableColumnModel) tableView.getColumnModel();
				ScfDisplayContext origin = new ScfDisplayContext();
				// origin records the layout before any change; each save below is given it to
				// compare with.
				origin.columnContextMap = HswgTableDisplayUtil.toMap(HswgTableDisplayUtil.createColumnContextList(tableColumnModel));

				// C を先頭へ移動し、B を隠して保存
				tableView.moveColumn(2, 0);
				((BcTableColumn) tableColumnModel.getColumn(2)).setVisible(false);
				// After C moves to index 0 the model order is C, A, B, so hiding index 2 above hid
				// B.
				ScfDisplayContext displayContext = new ScfDisplayContext();
				displayContext.columnContextMap = HswgTableDisplayUtil.toMap(HswgTableDisplayUtil.createColumnContextList(tableColumnModel));
				// The edited context differs from origin here, so save writes a file for this
				// title.
				HswgTableDisplayUtil.save(title, displayContext, origin);
				File xmlFile = HswgTableDisplayUtil.findXmlFile(title);
				assertTrue(xmlFile.exists());

				// 新しく受け取ったテーブルに適用し直す
				SwgTableView tableView2 = createTableView();
				// Reorders and hides the new table's columns from the context parsed from the
				// file.
				HswgTableDisplayUtil.applyDisplayContext(tableView2, HswgTableDisplayUtil.parseXml(xmlFile));
				assertEquals("CAB", headers(tableView2));
				BcTableColumn columnB = (BcTableColumn) tableView2.getColumnModel().getColumn(2);
				assertFalse(columnB.getVisible());
				// A hidden column is also given width 0.
				assertEquals(0, columnB.getWidth());

				// 表示設定画面：保存済みの並びで始まり、B を表示に戻して OK
				HswgTableDisplayContextPanel panel = new HswgTableDisplayContextPanel();
				panel.setTargetData((BcTableColumnModel) createTableView().getColumnModel(), title, origin);
				// Row 0, column 0 holds the header of the first saved column, C.
				assertEquals("C", panel.tableView.getValueAt(0, 0));
				// Row 2 is B, and column 2 of the panel table is its visible flag, false as saved.
				assertEquals(Boolean.FALSE, panel.tableView.getValueAt(2, 2));
				panel.tableView.setValueAt(Boolean.TRUE, 2, 2);
				// OK writes the edited context back to the same file.
				panel.okButtonAction();
				Map<String, ScfColumnContext> saved = HswgTableDisplayUtil.parseXml(xmlFile).columnContextMap;
				// visible is stored as an int, 1 now that B is shown again.
				assertEquals(1, saved.get("B").visible);
				assertEquals(0, saved.get("C").index);
				// The panel's resulting context covers the same column keys as the saved file.
				assertEquals(saved.keySet(), panel.displayContext2.columnContextMap.keySet());

				// 元の並びに戻すと保存済みの設定は削除される
				List<ScfColumnContext> columnContextList = HswgTableDisplayUtil.createColumnContextList((BcTableColumnModel) createTableView().getColumnModel());
				// A column list from an untouched table matches origin's layout.
				displayContext.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);
				HswgTableDisplayUtil.save(title, displayContext, origin);
				// Saving a layout equal to origin deletes the file instead of writing it.
				assertFalse(xmlFile.exists());
				HswgTableDisplayContextPanel panel2 = new HswgTableDisplayContextPanel();
				panel2.setTargetData((BcTableColumnModel) createTableView().getColumnModel(), title, origin);
				panel2.cancelButtonAction();
				// After cancel the panel reports no resulting context.
				assertNull(panel2.displayContext2);
			} catch (Exception ex) {
				// Carries both failed assertions and checked exceptions out of the Runnable.
				throw new AssertionError(ex);
			}
		});
	}
}
