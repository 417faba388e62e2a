/*
 * BorderPane that sends events to overridable methods. actionEventHandler, meant to be attached to
 * child controls, calls actionPerformed. The pane's own mouse enter, exit and click events call
 * mouseEvent. Both hooks are empty here, and any exception they throw goes to handleException and
 * then to the SwgUtil handler with this pane as source.
 */
package ext.lib.fx.layout;

import ext.lib.swg.SwgUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

/**
 * BorderPaneの拡張クラス。
 *
 * 子のボタン等にactionEventHandlerを設定すると、actionPerformed()で処理できます。
 * マウスの出入り・クリックはmouseEvent()で処理できます。
 */
public class FxBorderPane extends BorderPane {

	//event
	protected EventHandler<ActionEvent> actionEventHandler = new EventHandler<ActionEvent>() {
		@Override
		public void handle(ActionEvent ev) {
			try {
				actionPerformed(ev);
			}catch(Exception ex) {
				handleException(ex);
			}
		}
	};

	//eventMouse
	protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent ev) {
			try {
				mouseEvent(ev);
			}catch(Exception ex) {
				handleException(ex);
			}
		}
	};

	/**
	 * These setOn handlers replace earlier ones, so a later setOnMouseClicked call on this pane
	 * stops clicks from reaching mouseEvent.
	 */
	public FxBorderPane() {
		//eventMouse
		setOnMouseEntered(mouseEventHandler);
		setOnMouseExited(mouseEventHandler);
		setOnMouseClicked(mouseEventHandler);
	}

	protected void actionPerformed(ActionEvent ev) throws Exception {

	}

	protected void mouseEvent(MouseEvent ev) throws Exception {

	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
