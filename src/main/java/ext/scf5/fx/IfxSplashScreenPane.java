/*
 * Application event handler that shows startup progress in a small transparent JavaFX window. The
 * window sits over the bottom of the AWT splash image, or under it. Event type 11 builds and shows
 * the window, type 41 updates its label text, and type 12 closes both the splash and the window.
 * All three hand their work to FxPlatform.runLater. Exceptions are logged inside each task because
 * Runnable.run cannot throw them. drawText uses the label created by setupStarted, so type 11 has
 * to be handled before any type 41 text arrives.
 */
package ext.scf5.fx;

import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationEventHandler;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf4.swg.HswgLafHelper;

import java.awt.Rectangle;
import java.awt.SplashScreen;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.BorderPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * fx 방식으로 splash screen을 작성한다
 */
public class IfxSplashScreenPane  implements  AfbApplicationEventHandler {
	/**
	 * Height of the progress label and the gap kept around it, both in pixels.
	 */
	protected int labelHeigt=20;
	protected int pading=2;
	//스플래시 영역 안쪽 하단에 겹쳐서 표시할 것이냐 이다. false이면 스플래시 영역 아래에 표시한다.
	boolean isOpacity=true;
	protected FxLabel label;
	protected Stage stage;

	public IfxSplashScreenPane() throws Exception {

	}

	public void actionPerformed(AfbApplicationEvent ev) throws Exception {
		// 11: 설정 시작, 41: 스플래시 진행 메시지, 12: 설정 종료
		if (ev.type == 11) {
			FxPlatform.runLater(new Runnable(){
				public void run(){
					try {
						setupStarted();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}					
				}
			});
			
		} else if (ev.type == 41) {
			// Empty progress messages are dropped before anything is scheduled, so the previous
			// text stays on screen.
			final String text = BcStringUtil.toStringNotNull(ev.value);
			if (!BcStringUtil.isEmpty(text)){
			FxPlatform.runLater(new Runnable(){
				public void run(){
					try {
						drawText(text);
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}					
					
				}
			});
			}
		} else if (ev.type == 12) {

			FxPlatform.runLater(new Runnable(){
				public void run(){
					try {
						setupFinished();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}					
				}
			});
		}
	}

	protected void setupStarted() throws Exception{
		
		HswgLafHelper.getInstance().setupNotException(SwgxDesktopBase.getInstance().getMainFrame());
		
		Rectangle splashScreenRectangle =null;
		
		Rectangle winRectangle = new Rectangle();

		
		BorderPane borderPane = new BorderPane();
		borderPane.setStyle(   "-fx-background-radius: 10;"
	            + "-fx-background-color: rgba(0,0,0,0.3);");	
		
		label = new FxLabel();
		
		// Uses the bounds of the JVM's AWT splash when one exists. Otherwise it places a blank 400
		// by 200 image in the middle of the primary screen's visual bounds; for example, a 1920 by
		// 1040 area gives x = 760 and y = 420.
		SplashScreen splashScreen = SplashScreen.getSplashScreen();
		if (splashScreen!=null) {
			splashScreenRectangle = splashScreen.getBounds();
		}
		else{
			WritableImage writableImage = new WritableImage( 400, 200);
			ImageView imageView = new ImageView( writableImage   );
			
			borderPane.setCenter(imageView);
			
			
			
			Rectangle2D screenSize=Screen.getPrimary().getVisualBounds();
			 splashScreenRectangle = new Rectangle();
			 splashScreenRectangle.x= (int)( (	screenSize.getWidth()	- writableImage.getWidth() )/2.0);
			 splashScreenRectangle.y= (int)( (	screenSize.getHeight()	- writableImage.getHeight() )/2.0);
				
			 splashScreenRectangle.width= (int)writableImage.getWidth();
			 splashScreenRectangle.height= (int)writableImage.getHeight();
			
		}
		
		BcLogUtil.debug("splashScreenRectangle="+splashScreenRectangle);
		// In the overlay case the window is a strip just inside the bottom edge. For a splash at
		// (760, 420) sized 400 by 200, this gives x = 762, y = 420 + 200 - 24 = 596, width 396 and
		// height 20. In the other case the strip starts at y = 620 with the full width of 400.
		if(isOpacity){
			winRectangle.x=splashScreenRectangle.x+pading;
			winRectangle.y=splashScreenRectangle.y+splashScreenRectangle.height-(labelHeigt+pading*2);
			winRectangle.width=splashScreenRectangle.width-(pading*2);
			winRectangle.height=labelHeigt;
			
		}
		else{
			winRectangle.x=splashScreenRectangle.x;
			winRectangle.y=splashScreenRectangle.y+splashScreenRectangle.height;
			winRectangle.width=splashScreenRectangle.width;
			winRectangle.height=labelHeigt;
		}
		
		
		
		
		label.setPrefHeight(labelHeigt);
		label.setOpacity(0.6);
		

		borderPane.setCenter(label);
		
		
		FxScene scene = new FxScene(borderPane);
		// A null scene fill plus the transparent stage style leave only the rounded,
		// semi-transparent background visible.
		scene.setFill(null);
		stage = new FxStage();
		
        // The stage style has to be chosen before the stage is first shown.
        stage.initStyle(StageStyle.TRANSPARENT);
		stage.setScene(scene);
		stage.setResizable(false);

		FxUtil.setWindowLocation(stage, winRectangle.x, winRectangle.y, winRectangle.width, winRectangle.height);
		
		stage.show();
		String msg="Initializing...";
		drawText(msg);

	}
	protected void setupFinished() throws Exception {
		SplashScreen splashScreen = SplashScreen
				.getSplashScreen();
		// Both null checks cover a start without an AWT splash and a type 12 event that arrives
		// when no type 11 built a stage.
		if (splashScreen != null) {
			splashScreen.close();
		}
		if (stage != null) {
			stage.close();
		}
		
	}
	protected void drawText(String text) throws Exception {
		// Empty text is ignored, so the label keeps showing its last message.
		if (!BcStringUtil.isEmpty(text)) {
			label.setText(text);
		}
	}	
}
