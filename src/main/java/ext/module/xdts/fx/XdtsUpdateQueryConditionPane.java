/*
 * Condition pane for the update-query modes of XdtsTransferPane. It adds an SQL editor only for
 * modes other than dropTable, truncate and dropView, then adds commit, output-file and error-file
 * settings. storeCondition writes the statement the chosen mode runs.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.stage.Stage;

class XdtsUpdateQueryConditionPane extends XdtsAbstractConditionPane {

    // コントロール
    XdtsQueryEditPane2 sqlEditPane;
    XdtsTransferPane.Mode mode;

    public XdtsUpdateQueryConditionPane(Stage stage, XdtsTransferPane.Mode mode) throws Exception {
        super(stage);
        this.mode = mode;
        setComponent();
    }

    protected void setComponent() throws Exception {
        // スクリプト
        switch (mode) {
        // These three modes run fixed statements, so no editor is built and sqlEditPane stays
        // null.
        case dropTable:
        case truncate:
        case dropView:
            break;
        default:
            sqlEditPane = new XdtsQueryEditPane2(this.stage);
            sqlEditPane.setPrefSize(560, 200);

            FxNodeUnit nodeUnit = new FxNodeUnit(sqlEditPane);
            nodeUnit.leftNodeHandling = 1;
            centerPane.addNodeUnit(nodeUnit);
            setExecuteSql();
            break;
        }

        // トランザクション
        setCommitMode();

        // 出力先
        setDestFile();

        // エラー
        setErrorFile();

        // 初期化
        FxUtil.defaultInitialize(this);
    }

    @Override
    public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
        // Base settings are stored first; the sql field is set afterwards for the mode.
        super.storeCondition(processCondition);
        switch (mode) {
        case dropTable:
            // The ${tableName} and ${viewName} placeholders are left unexpanded here.
            processCondition.sql = "DROP TABLE ${tableName}";
            break;
        case truncate:
            processCondition.sql = "TRUNCATE TABLE ${tableName}";
            break;
        case dropView:
            processCondition.sql = "DROP VIEW ${viewName}";
            break;
        default:
            // Of the modes XdtsTransferPane sends here, only tableManipulation reaches this branch
            // and builds sqlEditPane. Its text may be empty, which the transfer pane rejects.
            processCondition.sql = sqlEditPane.textArea.getText();
            break;
        }
    }
}
