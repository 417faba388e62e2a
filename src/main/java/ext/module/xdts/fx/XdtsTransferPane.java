/*
 * Builds a desktop window where the user picks schema objects from a connected profile and runs
 * one schema operation on them. setProfile must be called before show. It stores the profile and
 * mode, lays out the read-only datasource pane and the selection pane, picks the condition pane
 * for the mode and adds the execute button. On execute, actionPerformed gathers the enabled schema
 * objects and the condition pane's settings into a process condition, validates and confirms it,
 * hands it to the schema stub, and then notifies any listener set through setOnAction.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane2;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsSchemaStub;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * 抽出ウィンドウ
 */
public class XdtsTransferPane extends FxxAbstractDesktopPane {

    /**
     * Operations this window can run. Each title becomes the window title and is passed to the
     * schema stub with the condition.
     */
    public enum Mode {
        createCreateTableSql(XdtsWords.getInstance().createCreateTableSql),
        createInsertSql(XdtsWords.getInstance().createInsertSql),
        dropTable(SqlWords.getInstance().sql_DROP_TABLE),
        truncate(SqlWords.getInstance().sql_TRUNCATE),
        tableManipulation("????"),
        dropView(SqlWords.getInstance().sql_DROP_VIEW),
        copyToOtherDb(XdtsWords.getInstance().copyToOtherDb),
        ;

        public final String title;

        private Mode(String title) {
            this.title = title;
        }
    }

