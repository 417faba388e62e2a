/*
 * Border pane that hosts an XdtsProfileTreeView and keeps a link to the owning XdtsProfilePane.
 * setPath1 places a tree item under a chain of folder items built from a slash-separated group
 * path. It reuses a folder that already has the same name and creates any that are missing,
 * keeping each level sorted.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRegexUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XdtsProfileTreePane extends FxBorderPane {
	
	XdtsProfileTreeView treeView = new XdtsProfileTreeView(this);
	
	XdtsProfilePane profilePane;
	
	
	public XdtsProfileTreePane(XdtsProfilePane profilePane) throws Exception {
		
		this.profilePane = profilePane;
		
		setCenter(treeView);
	}
	
	
	/**
	 * Teardown is passed on to the tree view.
	 */
	protected void destruct() throws Exception {
		treeView.destruct();
	}

	
	/**
	 * Shared comparator for matching folder names and ordering folders; static because setPath1 is
	 * static.
	 */
	static InnerComparator1 comparator1 = new InnerComparator1();
	
	
	/**
	 * Path单位(スラッシュ区切りのグループ)に階層を作成してオブジェクトを配置する。
	 */
	protected static void setPath1(FxTreeItem treeItem, FxTreeItem startTreeItem, String groupPath, FxTreeItemHelperImpl treeItemHelper, Comparator sortComparator) throws Exception {
		
		FxTreeItem parentTreeItem = startTreeItem;

		if(BcStringUtil.isEmpty(groupPath) == false) {
			// Splits on a regex-escaped slash, e.g. "a/b" gives ["a", "b"], which are walked
			// downward from startTreeItem.
			String[] elemnts = BcStringUtil.split(groupPath, BcRegexUtil.escapEncode(BcStringUtil.SLASH_STR));
			for(int j = 0; j < elemnts.length; j++) {
				String group = elemnts[j];
				List<FxTreeItem> findTreeItemList = FxTreeUtil.findByValue(parentTreeItem.getChildren(), Arrays.asList(group), comparator1);
				// 子供に同名のグループが無ければ作成する。
				if(findTreeItemList.size() <= 0) {
					FxTreeItem tmpTreeItem = treeItemHelper.creaeTreeItem();
					// Each new folder keeps its own name plus the full groupPath it was created
					// for.
					FxTreeFolder treeFolder = new FxTreeFolder(group, groupPath);
					tmpTreeItem.setValue(treeFolder);
					tmpTreeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
					parentTreeItem.getChildren().add(tmpTreeItem);
					// Sorting right after each insert keeps the folders at this level in
					// comparator1 order.
					parentTreeItem.getChildren().sort(comparator1);
					parentTreeItem = tmpTreeItem;
				} else {
					parentTreeItem = BcCollectionUtil.getFirst(findTreeItemList);
				}
			}
		}
		
		// With an empty groupPath the item goes directly under startTreeItem; the final sort uses
		// sortComparator, not comparator1.
		parentTreeItem.getChildren().add(treeItem);
		Collections.sort(parentTreeItem.getChildren(), sortComparator);
	}
	
}
