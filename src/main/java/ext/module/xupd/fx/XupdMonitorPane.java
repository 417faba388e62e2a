/*
 * Shows a small fixed-size busy window: an indeterminate progress spinner and a status label
 * centred over a gradient background. The constructor builds the components through setComponent,
 * and show creates and opens the stage. Close requests from the user are consumed, so the window
 * goes away only when code calls close(). Because stage is assigned only in show, close() must
 * come after show.
 */
package ext.module.xupd.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XupdMonitorPane
{
	protected FxDecoratePane decoratePane=new FxDecoratePane();
	protected FlowPane bottomPane=new FlowPane();
	protected VBox centerVBox=new VBox();
	protected ProgressIndicator progressIndicator=new ProgressIndicator();
	/**
	 * Public so that callers can update the status text while the window is open.
	 */
	public FxLabel infoLabeld=new FxLabel();
	protected Window ownerWindow;
	public Stage stage;
	public XupdMonitorPane()throws Exception
	{
		setComponent();
	}
	/**
	 * Called once from the constructor; subclasses that override it must still attach both nodes
	 * to centerVBox for them to appear.
	 */
	protected void setComponent()throws Exception
	{
		decoratePane.setBottom(bottomPane);
		decoratePane.setCenter(centerVBox);
		centerVBox.setSpacing(10);
		centerVBox.setAlignment(Pos.CENTER);
		Color bgColor1=FxSkinUtil.getColorByKey("Panel.background");
		// The gradient runs from the panel background colour to a variant of it shifted by 40.
		Color bgColor2=FxColorUtil.colorChange(bgColor1,40);
		String style1=FxCssUtil.css_backgroundColor_linearGradient(bgColor1,bgColor2,4);
		centerVBox.setStyle(style1.toString());
		// negative progress shows an indeterminate indicator
		float value=-1f;
		progressIndicator.setProgress(value);
		centerVBox.getChildren().addAll(new Node[]{progressIndicator});
		FxUtil.setFont(infoLabeld, FxFontUtil.font_12_black);
		centerVBox.getChildren().addAll(new Node[]{infoLabeld});
	}
	/**
	 * stage is null until show runs, so calling this first throws NullPointerException.
	 */
	public void close()
	{
		stage.close();
	}
	/**
	 * Empty hook called from the onShown handler after the stage is displayed; subclasses can
	 * override it to start work once the window is visible.
	 */
	protected void windowOpend()
	{
	}
	public void show(String title ,Window ownerWindow)throws Exception
	{
		this.ownerWindow=ownerWindow;
		stage=new FxStage(StageStyle.DECORATED);
		// With no owner the stage is neither modal nor owned, so the rest of the application stays
		// usable.
		if(ownerWindow!=null)
		{
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>()
		{public void handle(WindowEvent ev)
	    {
			windowOpend();
	    }
		});
		// the user cannot close the monitor window
		stage.setOnCloseRequest(new EventHandler<WindowEvent>()
	    {public void handle(WindowEvent ev)
	    {
	    	ev.consume();
	     }
	    });
		FxScene scene;
		scene=new FxScene(decoratePane);
		stage.setScene(scene);
		// The size is fixed at 440x240 and cannot be changed by the user, because resizing is
		// switched off below.
		stage.setWidth(440);
		stage.setHeight(240);
		stage.setResizable(false);
		stage.setTitle(title);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
