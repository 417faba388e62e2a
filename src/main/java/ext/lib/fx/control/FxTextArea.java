/*
 * TextArea that filters inserted text by an optional maximum length and an optional regex, and
 * runs textEdited, which trims the text unless doTrim is off. Typing a key sets isEditing; while
 * it is set, text changes only set textChanged, and focusOut later calls textEdited once. Text
 * changes while not editing, such as setText calls, run textEdited at once. Changes to
 * prefColumnCount, prefRowCount or style re-size the area with FxUtil. The style hook also applies
 * a form style to a read-only area, and styleChangeFlag stops the style change this causes from
 * being handled again. A chain of listeners (scene, then window, then a window event filter)
 * applies contentStyle to the skin's ".content" region when the window is shown.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.regex.Pattern;

import javafx.beans.Observable;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * TextAreaの拡張クラスです。
 * 
 * *入力最大長 
 *  既定では無限です。
 * 
 */
public class FxTextArea extends TextArea {

    /**
     * 入力最大長
     */
    private IntegerProperty maxLength;

    public void setMaxLength(final int value) {
        maxLengthProperty().set(value);
    }

    public int getMaxLength() {
        return maxLengthProperty().get();
    }

    /**
     * Created lazily with a default of -1; replaceText and replaceSelection check the length only
     * when the value is positive.
     */
    public IntegerProperty maxLengthProperty() {
        if (maxLength == null) {
            maxLength = new SimpleIntegerProperty(this, "Maximum Length", -1);
        }
        return maxLength;
    }

    /**
     * 入力許可文字
     */
    private ObjectProperty<Pattern> patternProperty;

    public void setPattern(final Pattern value) {
        patternPropertyProperty().set(value);
    }

    public Pattern getPattern() {
        return patternPropertyProperty().get();
    }

    /**
     * Created lazily with no value, so by default isPatternMatchiFind accepts every text.
     */
    public ObjectProperty<Pattern> patternPropertyProperty() {
        if (patternProperty == null) {
            patternProperty = new SimpleObjectProperty<>(this, "Pattern");
        }
        return patternProperty;
    }

    /**
     * テキストトリム＆スペース変換フラグ
     */
    private boolean doTrim = true;

    /**
     * テキストを半角→全角変換
     */
    private boolean isFullWidth;

    /**
     * 編集済みフラグ
     */
    private boolean textChanged;

    /**
     * キー入力中のフラグ
     */
    private boolean isEditing;

    /**
     * True by default, so textEdited trims the text unless setDoTrim(false) is called.
     */
    public boolean doTrim() {
        return doTrim;
    }

    public void setDoTrim(boolean doTrim) {
        this.doTrim = doTrim;
    }

    public boolean isFullWidth() {
        return isFullWidth;
    }

    public void setFullWidth(boolean isFullWidth) {
        this.isFullWidth = isFullWidth;
    }

