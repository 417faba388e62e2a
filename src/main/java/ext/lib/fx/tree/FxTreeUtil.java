/*
 * Static helpers for JavaFX TreeItem trees. They walk up from an item to the root, collect
 * descendants in depth-first pre-order, search by value through a caller-supplied Comparator, and
 * expand or select what they find. They also copy a subtree and reduce a selection to its topmost
 * items. selectTreeItems chains findByValue with setExpandedToRootFx. extractParent relies on
 * existsParent. Items are matched by identity in some methods and by hashCode in others.
 */
package ext.lib.fx.tree;

import ext.base.util.BcCompareUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TreeItem;

public final class FxTreeUtil
{
	private FxTreeUtil()
	{
	}

    /**
     * Returns the chain from treeItem up to the root: the item itself comes first and the
     * parentless root comes last, so a root passed in yields a one-element list.
     */
    public static <T> List<TreeItem<T>> createListToRoot(
            TreeItem<T> treeItem) throws Exception
    {
        List<TreeItem<T>> treeItemList = new ArrayList<>();

        TreeItem treeItemWk = treeItem;
        for (; ; )
        {
            treeItemList.add(treeItemWk);

            TreeItem<T> parentTreeItem = treeItemWk.getParent();
            if (parentTreeItem == null)
                break;

            treeItemWk = parentTreeItem;
        }

        return treeItemList;
    }

    /**
     * When includeSelf is true, treeItem is placed before its descendants. The rest of the order
     * is the pre-order produced by the two-argument overload.
     */
    public static <T> List<TreeItem<T>> createDescendantList(
            TreeItem<T> treeItem, boolean includeSelf) throws Exception
    {
        List<TreeItem<T>> treeItemList = new ArrayList<>();

        if (includeSelf)
        {
            treeItemList.add(treeItem);
        }

        createDescendantList(treeItem, treeItemList);

        return treeItemList;
    }

    /**
     * Appends descendants depth-first: each child is added before its own subtree. For root →
     * A(A1), B the list grows as [A, A1, B]. treeItem itself is never added here.
     */
    public static <T> void createDescendantList(
            TreeItem<T> treeItem, List<TreeItem<T>> treeItemList) throws Exception
    {
        for (int i = 0; i < treeItem.getChildren().size(); i++)
        {
            TreeItem<T> childTreeItem = treeItem.getChildren().get(i);

            treeItemList.add(childTreeItem);

            createDescendantList(childTreeItem, treeItemList);
        }
    }

    /**
     * Applies the state to every item on the path, the item itself included.
     */
    public static void setExpandedToRootFx(TreeItem treeItem,
            boolean isExpanded) throws Exception
    {
        List<TreeItem> treeItemList = createListToRoot(treeItem);

        for (int i = 0; i < treeItemList.size(); i++)
        {
            // Reads the list backwards: with i = 0 the index is size - 1, which is the root. Items
            // are therefore set from the root down to treeItem.
            TreeItem wkTreeItem = treeItemList.get(treeItemList.size() - i - 1);
            // The setter is called only on a real change, so items already in the wanted state
            // fire no expand or collapse events.
            if (wkTreeItem.isExpanded() != isExpanded)
            {
                wkTreeItem.setExpanded(isExpanded);
            }
        }
    }

    /**
     * Compares by identity, starting at the parent, so an item is never its own ancestor. Returns
     * false once the root is passed.
     */
    public static boolean isAncestor(TreeItem ancestorTreeItem, TreeItem treeItem) throws Exception
    {
        TreeItem treeItemWk = treeItem;

        for (; ; )
        {
            TreeItem parentTreeItem = treeItemWk.getParent();
            if (parentTreeItem == null)
                return false;
            if (parentTreeItem == ancestorTreeItem)
                return true;

            treeItemWk = parentTreeItem;
        }
    }

