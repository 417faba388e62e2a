/*
 * Builds the wizard page that sets the destination data source, the target table name and the DB
 * column names for an import, then creates the table and runs the import. initComponent fills each
 * import column's dbColumnName and shows one row per column, with its derived SQL type, in a table
 * where only the DB name can be edited. nextButtonAction checks the destination profile and builds
 * an MmdModel from the edited table rows. It asks XdtsImportStub to create the table, then starts
 * InnerTask to run the import and move to the finish step. The page reads and writes the state it
 * shares with the other steps through wizard.importContext and wizard.profile.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsImportStub;
import ext.scf4.fx.XdtsWizardPane;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

/**
 * Third import wizard step; previous goes back to wizard.step2 and cancel asks the wizard to
 * confirm closing.
 */
class XdtsImportPanel3 extends XdtsWizardPane {
    FxBorderPane borderPane = new FxBorderPane();
    FxBorderPane topPane = new FxBorderPane();
    XdtsDatasourcePane destDatasourcePane = new XdtsDatasourcePane(
            XdtsDatasourcePane.Mode.destination);
    FxFlowPane conditionPane1 = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
    FxTextField tableNameField = new FxTextField();
    /**
     * Column layout shared by tableModel and tableView; its column order fixes the row layout
     * built in initComponent and the index 4 read in nextButtonAction.
     */
    BcTableColumnModel tableColumnModel;
    BcTableModel tableModel;
    FxTableView tableView;
    XdtsDataImportWizard wizard;

    /**
     * Only keeps the wizard; all nodes are added later in initComponent.
     */
    public XdtsImportPanel3(XdtsDataImportWizard wizard) throws Exception {
        this.wizard = wizard;
    }

    @Override
    public void initComponent() throws Exception {
        super.initComponent();

        mainDecoratePane.setCenter(borderPane);

        // Description
        String description = new StringBuilder()
                .append("<html><font size=\"2\">").append("テーブル名、DB列名、取り込み先DBを設定して下さい。")
                .append("<br>「次へ」ボタンを押下によ").append("り取り込みを開始します。").append("</font></html>")
                .toString();
        mainDecoratePane.setDescription(description);

        conditionPane1.removeAll();
        borderPane.setTop(topPane);
        if (wizard.profile != null) {
            destDatasourcePane.setProfile(wizard.profile);
        }
        double w = destDatasourcePane.getPrefWidth();
        destDatasourcePane.setPrefWidth(w);
        topPane.setLeft(destDatasourcePane);

        tableNameField.setPrefColumnCount(40);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(
                BcWords.getInstance().tableName), tableNameField);
        conditionPane1.addNodeUnit(nodeUnit);

        topPane.setCenter(conditionPane1);

        // The default table name is the file's base name, joined to the sheet name with an
        // underscore when one is set (base name sales and sheet Jan give sales_Jan), then
        // converted by toDbObjectName.
        String tableName = BcFileUtil.getBaseName(wizard.importContext.file);

        if (!BcStringUtil.isEmpty(wizard.importContext.sheetName)) {
            tableName = new StringBuilder().append(tableName).append("_")
                    .append(wizard.importContext.sheetName).toString();
        }

        tableName = XdtsUtil.toDbObjectName(tableName);
        tableNameField.setText(tableName);

        // Keys are read as 0 to size-1, so the map must hold one entry for each index in that
        // range.
        Map<Integer, XdtsImportColumn> columnaMap = wizard.importContext.columnaMap;
        for (int i = 0; i < columnaMap.size(); i++) {
            XdtsImportColumn importColumn = columnaMap.get(i);

            // Columns without a source name get a generated one
            if (BcStringUtil.isEmpty(importColumn.columnName)) {
                // Generated names use a 1-based number, so the column at key 2 gets
                // createColumnName(3).
                importColumn.dbColumnName = XdtsUtil.createColumnName(i + 1);
            } else {
                importColumn.dbColumnName = XdtsUtil
                        .toDbObjectName(importColumn.columnName);
            }

        }

        tableView = new FxTableView();
        tableView.setEditable(true);

        // The column model must exist before the row model because BcTableModel is built from it.
        tableColumnModel = createTableColumnModel();
        FxTableUtil.createColumn(tableColumnModel, tableView, null);

        tableModel = new BcTableModel(tableColumnModel);

