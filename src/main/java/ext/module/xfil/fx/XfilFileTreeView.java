/*
 * Shows the file system roots as a lazily loaded folder tree. Each new item carries the dummyUrl
 * marker in uriStr. Expanding an item or navigating through it runs setFiles_L2, which lists its
 * subdirectories as new marked items and then stores the real URI string, so a loaded folder is
 * not read again. setUri walks from the roots down to a path, loading folders on the way.
 * Selection changes are passed to the registered handler as an FxxUrlEvent.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

/**
 * フォルダのツリー（配下のフォルダは展開・選択時に読み込む）
 * <p>
 * 各項目の値は XfilUriEntityWrap。配下を未読込のフォルダは uriStr が dummyUrl です。<br/>
 * 選択されると FxxUrlEvent.SELECTED（source は TreeItem）を通知します。
 * </p>
 */
public class XfilFileTreeView extends FxTreeView<XfilUriEntityWrap> {

	/** 配下を未読込のフォルダの uriStr */
	public static final String dummyUrl = "dummy:/";

	protected EventHandler<? super FxxUrlEvent> eventHandler;

	public XfilFileTreeView() throws Exception {
		// The root item has no value and is hidden; each file system root becomes a top-level
		// item.
		FxTreeItem<XfilUriEntityWrap> rootTreeItem = new FxTreeItem<>();
		for (File rootDir : File.listRoots()) {
			rootTreeItem.getChildren().add(createTreeItem(rootDir.toPath()));
		}
		setRoot(rootTreeItem);
		setShowRoot(false);
		rootTreeItem.setExpanded(true);
	}

	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
		this.eventHandler = eventHandler;
	}

	/**
	 * 項目のフォルダを取得します。
	 */
	public File getFile(TreeItem treeItem) throws Exception {
		XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) treeItem.getValue();
		return new File(uriEntityWrap.uri);
	}

	/**
	 * フォルダ直下のフォルダ（名前順）を項目の子にします。
	 */
	public void setFiles_L2(Path dir, TreeItem treeItem) throws Exception {
		List<TreeItem<XfilUriEntityWrap>> treeItemList = new ArrayList<>();
		try (Stream<Path> pathStream = Files.list(dir)) {
			for (Path path : pathStream.filter(Files::isDirectory).sorted().toList()) {
				treeItemList.add(createTreeItem(path));
			}
		}
		// setAll replaces any existing children, and the URI string is stored only after listing
		// succeeds, so a failed read leaves the marker and a later expansion retries.
		treeItem.getChildren().setAll(treeItemList);

		// 読込済にする
		XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) treeItem.getValue();
		uriEntityWrap.uriStr = uriEntityWrap.uri.toString();
	}

	/**
	 * URIのあるフォルダまで展開して選択します。
	 */
	public void setUri(URI uri) throws Exception {
		Path path = Paths.get(uri);
		TreeItem<XfilUriEntityWrap> selectTreeItem = null;
		List<TreeItem<XfilUriEntityWrap>> childList = getRoot().getChildren();
		boolean found = true;
		while (found) {
			found = false;
			for (TreeItem<XfilUriEntityWrap> treeItem : childList) {
				Path dir = getFile(treeItem).toPath();
				// Path.startsWith compares whole name elements, so /a/bc does not count as inside
				// /a/b.
				if (!path.startsWith(dir)) {
					continue;
				}
				selectTreeItem = treeItem;
				// On an exact match the loop stops with this item chosen; otherwise it loads and
				// expands the item and searches its children next, and if none matches the deepest
				// matched folder is selected.
				if (!path.equals(dir)) {
					if (dummyUrl.equals(treeItem.getValue().uriStr)) {
						setFiles_L2(dir, treeItem);
					}
					treeItem.setExpanded(true);
					childList = treeItem.getChildren();
					found = true;
				}
				break;
			}
		}
		// A path under no root selects nothing.
		if (selectTreeItem != null) {
			getSelectionModel().select(selectTreeItem);
			scrollTo(getRow(selectTreeItem));
		}
	}

	protected TreeItem<XfilUriEntityWrap> createTreeItem(Path dir) throws Exception {
		XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();
		uriEntityWrap.uri = dir.toUri();
		uriEntityWrap.uriStr = dummyUrl;
		uriEntityWrap.uriEntity = XfilUtil.toUriEntity(uriEntityWrap.uri);
		return new InnerTreeItem(uriEntityWrap);
	}

	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent<XfilUriEntityWrap> ev) throws Exception {
		super.treeItemExpanded(ev);
		TreeItem<XfilUriEntityWrap> treeItem = ev.getTreeItem();
		// The hidden root has a null value, hence the check.
		if (treeItem.getValue() != null && dummyUrl.equals(treeItem.getValue().uriStr)) {
			setFiles_L2(getFile(treeItem).toPath(), treeItem);
		}
	}

	@Override
	protected void selectionChanged(ObservableValue observable, TreeItem<XfilUriEntityWrap> oldTreeItem, TreeItem<XfilUriEntityWrap> newTreeItem) throws Exception {
		super.selectionChanged(observable, oldTreeItem, newTreeItem);
		if (eventHandler != null && newTreeItem != null) {
			// The tree item itself is the event source; the second argument is null.
			eventHandler.handle(new FxxUrlEvent(newTreeItem, null, FxxUrlEvent.SELECTED));
		}
	}

	@Override
	protected TreeCell<XfilUriEntityWrap> createTreeCell() throws Exception {
		return new InnerFileTreeCell();
	}

	@Override
	protected void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
	}

	/**
	 * 未読込のフォルダは葉にしない（展開できる）
	 */
	class InnerTreeItem extends FxTreeItem<XfilUriEntityWrap> {
		public InnerTreeItem(XfilUriEntityWrap uriEntityWrap) {
			super(uriEntityWrap);
		}

		@Override
		public boolean isLeaf() {
			// An unloaded folder is never a leaf, so it shows an expand control; once loaded, a
			// folder without subfolders becomes a leaf.
			return !dummyUrl.equals(getValue().uriStr) && getChildren().isEmpty();
		}
	}

	/**
	 * フォルダ名（ルートはパス）を表示する
	 */
	class InnerFileTreeCell extends FxTreeCell<XfilUriEntityWrap> {
		@Override
		public String getItemText() {
			XfilUriEntity uriEntity = getItem().uriEntity;
			// Roots have an empty name, so their path, such as / or a drive, is shown.
			return BcStringUtil.isEmpty(uriEntity.name) ? uriEntity.path : uriEntity.name;
		}
	}
}
