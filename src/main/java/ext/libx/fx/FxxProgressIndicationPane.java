/*
 * Busy display: an indeterminate spinner above a message label, stacked and centered in a VBox
 * that fills the border pane's center.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.util.FxColorUtil;

import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class FxxProgressIndicationPane extends FxBorderPane
{
	public VBox vBox = new VBox();

	public ProgressIndicator progressIndicator = new ProgressIndicator();
	public FxLabel msgLabel = new FxLabel();

	private Color bgColor1;
	private Color bgColor2;

	public FxxProgressIndicationPane() throws Exception
	{
		bgColor1 = FxSkinUtil.getSkin().getBaseColor1();
		bgColor2 = FxColorUtil.colorChange(bgColor1, 40);

		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		// A negative progress makes the indicator indeterminate, spinning without a percentage.
		progressIndicator.setProgress(-1);
		vBox.getChildren().add(progressIndicator);

		// Preferred 200 by 60 sizes the label independently of its text.
		msgLabel.setPrefWidth(200);
		msgLabel.setPrefHeight(60);
		vBox.getChildren().add(msgLabel);

		setCenter(vBox);
	}
}
