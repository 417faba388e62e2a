/*
 * Base helper for profile tree items that adds delete, copy and paste over the tree's current
 * selection. setProfile stores the profile, SQL context, word manager and tree view that
 * subclasses work with. Copy puts a CSV on the system clipboard whose first field is this helper's
 * class name and whose remaining fields are hash codes of the selected items. Paste reads
 * clipboardValueList, drops the first field, finds items under getSubTreeItem by hash code, clones
 * them and re-inserts them through pasteTreeItem. The actual removal of items and the placing of
 * pasted items into groups are left to the delete(List) and pasteToGroup hooks.
 */
package ext.module.xdts.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.event.Event;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

abstract class XdtsProfileTreeItemHelper extends FxTreeItemHelperImpl implements BcEventHandler<BcEvent> {
	
	XdtsProfile profile;
	SqlContext sqlContext;
	DtsWordManager wordManager;
	
	XdtsProfileTreeView profileTreeView;
	
	/**
	 * Clipboard fields in the layout copy writes: class name first, then item hash codes; null or
	 * empty means there is nothing to paste.
	 */
	protected List<String> clipboardValueList;
	
	
	/**
	 * Only stores the context for later operations; nothing in the tree is reloaded here.
	 */
	public void setProfile(XdtsProfile profile, SqlContext sqlContext, DtsWordManager wordManager, XdtsProfileTreeView profileTreeView) throws Exception {
		
		this.profile = profile;
		this.sqlContext = sqlContext;
		this.wordManager = wordManager;
		
		this.profileTreeView = profileTreeView;
	}
	
	
	protected void delete(Event ev, FxTreeItem treeItem) throws Exception {
		
		// Acts on the tree's whole selection as filtered by FxTreeUtil.extractParent, not just on
		// the treeItem argument.
		List<FxTreeItem> treeItemList = FxTreeUtil.extractParent(getTreeView().getSelectionModel().getSelectedItems(), null);

		String msg = null;

		// One item gives a prompt naming it, using the XdtsCustomSql name when the value has that
		// type and its string form otherwise; several items give a prompt with the count.
		if(treeItemList.size() == 1) {
			FxTreeItem treeItemWk = treeItemList.get(0);
			String valueName = null;
			if(treeItemWk.getValue() instanceof XdtsCustomSql) {
				XdtsCustomSql customSql = (XdtsCustomSql)treeItemWk.getValue();
				valueName = customSql.name;
			} else {
				valueName = BcStringUtil.toString(treeItemWk.getValue());
			}

			msg = String.format("'%s' を削除しますか？", valueName);
			
		} else {
			msg = String.format("%d件を削除しますか？", treeItemList.size());
		}
		
		if(FxOptionPane.showConfirmDialog(getTreeView(), msg, BcWords.getInstance().confirm, FxOptionPane.QUESTION_MESSAGE) == FxOptionPane.YES_OPTION) {
			
			// Gathers every descendant of each selected item and skips ones already collected, so
			// overlapping selections pass each item only once.
			List<FxTreeItem> descendantList = new ArrayList<FxTreeItem>();
			for(int i = 0; i < treeItemList.size(); i++) {
				FxTreeItem selectedTreeItem = treeItemList.get(i);
				List<FxTreeItem> subDescendantList = FxTreeUtil.createDescendantList(selectedTreeItem, true);
				for(FxTreeItem descendantItem : subDescendantList) {
					if(descendantList.contains(descendantItem) == false) {
						descendantList.add(descendantItem);
					}
				}
			}
			
			delete(descendantList);
		}
	}
	
	
	/**
	 * Empty here; it receives the de-duplicated descendant list once the user confirms the delete.
	 */
	protected void delete(List<FxTreeItem> descendantList) throws Exception {
		
	}


