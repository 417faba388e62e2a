/*
 * Base for a tree of helpers in which each helper owns one sub tree item and a list of child
 * helpers. setup builds top-down: the root helper puts its item at the view's root, and each child
 * adds its item under its parent's item in list order. refresh, click, expand, collapse and
 * destruct are forwarded to every child, so a subclass that overrides them keeps the forwarding
 * only by calling the super method.
 */
package ext.lib.fx.tree;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

public abstract class FxTreeItemHelperImpl extends BcLoggableObject
	implements FxTreeItemHelper
{
    private FxTreeView treeView;
    private FxTreeItem subTreeItem;
    /**
     * Assigned only by a parent's setup, so a helper whose setup is called directly is treated as
     * the root.
     */
    private FxTreeItemHelperImpl parentTreeItemHelper;

    public FxTreeView getTreeView() {
        return treeView;
    }

    public FxTreeItem getSubTreeItem() {
        return subTreeItem;
    }

    public FxTreeItemHelperImpl getParentTreeItemHelper() {
        return parentTreeItemHelper;
    }

	/**
	 * Must be filled before setup, because setup walks this list once; helpers added afterwards
	 * are not attached to the view.
	 */
	protected List<FxTreeItemHelperImpl> childTreeItemHelperList = new ArrayList<FxTreeItemHelperImpl>();

	/**
	 * Binds the new item to this helper, so FxTreeCell takes its text from this helper's
	 * getItemText.
	 */
	public FxTreeItem creaeTreeItem() throws Exception
	{
        FxTreeItem treeItem = new FxTreeItem();
        treeItem.setTreeIF(this);

        return treeItem;
    }

    @Override
    public void setup(FxTreeView treeView) throws Exception
    {
        this.treeView = treeView;
        subTreeItem = creaeSubTreeItem();
        if (parentTreeItemHelper == null) {
            treeView.setRoot(subTreeItem);
        }
        else {
            parentTreeItemHelper.getSubTreeItem().getChildren().add(subTreeItem);
        }

        for(FxTreeItemHelperImpl treeItemHelper : childTreeItemHelperList) {
            // The parent link is set before the child's setup, so the child attaches under this
            // helper's subTreeItem, which already exists at this point.
            treeItemHelper.parentTreeItemHelper = this;
            treeItemHelper.setup(treeView);
        }
    }

    @Override
    public String getItemText(FxTreeItem treeItem) throws Exception
    {
        String text = null;

        // A folder value shows its name; any other value, including null, goes through
        // BcStringUtil.toString.
        if (FxTreeFolder.class.isInstance(treeItem.getValue())) {
            FxTreeFolder treeFolder = (FxTreeFolder)treeItem.getValue();
            text = treeFolder.name;
        }
        else {
            text = BcStringUtil.toString(treeItem.getValue());
        }

        return text;
    }

    @Override
    public void refresh() throws Exception
    {
    	// Only the children are refreshed; refreshing this helper's own items is left to subclass
    	// overrides.
    	for(FxTreeItemHelper treeItemHelper : childTreeItemHelperList) {
           treeItemHelper.refresh();
    	}
    }

    @Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception
    {
    	for(FxTreeItemHelper treeItemHelper : childTreeItemHelperList) {
            treeItemHelper.treeItemClicked(ev, treeItem, treeCell, doubleClicked);
    	}
    }

    @Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception
    {
    	for(FxTreeItemHelper treeItemHelper : childTreeItemHelperList) {
            treeItemHelper.treeItemExpanded(ev);
    	}	
    }
    
    @Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception
    {
    	for(FxTreeItemHelper treeItemHelper : childTreeItemHelperList) {
            treeItemHelper.treeItemCollapsed(ev);
    	}	
    }

    @Override
    public void destruct() throws Exception
    {
    	// Children are torn down in list order; no tree items are removed from the view here.
    	for(FxTreeItemHelper treeItemHelper : childTreeItemHelperList) {
            treeItemHelper.destruct();
    	}
    }

    public void handleException(Throwable throwable)
    {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
