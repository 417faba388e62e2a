/*
 * Checks the lazily loaded folder tree and the main view pane on the JavaFX thread. setUri is
 * expected to load the folders down to the one holding the given file, select that folder and fire
 * an FxxUrlEvent whose source is the selected item. Folders off that path stay as placeholders
 * until they are expanded.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * フォルダツリー（展開時の読込、URIの位置の選択と通知）とビューワ（FXスレッドで組み立てて実行）。
 */
class XfilFileTreeViewTest {

	@TempDir
	Path dir;

	/**
	 * The JavaFX toolkit has to run before any control is built; onFx then runs the test body on
	 * its thread.
	 */
	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
	}

	@Test
	void treeLoadsFoldersLazilyAndSelectsTheFolderOfUri() throws Exception {
		Path sub = Files.createDirectories(dir.resolve("b/sub"));
		Files.createDirectories(dir.resolve("a"));
		Path file = Files.write(sub.resolve("photo.png"), new byte[] { 1 });

		onFx(() -> {
			XfilFileTreeView treeView = new XfilFileTreeView();
			// The tree is placed into a Scene, though the Scene itself is not kept.
			new Scene(treeView, 300, 300);
			List<Object> selected = new ArrayList<>();
			treeView.setEventHandler((ev) -> selected.add(((FxxUrlEvent) ev).getSource()));

			treeView.setUri(file.toUri());
			// The selection is the folder sub, not the file photo.png itself.
			TreeItem<XfilUriEntityWrap> item = (TreeItem<XfilUriEntityWrap>) treeView.getSelectionModel().getSelectedItem();
			assertEquals(sub.toFile(), treeView.getFile(item));
			assertEquals(List.of(item), selected);
			// URIのあるフォルダまでは読込済、それ以外のフォルダは未読込（展開できる）
			assertEquals(sub.toUri().toString(), item.getValue().uriStr);
			assertTrue(item.isLeaf());
			// item is sub, its parent is b, and b's parent is the node for the temporary folder,
			// whose children a and b are in name order.
			List<TreeItem<XfilUriEntityWrap>> siblings = item.getParent().getParent().getChildren();
			assertEquals(List.of("a", "b"), siblings.stream().map((child) -> child.getValue().uriEntity.name).toList());
			TreeItem<XfilUriEntityWrap> a = siblings.get(0);
			// An unloaded folder carries dummyUrl as its URI and reports itself as not a leaf, so
			// it can still be expanded.
			assertEquals(XfilFileTreeView.dummyUrl, a.getValue().uriStr);
			assertFalse(a.isLeaf());

			// 展開すると読み込まれ、子の無いフォルダは葉になる
			a.setExpanded(true);
			// Expanding replaces the placeholder with the folder's real URI.
			assertEquals(dir.resolve("a").toUri().toString(), a.getValue().uriStr);
			assertTrue(a.isLeaf());

			XfilMainViewPane mainViewPane = new XfilMainViewPane();
			ImageView imageView = new ImageView();
			// addNode wraps the node, so the ImageView's parent is expected to be the first
			// content node of multiTouchViewPane.
			mainViewPane.addNode(imageView);
			assertSame(mainViewPane.multiTouchViewPane.contentList.get(0), imageView.getParent());
			return null;
		});
	}
}
