/*
 * Popup that shows the bill total including tax and asks the customer whether to pay.
 * createContent gives the three text pieces one font and flows them into the centre as a single
 * sentence, and setData fills in the amount. Yes hands the bill to the controller, and No closes
 * the popup without paying.
 */
package ext.module.xsod.fx;

import ext.base.core.BcNumberUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodSalesPack;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * 会計の確認を出す
 */
public class XsodBillFixPane extends XsodPopupBasePane2 {
	Text text1 = XsodUiFactory.getInstance().createText("お会計は合計で");
	Text amountWithTaxText = XsodUiFactory.getInstance().createText(null);
	
	Text text2 = new Text("円です。支払いますか？");
	XsodSalesPack salesPack;
	public XsodBillFixPane() throws Exception {
		init();
	}
	
	@Override
	protected void init() throws Exception {
		super.init();
	}
	@Override
	protected String getTitle() throws Exception {
		return XsodWords.getInstance().お会計.toString();
	}
	
	@Override
	protected void createContent() throws Exception {
		text1.setFont(XsodUiFactory.getInstance().defaultFont);
		amountWithTaxText.setFont(XsodUiFactory.getInstance().defaultFont);
		text2.setFont(XsodUiFactory.getInstance().defaultFont);
		
		TextFlow textFlow = new TextFlow();
		textFlow.getChildren().addAll(new Node[]{text1,amountWithTaxText,text2});
		borderPane.setCenter(textFlow);
	}
	
	public void setData(XsodSalesPack salesPack) throws Exception {
		this.salesPack = salesPack;
		
		// The figure shown is amount plus tax: 1000 with tax 80 gives 1080, which BcNumberUtil
		// turns into the text.
		long amountWithTax = salesPack.sales.amount;
		amountWithTax += salesPack.sales.tax;
		
		String amountWithTaxString = BcNumberUtil.toString(Long.valueOf(amountWithTax));
		amountWithTaxText.setText(amountWithTaxString);
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// yesButton and noButton are not declared here but come from the base pane; any other
		// source falls through with no effect.
		if(ev.getSource() == yesButton) {
			XsodController.getInstance().billFix();
		}else if(ev.getSource() == noButton) {
			XsodDesktop.getInstance().customerPane.removePopup();
		}
		
	}
}