	protected void copy(Event ev, FxTreeItem treeItem) throws Exception {

		List<FxTreeItem> treeItemList = FxTreeUtil.extractParent(getTreeView().getSelectionModel().getSelectedItems(), getSubTreeItem());

		List<String> paramList = new ArrayList<String>();
		
		// The first CSV field names the helper class; past discards it and uses only the fields
		// after it.
		paramList.add(this.getClass().getName());
		
		for(int i = 0; i < treeItemList.size(); i++) {
			FxTreeItem treeItemWk = treeItemList.get(i);
			// Items are referenced by hashCode rather than by content; past resolves these numbers
			// back to items under getSubTreeItem.
			paramList.add(Integer.toString(treeItemWk.hashCode()));
		}
		
		ClipboardContent clipboardContent = new ClipboardContent();
		clipboardContent.putString(BcCsvUtil.toCsv(paramList));
		Clipboard.getSystemClipboard().setContent(clipboardContent);
	}
	

	protected boolean past(Event ev, FxTreeItem treeItem) throws Exception {
		
		// Returns false when no clipboard data has been supplied, so the caller can tell that
		// nothing was pasted.
		if(BcCollectionUtil.isEmpty(clipboardValueList)) {
			return false;
		}
		
		List<String> hashCodeList = new ArrayList<String>();
		hashCodeList.addAll(clipboardValueList);
		// Drops the class-name field, leaving only the hash codes.
		hashCodeList.remove(0);

		List<FxTreeItem> flatPastedTreeItemList = new ArrayList<FxTreeItem>();
		for(int i = 0; i < hashCodeList.size(); i++) {
			// One hash code can match several items; each match is cloned with cloneSimple and
			// pasted under treeItem.
			int hashCode = BcNumberUtil.parseInteger(hashCodeList.get(i));
			List<FxTreeItem> treeItemList0 = FxTreeUtil.getTreeItemListByHashCode(getSubTreeItem(), hashCode);
			getLogger().debug("treeItemList=" + treeItemList0);
			
			for(int j = 0; j < treeItemList0.size(); j++) {
				FxTreeItem treeItemWk0 = treeItemList0.get(j);
				FxTreeItem treeItemClone = FxTreeUtil.cloneSimple(treeItemWk0, null);
				pasteTreeItem(treeItemClone, treeItem);
			}
		}
		
		return true;
	}
	
	
	/**
	 * Copies fromTreeItem (folders recursively) under toItem, passing the slash-separated group path of toItem to pasteToGroup.
	 */
	protected void pasteTreeItem(TreeItem fromTreeItem, TreeItem toItem) throws Exception {

		// The group path is built by walking up from toItem to the sub-tree root, which is not
		// included. Reversing gives root-first order, so toItem C under B under A gives [C, B, A],
		// reversed to "A/B/C". toItem must be getSubTreeItem or lie below it, and when toItem is
		// that root the group is empty.
		List<String> folderNameList = new ArrayList<String>();
		
		TreeItem treeItemWk = toItem;
		while(treeItemWk != getSubTreeItem()) {
			folderNameList.add(BcStringUtil.toString(treeItemWk.getValue()));
			treeItemWk = treeItemWk.getParent();
		}
		
		Collections.reverse(folderNameList);
		String group = BcStringUtil.marge(folderNameList, "/").toString();

		// A folder is recreated as a new item with the same value and a folder icon, then its
		// children are pasted under the new item recursively; non-folder items are not added to
		// the tree here.
		if(fromTreeItem.getValue() instanceof FxTreeFolder) {
			
			FxTreeItem newTreeItem = creaeTreeItem();
			newTreeItem.setValue(fromTreeItem.getValue());
			newTreeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
			toItem.getChildren().add(newTreeItem);
			
			for(int i = 0; i < fromTreeItem.getChildren().size(); i++) {
				FxTreeItem child = (FxTreeItem)fromTreeItem.getChildren().get(i);
				pasteTreeItem(child, newTreeItem);
			}
		}
		
		// Called for every item, folders included, with the group path of the destination.
		pasteToGroup(fromTreeItem, toItem, group);
	}
	
	
	/**
	 * Hook for subclasses to place the pasted item under the given group.
	 */
	protected void pasteToGroup(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception {
		
	}

}
