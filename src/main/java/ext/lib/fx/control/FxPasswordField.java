/*
 * PasswordField that filters inserted text by an optional maximum length and an optional regex,
 * and reports a committed edit through the textEdited hook. Any replace, cut or paste sets the
 * changed flag. When focus is lost, or Enter is pressed, focusOut clears the flag and calls
 * textEdited once with the current text. Style, editable and prefColumnCount listeners call hooks
 * that re-size the field with FxUtil. When the field is not editable, the style hook also applies
 * a form style through FxCssUtil, and styleChangeFlag stops the style change this causes from
 * being handled again. Every listener routes its exceptions to handleException.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.PasswordField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * パスワード入力のTextField
 *
 */
public class FxPasswordField extends PasswordField {

    /**
     * 編集済みフラグ
     */
    protected boolean changed;

    /**
     * Any value of 0 or less (the default is -1) disables the length check; a positive value caps
     * the total length after an insert.
     */
    public int maxLength = -1;

    /**
     * Null accepts any text; otherwise the inserted text must contain at least one match (find),
     * not match as a whole.
     */
    public Pattern pattern;

    /**
     * 開始時のstyle
     */
    protected String firstStyle;

    /**
     * スタイルを設定済みフラグ(意味：スタイルを有効にするために、テキストフィールドへ再設定)
     */
    protected boolean styleChangeFlag;

    /**
     * コンストラクタ
     */
    public FxPasswordField() {
        super();
        setAlignment(Pos.CENTER_LEFT);
        init();
    }

    /**
     * 初期化
     */
    protected void init() {

        //キー押下ハンドラ
        addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {

            // Registered as an event filter, so keyPressed sees each key press before the field's
            // own key handling.
            @Override
            public void handle(KeyEvent ev) {
                try {
                    keyPressed(ev);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        //フォーカス変更ハンドラ
        focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                try {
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

        //スタイル変更時ハンドラ
        styleProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                try {
                    styleChanged(oldValue, newValue);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
        
        //編集可能フラグ変更
        editableProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                try {
                    editableChanged(newValue,true);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // prefColumnCountプロパティ変更時ハンドラ
        prefColumnCountProperty().addListener(new ChangeListener<Number>() {

            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try {
                    prefColumnCountChanged(oldValue,newValue);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }

            }
        );        
        
    }

    /**
     * @param start 
     * @param end 
     * @param text 
     */
    @Override
    public void replaceText(int start, int end, String text) {
        // Set before any check, so even an insert that is rejected counts as an edit, and focusOut
        // will call textEdited.
        changed = true;
        // Empty text means a deletion, which skips both the length and the pattern check so that
        // Backspace and Delete always work.
        if (BcStringUtil.isEmpty(text)) {
            // エラーではありません。バックアップ&削除キーも可能にする
            super.replaceText(start, end, text);

        } else if (maxLength <= 0 || getLength() - (end - start) + text.length() <= maxLength) {
            // Reached only when the result fits: e.g. length 8, maxLength 10, replacing 2
            // characters with 3 gives 8 - 2 + 3 = 9, accepted; 4 characters would give 10, still
            // accepted; 5 would give 11 and be silently dropped.
            if (pattern == null || pattern.matcher(text).find()) {
                super.replaceText(start, end, text);
            }
        }
    }

    /** 
     * @param text 
     */
    @Override
    public void replaceSelection(String text) {
        // Same rule as replaceText, with the selection length as the replaced span.
        changed = true;
        if (BcStringUtil.isEmpty(text)) {
            // エラーではありません。バックアップ&削除キーも可能にする
            super.replaceSelection(text);

        } else if (maxLength <= 0 || getLength() - getSelection().getLength() + text.length() <= maxLength) {
            if (pattern == null || pattern.matcher(text).find()) {
                super.replaceSelection(text);
            }
        }
    }

    /**
     * The flag is set after the base operation, so any cut marks the field as edited.
     */
    @Override
    public void cut() {
        super.cut();
        changed = true;
    }

    @Override
    public void paste() {
        super.paste();
        changed = true;
    }

    /**
     * キーを押されたときを処理
     * @param ev 
     * @throws Exception 
     */
    public void keyPressed(KeyEvent ev) throws Exception {
        // Enter runs the commit path directly, while the field keeps focus; a later real focus
        // loss calls textEdited again only if more edits happened in between.
        if (KeyCode.ENTER.equals(ev.getCode())) {
            changed = true;

            //「Enter」キーを押されたら、フォーカスOut
            focusOut();
        }
    }

    /**
     * フォーカスINでの処理
     * @throws Exception
     */
    public void focusIn() throws Exception {

    }

    /**
     * フォーカスOUTでの処理。
     *
     * @throws Exception
     */
    public void focusOut() throws Exception {

        // The flag is cleared before textEdited runs, so each batch of edits is reported once,
        // whether the commit comes from Enter or from losing focus.
        if (changed) {

            changed = false;
            //キャレットを末端に設定する。
            //（選択しない）
            selectEnd();
            // textEdited is an empty hook here; subclasses override it to act on committed text.
            textEdited(getText());
        }
    }

    /**
     * フィールドのスタイル変更時
     * @param oldValue 
     * @param newValue 
     * @throws Exception 
     */
    public void styleChanged(String oldValue, String newValue) throws Exception {
        //スタイルをついて、変更リスナーが実行したときに、ループにならないため
        //スタイル再設定済みフラグを立てて、実行後、フラグを戻す。
        
        //最初のスタイルを保存する。（テキストフィールドの状態は編集できると編集できないの状態のみで、細かいことを考慮しない。）
        if(BcStringUtil.isEmpty(firstStyle)){
            // Remembers the first style seen; while the stored value is empty or null, the next
            // incoming style replaces it.
            firstStyle=newValue;
        }        
        
        // A style change made while the flag is set is taken as the form style's own re-entry: the
        // flag is consumed and nothing else runs.
        if (styleChangeFlag) {
            styleChangeFlag = false;
            return;
        }

        if (!isEditable()) {
            // The flag is raised before the call, so any style change made inside setStyle_form_01
            // re-enters this method and returns at the check above.
            styleChangeFlag = true;
            FxCssUtil.setStyle_form_01(this);
        }
        
        //サイズを再設定する。
        FxUtil.setPrefSize_TextField(this);
        
    }

    /**
     * フィールドの編集可能フラグ変更時の処理
     * @param editable 
     * @param b 
     * @throws Exception 
     */
    public void editableChanged(boolean editable, boolean b) throws Exception {
        // Only logs; the listener in init always passes true as the second argument.
        BcLogUtil.debug("editableChanged：");
    }
    
    /**
     * prefColumnCountプロパティ変更時の処理
     * @param oldValue 
     * @param newValue 
     * @throws Exception 
     */
    public void prefColumnCountChanged(Number oldValue, Number newValue) throws Exception {
        //prefColumnCountが変更された場合も、prefWidthを再設定する。
        FxUtil.setPrefSize_TextField(this);
    }    
    
    /**
     * テキスト編集時、テキスト内容を変更して入力完了するときの処理
     * @param text 
     */
    public void textEdited(String text) {

    }

    /**
     * 例外を処理します。.
     *
     * @param throwable
     */
    protected void handleException(Throwable throwable) {
        // The field itself is passed to the shared handler as the source component.
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
