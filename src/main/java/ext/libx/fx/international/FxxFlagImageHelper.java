/*
 * Loads flag images from the class-relative resources/shiny folder and caches them by file name in
 * a static map. A language code goes through langMap to a country code, then to a file name
 * "<code>.png", then to getImage. Only four languages are mapped, and langMap is built lazily on
 * first use.
 */
package ext.libx.fx.international;

import ext.base.log.BcLogUtil;
import ext.base.util.BcISO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

/**
 * 国旗のイメージを取得します。
 */
public class FxxFlagImageHelper {

	/**
	 * private constructor
	 * @throws Exception
	 */
	private FxxFlagImageHelper() throws Exception {

	}

	/** Imageのマップ */
	private static Map<String, Image> imageMap = new HashMap<String, Image>();

	/**
	 * Maps language code to country code; it is filled once, on the first getImageByLangCode call.
	 */
	private static Map<String, String> langMap;

	/**
	 * fileNameに対応するイメージを返します。
	 * @param fileName イメージファイル名
	 * @return 指定したファイル名のイメージ
	 * @throws Exception
	 */
	public static Image getImage(String fileName) throws Exception {
		// A cache hit returns the same Image instance that was stored for this file name.
		Image image = imageMap.get(fileName);
		if (image != null)
			return image;

		String filePath = new StringBuilder("resources/shiny/").append(fileName).toString();
		InputStream is = FxxFlagImageHelper.class.getResourceAsStream(filePath);
		// A missing resource is logged and null is returned without caching, so later calls try
		// the lookup again.
		if (is == null) {
			BcLogUtil.warning(new StringBuilder("Not found. filePath=").append(filePath).toString());

			return null;
		}

		image = new Image(is);
		imageMap.put(fileName, image);

		return image;
	}

	/**
	 * ISO 3166-1 国コード(alpha2)に対応するイメージを返します。
	 * @param iso3166Alpha2 ISO 3166-1 国コード(alpha2)
	 * @return 指定したISOコードのイメージ
	 * @throws Exception
	 */
	public static Image getImageByIsoCode(String iso3166Alpha2) throws Exception {
		// String.valueOf turns a null code into the text "null", so an unmapped language leads to
		// a lookup of "null.png".
		String fileName = new StringBuilder(String.valueOf(iso3166Alpha2)).append(".png").toString();
		Image image = getImage(fileName);

		return image;
	}

	/**
	 * ISO 639-1 言語コード(alpha2)に対応するイメージを返します。
	 * @param iso639Code ISO 639-1 言語コード(alpha2)
	 * @return 指定したISOコードのイメージ
	 * @throws Exception
	 */
	public static Image getImageByLangCode(String iso639Code) throws Exception {
		if (langMap == null) {
			langMap = new HashMap<String, String>();

			langMap.put(BcISO.ISO_639_1.English.code, BcISO.ISO_3166_1.UnitedStates.alpha2);
			langMap.put(BcISO.ISO_639_1.Japanese.code, BcISO.ISO_3166_1.Japan.alpha2);
			langMap.put(BcISO.ISO_639_1.Chinese.code, BcISO.ISO_3166_1.China.alpha2);
			langMap.put(BcISO.ISO_639_1.Korean.code, BcISO.ISO_3166_1.Korea.alpha2);
		}

		// Any code other than English, Japanese, Chinese or Korean gives null here.
		String iso3166Alpha2 = langMap.get(iso639Code);

		return getImageByIsoCode(iso3166Alpha2);
	}
}
