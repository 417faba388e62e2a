/*
 * Keeps an AWT image serializable by grabbing its ARGB pixels once at construction and rebuilding
 * a BufferedImage lazily, because the Image field itself is transient and is lost on
 * deserialization.
 */
package ext.lib.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

/**
 * シリアライズできる画像。<br>
 * 画素（ARGB）を保持し、Imageはシリアライズしない。
 */
public class BcImage implements Serializable {

	private static final long serialVersionUID = 4170238539466137561L;

	private int width;

	private int height;

	// ARGBの画素
	private int[] pixels;

	// 画素から作成した画像（シリアライズしない）
	private transient Image image;

	/**
	 * コンストラクタ
	 * 
	 * @param image
	 *            画像
	 * @throws Exception
	 */
	public BcImage(Image image) throws Exception {

		// Width and height -1 grab the whole image, and forceRGB true delivers default-model ARGB
		// ints, so getPixels yields an int[].
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		if (!pixelGrabber.grabPixels()) {
			throw new Exception("画素を取得できません。status=" + pixelGrabber.getStatus());
		}
		this.width = pixelGrabber.getWidth();
		this.height = pixelGrabber.getHeight();
		this.pixels = (int[]) pixelGrabber.getPixels();
		this.image = image;
	}

	/**
	 * 画像を取得します。デシリアライズ後は画素から作成します。
	 * 
	 * @return 画像
	 */
	public Image getImage() {

		// The image is null only after deserialization; the rebuilt image is cached for later
		// calls.
		if (image == null) {
			BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
			image = bufferedImage;
		}
		return image;
	}

}
