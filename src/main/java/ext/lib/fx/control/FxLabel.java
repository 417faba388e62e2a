/*
 * Extends Label so that a right-click attaches a context menu with a single copy item, which puts
 * the label's current text on the system clipboard. Every constructor runs init, which wires the
 * mouse handler, the text and style listeners and the menu. Each text or style change recomputes
 * the preferred size through FxUtil. Each handler catches its own exceptions and passes them to
 * handleException, so a failure is reported to the shared exception handler instead of propagating
 * into JavaFX event dispatch.
 */
package ext.lib.fx.control;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Labelの拡張クラス.
 */
public class FxLabel extends Label {

    /**
     * ContextMenu
     */
    protected ContextMenu contextMenu = new ContextMenu();
    
    /**
     * 「コピー」MenuItem
     */
    protected MenuItem copyMenuItem = new MenuItem(BcWords.getInstance().copy);

    /**
     * マウスイベントハンドラ
     */
    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        // Delegates to mouseEvent inside try/catch, so an exception thrown there reaches
        // handleException rather than the event dispatcher.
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
     * コンテキストメニューのハンドラ
     */
    protected EventHandler contextMeneEventHandler = new EventHandler() {
        // Raw EventHandler registered as copyMenuItem's action handler in init; contextMenuHandle
        // decides what to do by comparing the event source.
        @Override
        public void handle(Event ev) {
            try {
                contextMenuHandle(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    public FxLabel() {
        super();
        // Each constructor calls init after the Label constructor, so every instance gets the same
        // handlers and menu whichever constructor is used.
        init();
    }

    public FxLabel(String text) {
        super(text);
        init();
    }

    public FxLabel(String text, Node graphic) {
        super(text, graphic);
        init();
    }

    protected void init() {

        //ハンドラ
        setOnMouseClicked(mouseEventHandler);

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

        //テキスト変更時ハンドラ
        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                try {
                    textChanged(oldValue, newValue);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // The menu is built once per label here but is only attached to the label later, by
        // mouseEvent.
        contextMenu.getItems().add(copyMenuItem);
        copyMenuItem.setOnAction(contextMeneEventHandler);

        // Loading the icon is wrapped separately so that a failure is only reported; init and the
        // constructor still complete, and the copy item just has no graphic.
        try {

            //copyMenuItemのグラフィック
            ImageView imageView = FxImageHelper.createImageView_icon("copy_64x64.png");
            copyMenuItem.setGraphic(imageView);
        } catch (Exception ex) {
            handleException(ex);
        }

    }

    protected void mouseEvent(MouseEvent ev) throws Exception {
        if (ev.getButton().equals(MouseButton.SECONDARY)) {
            // Attaches the menu only after a secondary-button click; later right-clicks set the
            // same ContextMenu instance again.
            setContextMenu(contextMenu);
        }
    }

    public void contextMenuHandle(Event ev) throws Exception {
        // Identity check against the one menu item; events from any other source are ignored.
        if (ev.getSource() == copyMenuItem) {
            Clipboard clipboard = Clipboard.getSystemClipboard();
            ClipboardContent content = new ClipboardContent();
            // Copies the text as it is when the item is chosen, not as it was when the menu was
            // attached.
            content.putString(getText());
            clipboard.setContent(content);
        }
    }

    /**
     * Text and style changes both alter the rendered size, so both hooks recompute the preferred
     * size the same way.
     */
    protected void textChanged(String oldValue, String newValue) throws Exception {

        //最適のサイズを設定する。
        FxUtil.setPrefSize_Labeled(this);
    }

    protected void styleChanged(String oldValue, String newValue) throws Exception {

        //最適のサイズを設定する。
        FxUtil.setPrefSize_Labeled(this);
    }

    /**
     * 例外を処理します。.
     *
     * @param throwable
     */
    protected void handleException(Throwable throwable) {
        // Every handler in this class ends here; the label itself is passed to the shared handler
        // as the source component.
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }

}
