/*
 * Tree item that also carries the FxTreeItemHelper supplying its text and events, an optional
 * tooltip, and the FxTreeCell that last rendered it, which FxTreeCell.updateItem sets.
 */
package ext.lib.fx.tree;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;

public class FxTreeItem<T> extends TreeItem<T>
{
	/**
	 * Set on every updateItem of a cell showing this item, so it refers to the most recent such
	 * cell.
	 */
	private FxTreeCell<T> treeCell;
    private FxTreeItemHelper treeIF;

    public Tooltip tooltip;

	public FxTreeCell<T> getTreeCell() {
        return treeCell;
    }

    public void setTreeCell(FxTreeCell<T> treeCell) {
        this.treeCell = treeCell;
    }

    public FxTreeItemHelper getTreeIF() {
        return treeIF;
    }

    public void setTreeIF(FxTreeItemHelper treeIF) {
        this.treeIF = treeIF;
    }

    public FxTreeItem()
	{
        super();
	}

	public FxTreeItem(T value)
	{
        super(value, null);
	}

	public FxTreeItem(T value, Node graphic)
    {
        super(value, graphic);
    }
}
