/*
 * Starts the JavaFX toolkit once, keeps it running between tests, and shows
 * FxxAbstractDesktopPane's content node in a real Stage. drawnRows puts a table in a tab inside a
 * split pane and sets it as content either before or after the Scene is made. It then shows the
 * stage, adds two rows later, and counts the table row cells that hold an item. The width test
 * reads the content width in a runLater callback and passes it back through a latch.
 */
package ext.libx.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Scene;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * デスクトップの内容（SubScene）で、表示後にタブの中の表へ追加した行が描かれる。
 * （プロファイル一覧の更新など、DBツールの画面はすべてこの中にある）
 */
class FxxAbstractDesktopPaneTest {

	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
		// Without this the platform could exit when its last window closes, and later tests could
		// not run on it.
		Platform.setImplicitExit(false);
	}

	@Test
	void rowsAddedAfterShowAreDrawnInTheContent() throws Exception {
		assertEquals(2, drawnRows(false));
	}

	/** シーンを作ってから内容を設定する場合（セルフオーダーの XsodDesktop.init） */
	@Test
	void rowsAreDrawnWhenTheContentIsSetAfterTheScene() throws Exception {
		assertEquals(2, drawnRows(true));
	}

	private long drawnRows(boolean contentAfterScene) throws Exception {
		// onFx runs the block on the FX thread and returns its result to the test thread.
		TableView<String> tableView = onFx(() -> {
			TableView<String> table = new TableView<>();
			TableColumn<String, String> column = new TableColumn<>("name");
			// Each row shows its own string item as the cell value.
			column.setCellValueFactory(p -> new ReadOnlyObjectWrapper<>(p.getValue()));
			table.getColumns().add(column);
			TabPane tabPane = new TabPane(new Tab("DBツール", table));
			SplitPane splitPane = new SplitPane(tabPane);

			FxxAbstractDesktopPane desktopPane = new FxxAbstractDesktopPane();
			// The flag chooses whether the content is set before or after the Scene exists.
			if (!contentAfterScene) desktopPane.setContentNode(splitPane);
			Stage stage = new Stage();
			stage.setScene(new Scene(desktopPane, 400, 300));
			if (contentAfterScene) desktopPane.setContentNode(splitPane);
			stage.show();
			return table;
		});
		// The sleeps let layout pulses run after show, and again after the items are added, before
		// the rows are counted.
		Thread.sleep(500);
		onFx(() -> tableView.getItems().addAll("h2-list", "pg-list"));
		Thread.sleep(500);

		// The table may fill its height with empty row cells, so only rows holding an item count,
		// and 2 are expected.
		return onFx(() -> tableView.lookupAll(".table-row-cell").stream()
				.filter(node -> !((javafx.scene.control.TableRow<?>) node).isEmpty()).count());
	}

	/** 表示の直後（次のパルスより前）に読む内容の幅が、ウィンドウの幅になっている（プロファイル画面の分割位置） */
	@Test
	void contentHasTheWindowWidthRightAfterShow() throws Exception {
		double[] width = new double[1];
		CountDownLatch read = new CountDownLatch(1);
		onFx(() -> {
			SplitPane splitPane = new SplitPane(new TabPane(), new TabPane());
			FxxAbstractDesktopPane desktopPane = new FxxAbstractDesktopPane();
			desktopPane.setContentNode(splitPane);
			Stage stage = new Stage();
			stage.setScene(new Scene(desktopPane));
			// Queued here, the callback runs only after this whole block, including show, has
			// returned.
			Platform.runLater(() -> {
				width[0] = splitPane.getWidth();
				read.countDown();
			});
			// The size is set before show, so the width the content first gets should match it.
			stage.setWidth(900);
			stage.setHeight(500);
			stage.show();
			return null;
		});
		assertTrue(read.await(10, TimeUnit.SECONDS));
		// The width is accepted within 20 of the 900 set on the stage.
		assertEquals(900, width[0], 20);
	}
}
