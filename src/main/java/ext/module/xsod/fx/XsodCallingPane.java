/*
 * Popup asking whether to call staff. Yes builds an XsodCalling tied to the current order
 * session's id, sends it through the general stub and closes the popup, while No only closes it.
 */
package ext.module.xsod.fx;

import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodCalling;
import ext.module.xsod.stub.XsodGeneralStub;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;

public class XsodCallingPane extends XsodPopupBasePane2 {
	Button yesButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().はい.toString());
	Button noButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().いいえ.toString());
	
	public XsodCallingPane() throws Exception {
		init();
	}
	
	@Override
	protected void init() throws Exception {
		super.init();
	}
	@Override
	protected String getTitle() throws Exception {
		return XsodWords.getInstance().スタッフをお呼びしますか.toString();
	}
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == yesButton) {
			XsodCalling calling = new XsodCalling();
			// The calling carries only the order session id, and the popup closes only after
			// putCalling returns, so a thrown exception leaves it open.
			calling.orderSessionId = XsodController.getInstance().getOrderSession(true).getDataId();
			XsodGeneralStub.getInstance().putCalling(calling);
			XsodDesktop.getInstance().customerPane.removePopup();
		}else if (ev.getSource() == noButton) {
			XsodDesktop.getInstance().customerPane.removePopup();
		}
	}
}
