package ext.lib.fx.tree;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FxTreeView はルートの展開・折り畳み・子の変更を、ルートを渡すコンストラクタでも受け取る（FXスレッドで実行）。
 */
class FxTreeViewTest {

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
			root.getChildren().add(new TreeItem<>("child"));
			root.setExpanded(true);
			return list;
		});
		assertEquals(List.of("expanded"), events);
	}
}
