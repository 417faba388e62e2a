/*
 * Builds a TreeView base class that routes selection, key, mouse and tree-change events into
 * overridable hook methods, with every hook call wrapped so exceptions go to one shared handler
 * instead of into JavaFX event dispatch. Each root set on the view gets a modification handler,
 * and TreeItem modification events bubble up to ancestors, so changes anywhere under the root
 * reach the expand, collapse and children hooks. Cells made by createTreeCell carry the mouse
 * handler. Primary clicks are passed to the clicked item's helper, secondary presses ask that
 * helper to build a context menu, and menu actions come back through contextMenuHandle to the
 * helper. The drag methods move the cell item's text as a plain string.
 */
package ext.lib.fx.tree;

import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

public class FxTreeView<T> extends TreeView
{
    /**
     * Dispatches on event type to the three hooks. Any other event type is only logged.
     */
    protected class FileTreeModificationEventHandler implements EventHandler<TreeItem.TreeModificationEvent<T>>
    {
        @Override
        public void handle(final TreeItem.TreeModificationEvent<T> ev)
        {
            if (ev.getEventType() == TreeItem.branchExpandedEvent())
            {
                try
                {
                    treeItemExpanded(ev);
                }
                catch (Exception ex)
                {
                    handleException(ex);
                }
            }
            else if (ev.getEventType() == TreeItem.branchCollapsedEvent())
            {
                try
                {
                    treeItemCollapsed(ev);
                }
                catch (Exception ex)
                {
                    handleException(ex);
                }
            }
            else if (ev.getEventType() == TreeItem.childrenModificationEvent())
            {
                try
                {
                    treeItemChildrenModificated(ev);
                }
                catch (Exception ex)
                {
                    handleException(ex);
                }
            }
            else
            {
                BcLogUtil.debug(ev);
            }
        }
    }

    /**
     * Shared by every cell from createTreeCell for both press and click events.
     */
    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>()
    {
        @Override
        public void handle(MouseEvent ev)
        {
            try
            {
                mouseEventHandle(ev);
            }
            catch (Exception ex)
            {
                handleException(ex);
            }
        }
    };

    /**
     * Installed on the view in init. keyEventHandle is empty here, so a subclass overrides it to
     * react to keys.
     */
    protected EventHandler keyEventHandler = new EventHandler<KeyEvent>()
    {
        @Override
        public void handle(KeyEvent ev)
        {
            try
            {
                keyEventHandle(ev);
            }
            catch (Exception ex)
            {
                handleException(ex);
            }
        }
    };


    /**
     * Fires when the selection model's selected item changes. Either argument can be null, for
     * example when the selection becomes empty.
     */
    protected ChangeListener<TreeItem> treeItemChangeListener = new ChangeListener<TreeItem>()
    {
        @Override
        public void changed(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem)
        {
            try
            {
                selectionChanged(observable, oldTreeItem, newTreeItem);
            }
            catch (Exception ex)
            {
                handleException(ex);
            }
        }
    };


    /**
     * One instance is reused and attached to each new root by the root listener in init.
     */
    protected FxTreeView<T>.FileTreeModificationEventHandler treeModificationEventHandler = new FileTreeModificationEventHandler();

    /**
     * Handed to the helper's setContextMenu, so menu actions that use it arrive at
     * contextMenuHandle with the MenuItem as source.
     */
    public EventHandler contextMeneEventHandler =
            new EventHandler()
            {
                @Override
                public void handle(Event ev)
                {
                    try
                    {
                        contextMenuHandle(ev);
                    }
                    catch (Exception ex)
                    {
                        handleException(ex);
                    }
                }
            };


    /**
     * Finds the target item through the menu item's user data. Only a MenuItem source whose user
     * data is an FxTreeCell is handled; the action goes to that cell's item's helper, and any
     * other event is ignored.
     */
    public void contextMenuHandle(Event ev) throws Exception
    {
        if (ev.getSource() instanceof MenuItem)
        {
            MenuItem menuItem = (MenuItem) ev.getSource();
            if (menuItem.getUserData() instanceof FxTreeCell)
            {
                FxTreeCell treeCell = (FxTreeCell) menuItem.getUserData();
                FxTreeItem treeItem = (FxTreeItem) treeCell.getTreeItem();

                treeItem.getTreeIF().contextMenuHandle(ev, treeItem);
            }
        }
    }


