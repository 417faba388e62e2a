/*
 * Builds the customer-facing top bar. A left box holds the top button and one flag button for each
 * entry of XsodConstants.langArray. A right box holds the bill, order history and call staff
 * buttons plus a read-only field. actionPerformed tells presses apart by event source and forwards
 * them to the XsodController singleton; flag buttons pass the language code kept in their user
 * data. updateStaus mirrors whether an order session exists and runs once at the end of
 * construction; it is public so it can be rerun later.
 */
package ext.module.xsod.fx;

import ext.base.util.BcISO;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.libx.fx.international.FxxFlagImageHelper;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrderSession;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

/**
 * トップペイン.
 */
public class XsodCustomerTopPane extends FxBorderPane
{
	BorderPane borderPane = new BorderPane();
	Button topButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().トップ.toString());
	/**
	 * Filled in setComponent in langArray order; actionPerformed scans it to find which flag was
	 * pressed.
	 */
	List<Button> langButtonList;
	Button orderHistoryButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文履歴.toString());
	Button billButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().お会計.toString());
	Button callStaffButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().店員を呼ぶ.toString());
	FxTextField debugField = new FxTextField();

	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public XsodCustomerTopPane()throws Exception
	{
		setComponent();
	}
	protected void setComponent()throws Exception
	{
		//左
		topButton.setOnAction(actionEventHandler);
		leftBox.getChildren().add(topButton);
		langButtonList = new ArrayList<>();
		// Each language gets its own button, and the ISO_639_1 value is stored as user data so the
		// handler can read the code back without a separate lookup table.
		for(int i=0;i<XsodConstants.langArray.length;i++)
		{
			BcISO.ISO_639_1 iso639_1 = XsodConstants.langArray[i];
			Button button = new Button();
			button.setUserData(iso639_1);
			Image image = FxxFlagImageHelper.getImageByLangCode(iso639_1.code);
			ImageView imageView = new ImageView(image);
			imageView.setImage(image);

			// Only the width is fixed; with preserveRatio set, the height follows the flag image's
			// proportions.
			imageView.setFitWidth(XsodUiFactory.getInstance().langButtonWidth);
			imageView.setPreserveRatio(true);//画像のアスペクト比を維持
			imageView.setSmooth(true);
			imageView.setCache(true);

			button.setGraphic(imageView);
			button.setOnAction(actionEventHandler);
			langButtonList.add(button);
			leftBox.getChildren().add(button);
		}
		borderPane.setLeft(leftBox);

		//右
		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
		rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);
		billButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(billButton);
		orderHistoryButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(orderHistoryButton);
		callStaffButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(callStaffButton);
		debugField.setEditable(false);
		rightBox.getChildren().add(debugField);
		borderPane.setRight(rightBox);

		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AQUA);
		setCenter(baseParent);

		// Sets the initial enabled state, so history and bill start disabled when no session
		// exists yet.
		updateStaus();
	}
	protected void actionPerformed(ActionEvent ev)throws Exception
	{
		super.actionPerformed(ev);
		if(ev.getSource() == topButton)
		{
			XsodController.getInstance().selectTop();
		}
		else if(ev.getSource() == orderHistoryButton)
		{
			XsodController.getInstance().orderHistory();
		}
		else if(ev.getSource() == billButton)
		{
			XsodController.getInstance().billRequest();
		}
		else if(ev.getSource() == callStaffButton)
		{
			XsodController.getInstance().callStaff();
		}
		else
		{
			// Reached only for sources other than the four fixed buttons. An identity comparison
			// against each stored flag button picks the language, and a source matching none of
			// them does nothing.
			for(int i=0;i<langButtonList.size();i++)
			{
				Button button = langButtonList.get(i);
				if(ev.getSource() == button)
				{
					BcISO.ISO_639_1 iso639_1 = (BcISO.ISO_639_1)button.getUserData();
					XsodController.getInstance().setLangCode(iso639_1.code);
				}
			}
		}
	}
	public void updateStaus()throws Exception
	{
		// A null session disables history and bill and shows NULL in the field. Otherwise both
		// buttons are enabled and the field shows the session's table number.
		XsodOrderSession orderSession = XsodController.getInstance().getOrderSession(false);
		if(orderSession==null)
		{
			orderHistoryButton.setDisable(true);
			billButton.setDisable(true);
			debugField.setText("NULL");
		}
		else
		{
			orderHistoryButton.setDisable(false);
			billButton.setDisable(false);
			debugField.setText(orderSession.tableNumber);
		}
	}
}
