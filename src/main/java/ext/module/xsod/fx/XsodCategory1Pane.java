/*
 * Horizontal row of top-level category buttons on a silver background. The constructor registers
 * the pane with the event handler manager under XsodEventHandler, though langChanged only logs.
 * setCategoryList rebuilds the buttons, each carrying its category code, and selects the first
 * category. A click reports the clicked button's code to the controller.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class XsodCategory1Pane extends FxBorderPane implements XsodEventHandler {
	HBox menuBox = XsodUiFactory.getInstance().createHBox();
	public XsodCategory1Pane() throws Exception {
		setComponent();
		EtcEventHandlerManager.getInstance().addEventHandler(XsodEventHandler.class, this);
	}
	
	protected void setComponent() throws Exception {
		menuBox.setPadding(new Insets(10, 20, 10, 20));
		menuBox.setSpacing(20);
		
		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(menuBox, Color.SILVER);
		setCenter(baseStackPane);
	}
	
	protected void setCategoryList(List<XsodCategory> categoryList) throws Exception {
		// Clearing first keeps repeated calls from stacking old buttons next to the new ones.
		menuBox.getChildren().clear();
		
		XsodController.getInstance().getMenuData();
		for (int i = 0; i < categoryList.size(); i++) {
			XsodCategory category = categoryList.get(i);
			String categoryName = XsodUtil.getName(category, XsodController.getInstance().langCode, true);
			Button button = XsodUiFactory.getInstance().createButton2(categoryName);
			button.setOnAction(actionEventHandler);
			// The code stored here is what actionPerformed reads back on a click.
			button.setUserData(category.code);
			menuBox.getChildren().add(button);
		}
		
		// An empty list selects nothing, unlike the second-level pane, which falls back to its
		// parent code.
		if(categoryList.size() > 0) {
			XsodCategory category = categoryList.get(0);
			XsodController.getInstance().category1Selected(category.code);
		}
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		BcLogUtil.debug("actionPerformed:ev.getSource()=" + ev.getSource());
		// Sources other than buttons are ignored.
		if (ev.getSource() instanceof Button) {
			Button button = (Button)ev.getSource();
			String categoryCode = (String)button.getUserData();
			XsodController.getInstance().category1Selected(categoryCode);
		}
	}

	@Override
	public void langChanged(String langCode) throws Exception {
		BcLogUtil.debug("言語が変更された langCode=" + langCode);
	}
}
