/*
 * Shows an editing window for one ScrpScript, with name and engine fields at the top, the script
 * text in the center and the note at the bottom. setData copies the object's fields into the
 * controls. show opens a new stage, using a fresh script with engine "javascript" if no data was
 * set. actionPerformed acts on the button that was pressed. The test button compile-checks the
 * text through SrpUtil. The save button writes the text back into the same ScrpScript object,
 * closes the window and sends a DONE event to the handler. setData and setEventHandler are meant
 * to be called before show, and show must run before close, because close uses the stage that show
 * creates.
 */
package ext.module.scrp.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpUtil;
import ext.lib.script.SrpWords;
import ext.libx.fx.FxxEditEvent;
import ext.module.scrp.model.ScrpScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

// スクリプト情報を編集するペインクラスです。
public class ScrpScriptPane extends FxDecoratePane {

    // メンバー変数の定義

    protected BorderPane borderPane1 =
        new BorderPane();
    protected FxFlowPane topPane =
        new FxFlowPane(FxFlowPane.VERTICAL_TOP);
    protected FxTextField nameField =
        new FxTextField();
    protected FxTextField engineField =
        new FxTextField();
    protected FxTextArea scriptArea =
        new FxTextArea();
    protected FxTextArea noteArea =
        new FxTextArea();
    protected Button testButton =
        createButton(SrpWords.getInstance().testCompile);
    protected Button saveButton =
        createButton(BcWords.getInstance().save);
    protected Button closeButton =
        createButton(BcWords.getInstance().close);
    /**
     * The object being edited; saving changes this instance in place, so any caller holding the
     * same reference sees the new values without a copy being returned.
     */
    protected ScrpScript script;
    /**
     * Reset to false on each show.
     */
    public boolean isSave;
    protected Stage stage;
    /**
     * Receives the DONE event after a save; when null, saving only updates the object and closes
     * the window.
     */
    EventHandler<? super FxxEditEvent> eventHandler;

    public ScrpScriptPane() throws Exception {
        setComponent();
    }

    // ペインに画面部品を配置します。
    protected void setComponent() throws Exception {

        {
            nameField.setPrefColumnCount(60);
            FxNodeUnit nodeUnit =
                new FxNodeUnit(
                    new FxLabel(SrpWords.getInstance().script),
                    nameField
            );
            topPane.addNodeUnit(nodeUnit);
        }
        {
            engineField.setPrefColumnCount(40);
            FxNodeUnit nodeUnit =
                new FxNodeUnit(
                    new FxLabel(SrpWords.getInstance().engine),
                    engineField
            );
            topPane.addNodeUnit(nodeUnit);
        }
        topPane.setPrefSize(500.0, 80.0);
        borderPane1.setTop(topPane);

        noteArea.setPrefSize(500.0, 120.0);
        borderPane1.setBottom(noteArea);
        borderPane1.setCenter(scriptArea);
        // The top row holds the two labeled fields at 500x80, the note area sits below, and the
        // script area takes the center space that remains.
        setCenter(borderPane1);
        FxUtil.defaultInitialize(this);
    }

    // 編集するスクリプト情報オブジェクトを設定します。
    public void setData(ScrpScript script) throws Exception {
        // Keep the reference so that a later save writes into this same object.
        this.script = script;
        nameField.setText(script.name);
        engineField.setText(script.engine);
        scriptArea.setText(script.script);
        noteArea.setText(script.note);
    }

    // ボタンなどの動作を開始するイベントリスナメソッドです。
    public void actionPerformed(ActionEvent ev) throws Exception {
        // The parent class handles the event first; the branches below only add behavior for this
        // pane's own buttons.
        super.actionPerformed(ev);
        if (ev.getSource() == testButton) {
            // スクリプトのコンパイルテストを実行します。
            BcResult result = SrpUtil.compileTest(
                engineField.getText(), scriptArea.getText());
            if (result.hasError()) {
                // The error list is joined into a single message so that one warning dialog can
                // report every compile error.
                String msg = BcMessageCreator.getInstance()
                    .createMessage(result.getErrorList()).toString();
                FxOptionPane.showMessageDialog(stage, msg,
                    BcWords.getInstance().warning,
                    JOptionPane.WARNING_MESSAGE);
            } else {
                String msg = "コンパイルは成功しました";
                FxOptionPane.showMessageDialog(stage, msg,
                    BcWords.getInstance().information,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        } else if (ev.getSource() == saveButton) {
            // 「保存」ボタンが押された場合、画面の内容をスクリプト情報に反映し、編集完了を通知します。
            script.name = nameField.getText();
            script.engine = engineField.getText();
            script.script = scriptArea.getText();
            script.note = noteArea.getText();
            // The window closes before the handler runs, so the handler sees a closed editor and
            // the updated object.
            close();
            if (eventHandler != null) {
                // The event carries the edited script with a null second argument and the DONE
                // kind.
                FxxEditEvent ev2 = new FxxEditEvent(
                    script, null, FxxEditEvent.DONE);
                eventHandler.handle(ev2);
            }
        } else if (ev.getSource() == closeButton) {
            // 「閉じる」ボタンが押された場合、画面を閉じます。
            close();
        }
    }

    public void setEventHandler(
        EventHandler<? super FxxEditEvent> eventHandler) throws Exception {
        this.eventHandler = eventHandler;
    }

    // 画面を閉じます。
    public void close() {
        stage.close();
    }

    // スクリプト編集ウィンドウを表示します。
    public void show(Window ownerWindow) throws Exception {
        isSave = false;
        // This default applies only when setData was not called, so a new script starts with
        // "javascript" as its engine and every other field null.
        if (this.script == null) {
            ScrpScript script = new ScrpScript();
            script.engine = "javascript";
            setData(script);
        }
        // Each call creates a new stage, and close acts on the most recent one.
        stage = new FxStage();
        // With an owner, the editor blocks input to that window until it closes; with null, it
        // opens as an independent, non-modal window.
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
        stage.setOnShown(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
                // Focus is requested only once the window is shown, so the cursor starts in the
                // script text; errors are logged because this handler cannot throw checked
                // exceptions.
                try {
                    scriptArea.requestFocus();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        stage.setWidth(860.0);
        stage.setHeight(600.0);
        stage.setResizable(true);
        stage.setTitle(SrpWords.getInstance().script);
        stage.show();
    }
}
