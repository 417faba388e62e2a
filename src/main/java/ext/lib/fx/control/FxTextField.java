/*
 * Text field that turns edits into one commit call. replaceText and replaceSelection set a changed
 * flag, and when focus is lost or Enter is pressed, textEdited is called once and the flag is
 * cleared. focusIn, keyEvent, focusOut and textEdited are hooks for subclasses. Exceptions from
 * the key handler and the focus listener go to handleException, which passes them to the SwgUtil
 * exception handler with this field as source.
 */
package ext.lib.fx.control;

import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * TextFieldの拡張クラスです。
 *
 * *入力確定
 *  入力されたテキストは、ENTERキー押下時またはフォーカスOUT時に確定し、textEdited()を呼び出します。
 *
 */
public class FxTextField extends TextField {

    /**
     * 編集済みフラグ
     */
    private boolean changed;

    /**
     * キーイベントハンドラ
     */
    private EventHandler<KeyEvent> keyEventHandler = new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent ev) {
            try {
                keyEvent(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * コンストラクタ
     */
    public FxTextField() {
        super();
        // Both constructors call init, so the handlers are registered whichever one is used.
        init();
    }

    /**
     * コンストラクタ
     *
     * @param text 初期テキスト
     */
    public FxTextField(String text) {
        super(text);
        init();
    }

    /**
     * 開始処理
     */
    private void init() {

        //キーイベント(setOnKeyPressed等で外部から設定されても有効なようにハンドラとして追加する。)
        addEventHandler(KeyEvent.ANY, keyEventHandler);

        //フォーカス変更ハンドラ(フォーカスIN/OUT)
        focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                try {
                    // Gaining focus calls focusIn; losing it calls focusOut, which commits only if
                    // the text changed since the last commit.
                    if (newValue) {
                        //フォーカスIN
                        focusIn();
                    } else {
                        //フォーカスOUT
                        focusOut();
                    }
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
    }

    @Override
    public void replaceText(int start, int end, String text) {
        // The flag is set after the edit, so the next focus loss or Enter will commit it.
        super.replaceText(start, end, text);
        changed = true;
    }

    @Override
    public void replaceSelection(String text) {
        super.replaceSelection(text);
        changed = true;
    }

    /**
     * キーイベントを処理
     *
     * @param ev
     * @throws Exception
     */
    protected void keyEvent(KeyEvent ev) throws Exception {
        // Only KEY_PRESSED counts, since the handler receives every key event type; Enter forces
        // the flag, so textEdited runs even when nothing was typed, and commits through focusOut
        // while focus stays in the field.
        if (ev.getEventType() == KeyEvent.KEY_PRESSED && KeyCode.ENTER.equals(ev.getCode())) {
            //「Enter」キーを押されたら、入力を確定する。
            changed = true;
            focusOut();
        }
    }

    /**
     * フォーカスINでの処理
     *
     * @throws Exception
     */
    protected void focusIn() throws Exception {

    }

    /**
     * フォーカスOUTでの処理。編集されていれば入力を確定する。
     *
     * @throws Exception
     */
    protected void focusOut() throws Exception {
        // Clearing the flag before textEdited stops a later focus loss from committing the same
        // text twice; if textEdited changes the text through replaceText or replaceSelection, the
        // flag is set again.
        if (changed) {
            changed = false;
            textEdited();
        }
    }

    /**
     * テキスト編集時、テキスト内容を変更して入力完了するときの処理
     *
     * @throws Exception
     */
    protected void textEdited() throws Exception {

    }

    /**
     * 例外を処理します。.
     *
     * @param throwable
     */
    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
