/*
 * Singleton cache of JavaFX images loaded from files in XsodUtil's image directory, keyed by file
 * name. getImage returns null for an empty name, a missing file or a zero-length file, and caches
 * only successful loads. getImageNI falls back to the no_image.png entry through the same cache.
 */
package ext.module.xsod.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

public class FxxImageCash {

	private static final class SingletonHolder {
		private static final FxxImageCash instance = new FxxImageCash();
	}

	private Map<String, Image> imageMap = new HashMap<String, Image>();

	private FxxImageCash() {
	}

	public static FxxImageCash getInstance() throws Exception {
		return SingletonHolder.instance;
	}




	public Image getImage(String fileName) throws Exception {

		BcLogUtil.debug("getImage:fileName="+fileName);
		if (BcStringUtil.isEmpty(fileName)) {
			return null;
		}

		// キャッシュにイメージが存在する場合
		Image image = imageMap.get(fileName);
		if (image!=null) {
			return image;
		}

		// ファイル存在チェック。
		File file = new File(XsodUtil.getImageDir(), fileName);
		BcLogUtil.debug("file="+file.getPath());
		if (!file.exists()) {
			BcLogUtil.debug("Not found. file="+file.getPath());
			return null;
		}
		// Empty files are rejected before decoding and are not cached, so they are checked again
		// on the next call.
		if (file.length()<=0L) {
			BcLogUtil.debug("ファイルのサイズがゼロです。 file="+file.getPath());
			return null;
		}

		FileInputStream is = new FileInputStream(file);
		image = new Image(is);
		imageMap.put(fileName, image);
		return image;

	}

	/**
	 * イメージが無い場合は no_image.png を返す。
	 */
	public Image getImageNI(String fileName) throws Exception {

		Image image = getImage(fileName);
		if (image!=null) {
			return image;
		}

		// If the fallback file is also missing, this still returns null.
		image = getImage(XsodConstants.FIEL_no_image);
		return image;
	}


}