    public FxTreeView()
    {
        init();
    }

    /**
     * Calls init before setRoot, so the root listener exists when the first root is set.
     */
    public FxTreeView(TreeItem<T> rootTreeItem)
    {
        super();

        init();
        // ルートのリスナーを登録してから設定する
        setRoot(rootTreeItem);
    }

    protected void init()
    {
        getSelectionModel().selectedItemProperty().addListener(treeItemChangeListener);

        setOnKeyPressed(keyEventHandler);


        // Clearing the root leaves nothing to register; a non-null root gets the same handler for
        // all three event types.
        rootProperty().addListener(new ChangeListener<TreeItem<T>>()
        {
            @Override
            public void changed(ObservableValue<? extends TreeItem<T>> observable, TreeItem<T> oldTreeItem, TreeItem<T> newTreeItem)
            {
                // the root may be cleared
                if (newTreeItem == null)
                {
                    return;
                }

                newTreeItem.addEventHandler(TreeItem.childrenModificationEvent(), treeModificationEventHandler);
                newTreeItem.addEventHandler(TreeItem.branchExpandedEvent(), treeModificationEventHandler);
                newTreeItem.addEventHandler(TreeItem.branchCollapsedEvent(), treeModificationEventHandler);
            }
        });

        // Every cell comes from createTreeCell. If that throws, the exception is reported and null
        // is returned to the view.
        setCellFactory(new Callback<TreeView<T>, TreeCell<T>>()
        {
            @Override
            public TreeCell<T> call(TreeView<T> treeView)
            {
                try
                {
                    return createTreeCell();
                }
                catch (Exception ex)
                {
                    handleException(ex);
                }
                return null;
            }
        });
    }

    /**
     * An override that builds another cell type should still install mouseEventHandler to keep
     * click and context-menu dispatch.
     */
    protected TreeCell<T> createTreeCell() throws Exception
    {
        FxTreeCell<T> treeCell = new FxTreeCell<>();

        // Presses drive the context menu and clicks drive item clicks, so both are needed.
        treeCell.setOnMousePressed(mouseEventHandler);
        treeCell.setOnMouseClicked(mouseEventHandler);

        return treeCell;
    }


    /**
     * The four empty hooks below exist for subclasses to override; exceptions they throw go to
     * handleException.
     */
    protected void treeItemExpanded(TreeItem.TreeModificationEvent<T> ev) throws Exception
    {
    }

    protected void treeItemCollapsed(TreeItem.TreeModificationEvent<T> ev) throws Exception
    {
    }

    protected void treeItemChildrenModificated(TreeItem.TreeModificationEvent<T> ev) throws Exception
    {
    }

    protected void selectionChanged(ObservableValue observable, TreeItem<T> oldTreeItem, TreeItem<T> newTreeItem) throws Exception
    {
    }

