// Stand-in for the web-camera pane of the wcam module (absent from the source tree): the camera is a
// device, so this pane shows a plain picture (a grey frame with a caption) in place of the camera image.
package ext.module.wcam.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * WEBカメラの映像ペイン（代替）。カメラの映像の代わりに無地の画像を表示する。
 */
public class WcamCameraBoderPane extends FxBorderPane {

	/** 映像の幅 */
	private static final double WIDTH = 640;

	/** 映像の高さ */
	private static final double HEIGHT = 480;

	public WcamCameraBoderPane() throws Exception {
		// StackPane centres both children and draws later ones on top, so the caption sits over
		// the middle of the fixed 640 by 480 grey frame.
		Rectangle picture = new Rectangle(WIDTH, HEIGHT, Color.DIMGRAY);
		Label caption = new Label("WEBカメラ（未接続）");
		caption.setTextFill(Color.WHITE);

		StackPane stackPane = new StackPane(picture, caption);
		setCenter(stackPane);
	}
}
