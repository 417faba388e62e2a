/*
 * ImageView that keeps the image's aspect ratio when resized and uses smooth filtering; both
 * constructors apply these settings through init.
 */
package ext.libx.fx.viewer;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class FxxImageView extends ImageView {
	private double lastX;
	private double lastY;

	private double startScale;
	private double startRotate;

	/**
	 * コンストラクタ
	 */
	public FxxImageView() {
		init();
	}

	/**
	 * コンストラクタ
	 *
	 * @param image イメージ
	 */
	public FxxImageView(Image image) {
		super(image);
		init();
	}

	/**
	 * 初期化します。
	 */
	public void init() {
		setPreserveRatio(true);
		setSmooth(true);
	}
}
