/*
 * Shows a flow of merchandise buttons for a list of merchandise codes. Each button carries its
 * XsodMerchandisePack as user data and an XsodMenuElementPane as its graphic. Presses play a sound
 * and report the chosen merchandise code to XsodController. The pane registers itself as an
 * XsodEventHandler when constructed, and langChanged rebuilds the buttons from the stored code
 * list so the texts follow the new language.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxEffectUtil;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

/**
 * メニュー詳細.
 */
public class XsodMenuDetailPane extends FxBorderPane implements XsodEventHandler
{
	FxFlowPane flowPane = new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);

	/**
	 * Kept from the last setMerchandiseCodeList call so langChanged can rebuild with the same
	 * codes.
	 */
	List<String> merchandiseCodeList;

	public XsodMenuDetailPane()throws Exception
	{
		setComponent();

		EtcEventHandlerManager.getInstance().addEventHandler(XsodEventHandler.class, this);
	}
	protected void setComponent()throws Exception
	{
		StackPane stackPane2 = new StackPane();
		stackPane2.getChildren().addAll(flowPane);
		setCenter(stackPane2);
	}
	public void setMerchandiseCodeList(List<String> merchandiseCodeList)throws Exception
	{
		this.merchandiseCodeList = merchandiseCodeList;

		// The flow is cleared first, so each call replaces the previous buttons instead of
		// appending to them.
		flowPane.removeAll();

		String langCode = XsodController.getInstance().langCode;
		XsodMenuData menuData = XsodController.getInstance().getMenuData();

		for(int i=0;i<merchandiseCodeList.size();i++)
		{
			String merchandiseCode = merchandiseCodeList.get(i);
			BcLogUtil.debug("merchandiseCode="+merchandiseCode);

            XsodMerchandisePack merchandisePack = menuData.merchandiseMap.get(merchandiseCode);
			BcLogUtil.debug("merchandisePack="+merchandisePack);

            // Codes with no entry in the menu data's merchandise map are warned about and skipped,
            // so the flow can hold fewer buttons than the list has codes.
            if(merchandisePack == null)
            {
            	XsodUtil.warn("merchandiseCode="+merchandiseCode+" merchandisePack="+merchandisePack);
            	continue;
            }

        	int imageId = i+1;
			Button button = new Button();
			button.setOnAction(actionEventHandler);
			button.setUserData(merchandisePack);

			XsodMenuElementPane menuElementPane = new XsodMenuElementPane();
			menuElementPane.setData(merchandisePack, XsodUiFactory.getInstance().menuDetailWidth, XsodUiFactory.getInstance().menuDetailHeight, langCode);
			button.setGraphic(menuElementPane);

			button.setGraphicTextGap(0);
			button.setEffect(FxEffectUtil.createDropShadow());

			button.setPrefWidth(XsodUiFactory.getInstance().menuDetailWidth);
			button.setPrefHeight(XsodUiFactory.getInstance().menuDetailHeight);

			FxNodeUnit nodeUnit = new FxNodeUnit(button);
			flowPane.addNodeUnit(nodeUnit);
		}
	}
	protected void actionPerformed(ActionEvent ev)throws Exception
	{
		super.actionPerformed(ev);

		XsodClientUtil.playAudio();

		if(ev.getSource() instanceof Node)
		{
			Node node = (Node)ev.getSource();
			// Buttons built in setMerchandiseCodeList carry a merchandise pack as user data, which
			// is read back here to get the code.
			XsodMerchandisePack merchandisePack = (XsodMerchandisePack)node.getUserData();
			XsodController.getInstance().merchandiseSelected(merchandisePack.merchandise.code);
		}
	}
	/**
	 * 言語が変わった通知を監視します。
	 */
	public void langChanged(String langCode)throws Exception
	{
		setMerchandiseCodeList(merchandiseCodeList);
	}
}
