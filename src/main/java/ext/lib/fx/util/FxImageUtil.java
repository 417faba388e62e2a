/*
 * Resizes and crops JavaFX images by handing the geometry and pixel work to AwtImageUtil. Sizes
 * are computed in AWT form and converted back, and images make a round trip through BufferedImage
 * with SwingFXUtils.
 */
package ext.lib.fx.util;

import ext.lib.awt.AwtImageUtil;

import java.awt.image.BufferedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * JavaFX用画像ユーティリティ
 */
public class FxImageUtil {
	
	private FxImageUtil() throws Exception { 
		super();
	}

	
	/**
	 * Returns the rectangle that AwtImageUtil.calcKeepRatioSize computes for fitting the old size
	 * into the new one, converted with FxUtil.toRectangle2D.
	 */
	static public  Rectangle2D calcKeepRatio(double oldWidth,double oldHeight,double newWidth,double newHeight) throws Exception{
		 java.awt.geom.Rectangle2D.Double awtrect = AwtImageUtil.calcKeepRatioSize(
				 oldWidth,
				 oldHeight,
				 newWidth,
				 newHeight
				);
		 Rectangle2D rect = FxUtil.toRectangle2D(awtrect);
		 return rect;
	}
	
	/**
	 * 画像をリサイズしてImageView をimageViewにセットします。
	 *　高さはアスペクト比を維持して補正されます。
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 * @throws Exception
	 */
	static public void setSizeKeepRatio(ImageView imageView,double newWidth,double newHeight) throws Exception{
		Image image =imageView.getImage(); 
		Rectangle2D rect = calcKeepRatio(
				image.getWidth(),
				image.getHeight(),
				newWidth,
				newHeight
				);
		// Only the computed width is applied; because the ratio is preserved, the view derives the
		// height from the image's aspect.
		imageView.setPreserveRatio (true);
		imageView.setSmooth (true);	
		imageView.setFitWidth (rect.getWidth());
	}
	/**
	 * @param srcImage
	 * @param newWidth
	 * @param newHeight
	 * @return 指定サイズの領域を抜き取った画像を返します。
	 * @throws Exception
	 */
	static public Image extractImage(Image srcImage,double newWidth,double newHeight) throws Exception{
		BufferedImage buffImage = SwingFXUtils.fromFXImage(srcImage, null);
		// A null from fromFXImage is turned into an exception, so the crop never receives a null
		// image.
		if(buffImage==null){
			String msg ="FXイメージから java.awt.image.BufferedImage への変換において例外"; 
			throw new Exception(msg);
		}
		buffImage = AwtImageUtil.extractImage(buffImage, newWidth, newHeight);
		Image image = SwingFXUtils.toFXImage(buffImage, null);
		return image;
	}

	/**
	 * 指定サイズの領域の画像を抜き取り、imageViewにセットします。
	 * @param imageView
	 * @param newWidth
	 * @param newHeight
	 * @throws Exception
	 */
	static public void setSizeExtract(ImageView imageView,double newWidth,double newHeight) throws Exception{
		Image image = imageView.getImage();
		// The view's image is replaced by the cropped copy, so a later call crops the already
		// cropped image.
		image = extractImage(image, newWidth, newHeight);
		imageView.setImage(image);
		imageView.setPreserveRatio (true);
		imageView.setSmooth (true);	
		imageView.setFitWidth (newWidth);
	}
}
