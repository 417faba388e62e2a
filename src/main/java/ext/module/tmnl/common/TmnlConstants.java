/*
 * Defines code values for carriers, browser classes, image formats, implementation-class kinds and
 * attribute keys, plus two helpers that map image formats to file extensions. The image format
 * codes 1, 2 and 4 are separate bits. A terminal's supported formats can therefore be OR-ed into
 * one int, which getRecommendFormatFileExtention tests bit by bit in the order png, jpg, gif.
 */
package ext.module.tmnl.common;

/**
 ************************************************************************************************************************
 *  TmnlConstants.java
 ************************************************************************************************************************
 */
public class TmnlConstants {
	//==[フィールド]========================================================
	/** 端末キャリア：docomo */
	public static final short TMGR_docomo = 2;
	/** 端末キャリア：softBank */
	public static final short TMGR_softBank = 3;
	/** 端末キャリア：au */
	public static final short TMGR_au = 4;
	/** 閲覧器能力：pcBrowser */
	public static final int BRCL_pcBrowser = 11;
	/** 閲覧器能力：cellularPhoneBrowser */
	public static final int BRCL_cellularPhoneBrowser = 21;
	/** 画像フォーマット：jpg */
	public static final int IMGFM_jpg = 1;
	/** 画像フォーマット：gif */
	public static final int IMGFM_gif = 2;
	/** 画像フォーマット：png */
	public static final int IMGFM_png = 4;

	/** 実装クラスの識別種類：なし*/
	public static final int RSGN_TYPE_NONE = 0;
	/** 実装クラスの識別種類：エイリアス*/
	public static final int RSGN_TYPE1 = 1;
	/** 実装クラスの識別種類：クラスフルネーム*/
	public static final int RSGN_TYPE2 = 2;
	
	/** 機能：色コード*/
	public static final int FUNC_colorCode = 1;

	/** 識別キー：端末の端末固有のID*/
	public static final String HRPK_terminalNativeId = "terminalNativeId";

	/** 識別キー：端末*/
	public static final String HSAK_terminal = "terminal";
	
	/** 識別キー：端末属性*/
	public static final String HSAK_terminalProperties = "terminalProperties";
	
	//====[コンストラクタ]================================================
	private TmnlConstants() {}

	//==[公開メソッド]======================================================
	/** 画像拡張子を得る。 */
	public static String getFiletExtention(int imageFormat) throws Exception {
		// Expects a single format code, not a combined mask; for example, 6 (gif|png) matches no
		// case and returns null.
		switch(imageFormat) {
			case IMGFM_jpg : return "jpg";
			case IMGFM_gif : return "gif";
			case IMGFM_png : return "png";
			default : return null;
		}
	}
	
	/** 端末が一番推奨する画像拡張子を得る。 */
	public static String getRecommendFormatFileExtention(int imageFormat) throws Exception {
		//PNG
		if ((imageFormat & TmnlConstants.IMGFM_png) != 0) {
			// png wins whenever its bit is set; for example, mask 7 gives "png", while mask 3
			// (jpg|gif) skips this branch and yields "jpg" below.
			return getFiletExtention(TmnlConstants.IMGFM_png);
		}
		//JPG
		else if ((imageFormat & TmnlConstants.IMGFM_jpg) != 0) {
			return getFiletExtention(TmnlConstants.IMGFM_jpg);
		}
		//GIF
		else if ((imageFormat & TmnlConstants.IMGFM_gif) != 0) {
			return getFiletExtention(TmnlConstants.IMGFM_gif);
		}
		// Reached when no known bit is set, for example mask 0 or 8.
		return null;
	}
}
