/*
 * Provides JavaFX images converted from images that AwtImageHelper loads by name, ImageViews
 * fitted to AwtImageHelper.iconSize, and the window icon for stages. The stage icon is converted
 * once through FxUtil.convImage and kept in a static field. getStageIcon returns that field, so it
 * gives null until setStageIcon has run.
 */
package ext.lib.fx.util;

import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class FxImageHelper {
	
	private FxImageHelper() throws Exception { 
		super();
	}

	private static Image stageIconImage;
	private static Map<String,Image> imageMap = new HashMap<>();
	
	/**
	 * AWT画像をFX画像形式に変換します。
	 * @param name
	 * @return
	 * @throws Exception
	 */
	static public Image getImage(String name) throws Exception {
		// Looks in imageMap first; on a miss, the AWT image is fetched and converted with
		// SwingFXUtils.
		Image image = imageMap.get(name);
		if(image==null) {
			java.awt.Image awtImage = AwtImageHelper.getImage(name);
			BufferedImage bufferedImage = null;
			// SwingFXUtils takes a BufferedImage, so any other AWT image type is converted with
			// AwtImageUtil first.
			if (awtImage instanceof BufferedImage) {
				bufferedImage = (BufferedImage)awtImage;
			}else {
				bufferedImage = AwtImageUtil.toBufferedImage(awtImage);
			}
			//package javafx.embed.swing.SwingFXUtils
			image = SwingFXUtils.toFXImage(bufferedImage, null);
		}
		return image;
	}
	
	/**
	 * FX用のアイコンイメージ(アイコンサイズ=幅16)のImageViewを生成します。
	 * @param name
	 * @return
	 * @throws Exception
	 */
	static public ImageView createImageView_icon(String name) throws Exception {
		Image image = getImage(name);
		ImageView imageView = new ImageView(image);
		// With the ratio preserved and a fixed fit width, the view scales the height to match the
		// image's aspect.
		imageView.setPreserveRatio (true);
		imageView.setSmooth (true);
		imageView.setFitWidth (AwtImageHelper.iconSize);
		return imageView;
	}
	/**
	 * @return フレームウィンドウのアイコン画像を返します。
	 */
	static public Image getStageIcon() {
		return stageIconImage;
	}
	/**
	 * フレームウィンドウにアイコン画像を設定します。
	 * @param stage
	 * @throws Exception
	 */
	static public void setStageIcon(Stage stage) throws Exception {
		
		if(stageIconImage == null) {
			java.awt.Image awtImage =  AwtImageHelper.getWindowIconImage();
			stageIconImage = FxUtil.convImage(awtImage);	
		}
		//-----------------
		//アイコン画像が無い場合は設定しない
		if(stageIconImage != null) {
			stage.getIcons().add(stageIconImage);
		}
	}

}
