/*
 * Base for popups: a centred top box and bottom box sit around an inner border pane, which is
 * wrapped in an azure background node that becomes this pane's centre.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Pos;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

public class XsodPopupBasePane extends FxBorderPane  {

	protected FxBorderPane   borderPane=new FxBorderPane();
	protected HBox topBox   =XsodUiFactory.getInstance().createHBox();
	protected HBox bottomBox=XsodUiFactory.getInstance().createHBox();
	
	
	public XsodPopupBasePane() throws Exception {
		
	}
	/**
	 * Not called by the constructor. The createContent hook runs after the boxes are attached and
	 * before the background wrapping.
	 */
	protected void init() throws Exception {
		topBox.setAlignment(Pos.CENTER);
		borderPane.setTop(topBox);
		bottomBox.setAlignment(Pos.CENTER);
		borderPane.setBottom(bottomBox);
		this.createContent();
		StackPane baseStackPane=XsodUiFactory.getInstance().createBackgrondNode(borderPane,Color.AZURE);
		this.setCenter(baseStackPane);
	}
	protected void createContent() throws Exception {
		
	}
}