    /**
     * Only events from FxTreeCell sources are handled. treeItem is null for an empty cell, which
     * matters for both buttons.
     */
    protected void mouseEventHandle(MouseEvent ev) throws Exception
    {
        if (ev.getSource() instanceof FxTreeCell)
        {
            FxTreeCell treeCell = (FxTreeCell) ev.getSource();
            FxTreeItem treeItem = (FxTreeItem) treeCell.getTreeItem();

            if (ev.getButton() == MouseButton.PRIMARY)
            {
                if (ev.getEventType() == MouseEvent.MOUSE_CLICKED)
                {
                    boolean doubleClicked = FxUtil.isDoubleClicked(ev);

                    treeItemClicked(ev, treeItem, treeCell, doubleClicked);
                }

            }
            else if (ev.getButton() == MouseButton.SECONDARY)
            {
                if (ev.getEventType() == MouseEvent.MOUSE_PRESSED)
                {
                    // Clears the menu on every selected item's cell, then gathers their helpers
                    // keyed by hashCode. Example: three selected items sharing one helper give a
                    // map of size 1 and a menu is built; two items with different helpers give
                    // size 2, and an empty selection gives size 0, so no menu is set.
                    ObservableList<FxTreeItem> treeItemList = getSelectionModel().getSelectedItems();
                    Map<Integer, FxTreeItemHelper> treeItemHelperMap = new HashMap<>();
                    for (FxTreeItem treeItem2 : treeItemList)
                    {
                        if (treeItem2 == null)
                        {
                            continue;
                        }

                        FxTreeCell treeCell2 = treeItem2.getTreeCell();
                        // Removing earlier menus means that when the check below returns early, no
                        // cell keeps a menu from a previous right press.
                        treeCell2.setContextMenu(null);

                        FxTreeItemHelper treeItemHelper = treeItem2.getTreeIF();
                        treeItemHelperMap.put(treeItemHelper.hashCode(), treeItemHelper);
                    }
                    // a context menu is shown only when all selected items share one helper, on a cell that holds an item
                    if (treeItemHelperMap.size() != 1 || treeItem == null)
                    {
                        return;
                    }

                    // The menu is built from the clicked item's helper, on the clicked cell.
                    FxTreeItemHelper treeItemHelper = treeItem.getTreeIF();
                    treeItemHelper.setContextMenu(treeItem, treeCell, contextMeneEventHandler);
                }
            }
        }
    }

    /**
     * A click on an empty cell has a null item and does nothing.
     */
    protected void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception
    {
        if (treeItem != null)
        {
            FxTreeItemHelper treeItemHelper = treeItem.getTreeIF();
            treeItemHelper.treeItemClicked(ev, treeItem, treeCell, doubleClicked);
        }
    }

    protected void keyEventHandle(KeyEvent ev) throws Exception
    {
    }

    /**
     * Passes this view along with the throwable so the shared handler knows the component.
     */
    protected void handleException(Throwable throwable)
    {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }

    /**
     * Starts a drag allowing any transfer mode, uses a snapshot of the cell as the drag image and
     * the item's toString text as content. Consuming the event keeps it from reaching other
     * handlers.
     */
    protected void onDragDetected(MouseEvent ev)
    {
        BcLogUtil.debug("onDragDetected:ev=" + ev);

        TreeCell treeCell = (TreeCell) ev.getSource();

        Dragboard dragboard = treeCell.startDragAndDrop(TransferMode.ANY);

        dragboard.setDragView(treeCell.snapshot(null, null));
        ClipboardContent content = new ClipboardContent();
        content.putString(treeCell.getItem().toString());
        dragboard.setContent(content);

        ev.consume();
    }

    /**
     * Accepts only a copy, and only when the dragboard holds a string; otherwise the drop is
     * refused.
     */
    protected void onDragOver(DragEvent ev)
    {
        BcLogUtil.debug("onDragOver:ev=" + ev);

        Dragboard dragboard = ev.getDragboard();
        if (dragboard.hasString())
        {
            ev.acceptTransferModes(TransferMode.COPY);
        }

        ev.consume();
    }

    protected void onDragEntered(DragEvent ev)
    {
        BcLogUtil.debug("onDragEntered:ev=" + ev);
    }

    protected void onDragExited(DragEvent ev)
    {
        BcLogUtil.debug("onDragExited:ev=" + ev);
    }

    /**
     * success becomes true only when a string is present. setDropCompleted reports this back to
     * the drag source, which sees it in its drag-done event.
     */
    protected void onDragDropped(DragEvent ev)
    {
        BcLogUtil.debug("onDragDropped:ev=" + ev);

        Dragboard dragboard = ev.getDragboard();
        boolean success = false;
        if (dragboard.hasString())
        {
            System.out.println("Dropped: " + dragboard.getString());
            success = true;
        }

        ev.setDropCompleted(success);
        ev.consume();
    }

    /**
     * Only logs the finished drag; nothing is removed from the source.
     */
    protected void onDragDone(DragEvent ev)
    {
        BcLogUtil.debug("onDragDone:ev=" + ev);
    }
}
