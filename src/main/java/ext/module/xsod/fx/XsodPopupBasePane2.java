/*
 * Yes/no popup that, on yes, sends a calling request for the current order session and then
 * closes. init adds an optional title above and the two buttons below. actionPerformed handles the
 * clicks and removes the popup from the customer pane for either answer.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodCalling;
import ext.module.xsod.stub.XsodGeneralStub;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class XsodPopupBasePane2 extends XsodPopupBasePane {

	Button yesButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().はい.toString());
	Button noButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().いいえ.toString());

	
	public XsodPopupBasePane2() throws Exception {
		
	}
	@Override
	protected void init() throws Exception {
		// super.init runs first so the top and bottom boxes are already in the layout when the
		// title and buttons are added to them.
		super.init();
		if (!BcStringUtil.isEmpty(this.getTitle())) {
			Text titleText=new Text();
			titleText.setFill(Color.BLACK);
			titleText.setStrokeWidth(1.5);
			titleText.setStroke(Color.BLACK);
			titleText.setFont(XsodUiFactory.getInstance().defaultFont);
			titleText.setText(this.getTitle());
			TextFlow textFlow=new TextFlow();
			textFlow.getChildren().add(titleText);

			topBox.getChildren().addAll(new Node[]{textFlow});
		}
		yesButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(new Node[]{yesButton});
		noButton.setOnAction(actionEventHandler);
		bottomBox.getChildren().addAll(new Node[]{noButton});


	}
	/**
	 * Overridable hook; a null or empty result means no title row is shown.
	 */
	protected String getTitle() throws Exception {
		return null;
	}
	protected String getMessage() throws Exception {
		return null;
	}
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// getOrderSession is called with true before its id is read. The popup is removed only
		// after putCalling returns, so an exception thrown there leaves it open.
		if (ev.getSource()==yesButton) {
			XsodCalling calling=new XsodCalling();
			calling.orderSessionId=XsodController.getInstance().getOrderSession(true).getDataId();
			XsodGeneralStub.getInstance().putCalling(calling);

			XsodDesktop.getInstance().customerPane.removePopup();
		}else if (ev.getSource()==noButton) {
			XsodDesktop.getInstance().customerPane.removePopup();
		}
	}
}
