/*
 * Contract for an object that builds one branch of an FxTreeView and reacts to its events. setup
 * attaches it to a view, creaeSubTreeItem makes its branch node, getItemText supplies display text
 * and refresh reloads it. Click, expand, collapse, context-menu and teardown hooks default to
 * no-ops.
 */
package ext.lib.fx.tree;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

public interface FxTreeItemHelper<T extends FxTreeView>
{
    public void setup(T treeView) throws Exception;

    public FxTreeItem creaeSubTreeItem() throws Exception;

    public String getItemText(FxTreeItem treeItem) throws Exception;

    public void refresh() throws Exception;

    public default void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception
    {}

    public default void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception
    {}
    
    public default void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception
    {}

    public default void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception
    {}

    public default void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception
    {}

    public default void destruct() throws Exception
    {}
}
