/*
 * Vertical list of second-level category buttons on a plum background for one top-level category.
 * setCategoryList remembers the parent code, rebuilds the buttons with each code in its user data,
 * and always makes a selection. Clicks pass the button's code to the controller's
 * category2Selected.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class XsodCategory2Pane extends FxBorderPane{
	VBox menuBox = XsodUiFactory.getInstance().createVBox();
	String category1Code;
	
	public XsodCategory2Pane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		menuBox.setPadding(new Insets(10, 20, 10, 20));
		menuBox.setSpacing(20);
		
		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(menuBox, Color.PLUM);
		setCenter(baseStackPane);
	}
	
	protected void setCategoryList(String category1Code,List<XsodCategory> categoryList) throws Exception {
		this.category1Code = category1Code;
		// Cleared first so a new parent's list replaces the old one rather than extending it.
		menuBox.getChildren().clear();
		
		XsodController.getInstance().getMenuData();
		for (int i = 0; i < categoryList.size(); i++) {
			XsodCategory category = categoryList.get(i);
			String categoryName = XsodUtil.getName(category, XsodController.getInstance().langCode, true);
			Button button = XsodUiFactory.getInstance().createButton2(categoryName);
			button.setOnAction(actionEventHandler);
			button.setUserData(category.code);
			menuBox.getChildren().add(button);
		}
		
		// With no subcategories the parent code itself is selected: parent "A" with an empty list
		// calls category2Selected("A"). Otherwise the first entry is chosen.
		if(categoryList.size() <= 0) {
			XsodController.getInstance().category2Selected(category1Code);
		}else {
			XsodCategory category = categoryList.get(0);
			XsodController.getInstance().category2Selected(category.code);
		}
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() instanceof Button) {
			Button button = (Button)ev.getSource();
			// The cast relies on setCategoryList storing a String code as user data.
			String categoryCode = (String)button.getUserData();
			XsodController.getInstance().category2Selected(categoryCode);
		}
	}
}