    /**
     * Collects items at every depth under treeItemList whose value matches any entry in valueList,
     * in pre-order.
     */
    public static <T> List<TreeItem<T>> findByValue(
            List<? extends TreeItem> treeItemList, List valueList,
            Comparator comparator) throws Exception
    {
        List<TreeItem<T>> selectedTreeItemList = new ArrayList<>();

        findByValue(treeItemList, valueList, comparator, selectedTreeItemList);

        return selectedTreeItemList;
    }

    public static <T> void findByValue(
            List<? extends TreeItem> treeItemList, List valueList,
            Comparator comparator, List<TreeItem<T>> selectedTreeItemList) throws Exception
    {
        for (TreeItem<T> treeItem : treeItemList)
        {
            for (int j = 0; j < valueList.size(); j++)
            {
                Object value = valueList.get(j);

                // The comparator receives the item's value first. A match is the result equal to
                // BcCompareUtil.Comparison.equals.value.
                if (comparator.compare(treeItem.getValue(), value) == BcCompareUtil.Comparison.equals.value)
                {
                    // Without this check, an item matching several entries of valueList would be
                    // added once per matching entry.
                    if (!selectedTreeItemList.contains(treeItem))
                    {
                        selectedTreeItemList.add(treeItem);
                    }
                }
            }

            // Recursion happens whether or not the item matched, so matches nested under matches
            // are found too.
            findByValue(treeItem.getChildren(), valueList, comparator, selectedTreeItemList);
        }
    }

    /**
     * Selection is additive: items already selected stay selected. Each found item is also
     * expanded, together with its whole path to the root.
     */
    public static <T> void selectTreeItems(List<? extends TreeItem> treeItemList, List valueList, Comparator comparator, MultipleSelectionModel<TreeItem<T>> selectionModel) throws Exception
    {
        List<TreeItem<T>> findTreeItemList = findByValue(treeItemList, valueList, comparator);
        for (int i = 0; i < findTreeItemList.size(); i++)
        {
            TreeItem<T> treeItem = findTreeItemList.get(i);

            selectionModel.select(treeItem);

            setExpandedToRootFx(treeItem, true);
        }
    }