    /**
     * キーイベントハンドラ
     */
    protected EventHandler<KeyEvent> keyEventHandler = new EventHandler<KeyEvent>() {
        // One instance is registered for pressed, released and typed keys; keyEvent tells them
        // apart by event type.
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
     * マウスイベントハンドラ
     */
    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent ev) {
            try {
                mouseEvent(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * シーン変更ハンドラ
     */
    private ChangeListener<Scene> sceneChangeListener = new ChangeListener<Scene>() {

        /**
         * @param observable
         * @param oldScene 
         * @param newScene 
         */
        @Override
        public void changed(ObservableValue observable, Scene oldScene, Scene newScene) {
            // Hands over to sceneChanged, which moves the window listener from the old scene to
            // the new one.
            try {
                sceneChanged(observable, oldScene, newScene);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * ウィンドウ変更ハンドラ
     */
    private ChangeListener<Window> windowChangeListener = new ChangeListener<Window>() {

        /**
         * @param observable
         * @param oldWindow 
         * @param newWindow 
         */
        @Override
        public void changed(ObservableValue observable, Window oldWindow, Window newWindow) {
            try {
                windowChanged(observable, oldWindow, newWindow);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * WindowEventハンドラ
     */
    private EventHandler<WindowEvent> windowShowntEventHandler = new EventHandler<WindowEvent>() {
        // Added as a filter for WindowEvent.ANY, so it sees every event of the window; windowEvent
        // acts only on WINDOW_SHOWN.
        @Override
        public void handle(WindowEvent ev) {
            try {
                windowEvent(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * styleContentプロパティ
     */
    private String contentStyle;

    /**
     * styleContentプロパティの取得
     *
     * @return the contentStyle
     */
    public String getContentStyle() {
        // Null until set; setupContent passes the value to the content region as it is.
        return contentStyle;
    }

    /**
     * styleContentプロパティの設定
     *
     * @param contentStyle the contentStyle to set
     */
    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    /**
     * コンストラクタ
     */
    public FxTextArea() {
        super();
        // Every listener and handler is attached in init, so subclasses that override init must
        // call it through super to keep them.
        init();
    }

    /**
     * 開始処理
     */
    protected void init() {

        //ハンドラ
        setOnKeyPressed(keyEventHandler);

        //キーリリース時
        setOnKeyReleased(keyEventHandler);

        //キータイプ時
        setOnKeyTyped(keyEventHandler);
        
        //ハンドラ
        setOnMouseClicked(mouseEventHandler);

        //テキスト編集時ハンドラ(コピー時、入力時)
        textProperty().addListener(new ChangeListener<String>() {
            // textEdited itself calls setText, so a trim re-enters this listener; with isEditing
            // false, textEdited then runs on the trimmed text as well.
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                textChanged = true;
                // After the first typed key, changes only set textChanged, and textEdited waits
                // for focusOut; changes made without typing run textEdited immediately and clear
                // the flag.
                if (!isEditing) {
                    try {
                        textEdited();
                        textChanged = false;
                    } catch (Exception ex) {
                        handleException(ex);
                    }
                }
            }
        });

        //フォーカス変更ハンドラ(フォーカスIN/OUT)
        focusedProperty().addListener(new ChangeListener<Boolean>() {
            // Both branches share one try/catch, so an exception from focusIn or focusOut is
            // reported and the focus change itself still goes through.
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

        //prefColumnCountプロパティ変更時ハンドラ
        prefColumnCountProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try {
                    prefColumnCountChanged(oldValue, newValue);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        //prefRowCountプロパティ変更時ハンドラ
        prefRowCountProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try {
                    prefRowCountChanged(oldValue, newValue);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        //スタイル変更ハンドラ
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

        //sceneChangeListener
        sceneProperty().addListener(sceneChangeListener);

    }

    @Override
    public void replaceText(int start, int end, String text) {

        // Empty text means a deletion and skips both checks, so Backspace and Delete always work.
        if (BcStringUtil.isEmpty(text)) {
            // エラーではありません。バックアップ&削除キーも可能にする
            super.replaceText(start, end, text);

        } else if ((getMaxLength() > 0)) {
            // New length = current length - replaced span + inserted length: e.g. length 8,
            // maxLength 10, replacing 2 characters with "xyz" gives 9, accepted; five inserted
            // characters would give 11 and be silently dropped.
            if (getLength() - (end - start) + text.length() <= getMaxLength()) {
                if (isPatternMatchiFind(text)) {
                    super.replaceText(start, end, text);
                }
            }
        } else if (isPatternMatchiFind(text)) {
            super.replaceText(start, end, text);
        }
    }

    @Override
    public void replaceSelection(String text) {
        // Empty text is a deletion and is applied without checks.
        if (BcStringUtil.isEmpty(text)) {
            // エラーではありません。バックアップ&削除キーも可能にする
            super.replaceSelection(text);

        } else if ((getMaxLength() > 0) && (getLength() < getMaxLength())) {
            // With a positive limit this branch compares only the current length with the limit,
            // not the length after the insert, and then applies the pattern.
            if (isPatternMatchiFind(text)) {
                super.replaceSelection(text);
            }
        } else {
            super.replaceSelection(text);
        }
    }

    /**
     *
     * @param ev
     * @throws Exception
     */
    protected void keyEvent(KeyEvent ev) throws Exception {
        //キー入力を処理
        if (ev.getEventType() == KeyEvent.KEY_PRESSED) {
            // Enter fires a synthetic TAB key press at this control.
            if (KeyCode.ENTER.equals(ev.getCode())) {
                //ENTERキーを押されたら、他のコンポネントにフォーカスを移す。
                Event.fireEvent(this, new KeyEvent(KeyEvent.KEY_PRESSED, KeyEvent.CHAR_UNDEFINED, "", KeyCode.TAB, false, false, false, false));
            }
        } else if (ev.getEventType() == KeyEvent.KEY_TYPED) {
            //入力フラグON
            isEditing = true;
        }
    }

    /**
     * フォーカスINで処理
     *
     * @throws Exception
     */
    public void focusIn() throws Exception {

    }

    /**
     * フォーカスOUTで処理
     *
     * @throws Exception
     */
    public void focusOut() throws Exception {
        // Runs textEdited only if text changed since the last run, then clears both flags so the
        // next typed key starts a new editing session.
        if (textChanged) {
            textEdited();
        }
        textChanged = false;
        //入力終了
        isEditing = false;

    }

    /**
     * テキスト編集時、
     *
     * @throws Exception
     */
    public void textEdited() throws Exception {

        //テキストトリムする場合
        if (doTrim()) {
            //テキストトリム＆スペース変換
            this.setText(BcStringUtil.trim(getText(), true));
        }
    }

    /**
     * マウスイベント処理
     *
     * @param ev
     * @throws Exception
     */
    protected void mouseEvent(MouseEvent ev) throws Exception {

    }

    /**
     * パターンマッチ
     *
     * @param text
     * @return true->マッチ／false－＞マッチなし
     */
    public boolean isPatternMatchiFind(String text) {
        // Uses find, so any matching substring passes: [0-9] accepts "a1"; anchoring the pattern
        // with ^ and $ makes it test the whole inserted text.
        if (getPattern() != null) {
            return getPattern().matcher(text).find();
        }

        return true;
    }

    /**
     * prefColumnCountプロパティ変更
     *
     * @param oldValue
     * @param newValue
     * @throws Exception
     */
    public void prefColumnCountChanged(Number oldValue, Number newValue) throws Exception {
        //文字数の変化に応じて、prefWidthとprefHeightを再設定する。
        FxUtil.setPrefSize_TextArea(this);
    }

    /**
     * prefRowCountプロパティ変更
     *
     * @param oldValue
     * @param newValue
     * @throws Exception
     */
    public void prefRowCountChanged(Number oldValue, Number newValue) throws Exception {
        //文字数の変化に応じて、prefWidthとprefHeightを再設定する。
        FxUtil.setPrefSize_TextArea(this);
    }

    /**
     * テキストエリアのスタイル変更
     *
     * @param oldValue
     * @param newValue
     * @throws Exception
     */
    public void styleChanged(String oldValue, String newValue) throws Exception {

        //最初のスタイルを保存する。（テキストフィールドの状態は編集できると編集できないの状態のみで、細かいことを考慮しない。）
        if (BcStringUtil.isEmpty(firstStyle)) {
            // Records the first style seen; while it is still empty or null, the next incoming
            // style replaces it.
            firstStyle = newValue;
        }

        // A style change made while the flag is set is taken as the form style's own re-entry: the
        // flag is consumed and the method returns.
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

        //prefWidthを再設定する。
        FxUtil.setPrefSize_TextArea(this);
    }

    /**
     * 開始時のstyle
     */
    protected String firstStyle;

    /**
     * スタイル再設定済みフラグ
     */
    protected boolean styleChangeFlag;

    /**
     * シーン変更時の処理。
     *
     * @param observable
     * @param oldScene
     * @param newScene
     */
    public void sceneChanged(ObservableValue observable, Scene oldScene, Scene newScene) {
        // The listener is removed from the old scene before it is added to the new one, so at most
        // one scene's window property notifies this area.
        if (oldScene != null) {
            oldScene.windowProperty().removeListener(windowChangeListener);
        }

        if (newScene != null) {
            newScene.windowProperty().addListener(windowChangeListener);
        }
    }

    /**
     * ウィンドウ変更時の処理
     *
     * @param observable
     * @param oldWindow
     * @param newWindow
     */
    public void windowChanged(Observable observable, Window oldWindow, Window newWindow) {
        // Moves the event filter the same way, so a window reached through a scene change keeps a
        // single filter from this area.
        if (oldWindow != null) {
            oldWindow.removeEventFilter(WindowEvent.ANY, windowShowntEventHandler);
        }

        if (newWindow != null) {
            newWindow.addEventFilter(WindowEvent.ANY, windowShowntEventHandler);
        }

    }

    /**
     * ウィンドウに発生したイベントを処理
     */
    protected void windowEvent(WindowEvent ev) throws Exception {

        // ウィンドウ表示時の場合
        if (ev.getEventType() == WindowEvent.WINDOW_SHOWN) {

            //nodeを取得
            final Region content = (Region) lookup(".content");

            //スタイルを実施する。
            setupContent(content);

        }
    }

    /**
     * コンテンツのスタイル設定
     *
     * @param content
     * @throws Exception
     */
    protected void setupContent(Region content) throws Exception {

        // Runs on WINDOW_SHOWN, when lookup(".content") can find the skin's inner region; it sets
        // contentStyle on that region rather than on the TextArea itself.
        content.setStyle(getContentStyle());
    }

    /**
     * 例外処理を処理
     *
     * @param throwable
     */
    protected void handleException(Throwable throwable) {
        // The text area itself is passed to the shared handler as the source component.
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
