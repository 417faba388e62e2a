/*
 * Builds a window whose top bar holds minimize and close buttons and also serves as a drag handle
 * for moving the window. Button clicks and presses or drags on the bar go through the two shared
 * handler fields into the overridable actionPerformed and mouseEvent. Any exception those methods
 * throw goes to the common exception handler. init runs inside the constructor, so an override of
 * init or createDraggerShape runs before a subclass's own fields are initialized.
 */
package ext.module.advm.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

class FxAdvancedStage extends Stage {
    protected EventHandler<ActionEvent> actionEventHandler = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent ev) {
            try {
                actionPerformed(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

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
     * Offset from the window's top-left corner to the pointer, captured on mouse press and used
     * while dragging.
     */
    protected double initX;
    protected double initY;
    protected FxButton minButton = new FxButton("min");
    protected FxButton closButtone = new FxButton("close");
    /**
     * Content root: the dragger bar takes its top region, and the whole pane carries a drop
     * shadow.
     */
    FxBorderPane borderPane = new FxBorderPane();

    public FxAdvancedStage(StageStyle style) throws Exception {
        super(style);
        init();
    }

    protected void init() throws Exception {
        Node dragger = createDraggerShape();
        dragger.setOnMousePressed(mouseEventHandler);
        dragger.setOnMouseDragged(mouseEventHandler);

        minButton.setOnAction(actionEventHandler);
        closButtone.setOnAction(actionEventHandler);

        borderPane.setTop(dragger);
        borderPane.setEffect(FxEffectUtil.createDropShadow());

        FxScene scene = new FxScene(borderPane);
        setScene(scene);
        // Gives the window an initial size of 400 by 100.
        FxUtil.setWindowSize(this, 400, 100, true);
    }

    protected Node createDraggerShape() throws Exception {
        HBox hBox = new HBox();
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPrefHeight(24);
        hBox.getChildren().addAll(minButton, closButtone);
        hBox.setStyle(FxCssUtil.css_backgroundColor(Color.AQUA));

        return hBox;
    }

    protected void actionPerformed(ActionEvent ev) throws Exception {
        // The two buttons are told apart by the identity of the event source.
        if (ev.getSource() == minButton) {
            setIconified(true);
        } else if (ev.getSource() == closButtone) {
            close();
        }

    }

    public void mouseEvent(MouseEvent ev) throws Exception {

        EventType<MouseEvent> mousePressed = MouseEvent.MOUSE_PRESSED;
        EventType<MouseEvent> mouseDragged = MouseEvent.MOUSE_DRAGGED;

        // ドラッグでウィンドウを移動する
        if (ev.getEventType() == mousePressed) {
            // Example: a press at screen x 500 with the window at x 420 gives initX 80; dragging
            // to x 600 moves the window to 520, so the same point stays under the pointer.
            initX = ev.getScreenX() - getX();
            initY = ev.getScreenY() - getY();
        } else if (ev.getEventType() == mouseDragged) {
            setX(ev.getScreenX() - initX);
            setY(ev.getScreenY() - initY);
        }

    }

    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }

}
