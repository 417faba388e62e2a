/*
 * Converts AWT images into JavaFX images and wraps them in ImageView nodes, 16 pixels wide for
 * icons and 48 wide for database product logos. Product images are kept in a static map keyed by
 * product name, so each product's image is converted only once. getImage checks imageMap before
 * converting.
 */
package ext.module.xdts.fx;

import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.swg.XdtsImageUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class XdtsFxImageUtil {

	private XdtsFxImageUtil() throws Exception {
	}

	static Map<String, Image> imageMap = new HashMap<String, Image>();

	public static Image getImage(String name) throws Exception {
		Image image = imageMap.get(name);
		if (image == null) {
			java.awt.Image awtImage = AwtImageHelper.getImage(name);
			// SwingFXUtils.toFXImage needs a BufferedImage, hence the AWT conversion first;
			// passing null makes it allocate a new writable image.
			image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);
		}
		return image;
	}

	public static ImageView createImageView_icon(String name) throws Exception {
		Image image = getImage(name);
		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		// With the ratio preserved, only the width is fixed, so a 32x24 source is shown at 16x12.
		imageView.setFitWidth(16d);
		return imageView;
	}

	static final float productImageSize = 48;
	static Map<String, Image> productImageMap = new HashMap<String, Image>();

	public static ImageView createProductImageView(SqlConstants.DatabaseProduct databaseProduct) throws Exception {
		Image image = productImageMap.get(databaseProduct.productName);
		if (image == null) {
			java.awt.Image awtImage = XdtsImageUtil.getProductImage(databaseProduct);
			// When no product image exists, nothing is stored. The lookup then repeats on the next
			// call and the method returns null, so callers must accept a null view.
			if (awtImage != null) {
				image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);
				productImageMap.put(databaseProduct.productName, image);
			}
		}

		if (image == null) {
			return null;
		}

		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(productImageSize);
		return imageView;
	}
}