    /**
     * An empty list yields true.
     */
    public static boolean isSameParent(List<? extends TreeItem> treeItemList) throws Exception
    {
        TreeItem[] treeItems = treeItemList.toArray(new TreeItem[0]);
        TreeItem parentTreeItem = null;
        for (int i = 0; i < treeItems.length; i++)
        {
            TreeItem treeItem = treeItems[i];

            // A null parent is never kept as the reference. If the first item is a root, the next
            // item's parent becomes the reference instead.
            if (parentTreeItem == null)
            {
                parentTreeItem = treeItem.getParent();
                continue;
            }

            if (parentTreeItem != treeItem.getParent())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first direct child that matches, or null if none does.
     */
    public static TreeItem findChildByValue(TreeItem parentTreeItem, Object value, Comparator comparator) throws Exception
    {
        ObservableList<TreeItem> treeItemList = parentTreeItem.getChildren();
        for (int i = 0; i < treeItemList.size(); i++)
        {
            TreeItem treeItem = treeItemList.get(i);
            // Unlike findByValue, the comparator receives the child TreeItem itself as its first
            // argument, not its value.
            if (comparator.compare(treeItem, value) == BcCompareUtil.Comparison.equals.value)
            {
                return treeItem;
            }
        }

        return null;
    }

    /**
     * Descends one level per entry of valueList. For [a, b] it takes the child matching a, then
     * that child's child matching b. An empty list returns treeItem itself, and any step without a
     * match returns null.
     */
    public static TreeItem findByValuePath(TreeItem treeItem, List valueList, Comparator comparator) throws Exception
    {
        TreeItem currentTreeItem = treeItem;
        for (int i = 0; i < valueList.size(); i++)
        {
            Object value = valueList.get(i);
            TreeItem foundTreeItem = findChildByValue(currentTreeItem, value, comparator);
            if (foundTreeItem == null)
            {
                currentTreeItem = null;
                break;
            }

            currentTreeItem = foundTreeItem;
        }

        return currentTreeItem;
    }

    /**
     * Walks the subtree in pre-order, treeItem included. Every item with an equal hashCode is
     * collected, so the result can hold more than one item.
     */
    public static <T> void getTreeItemListByHashCode(
            TreeItem<T> treeItem,
            int hashCode,
            List<TreeItem<T>> treeItemList) throws Exception
    {
        if (treeItem.hashCode() == hashCode)
        {
            treeItemList.add(treeItem);
        }

        for (int i = 0; i < treeItem.getChildren().size(); i++)
        {
            TreeItem<T> childTreeItem = treeItem.getChildren().get(i);

            getTreeItemListByHashCode(childTreeItem, hashCode, treeItemList);
        }
    }

    public static <T> List<TreeItem<T>> getTreeItemListByHashCode(
            TreeItem<T> treeItem,
            int hashCode) throws Exception
    {
        List<TreeItem<T>> treeItemList = new ArrayList<>();

        getTreeItemListByHashCode(treeItem, hashCode, treeItemList);

        return treeItemList;
    }

    /**
     * Builds a new FxTreeItem tree with the same shape. Only the value reference is copied to each
     * new item. Each new item is attached to its parent before its own children are built. Every
     * child of the source must be an FxTreeItem, or the cast fails.
     */
    public static FxTreeItem cloneSimple(FxTreeItem sourceTreeItem, FxTreeItem parentTreeItem) throws Exception
    {
        FxTreeItem newTreeItem = new FxTreeItem();

        newTreeItem.setValue(sourceTreeItem.getValue());

        if (parentTreeItem != null)
        {
            parentTreeItem.getChildren().add(newTreeItem);
        }

        for (int i = 0; i < sourceTreeItem.getChildren().size(); i++)
        {
            FxTreeItem childTreeItem = (FxTreeItem) sourceTreeItem.getChildren().get(i);

            cloneSimple(childTreeItem, newTreeItem);
        }

        return newTreeItem;
    }

    /**
     * Reduces a collection to its topmost members by dropping any item that has an ancestor in the
     * collection. If treeItemTop is itself in the collection, its children are added in its place.
     * Those children are not checked for duplicates.
     */
    public static <T> List<TreeItem<T>> extractParent(Collection<TreeItem<T>> treeItemCollection, TreeItem<T> treeItemTop) throws Exception
    {
        List<TreeItem<T>> treeItemList = new ArrayList<>();

        for (TreeItem<T> treeItem : treeItemCollection)
        {
            if (treeItemTop != null && treeItem.hashCode() == treeItemTop.hashCode())
            {
                treeItemList.addAll(treeItemTop.getChildren());
                continue;
            }

            if (existsParent(treeItemCollection, treeItem, treeItemTop))
            {
                continue;
            }

            if (!treeItemList.contains(treeItem))
            {
                treeItemList.add(treeItem);
            }
        }

        return treeItemList;
    }

    /**
     * Walks up from treeItem's parent, comparing against the collection by hashCode. The walk
     * gives false on reaching the root, or on reaching treeItemTop, which counts as outside the
     * collection.
     */
    public static <T> boolean existsParent(Collection<TreeItem<T>> treeItemCollection, TreeItem<T> treeItem, TreeItem<T> treeItemTop) throws Exception
    {
        TreeItem<T> parentTtreeItem = treeItem.getParent();
        if (parentTtreeItem == null)
        {
            return false;
        }

        if (treeItemTop != null && parentTtreeItem.hashCode() == treeItemTop.hashCode())
        {
            return false;
        }

        for (TreeItem<T> treeItem2 : treeItemCollection)
        {
            if (treeItem2.hashCode() == parentTtreeItem.hashCode())
            {
                return true;
            }
        }

        return existsParent(treeItemCollection, parentTtreeItem, treeItemTop);
    }

    /**
     * Values come out in the collection's iteration order. Null values are kept.
     */
    public static <T> List<Object> getValueList(Collection<TreeItem<T>> treeItemCollection) throws Exception
    {
        List<Object> valueList = new ArrayList<>();

        for (TreeItem<T> treeItem : treeItemCollection)
        {
            valueList.add(treeItem.getValue());
        }

        return valueList;
    }
}
