/*
 * Holds the short codes written into script files for document settings, group bounds, shape
 * commands and shape properties, plus converters from integer settings to script codes. A code is
 * unique only within its prefix group: v is both GV_version and CV_value, and b is both
 * GV_paperBorder and MC_barcode, so a reader must know the context. Each converter returns ? for
 * an integer it does not recognise.
 */
package ext.lib.doc.script;

import ext.base.core.BcConstants;
import ext.lib.doc.util.DcfConstants;

/**
 * スクリプト関係の定数設定及びスクリプト作成ユーティリティ
 */
public class DcfScriptConstants {

	/**
	 * 定義ファイルコード（文字コード）
	 */
	public static final String CHAR_SET = BcConstants.baseCharset.name();

	/** true */
	public static final String TRUE = "y";

	/** false */
	public static final String FALSE = "n";

	/** version */
	public static final String GV_version = "v";

	/** mediaSize */
	public static final String GV_mediaSize = "s";

	/** orientation */
	public static final String GV_orientation = "o";

	/** paperBorder */
	public static final String GV_paperBorder = "b";

	/** groupX */
	public static final String MV_groupX = "x";

	/** groupY */
	public static final String MV_groupY = "y";

	/** groupWidth */
	public static final String MV_groupWidth = "w";

	/** groupHeight */
	public static final String MV_groupHeight = "h";

	/** rectangle */
	public static final String MC_rectangle = "r";

	/** line */
	public static final String MC_line = "l";

	/** ellipse */
	public static final String MC_ellipse = "e";

	/** arc */
	public static final String MC_arc = "a";

	/** barcode */
	public static final String MC_barcode = "b";

	/** lineType */
	public static final String CV_lineType = "lt";

	/** lineWidth */
	public static final String CV_lineWidth = "lw";

	/** lineColor */
	public static final String CV_lineColor = "lc";

	/** verticalAlign */
	public static final String CV_verticalAlign = "va";

	/** horizontalAlign */
	public static final String CV_horizontalAlign = "ha";

	/** textOrientation */
	public static final String CV_textOrientation = "to";

	/** wrap */
	public static final String CV_wrap = "w";

	/** textDegrees */
	public static final String CV_textDegrees = "td";

	/** value */
	public static final String CV_value = "v";

	public static final String CV_CRIP = "\uff43";

	/** fontName */
	public static final String CV_fontName = "fn";

	/** fontSize */
	public static final String CV_fontSize = "fs";

	/** isBold */
	public static final String CV_fontBold = "fb";

	/** isItalic */
	public static final String CV_fontItalic = "fi";

	/** RGB color */
	public static final String CV_FGC = "fgc";

	/** barcodeType */
	public static final String CV_barcodeType = "bt";

	/**
	 * pageOrientation
	 */
	public static final String PAGE_ORIENTATION_portrait = "p";
	public static final String PAGE_ORIENTATION_landscape = "l";
	public static final String PAGE_ORIENTATION_reverseLandscape = "r";

	/**
	 * Maps 0 to landscape, 1 to portrait and 2 to reverse landscape, e.g. 1 gives p.
	 */
	public static String getPageOrientationCode(int pageOrientation) {
		String code = "?";
		switch (pageOrientation) {
		case 0:
			code = PAGE_ORIENTATION_landscape;
			break;
		case 1:
			code = PAGE_ORIENTATION_portrait;
			break;
		case 2:
			code = PAGE_ORIENTATION_reverseLandscape;
			break;
		}
		return code;
	}

	/**
	 * textOrientation.
	 */
	public static final String TEXT_ORIENTATION_LR = "lr";
	public static final String TEXT_ORIENTATION_TB = "tb";
	public static final String TEXT_ORIENTATION_RL = "rl";

	/**
	 * The integer cases come from DcfConstants, so DcfConstants.TEXT_ORIENTATION_TB, the
	 * orientation DcfTextShapeRenderer lays out itself, gives tb.
	 */
	public static String getTextOrientationCode(int textOrientation) {
		String code = "?";
		switch (textOrientation) {
		case DcfConstants.TEXT_ORIENTATION_LR:
			code = TEXT_ORIENTATION_LR;
			break;
		case DcfConstants.TEXT_ORIENTATION_TB:
			code = TEXT_ORIENTATION_TB;
			break;
		case DcfConstants.TEXT_ORIENTATION_RL:
			code = TEXT_ORIENTATION_RL;
			break;
		}
		return code;
	}

	/** SCRIPT alignCenter)*/
	public static final String ALIGN_center = "C";

	/** SCRIPT ALIGN_TOP）*/
	public static final String ALIGN_top = "T";

	/** SCRIPT ALIGN_bottom）*/
	public static final String ALIGN_bottom = "B";

	/** SCRIPT ALIGN_left）*/
	public static final String ALIGN_left = "L";

	/** SCRIPT ALIGN_right）*/
	public static final String ALIGN_right = "R";

	/**
	 * align
	 */
	public static String getAlignCode(int align) {
		// One mapping serves both horizontal and vertical alignment: 0 center, 1 top, 2 left, 3
		// bottom, 4 right. These match the values DcfTextShapeRenderer tests, where 0 centres, 3
		// places text at the bottom and 4 at the right.
		String code = "?";
		switch (align) {
		case 0:
			code = ALIGN_center;
			break;
		case 1:
			code = ALIGN_top;
			break;
		case 3:
			code = ALIGN_bottom;
			break;
		case 2:
			code = ALIGN_left;
			break;
		case 4:
			code = ALIGN_right;
			break;
		}
		return code;
	}

	/**
	 * The suffix holds no leading dot.
	 */
	public static final String SCRIPT_FILE_SUFFIX = "dfs";

}
