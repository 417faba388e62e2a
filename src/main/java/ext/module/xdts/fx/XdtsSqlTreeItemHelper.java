/*
 * Builds and maintains the SQL branch of a profile tree: one folder item whose children are the
 * profile's saved custom SQL entries, fetched through XdtsCustomSqlStub. The constructor registers
 * the helper for XdtsCustomSql events and destruct unregisters it; delete, paste and other
 * publishers fire such events, and handle answers them by calling refresh, which rebuilds the
 * children and restores the selection. Context menus are built lazily on first use and refilled
 * for each right-clicked cell; contextMenuHandle dispatches on which menu item fired.
 * Double-clicking an entry or choosing the data view item opens a separate data view frame for
 * that SQL.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseEvent;

class XdtsSqlTreeItemHelper extends XdtsProfileTreeItemHelper {

  public XdtsSqlTreeItemHelper() throws Exception {
    // Registration is paired with the removal in destruct; until destruct runs, every
    // XdtsCustomSql event reaches handle and triggers a full refresh.
    BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).addEventHandler(this);
  }

  @Override
  public FxTreeItem creaeSubTreeItem() throws Exception {
    // The subtree root is a folder item holding the localized SQL label; refresh_L2 later replaces
    // its value with a label that includes the entry count.
    FxTreeItem treeItem = creaeTreeItem();
    treeItem.setValue(new FxTreeFolder(SqlWords.getInstance().sql));
    treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
    return treeItem;
  }

  @Override
  public String getItemText(FxTreeItem treeItem) throws Exception {
    String text = null;
    // Entries render as their name field; folders and anything else fall back to the inherited
    // text.
    if (XdtsCustomSql.class.isInstance(treeItem.getValue())) {
      XdtsCustomSql customSql = (XdtsCustomSql)treeItem.getValue();
      text = customSql.name;
    } else {
      text = super.getItemText(treeItem);
    }
    return text;
  }

  @Override
  public void refresh() throws Exception {
    super.refresh();
    // The selected values are captured before refresh_L2 clears the children, because clearing
    // discards the old items and their selection state.
    List<Object> valueList = FxTreeUtil.getValueList(getTreeView().getSelectionModel().getSelectedItems());

    refresh_L2();

    // restore the previous selection after the children were rebuilt
    ObservableList<TreeItem> treeItemList = getSubTreeItem().getChildren();
    getTreeView().getSelectionModel().clearSelection();
    // Reselection matches values with comparatorForId, so an entry is reselected when its data id
    // is unchanged even though the rebuilt item holds a new object.
    FxTreeUtil.selectTreeItems(treeItemList, valueList, comparatorForId, getTreeView().getSelectionModel());
  }

  /**
   * Rebuilds all children from the stub's list for the current profile; anything added to the
   * subtree since the last rebuild is discarded by the clear.
   */
  protected void refresh_L2() throws Exception {
    List<XdtsCustomSql> customSqlList = XdtsCustomSqlStub.getInstance().getCustomSqlList(profile.getDataId());

    getSubTreeItem().getChildren().clear();
    for (int i = 0; i < customSqlList.size(); i++) {
      XdtsCustomSql customSql = customSqlList.get(i);
      FxTreeItem treeItem = creaeTreeItem();
      treeItem.setValue(customSql);
      treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));

      // The tooltip lists the note (when non-empty), a fixed label with the add timestamp in
      // yyyy/MM/dd HH:mm form, then a blank line and the SQL text (when non-empty).
      StringBuilder sb = new StringBuilder();
      if (!BcStringUtil.isEmpty(customSql.note)) {
        sb.append(customSql.note);
        sb.append("\n");
      }
      sb.append("登録日時:");
      sb.append(BcTimeUtil.toString(customSql.getAddTimestamp(), "yyyy/MM/dd HH:mm"));
      sb.append("\n");
      if (!BcStringUtil.isEmpty(customSql.sql)) {
        sb.append("\n").append(customSql.sql);
      }
      BcStringUtil.appendCaseOfNotEmpty(sb, customSql.note);
      treeItem.tooltip = new Tooltip();
      treeItem.tooltip.setText(sb.toString());
      // Instead of being added to the root directly, each item is passed to setPath1 together with
      // its group value and the name-based comparator.
      XdtsProfileTreePane.setPath1(treeItem, getSubTreeItem(), customSql.group, this, comparatorForSort);
    }

    // The count is appended to the SQL label, so three entries give the label followed by "(3)"
    // and an empty list gives "(0)".
    String str = String.format(SqlWords.getInstance().sql + "(%d)", customSqlList.size());
    getSubTreeItem().setValue(new FxTreeFolder(str));
  }

  @Override
  public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
    super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);

    // Clicks outside this helper's subtree are left to the inherited handling; inside it, only a
    // double-click on an entry item acts.
    if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
      if (doubleClicked) {
        if (treeItem.getValue() instanceof XdtsCustomSql) {
          XdtsCustomSql customSql = (XdtsCustomSql)treeItem.getValue();
          dataView(customSql);
        }
      }
    }
  }

  @Override
  public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
    super.treeItemExpanded(ev);
    TreeItem treeItem = ev.getTreeItem();
    // Only folder items inside this subtree get the open-folder icon; the SQL entries keep their
    // own icon.
    if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
      if (treeItem.getValue() instanceof FxTreeFolder) {
        treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_opened_64x64.png"));
      }
    }
  }

  @Override
  public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
    super.treeItemCollapsed(ev);
    TreeItem treeItem = ev.getTreeItem();
    if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
      if (treeItem.getValue() instanceof FxTreeFolder) {
        treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
      }
    }
  }

  /**
   * Two menus are kept, one for the subtree root and one for everything below it; both draw on the
   * same MenuItem instances.
   */
  ContextMenu folderContextMenu;
  ContextMenu itemContextMenu;

  MenuItem addMenuItem;
  MenuItem editMenuItem;
  MenuItem deleteMenuItem;
  MenuItem copyMenuItem;
  MenuItem pastMenuItem;
  MenuItem refreshMenuItem;

  MenuItem dataViewMenuItem;

  @Override
  public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
    // All menus and items are created once, on the first call, and every item reports to the
    // handler supplied on that first call.
    if (folderContextMenu == null) {
      folderContextMenu = new ContextMenu();
      itemContextMenu = new ContextMenu();

      {
        addMenuItem = new MenuItem(BcWords.getInstance().add, FxImageHelper.createImageView_icon("document_add_64x64.png"));
        addMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        editMenuItem = new MenuItem(BcWords.getInstance().edit, FxImageHelper.createImageView_icon("document_edit_64x64.png"));
        editMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        deleteMenuItem = new MenuItem(BcWords.getInstance().delete, FxImageHelper.createImageView_icon("document_delete_64x64.png"));
        deleteMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        copyMenuItem = new MenuItem(BcWords.getInstance().copy, FxImageHelper.createImageView_icon("copy_64x64.png"));
        copyMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        pastMenuItem = new MenuItem(BcWords.getInstance().past, FxImageHelper.createImageView_icon("paste_64x64.png"));
        pastMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
        refreshMenuItem.setOnAction(contextMeneEventHandler);
      }

      {
        dataViewMenuItem = new MenuItem(XdtsWords.getInstance().dataView, FxImageHelper.createImageView_icon("table_view_64x64.png"));
        dataViewMenuItem.setOnAction(contextMeneEventHandler);
      }
    }

    // The cell the menu is opened on is stored as user data on every item, replacing the cell from
    // the previous call.
    addMenuItem.setUserData(treeCell);
    editMenuItem.setUserData(treeCell);
    deleteMenuItem.setUserData(treeCell);
    copyMenuItem.setUserData(treeCell);
    pastMenuItem.setUserData(treeCell);
    refreshMenuItem.setUserData(treeCell);

    dataViewMenuItem.setUserData(treeCell);

    // Only the root gets the folder menu with add and refresh; group folders and entries below it
    // get the item menu.
    if (treeItem == getSubTreeItem()) {
      folderContextMenu.getItems().clear();
      folderContextMenu.getItems().add(addMenuItem);
      folderContextMenu.getItems().add(deleteMenuItem);
      folderContextMenu.getItems().add(copyMenuItem);
      folderContextMenu.getItems().add(pastMenuItem);
      folderContextMenu.getItems().add(new SeparatorMenuItem());
      folderContextMenu.getItems().add(refreshMenuItem);
      treeCell.setContextMenu(folderContextMenu);
    } else {
      itemContextMenu.getItems().clear();
      itemContextMenu.getItems().add(dataViewMenuItem);

      itemContextMenu.getItems().add(new SeparatorMenuItem());
      itemContextMenu.getItems().add(editMenuItem);
      ObservableList<FxTreeItem> treeItemList = getTreeView().getSelectionModel().getSelectedItems();
      // Edit is disabled when more than one tree item is selected and re-enabled otherwise,
      // because it opens a single entry.
      if (treeItemList.size() > 1) {
        editMenuItem.setDisable(true);
      } else {
        editMenuItem.setDisable(false);
      }
      itemContextMenu.getItems().add(deleteMenuItem);
      itemContextMenu.getItems().add(copyMenuItem);
      itemContextMenu.getItems().add(pastMenuItem);
      treeCell.setContextMenu(itemContextMenu);
    }

    // paste is only enabled when the clipboard holds data copied by this helper
    pastMenuItem.setDisable(true);
    clipboardValueList = null;
    // The clipboard is read only when the clicked value is a folder; an exception while reading or
    // parsing is swallowed, leaving paste disabled.
    if (treeItem.getValue() instanceof FxTreeFolder) {
      try {
        String tmpStr = Clipboard.getSystemClipboard().getString();
        clipboardValueList = BcCsvUtil.parseCsvRow(tmpStr, true);
        String className = BcCollectionUtil.getElement(clipboardValueList, 0);
        // The clipboard text is parsed as one CSV row, and paste is enabled only when its first
        // field equals this class's fully qualified name.
        if (getClass().getName().equals(className)) {
          pastMenuItem.setDisable(false);
        }
      } catch (Exception ex) {
      }
    }
  }

  @Override
  public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
    if (ev.getSource() == addMenuItem) {
      // Add passes the profile's data id with -1 in the second slot, while edit passes -1 first
      // and the entry's data id second.
      XdtsCustomSqlPane.show2(profile.getDataId(), -1);
    } else if (ev.getSource() == editMenuItem) {
      if (treeItem.getValue() instanceof XdtsCustomSql) {
        XdtsCustomSql customSql = (XdtsCustomSql)treeItem.getValue();
        XdtsCustomSqlPane.show2(-1, customSql.getDataId());
      }
    } else if (ev.getSource() == deleteMenuItem) {
      delete(ev, treeItem);
    } else if (ev.getSource() == copyMenuItem) {
      copy(ev, treeItem);
    } else if (ev.getSource() == pastMenuItem) {
      // The change event is fired only when past reports success; handle then refreshes this
      // helper and any other registered handler.
      if (past(ev, treeItem)) {
        BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(new XdtsCustomSql()));
      }
    } else if (ev.getSource() == refreshMenuItem) {
      refresh();
    } else if (ev.getSource() == dataViewMenuItem) {
      if (treeItem.getValue() instanceof XdtsCustomSql) {
        XdtsCustomSql customSql = (XdtsCustomSql)treeItem.getValue();
        dataView(customSql);
      }
    }
  }

  @Override
  protected void delete(List<FxTreeItem> descendantList) throws Exception {
    List<Integer> entityIdList = new ArrayList<Integer>();

    for (FxTreeItem descendant : descendantList) {
      if (descendant.getValue() instanceof XdtsCustomSql) {
        XdtsCustomSql customSql = (XdtsCustomSql)descendant.getValue();
        entityIdList.add(customSql.getDataId());
      }
    }
    XdtsCustomSqlStub.getInstance().deleteEntity(entityIdList);

    // The event carries an empty XdtsCustomSql just so that handle's type test matches and
    // triggers a refresh.
    BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(new XdtsCustomSql()));
  }

  @Override
  protected void pasteToGroup(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception {
    // A single entry is copied into the target group through the stub, and each returned copy is
    // appended directly to the target item's children; a source that is not an entry is ignored.
    if (fromTreeItem.getValue() instanceof XdtsCustomSql) {
      XdtsCustomSql customSql1 = (XdtsCustomSql)fromTreeItem.getValue();

      List<Integer> entityIdList = new ArrayList<Integer>();
      entityIdList.add(customSql1.getDataId());
      List<XdtsCustomSql> customSqlList = XdtsCustomSqlStub.getInstance().copyCustomSql(profile.getDataId(), entityIdList, group);
      for (int j = 0; j < customSqlList.size(); j++) {
        XdtsCustomSql customSql2 = customSqlList.get(j);
        FxTreeItem newTreeItem = creaeTreeItem();
        newTreeItem.setValue(customSql2);
        newTreeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));

        toItem.getChildren().add(newTreeItem);
      }
      return;
    }
  }

  @Override
  public void handle(BcEvent event) throws Exception {
    // A refresh runs for an XdtsCustomSql source or for a list whose first element is one; other
    // sources are ignored.
    if (event.getSource() instanceof XdtsCustomSql) {
      refresh();
    } else if (event.getSource() instanceof List) {
      Object element = BcCollectionUtil.getFirst(((List)event.getSource()));
      if (element instanceof XdtsCustomSql) {
        refresh();
      }
    }
  }

  @Override
  public void destruct() throws Exception {
    super.destruct();
    // Unregistering stops further event-driven refreshes after the tree is torn down.
    BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).removeEventHandler(this);
  }

  protected void dataView(XdtsCustomSql customSql) throws Exception {
    // The profile and SQL must be set before init, and init runs before the frame is shown.
    XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
    dataViewPanel.setProfile(profile);
    dataViewPanel.setCustomSql(customSql);
    dataViewPanel.init();
    dataViewPanel.showAsFrame();
  }

  /**
   * Custom SQL values are compared by data id through the inherited compare2; any other pair falls
   * back to the inherited comparison. Used to restore selection after a refresh.
   */
  protected class ComparatorForId extends InnerComparator1 {

    @Override
    public int compare2(Object obj1, Object obj2) {
      if (obj1 instanceof XdtsCustomSql && obj2 instanceof XdtsCustomSql) {
        XdtsCustomSql customSql1 = (XdtsCustomSql)obj1;
        XdtsCustomSql customSql2 = (XdtsCustomSql)obj2;
        return super.compare2((Integer)customSql1.getDataId(), (Integer)customSql2.getDataId());
      } else {
        return super.compare2(obj1, obj2);
      }
    }

  }

  ComparatorForId comparatorForId = new ComparatorForId();

  /**
   * Custom SQL values are compared by name; other pairs use the inherited comparison. Passed to
   * setPath1 when children are rebuilt.
   */
  protected class ComparatorForSort extends InnerComparator1 {

    @Override
    public int compare2(Object obj1, Object obj2) {
      if (obj1 instanceof XdtsCustomSql && obj2 instanceof XdtsCustomSql) {
        XdtsCustomSql customSql1 = (XdtsCustomSql)obj1;
        XdtsCustomSql customSql2 = (XdtsCustomSql)obj2;
        return super.compare2(customSql1.name, customSql2.name);
      } else {
        return super.compare2(obj1, obj2);
      }
    }

  }

  ComparatorForSort comparatorForSort = new ComparatorForSort();
}