        for (int i = 0; i < columnaMap.size(); i++) {
            XdtsImportColumn importColumn = columnaMap.get(i);
            // The type is derived here only for display; it is recomputed from the same column in
            // nextButtonAction.
            MmdField mmdField = createMmdField(importColumn);

            SqlConstants.SqlType sqlType = SqlConstants.SqlType.getById(mmdField.sqlTypeId);

            // Values must be added in the same order as the columns in createTableColumnModel,
            // because nextButtonAction reads the DB name back by position.
            List<Object> row = new ArrayList();
            // (1) ソース列名
            row.add(importColumn.columnName);

            // (2) 最大長
            row.add(importColumn.maxLength);

            // (3) 最大数値
            row.add(importColumn.maxBigDecimal);

            // (4) 最大小数点桁数
            row.add(importColumn.maxScale);

            // (5) DB列名
            row.add(importColumn.dbColumnName);

            // (6) データ型
            row.add(sqlType.name());

            tableModel.addRow(row);
        }

        FxTableRowList tableRowList = new FxTableRowList(tableModel);
        tableView.setItems(tableRowList);
        tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        tableView.setEditable(true);

        borderPane.setCenter(tableView);

        previousButton.setVisible(true);
        nextButton.setVisible(true);
        cancelButton.setVisible(true);

