/*
 * Builds a Wi-Fi notice screen: a faint picture read from data/wifi_1.png under the application
 * root, a centered headline, and SSID and password rows, all in one Pane inside a white StackPane.
 * getNode assembles the tree, a width listener on that Pane places the rows at fixed coordinates,
 * and a one-shot timeline calls the inherited finished() after millis milliseconds. Text panes and
 * centering come from the XsodUiFactory singleton.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;

import java.io.File;
import java.io.FileInputStream;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;

public class XsodSignageWifi extends XsodAbstractSignage {
    /**
     * Delay before finished() is called; 30000 ms is 30 seconds.
     */
    long millis = 30000;
	/**
	 * Being a field, the same root is returned by every getNode call on this instance.
	 */
	StackPane baseStackPane1 = new StackPane();

	/**
	 * コンストラクタ
	 */
	public XsodSignageWifi() throws Exception {
	}

	@Override
    public Node getNode() throws Exception {
        FxCssUtil.setBackgroundColor(baseStackPane1, Color.WHITE);

        //　画像
        String filePath = AfbApplication.getInstance().toReal("${ROOT}data/wifi_1.png");
        File file = new File(filePath);
        BcLogUtil.debug("file=" + file.getPath());

        // Only logged: the FileInputStream below throws FileNotFoundException for a missing file,
        // and getNode passes it on to its caller.
        if ( ! file.exists()){
        	BcLogUtil.debug("Not found. file=" + file.getPath());
        }

		Image image;
		try (FileInputStream inputStream = new FileInputStream(file)) {
			image = new Image(inputStream);
		}
		image = FxImageUtil.extractImage(image, 800, 400);
        ImageView imageView = new ImageView(image);
        // At 0.3 opacity the picture stays faint, and the text panes added later to the same Pane
        // paint over it.
        imageView.setOpacity(0.3);

        // A plain Pane does no layout of its own, so each child is placed only through the
        // layoutX/layoutY values set here and in the listeners.
        Pane hBox = new Pane();
        baseStackPane1.getChildren().add(hBox);
        StackPane.setAlignment(hBox, Pos.CENTER);

        HBox pictureRegion = new HBox();
        pictureRegion.getChildren().add(imageView);
        FxUtil.setFixedSize(pictureRegion, image.getWidth(), image.getHeight());
	    XsodUiFactory.getInstance().setCenterX(hBox, pictureRegion);
        // The -200 margin lifts the picture above center: in a 1200-tall Pane with a 400-tall
        // region, y = (1200 - 400) / 2 - 200 = 200.
        XsodUiFactory.getInstance().setCenterY(hBox, pictureRegion, -200);
        hBox.getChildren().add(pictureRegion);

        // Free Wifi 文字
        Font titleFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 100);
		String msg = "Free Wi-Fi 使えます！";
		// Stroke widths 2 (front copy) and 4 (back copy) in one color give the headline an
		// outline; layoutY 30 pins it near the top while setCenterX keeps it centered across.
		Pane text = XsodUiFactory.getInstance().createTextPane( titleFont,  2, 4,  Color.DARKTURQUOISE, Color.DARKTURQUOISE, msg);
		 text.setLayoutY(30);
		 XsodUiFactory.getInstance().setCenterX(hBox, text);
	     hBox.getChildren().add(text);

        // ssid
        Font smallTitleFont = Font.font("Times New Roman", FontWeight.BOLD, FontPosture.REGULAR, 50);
		Font valueFont = Font.font("Times New Roman", FontWeight.EXTRA_BOLD, FontPosture.REGULAR, 130);
		Pane ssidTitleText = XsodUiFactory.getInstance().createTextPane( smallTitleFont,  0, 0,  Color.GRAY, Color.GRAY, "SSID:");
		hBox.getChildren().add(ssidTitleText);

		final Pane ssid1Text = XsodUiFactory.getInstance().createTextPane( valueFont,  0, 1,  Color.MIDNIGHTBLUE, Color.BLACK, "kaiten-2g");
		hBox.getChildren().add(ssid1Text);

		final Pane ssid2Text = XsodUiFactory.getInstance().createTextPane( valueFont,  0, 1,  Color.MIDNIGHTBLUE, Color.BLACK, "kaiten-5g");
		hBox.getChildren().add(ssid2Text);

		Pane passwordTitleText = XsodUiFactory.getInstance().createTextPane( smallTitleFont,  0, 0,  Color.GRAY, Color.GRAY, "Password:");
		hBox.getChildren().add(passwordTitleText);

		final Pane passworText = XsodUiFactory.getInstance().createTextPane( valueFont,  0, 1,  Color.MIDNIGHTBLUE, Color.BLACK, "YOUR_WIFI_PASSWORD");
		hBox.getChildren().add(passworText);

		// The coordinates do not depend on the new width; the listener only makes them run
		// whenever the Pane's width changes. Rows land at y = 480, 630 (480 + 120 + 30) and 810
		// (630 + 120 + 30 + 30), titles at x 500 and values at x 780. Each title's top is value
		// top + value height - title height, so it shares the value's bottom edge.
		hBox.widthProperty().addListener(new ChangeListener<Number>() {
    	    @Override
    	    public void changed(ObservableValue<? extends Number> observableValue, Number oldWidth, Number newWidth) {
    	    	double titleX = 500;
    	    	double col2x = titleX + 280;
    	    	double rowHeight = 120;
    	    	double rowSpace = 30;
    	    	double y = 480;

        		ssidTitleText.setLayoutX(titleX);
    	 		ssidTitleText.setLayoutY(y + ssid1Text.getHeight() - ssidTitleText.getHeight());
    	 		ssid1Text.setLayoutX(col2x);
    	 		ssid1Text.setLayoutY(y);
    	 		y += rowHeight;

    	 		y += rowSpace;
    	 		ssid2Text.setLayoutX(col2x);
    	 		ssid2Text.setLayoutY(y);
    	 		y += rowHeight;

    	 		y += rowSpace;
    	 		y += rowSpace;

    	 		passwordTitleText.setLayoutX(titleX);
    	 		passwordTitleText.setLayoutY(y + passworText.getHeight() - passwordTitleText.getHeight());
    	 		passworText.setLayoutX(col2x);
    	 		passworText.setLayoutY(y);
    	 	}
    	});

		// タイムラインの設定
		final Timeline timeline = new Timeline();
		// キーフレームを作る
		KeyFrame keyFrame = new KeyFrame(Duration.millis(millis));
		// キーフレームを追加
		timeline.getKeyFrames().addAll(keyFrame);

		// タイムラインの実行が終わった後呼ばれるイベント
		timeline.setOnFinished(new EventHandler<ActionEvent>() {
			// The only key frame has no key values, so the timeline just waits millis ms and then
			// fires this handler once.
			@Override
			public void handle(ActionEvent event) {
				 // Any exception from finished() is logged here instead of leaving the event
				 // handler.
				 try{
					 finished();
				 } catch (Exception ex){
     	    		BcLogUtil.error(ex);
     	    	}
			}
		});
		// 実行
		timeline.play();

		// Each call adds another Pane and starts another timeline on the same baseStackPane1.
		return baseStackPane1;
	}
}
