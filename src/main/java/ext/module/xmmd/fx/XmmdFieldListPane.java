/*
 * Shows the fields of one XmmdModel as a single-selection table and tells registered
 * XmmdEventHandler listeners which field was selected. setData must run first. It stores the
 * model, builds the columns, wraps an XmmdFieldTableModel in one FxTableRow per field, and places
 * the table inside a loadable pane at the center. When the selection changes, the inner table view
 * reads the column name of the newly selected row, looks that field up in the stored model and
 * passes it to each handler in the list. Handlers can be added before setData, since the list is
 * created with the pane.
 */
package ext.module.xmmd.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.table.FxTableRow;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;
import ext.scf4.fx.HfxLoadableTablePane;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.BorderPane;

/**
 * Mmd的字段Pane
 * 
 * 
 */
public class XmmdFieldListPane extends BorderPane {

    // mmd
    XmmdModel xmmdModel;

    // field table
    XmmdFieldTableModel fieldTableModel;
    /**
     * Created anew by each setData call; null until the first call.
     */
    FxTableView tableView;

    // mmdEventHandler
    List<XmmdEventHandler> mmdEventHandlerList = new ArrayList<XmmdEventHandler>();

    // wordManager
    DtsWordManager wordManager;

    // constructor

    public XmmdFieldListPane() throws Exception {
        super();
    }

    // setData
    public void setData(XmmdModel xmmdModel, DtsWordManager wordManager) throws Exception {
        this.xmmdModel = xmmdModel;
        this.wordManager = wordManager;

        // tableColumnModel
        BcTableColumnModel tableColumnModel = XdtsUtil.createColumnDefineTableColumnModel();

        // tableView
        this.tableView = new InnerTableView();
        // Only one row can be selected at a time, and that row's field is the one sent to the
        // handlers.
        this.tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        FxTableUtil.createColumn(tableColumnModel, this.tableView, null);

        // fieldTableModel
        List<String> fieldNameList = XmmdUtil.toFieldNameList(xmmdModel.fieldList);
        // Row order follows the names returned by XmmdUtil.toFieldNameList, while the field data
        // for each name is read from fieldNameMap.
        fieldTableModel = new XmmdFieldTableModel(xmmdModel.logicalName, fieldNameList,
            xmmdModel.fieldNameMap, wordManager);
        // cellValueList
        ObservableList<FxTableRow> rowObservableList = FXCollections.observableArrayList();
        for (int i = 0; i < fieldTableModel.getRowCount(); i++) {
            // Each row holds only its index and reads its cells from fieldTableModel, so a model
            // with 3 fields gets rows 0, 1 and 2.
            FxTableRow tableRow = new FxTableRow(i, fieldTableModel);
            rowObservableList.add(tableRow);
        }
        tableView.setItems(rowObservableList);

        // loadableTablePane
        HfxLoadableTablePane loadableTablePane = new HfxLoadableTablePane();
        loadableTablePane.setTableView(tableView);
        loadableTablePane.setMainContent(tableView);
        setCenter(loadableTablePane);
    }

    // add eventHandler
    public void addEventHandler(XmmdEventHandler eventHandler) {
        mmdEventHandlerList.add(eventHandler);
    }

    // remove eventHandler
    public boolean removeEventHandler(XmmdEventHandler eventHandler) {
        // Returns false when the handler was not registered; if the same handler was added twice,
        // one call removes only the first entry.
        return mmdEventHandlerList.remove(eventHandler);
    }

    // class InnerTableView
    class InnerTableView extends FxTableView {
        // constructor
        public InnerTableView() throws Exception {
            super();
        }

        // row selection changed

        @Override
        public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList,
                int prevRowId, int nextRowId) throws Exception {
            super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
            getItems();

            // 字段名称
            String columnName = (String) FxTableUtil.getCellValue(this, nextRowId,
                XmmdConstants.TableColmnName.xmmd_field__column_name.value);
            // The selected row's column name cell is the key, and the field is found by that name
            // in the model given to setData.
            XmmdField mmdField = xmmdModel.getFieldByName(columnName);

            // 触发事件
            Object[] eventHandlers = mmdEventHandlerList.toArray();
            for (int i = 0; i < eventHandlers.length; i++) {
                XmmdEventHandler eventHandler = (XmmdEventHandler) eventHandlers[i];
                try {
                    eventHandler.mmdSelected(mmdField);
                } catch (Exception ex) {
                    // A failing handler is only logged, so handlers later in the list are still
                    // notified.
                    BcLogUtil.error(ex);
                }
            }
        }

    }

}
