/*
 * Pane that sends mouse entered, exited and clicked events through one handler to mouseEvent. It
 * also provides actionEventHandler for callers to register on controls, which forwards to
 * actionPerformed. Both hooks are empty here, and any exception thrown by an override goes to the
 * SwgUtil handler together with this pane.
 */
package ext.lib.fx.layout;

import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class FxPane extends Pane {

	//widthProperty
	ChangeListener<Number> widthChangeListener = new ChangeListener<Number>() {
		@Override
		public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {		
		}		
	};
	
	//heightProperty
	ChangeListener<Number> heighthangeListener = new ChangeListener<Number>() {
		@Override
		public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {		
		}		
	};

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

	public FxPane() throws Exception/*L1*/{
		// The size listeners are attached here with empty bodies.
		widthProperty().addListener(widthChangeListener);
		heightProperty().addListener(heighthangeListener);

		//eventMouse
		setOnMouseEntered(mouseEventHandler );
		setOnMouseExited(mouseEventHandler );
		setOnMouseClicked(mouseEventHandler );
	}

	public void actionPerformed(ActionEvent ev) throws Exception/*L2*/{

	}

	/**
	 * Receives entered, exited and clicked events alike; an override must check ev.getEventType()
	 * to tell them apart.
	 */
	public void mouseEvent(MouseEvent ev) throws Exception/*L2*/{

	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
