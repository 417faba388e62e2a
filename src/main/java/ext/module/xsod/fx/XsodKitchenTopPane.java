/*
 * Builds the kitchen toolbar: a left box with the top button, and a right box with merchandise
 * list, category list, sales list and web camera buttons. actionPerformed tells the buttons apart
 * by event source. The top and camera buttons swap the kitchen pane's center content through
 * XsodDesktop, while the three list buttons each build a new pane and show it.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.module.wcam.fx.WcamCameraBoderPane;
import ext.module.xsod.common.XsodWords;

import javafx.event.ActionEvent;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

/**
 * トップペイン.
 */
public class XsodKitchenTopPane extends FxBorderPane
{
	BorderPane borderPane = new BorderPane();
	Button topButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().トップ.toString());
	Button merchandiseListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().商品リスト.toString());
	Button categoryListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().カテゴリリスト.toString());
	Button salesListButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().売上リスト.toString());
	Button webCameraButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().WEBカメラ.toString());

	HBox leftBox = XsodUiFactory.getInstance().createHBox();
	HBox rightBox = XsodUiFactory.getInstance().createHBox();

	public XsodKitchenTopPane()throws Exception
	{
		setComponent();
	}

	protected void setComponent()throws Exception
	{
		topButton.setOnAction(actionEventHandler);
		leftBox.getChildren().add(topButton);
		borderPane.setLeft(leftBox);

		rightBox.setPadding(XsodUiFactory.getInstance().insets1);
		rightBox.setSpacing(XsodUiFactory.getInstance().buttonSpacing1);
		merchandiseListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(merchandiseListButton);
		categoryListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(categoryListButton);
		salesListButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(salesListButton);
		webCameraButton.setOnAction(actionEventHandler);
		rightBox.getChildren().add(webCameraButton);
		borderPane.setRight(rightBox);

		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AQUA);
		setCenter(baseParent);
	}
	protected void actionPerformed(ActionEvent ev)throws Exception
	{
		super.actionPerformed(ev);
		if(ev.getSource() == topButton)
		{
			// 注文ボードに戻る（WEBカメラの表示から）
			XsodKitchenPane kitchenPane = XsodDesktop.getInstance().kitchenPane;
			kitchenPane.setContentNode(kitchenPane.borderPane2);
		}
		else if(ev.getSource() == merchandiseListButton)
		{
			// A fresh pane is created on every press, so no list pane is reused between clicks.
			XsodMerchandiseListPane merchandiseListPane = new XsodMerchandiseListPane();
			merchandiseListPane.show(null, false);
		}
		else if(ev.getSource() == categoryListButton)
		{
			XsodCategoryListPane categoryListPane = new XsodCategoryListPane();
			categoryListPane.show(null, false);
		}
		else if(ev.getSource() == salesListButton)
		{
			XsodSalseListPane salseListPane = new XsodSalseListPane();
			salseListPane.show(null, false);
		}
		else if(ev.getSource() == webCameraButton)
		{
			// Each press creates a new camera pane and replaces whatever content is shown; the top
			// button is the way back to the order board.
			WcamCameraBoderPane cameraPane = new WcamCameraBoderPane();
			XsodDesktop.getInstance().kitchenPane.setContentNode(cameraPane);
		}
	}
}
