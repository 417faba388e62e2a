/*
 * Shows the structure of one table of a profile as vertical tabs on the left. Column definitions
 * and indexes are derived from the metadata returned by XdtsSchemaStub for the profile's data id
 * and the table name, converted to an XmmdModel. The first tab holds the column definitions, and
 * the second holds a nested tab pane with one read-only table per index listing that index's
 * columns, marking the primary key.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumnModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.fx.XmmdFieldListPane;
import ext.module.xmmd.fx.XmmdFieldTableModel;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.scf4.fx.HfxLoadableTablePane;

import java.util.List;

import javafx.geometry.Side;
import javafx.scene.control.Tab;

public class XdtsTableInfoPane extends FxBorderPane {

  XdtsProfile profile;
  String tableName;

  public XdtsTableInfoPane(XdtsProfile profile, String tableName, DtsWordManager wordManager) throws Exception {
    this.profile = profile;
    this.tableName = tableName;
    this.wordManager = wordManager;

    MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), tableName);
    XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);

    XmmdFieldListPane columnDefinePane = new XmmdFieldListPane();
    columnDefinePane.setData(xmmdModel, wordManager);

    // The left-side tab pane then takes the centre, and this field list ends up as the content of
    // the first tab.
    setCenter(columnDefinePane);

    {
      columnTabPane.setSide(Side.LEFT);
      setCenter(columnTabPane);

      {
        Tab columnTab = new Tab();
        columnTab.setText(SqlWords.getInstance().columnDefine);
        columnTab.setContent(columnDefinePane);
        columnTab.closableProperty().set(false);
        columnTabPane.getTabs().add(columnTab);
      }

      {
        indexTabPane.setSide(Side.TOP);

        Tab indexTab = new Tab();
        indexTab.setText(SqlWords.getInstance().index);
        indexTab.setContent(indexTabPane);
        indexTab.closableProperty().set(false);
        columnTabPane.getTabs().add(indexTab);
      }

      // one tab per index, listing the columns of that index
      for (XmmdIndex xmmdIndex : xmmdModel.indexNameMap.values()) {
        // Each index's element list is reduced to column names, and the field table model looks
        // those names up in the model's field map to produce one row per index column.
        List<String> columnNameList = MmdUtil.toColumnNameList(xmmdIndex.indexElementList);
        BcTableColumnModel tableColumnModel = XdtsUtil.createColumnDefineTableColumnModel();
        XmmdFieldTableModel fieldTableModel = new XmmdFieldTableModel(tableName, columnNameList, xmmdModel.fieldNameMap, wordManager);
        FxTableView tableView = new FxTableView();
        FxTableUtil.createColumn(tableColumnModel, tableView, null);
        FxTableRowList tableRowList = new FxTableRowList(fieldTableModel);
        tableView.setItems(tableRowList);
        HfxLoadableTablePane loadableTablePane = new HfxLoadableTablePane();
        loadableTablePane.setTableView(tableView);
        loadableTablePane.setMainContent(tableView);

        boolean isPrimaryKey = false;
        {
          // The primary key is found by a case-insensitive name match, so index pk_orders with
          // primaryIndexName PK_ORDERS produces the tab text "[PK]pk_orders".
          isPrimaryKey = xmmdIndex.indexName.equalsIgnoreCase(xmmdModel.primaryIndexName);
        }

        Tab keyTab = new Tab();
        if (isPrimaryKey) {
          keyTab.setText("[PK]" + xmmdIndex.indexName);
        } else {
          keyTab.setText(xmmdIndex.indexName);
        }
        keyTab.setContent(loadableTablePane);
        keyTab.closableProperty().set(false);
        indexTabPane.getTabs().add(keyTab);
      }
    }

    FxUtil.defaultInitialize(this);
  }

  DtsWordManager wordManager;

  /**
   * Field initializers run before the constructor body, so both tab panes already exist when the
   * constructor configures and fills them.
   */
  FxTabPane columnTabPane = new FxTabPane();

  FxTabPane indexTabPane = new FxTabPane();

}
