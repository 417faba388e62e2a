/*
 * Root node of the profile tree, labelled with the profile word and a database icon, with three
 * child helpers for schema, SQL and extraction conditions. setup, expand and collapse events and
 * setProfile are handled by the base class first and then forwarded to each child helper in the
 * order they were added. The root's own context menu offers only a refresh.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;

class XdtsProfileRootTreeHelper extends XdtsProfileTreeItemHelper{
	ContextMenu contextMenu1;	
	MenuItem	refreshMenuItem;
	
	public XdtsProfileRootTreeHelper()throws Exception{
		
	}
	
	@Override
	public void setup(FxTreeView treeView)throws Exception{
		
		// This order fixes the order of childTreeItemHelperList, which every forwarding loop below
		// follows.
		childTreeItemHelperList.add(new XdtsSchemaTreeItemHelper());
		childTreeItemHelperList.add(new XdtsSqlTreeItemHelper());
		childTreeItemHelperList.add(new XdtsExtractionConditionTreeItemHelper());
		
		super.setup(treeView);
	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		
		FxTreeItem treeItem1 = super.creaeTreeItem();
		treeItem1.setValue(XdtsWords.getInstance().profile);
		treeItem1.setGraphic(FxImageHelper.createImageView_icon("db_64x64.png"));
		return treeItem1;		
	}	

	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception{
		super.treeItemExpanded(ev);
		for(FxTreeItemHelperImpl treeImpl : childTreeItemHelperList){
			// The cast holds for the three helpers added in setup. A child of another type would
			// throw ClassCastException here.
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper)treeImpl;
			tmp.treeItemExpanded(ev);
		}		
	}	

	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception{
		super.treeItemCollapsed(ev);
		for(FxTreeItemHelperImpl treeImpl : childTreeItemHelperList){
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper)treeImpl;
			tmp.treeItemCollapsed(ev);
		}		
	}	
	
	@Override
	public void setContextMenu(FxTreeItem  treeItem,FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception{
		
		// The menu and its item are created once, on the first call, so only the first handler
		// passed in is ever bound to the refresh item.
		if(contextMenu1 == null){
		
			contextMenu1 = new ContextMenu();
			
			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);
			
		}
		// User data is updated on every call, so the item always refers to the cell most recently
		// offered a menu.
		refreshMenuItem.setUserData(treeCell);
		// Only the root node gets this menu. It is cleared first so the refresh item is never
		// added twice.
		if(treeItem == super.getSubTreeItem()){
			
			// リセットする
			contextMenu1.getItems().clear();
			
			contextMenu1.getItems().add(refreshMenuItem);
			
			treeCell.setContextMenu(contextMenu1);	
		}
	}

	@Override
	public void contextMenuHandle(Event ev,FxTreeItem  treeItem) throws Exception {
		
		if(ev.getSource() == refreshMenuItem){
			this.refresh();
		}
	}
	
	@Override
	public void setProfile(XdtsProfile profile,SqlContext sqlContext, DtsWordManager wordManager, XdtsProfileTreeView profileTreeView)throws Exception{
		super.setProfile(profile,sqlContext,wordManager,profileTreeView);
		for(FxTreeItemHelperImpl treeItemHelper : childTreeItemHelperList){
			XdtsProfileTreeItemHelper tmp = (XdtsProfileTreeItemHelper)treeItemHelper;
			tmp.setProfile(profile,sqlContext,wordManager,profileTreeView);
		}
	}	
}
