/*
 * Shows the scripts from ScrpScriptStub in a table on a single tab that cannot be closed, and
 * opens ScrpScriptPane editors from the buttons. The constructor loads the list once, wraps it in
 * ScrpScriptTableModel and FxTableRowList, and attaches columns built by createTableColumnModel.
 * InnerTableView saves the last selected row index in nextRowId, and the edit and delete actions
 * use that index to pick an element of scriptList. Because the editor changes the chosen object in
 * place, a save updates the element held in this list. show must run before close, since both use
 * the stage that show creates.
 */
package ext.module.scrp.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpWords;
import ext.module.scrp.model.ScrpScript;
import ext.module.scrp.stub.ScrpScriptStub;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

// スクリプトの一覧を表示するペインクラスです。
public class ScrpScriptTablePane extends FxDecoratePane {

    // メンバー変数の定義

    List<ScrpScript> scriptList;

    TabPane tabPane1 = new TabPane();

    protected Button addButton =
        createButton(BcWords.getInstance().add);
    protected Button editButton =
        createButton(BcWords.getInstance().edit);
    protected Button deleteButton =
        createButton(BcWords.getInstance().delete);
    protected Button closeButton =
        createButton(BcWords.getInstance().close);
    /**
     * Null until the first selection change, so edit and delete need a selected row before they
     * run.
     */
    Number nextRowId;

    protected Stage stage;

    // テーブルを表示し、選択行を記録するテーブルビュークラスです。
    class InnerTableView extends FxTableView {
        public InnerTableView() throws Exception {
        }
        public void rowSelectionChanged(FxTableView tableView,
            ObservableList<Integer> rowIdList, int prevRowId,
            int nextRowId) throws Exception {
            super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
            // The outer-class qualifier is needed because the parameter of the same name hides the
            // field; without it, the field would never be updated.
            ScrpScriptTablePane.this.nextRowId = nextRowId;
        }
    }

    public ScrpScriptTablePane() throws Exception {
        scriptList =
            ScrpScriptStub.getInstance().getScriptList();

        ScrpScriptTableModel scriptTableModel=
            new ScrpScriptTableModel(scriptList);

        FxTableRowList tableRowList =
            new FxTableRowList(scriptTableModel);

        InnerTableView tableView = new InnerTableView();
        BcTableColumnModel tableColumnModel = createTableColumnModel();
        // The column order built here must match the column indices in
        // ScrpScriptTableModel.getValueAt, where 0 is the name and 1 is the note.
        FxTableUtil.createColumn(tableColumnModel, tableView, null);

        tableView.setItems(tableRowList);

        {
            Tab scriptTab = new Tab();
            scriptTab.setText(SrpWords.getInstance().script);
            scriptTab.setContent(tableView);
            scriptTab.closableProperty().set(false);
            tabPane1.getTabs().add(scriptTab);
        }
        tabPane1.setSide(Side.TOP);
        setCenter(tabPane1);
        FxUtil.defaultInitialize(this);
    }

    // スクリプトテーブルのカラムモデルを生成します。
    protected BcTableColumnModel createTableColumnModel() throws Exception {
        // Builds two String columns, script name and note, with column counts of 20 and 80, in the
        // order the table model returns their values.
        BcTableColumnModel tableColumnModel =
            new BcTableColumnModel();
        {
            BcTableColumn tableColumn =
                new BcTableColumn();
            MmdField mmdField =
                new MmdField();
            mmdField.displayName = SrpWords.getInstance().scriptName;
            mmdField.dataClass = String.class;
            mmdField.columnCount = 20;
            tableColumn.setMmdField(mmdField);
            tableColumnModel.addColumn(tableColumn);
        }
        {
            BcTableColumn tableColumn =
                new BcTableColumn();
            MmdField mmdField =
                new MmdField();
            mmdField.displayName = BcWords.getInstance().note;
            mmdField.dataClass = String.class;
            mmdField.columnCount = 80;
            tableColumn.setMmdField(mmdField);
            tableColumnModel.addColumn(tableColumn);
        }

        return tableColumnModel;
    }

    // ボタンなどの動作を開始するイベントリスナメソッドです。
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
        if (ev.getSource() == addButton) {
            ScrpScriptPane scriptPane =
                new ScrpScriptPane();
            // An empty editor with no owner, so it opens non-modal and does not block this list.
            scriptPane.show(null);
        } else if (ev.getSource() == editButton) {
            // The editor receives the list's own element, so saving there changes this entry
            // directly.
            ScrpScript script =
                scriptList.get(nextRowId.intValue());
            ScrpScriptPane scriptPane =
                new ScrpScriptPane();
            scriptPane.setData(script);
            scriptPane.show(null);
        } else if (ev.getSource() == deleteButton) {
            ScrpScript script =
                scriptList.get(nextRowId.intValue());
            ScrpScriptStub.getInstance().getScriptList();
            ScrpScriptPane scriptPane =
                new ScrpScriptPane();
            // This editor is window-modal to the list window, which cannot be used until the
            // editor closes.
            scriptPane.show(stage);
        } else if (ev.getSource() == closeButton) {
            // 「閉じる」ボタンが押された場合、画面を閉じます。
            close();
        }
    }

    // 画面を閉じます。
    public void close() {
        stage.close();
    }

    // スクリプト一覧画面を表示します。
    public void show() throws Exception {
        FxScene scene = new FxScene(this);
        stage = new FxStage();
        stage.setScene(scene);
        stage.setOnShown(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
            }
        });
        // Whenever the window is hidden, by the close button or otherwise, close() is called;
        // exceptions go to handleException because this handler cannot throw them.
        stage.setOnHidden(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
                try {
                    close();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
        stage.setResizable(true);
        // Sets a 600x600 window size.
        FxUtil.setWindowSize(stage,600.0,600.0,true);
        stage.setTitle(SrpWords.getInstance().script);
        stage.show();
    }
}
