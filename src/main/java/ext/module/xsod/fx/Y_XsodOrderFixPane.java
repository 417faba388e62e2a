/*
 * Pane with an order button in a left HBox and a bill button in a right HBox, both labeled from
 * XsodWords. The buttons share the inherited actionEventHandler; actionPerformed calls the
 * superclass first and then tells them apart by the identity of the event source. Field
 * initializers build the boxes from XsodUiFactory before the constructor body runs, so they take
 * its padding and spacing as they stand when this pane is created.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

public class Y_XsodOrderFixPane extends FxBorderPane {

	// Button
	Button fixButton = new Button(XsodWords.getInstance().注文する.toString());
	Button billButton = new Button(XsodWords.getInstance().お会計.toString());

	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public Y_XsodOrderFixPane() throws Exception {
    	setComponent();
    }

	protected void setComponent() throws Exception {
		// EventHandler の設定
		fixButton.setOnAction(this.actionEventHandler);
		leftBox.getChildren().add(fixButton);
		this.setLeft(leftBox);

		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
	    rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);

		billButton.setOnAction(this.actionEventHandler);
		rightBox.getChildren().add(billButton);

		this.setRight(rightBox);

		FxUtil.defaultInitialize(this);
	}

	@Override
	protected void actionPerformed(final ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fixButton){

		} else if (ev.getSource() == billButton){

		}

	}
}