    //-----------------------------------------------------
    MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);

    // Component
    FxBorderPane2 borderPane1 = new FxBorderPane2();

    // 接続先
    XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);

    // 中央
    SplitPane splitPane = new SplitPane();
    FxTitledPane titledPane1 = new FxTitledPane();
    XdtsSchemaObjectSelectionPane schemaObjectSelectionPane = new XdtsSchemaObjectSelectionPane();
    FxTitledPane titledPane2 = new FxTitledPane();
    /**
     * Built per mode by setProfile, so it stays null until setProfile runs; actionPerformed and
     * the on-shown handler both use it.
     */
    XdtsAbstractConditionPane conditionPane;

    // 実行
    XdtsProfile profile1;
    Mode mode;
    Button executeButton;
    String title;

    //-----------------------------------------------------
    public XdtsTransferPane() throws Exception {
        super();
        titledPane1.setTitle(XdtsWords.getInstance().targetSchemaObject);
        titledPane2.setTitle(XdtsWords.getInstance().condition);
    }

    /**
     * メニューの作成
     * @return
     * @throws Exception
     */
    @Override
    protected Menu createHelpMenu() throws Exception {
        return null;
    }

    @Override
    public void exitAction() throws Exception {
        this.close();
    }

    /**
     * プロファイルの設定
     * @param profile1
     * @throws Exception
     */
    public void setProfile(XdtsProfile profile1, Mode mode) throws Exception {
        this.profile1 = profile1;
        datasourcePane.setProfile(profile1);

        // Must be set before the switch, because the per-mode builders pass this.mode on to their
        // condition panes.
        this.mode = mode;
        setComponentCommon1();
        // dropTable, truncate, tableManipulation and dropView share one update-query pane, which
        // itself decides whether an SQL editor is shown.
        switch (mode) {
        case createCreateTableSql:
            setComponent_createCreateTableSql();
            break;
        case createInsertSql:
            setComponent_createInsertSql();
            break;
        case dropTable:
        case truncate:
        case tableManipulation:
        case dropView:
            setComponent_updateQuery();
            break;
        case copyToOtherDb:
            setComponent_copyToOther();
            break;
        }
        // Runs after the switch, so the execute button sits in titledPane2's toolbar above
        // whichever condition pane was chosen.
        setComponentCommon2();

        // Assigned last; show uses it for the window title and actionPerformed passes it to the
        // stub.
        this.title = mode.title;
    }

    /**
     * Puts the datasource pane on top, made non-editable, and a split pane in the center with the
     * selection pane on the left and the condition titled pane on the right.
     */
    protected void setComponentCommon1() throws Exception {
        // Component
        borderPane1.setBorderSize(-1, 4, 4, 4);

        // 接続先
        datasourcePane.setPrefSize(840, 110);
        FxUtil.setEditable(datasourcePane, false);
        borderPane1.setTop(datasourcePane);

        // 中央
        titledPane1.setContentNode(schemaObjectSelectionPane);

        borderPane1.setCenter(splitPane);
        splitPane.getItems().addAll(titledPane1, titledPane2);
        SplitPane.setResizableWithParent(titledPane1, false); // 固定パネルの設定
    }

    protected void setComponentCommon2() throws Exception {
        executeButton = FxUtil.createExecuteButton(BcWords.getInstance().execute, null);
        // actionPerformed recognises this button as the event source by comparing hash codes with
        // the event's source.
        executeButton.setOnAction(this.actionEventHandler);
        titledPane2.toolHBox.getChildren().add(executeButton);

        FxUtil.defaultInitialize(this);
    }

    protected void setComponent_updateQuery() throws Exception {
        conditionPane = new XdtsUpdateQueryConditionPane(this.stage, mode);
        titledPane2.setContentNode(conditionPane);
    }

    protected void setComponent_createCreateTableSql() throws Exception {
        // Reads productId from profile1, which setProfile assigns before calling this.
        conditionPane = new XdtsCreateCraeteTableQueryConditionPane(this.stage, this.profile1.productId);
        titledPane2.setContentNode(conditionPane);
    }

    protected void setComponent_createInsertSql() throws Exception {
        conditionPane = new XdtsCopyRowConditionPane(this.stage, this.mode, this.profile1.productId);
        titledPane2.setContentNode(conditionPane);
    }

    protected void setComponent_copyToOther() throws Exception {
        // Unlike createInsertSql, passes -1 where the profile's product id would go.
        conditionPane = new XdtsCopyRowConditionPane(this.stage, this.mode, -1);
        titledPane2.setContentNode(conditionPane);
    }

    //-----------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
        if (ev.getSource().hashCode() == executeButton.hashCode()) {
            XdtsProcessCondition processCondition = new XdtsProcessCondition();
            processCondition.profileId = this.profile1.getDataId();
            processCondition.schemaObjectList = getSelecteSchemaObjectList();
            // The condition pane adds its own mode-specific settings, such as the sql text for
            // update queries.
            conditionPane.storeCondition(processCondition);

            BcResult result = new BcResult();

            // Errors accumulate in one result, so a missing selection and missing SQL are reported
            // together in one dialog.
            if (BcCollectionUtil.isEmpty(processCondition.schemaObjectList)) {
                result.addError(
                        XdtsWords.getInstance().対象のスキーマオブジェクトが選択されていません);
            }

            // Only tableManipulation needs SQL typed by the user; for dropTable, truncate and
            // dropView the update-query pane fills in a fixed statement.
            switch (this.mode) {
            case tableManipulation:
                if (BcStringUtil.isEmpty(processCondition.sql)) {
                    result.addError(XdtsWords.getInstance().ステートメントが検出でません);
                }
                break;
            }

            // On any error a warning lists every message and nothing is run.
            if (result.hasError()) {
                String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
                FxOptionPane.showMessageDialog(this.stage, msg, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
                return;
            }

            String msg = "本当に実行してよろしいですか？";
            // Any answer other than YES_OPTION cancels without running.
            if (FxOptionPane.showConfirmDialog(this.stage, msg, BcWords.getInstance().warning, FxOptionPane.QUESTION_MESSAGE) != FxOptionPane.YES_OPTION) {
                return;
            }

            // Same grouping of modes as in setProfile, so each mode reaches the stub call that
            // matches its condition pane.
            switch (this.mode) {
            case createCreateTableSql:
                XdtsSchemaStub.getInstance().createCrateTableSql(processCondition, title);
                break;
            case createInsertSql:
                XdtsSchemaStub.getInstance().createInsertSql(processCondition, title, this.stage);
                break;
            case dropTable:
            case truncate:
            case tableManipulation:
            case dropView:
                XdtsSchemaStub.getInstance().updateQuery(processCondition, title, this.stage);
                break;
            case copyToOtherDb:
                XdtsSchemaStub.getInstance().copyToOther(processCondition, title, this.stage);
                break;
            }

            // The listener is told only after the stub call returns, with a new ActionEvent rather
            // than the button's event.
            if (eventHandler != null) {
                ActionEvent actionEvent = new ActionEvent();
                eventHandler.handle(actionEvent);
            }

        } else if (ev.getSource().hashCode() == closeMenuItem.hashCode()) {
            this.close();
        }
    }

    /**
     * Walks the selection pane's table rows in order and keeps those whose enabled flag is set. It
     * returns an empty list when none are enabled, which actionPerformed reports as an error.
     */
    protected List<XdtsSchemaObject> getSelecteSchemaObjectList() throws Exception {
        List<XdtsSchemaObject> schemaObjectList = new ArrayList<>();
        for (int i = 0; i < schemaObjectSelectionPane.schemaObjectTableModel.tableContextList.size(); i++) {
            XdtsSchemaObject schemaObject = schemaObjectSelectionPane.schemaObjectTableModel.tableContextList
                    .get(i);
            if (schemaObject.enabled) {
                schemaObjectList.add(schemaObject);
            }
        }
        return schemaObjectList;
    }

    //-----------------------------------------------------
    // ウィンドウ制御
    public void close() {
        this.stage.close();
    }

    /**
     * Needs setProfile first, since it uses title and conditionPane. createStage runs before the
     * handlers because they are attached to this.stage.
     */
    public void show(Window ownerWindow) throws Exception {
        this.init();
        setContentNode(borderPane1);
        createStage();

        // イベント設定
        stage.setOnShown(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
                try {
                    // Puts focus on the condition pane once the window is shown.
                    conditionPane.requestFocus();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // Shared by the divider and the window size: 380 / 1300 ≈ 0.29, so the selection pane
        // starts about 380 px wide.
        double width = 1300;
        // Hiding the window by any route, such as the title-bar close, also goes through close.
        stage.setOnHidden(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
                try {
                    close();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // Deferred with runLater so the divider is set after the split pane has its items and is
        // being shown.
        FxPlatform.runLater(new Runnable() {
            public void run() {
                splitPane.setDividerPositions(380 / width);
            }
        });

        stage.setResizable(true);
        // Places the window cascaded from the owner at 1300 by 980.
        FxUtil.setWindowCascade(stage, ownerWindow, width, 980);
        this.stage.setTitle(title);
        Image image = FxImageHelper.getImage("db_64x64.png");
        stage.getIcons().add(image);
        stage.show();
    }

    //-----------------------------------------------------
    // 任意イベント
    EventHandler<ActionEvent> eventHandler;

    /**
     * The listener is optional; while it is null, actionPerformed skips notification.
     */
    public final void setOnAction(EventHandler<ActionEvent> eventHandler) {
        this.eventHandler = eventHandler;
    }
}
