/*
 * Checks two behaviours of FxTreeView on the JavaFX thread. First, a root passed to the
 * constructor is listened to, so expanding it reaches the overridable treeItemExpanded hook.
 * Second, a secondary-button press asks the root's FxTreeItemHelper for a context menu only when
 * the pressed cell holds a tree item. Each test runs its body through onFx and returns what it
 * collected, so the assertions run after that body finishes.
 */
package ext.lib.fx.tree;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FxTreeView はルートの展開・折り畳み・子の変更を、ルートを渡すコンストラクタでも受け取る。
 * 右ボタンの押下では、項目のあるセルにだけコンテキストメニューを出す（FXスレッドで実行）。
 */
class FxTreeViewTest {

	/**
	 * The JavaFX toolkit must be started once before onFx can run any test body.
	 */
	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
	}

	@Test
	void rootGivenToTheConstructorReportsItsEvents() throws Exception {
		List<String> events = onFx(() -> {
			List<String> list = new ArrayList<>();
			TreeItem<String> root = new TreeItem<>("root");
			new FxTreeView<String>(root) {
				@Override
				protected void treeItemExpanded(TreeItem.TreeModificationEvent<String> ev) throws Exception {
					list.add("expanded");
				}
			};
			// Adding a child must not add an entry of its own; the expected list holds only the
			// expansion.
			root.getChildren().add(new TreeItem<>("child"));
			root.setExpanded(true);
			return list;
		});
		assertEquals(List.of("expanded"), events);
	}

	@Test
	void rightPressOnAnEmptyCellOpensNoContextMenu() throws Exception {
		List<Object> menuItems = onFx(() -> {
			List<Object> list = new ArrayList<>();
			FxTreeItem<String> root = new FxTreeItem<>("root");
			root.setTreeIF(new FxTreeItemHelper<FxTreeView<String>>() {
				@Override
				public void setup(FxTreeView<String> treeView) {
				}

				@Override
				public FxTreeItem creaeSubTreeItem() {
					return null;
				}

				@Override
				public String getItemText(FxTreeItem treeItem) {
					return null;
				}

				@Override
				public void refresh() {
				}

				@Override
				public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) {
					// Records the item a menu was requested for, so the assertion can see which
					// presses reached the helper.
					list.add(treeItem.getValue());
				}
			});
			root.setTreeCell(new FxTreeCell<>());
			FxTreeView<String> treeView = new FxTreeView<>();
			treeView.setRoot(root);
			treeView.getSelectionModel().select(root);

			// Only itemCell is bound to root; the second cell in the loop is left without an item.
			FxTreeCell<String> itemCell = new FxTreeCell<>();
			itemCell.updateTreeItem(root);
			for (FxTreeCell<String> cell : List.of(itemCell, new FxTreeCell<String>())) {
				// Both cells get the same secondary-button press with the cell as source and
				// target; only the press on itemCell is expected to reach setContextMenu.
				treeView.mouseEventHandle(new MouseEvent(cell, cell, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.SECONDARY, 1,
						false, false, false, false, false, false, true, false, true, false, null));
			}
			return list;
		});
		assertEquals(List.of("root"), menuItems);
	}
}