        FxUtil.defaultInitialize(this);
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }

    @Override
    protected void previousButtonAction() throws Exception {
        wizard.step2();
    }

    @Override
    protected void nextButtonAction() throws Exception {

        // On a validation error the page stays as it is and nothing is created.
        BcResult result = validateInputValue();
        if (result.hasError()) {
            String msg = BcMessageCreator.getInstance()
                    .createMessage(result.getErrorList()).toString();
            FxOptionPane.showMessageDialog(wizard.stage, msg,
                    BcWords.getInstance().warning,
                    FxOptionPane.WARNING_MESSAGE);

            return;
        }

        // A new model is built on each press and replaces any earlier one in the import context,
        // so a retry after a failed create starts from scratch.
        MmdModel mmdModel = new MmdModel();
        wizard.importContext.mmdModel = mmdModel;

        mmdModel.tableName = tableNameField.getText();
        // The row number field is added before the imported columns, so it comes first in the
        // field list and serves as the single-element primary index.
        if (wizard.importContext.importDefine.rowNumberEnabled) {
            // 行番号
            MmdField mmdField = new MmdField();
            mmdField.columnName = "row_id";
            mmdField.sqlTypeId = 4;
            mmdModel.addField(mmdField);

            // PK
            MmdIndex mmdIndex = new MmdIndex();
            // The index name is the table name plus __k01, so table sales_Jan gets index
            // sales_Jan__k01.
            mmdIndex.name = new StringBuilder().append(mmdModel.tableName)
                    .append("__k01").toString();

            MmdIndexElement indexElement = new MmdIndexElement(
                    mmdField.columnName, 1, true);
            mmdIndex.indexElementList.add(indexElement);
            mmdModel.addIndex(mmdIndex);
            mmdModel.primaryIndexName = mmdIndex.name;
        }

        Map<Integer, XdtsImportColumn> columnaMap = wizard.importContext.columnaMap;
        for (int i = 0; i < columnaMap.size(); i++) {
            XdtsImportColumn importColumn = columnaMap.get(i);
            MmdField mmdField = createMmdField(importColumn);

            // Row i of the table model was built from map key i, so this takes the DB name the
            // user may have edited while keeping the type from createMmdField.
            mmdField.columnName = (String) tableModel.getValueAt(i, 4);

            mmdModel.addField(mmdField);
        }

        // If table creation fails, its message is shown as an error and the import does not start.
        try {
            XdtsImportStub.getInstance().createTable(wizard.profile,
                    wizard.importContext);
        } catch (Exception ex) {
            String message = ex.getMessage();
            FxOptionPane.showMessageDialog(wizard.stage, message,
                    BcWords.getInstance().error, FxOptionPane.ERROR_MESSAGE);
            return;
        }

        FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
        progressIndicationPane.msgLabel.setText(new StringBuilder()
                .append(BcWords.getInstance().inProgress).append("...")
                .toString());

        // The task runs on its own thread, so this method returns at once while the progress pane
        // stays shown.
        InnerTask task = new InnerTask();
        new Thread(task).start();

    }

    @Override
    protected void cancelButtonAction() throws Exception {
        wizard.closeConfirm();
    }

    /**
     * The profile is only written to the wizard when the data source pane yields a non-empty URL;
     * otherwise the old wizard.profile is kept and one error is returned.
     */
    protected BcResult validateInputValue() throws Exception {
        BcResult result = new BcResult();

        BcInputValidator.getInstance();

        XdtsProfile profile = new XdtsProfile();
        this.destDatasourcePane.storeData(profile);
        if (BcStringUtil.isEmpty(profile.url)) {
            result.addError("取り込み先のプロファイルが設定されていません。");
        } else {
            wizard.profile = profile;
        }

        return result;
    }

    /**
     * Picks a type id and size from the scanned column statistics. Numeric columns with scale
     * above 0 get id 8 with that scale. With scale 0 they get 5 when there is no maximum, 4 when
     * the maximum fits in an int (for example 1000), and -5 otherwise. Text longer than 254 gets
     * -16 with no size. Other text gets 12 with its maximum length as size, or 1 when that length
     * is 0 or less (an empty column).
     */
    protected MmdField createMmdField(XdtsImportColumn importColumn)
            throws Exception {
        MmdField mmdField = new MmdField();

        mmdField.columnName = importColumn.dbColumnName;
        if (importColumn.isNumber) {
            mmdField.decimalPosition = importColumn.maxScale;
            if (importColumn.maxScale > 0) {
                mmdField.sqlTypeId = 8;
            } else {
                if (importColumn.maxBigDecimal == null) {
                    mmdField.sqlTypeId = 5;
                } else if ((importColumn.maxBigDecimal.longValue() >= Integer.MIN_VALUE)
                        && (importColumn.maxBigDecimal.longValue() <= Integer.MAX_VALUE)) {
                    mmdField.sqlTypeId = 4;
                } else {
                    mmdField.sqlTypeId = -5;
                }
            }
        } else {
            // The limit is strict, so a length of exactly 254 still takes the sized branch below.
            if (importColumn.maxLength > 254) {
                mmdField.sqlTypeId = -16;
            } else {
                mmdField.sqlTypeId = 12;
                if (importColumn.maxLength > 0) {
                    mmdField.dataSize = importColumn.maxLength;
                } else {
                    mmdField.dataSize = 1;
                }
            }
        }

        return mmdField;
    }

    /**
     * Builds the six display columns in the fixed order that the row lists in initComponent
     * follow; columnCount sets each column's width in characters. Only the DB column name, at
     * index 4, is editable.
     */
    protected BcTableColumnModel createTableColumnModel() throws Exception {
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        BcTableColumn tableColumn;
        MmdField mmdField;

        // (1) ソース列名
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = new StringBuilder().append("ソース")
                .append(BcWords.getInstance().columnName).toString();
        mmdField.dataClass = String.class;
        mmdField.columnCount = 32;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = false;

        tableColumnModel.addColumn(tableColumn);

        // (2) 最大長
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = "最大長";
        mmdField.dataClass = Integer.class;
        mmdField.columnCount = 6;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = false;

        tableColumnModel.addColumn(tableColumn);

        // (3) 最大数値
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = "最大数値";
        mmdField.dataClass = Integer.class;
        mmdField.columnCount = 16;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = false;

        tableColumnModel.addColumn(tableColumn);

        // (4) 最大小数点桁数
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = "最大小数点桁数";
        mmdField.dataClass = Integer.class;
        mmdField.columnCount = 14;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = false;

        tableColumnModel.addColumn(tableColumn);

        // (5) DB列名
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = "DB列名";
        mmdField.dataClass = String.class;
        mmdField.columnCount = 24;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = true;

        tableColumnModel.addColumn(tableColumn);

        // (6) データ型
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = "データ型";
        mmdField.dataClass = String.class;
        mmdField.columnCount = 16;
        tableColumn.setMmdField(mmdField);
        tableColumn.isEditable = false;

        tableColumnModel.addColumn(tableColumn);

        return tableColumnModel;
    }

    /**
     * The background thread only hands the work to the FX thread, so dataImport and step_finish
     * run there and this call returns null almost at once.
     */
    class InnerTask extends Task {

        public InnerTask() throws Exception {
        }

        @Override
        public Void call() {

            try {
                FxPlatform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            XdtsImportStub.getInstance().dataImport(
                                    wizard.profile, wizard.importContext,
                                    wizard.stage);

                            // The finish step is reached only when dataImport returns without
                            // throwing.
                            wizard.step_finish();

                        } catch (Exception ex) {
                            BcLogUtil.error(ex);
                            errorCatch(ex);
                        }
                    }
                });
            } catch (Exception ex) {
                // Handles a failure to queue the work on the FX thread.
                errorCatch(ex);
            }
            return null;
        }
    }

    /**
     * Shows the exception message as a warning, then puts the column table back in this page's
     * center so the user can adjust the settings and try again.
     */
    protected void errorCatch(Exception ex) {
        String message = ex.getMessage();
        FxOptionPane.showMessageDialog(wizard.stage, message,
                BcWords.getInstance().warning,
                FxOptionPane.WARNING_MESSAGE);
        mainDecoratePane.setCenter(borderPane);
        setCenter(mainDecoratePane);
    }

}
