/*
 * Holds the shared constants of the document classes: unit sizes (72 points per inch, 25.4 mm per
 * inch), default drawing settings for lines, text, fonts, alignment, orientation and paper color,
 * short codes for page elements, names used as replacement keys, and an error message. The class
 * has only static members and a private constructor, so it is never instantiated and is used only
 * through its class name. DcfBookUtil.createImage reads DEFAULT_PAPER_COLOR to fill a page whose
 * own paper color is null. Unlike the other fields, the DEGN_ names and tabLength are declared
 * without final, so any caller can reassign them at run time and every later reader sees the new
 * value.
 */
package ext.lib.doc.util;

import java.awt.Color;

/**
 * 定数.<br>
 */
public final class DcfConstants {

	//:=============================================================================
	//:
	//: 基本定数
	//:
	//:=============================================================================
	/**
	 * 1ポイントが72分の1インチ
	 */
	public static final int POINT_DENOMINATOR = 72;

	/**
	 * 1インチのmm値.<br>
	 */
	public static final float INCH_MILLIS = 25.4f;

	//:=============================================================================
	//:
	//: デフォルト値
	//:
	//:=============================================================================

	//--------------------------------------
	// 同じページ内別要素
	//--------------------------------------
	/**
	 * 線種.<br>
	 */
	public enum LineType {

		/**
		 * 直線.<br>
		 */
		solid("S"),

		/**
		 * 点線.<br>
		 */
		dotted01("D1");

		/**
		 * Short code that stands for each line type: "S" for solid and "D1" for dotted01.
		 * DEFAULT_lineType is taken from solid's code when the class loads, so the default line
		 * type string is "S", and renaming the solid code changes that default as well.
		 */
		public final String code;

		// コンストラクタ
		private LineType(final String code) {
			// Stores the code exactly as given in the constant list. Each constant supplies its
			// own literal, so the value is fixed once the enum class has loaded and can't be
			// changed afterwards.
			this.code = code;
		}
	};

	/**
	 * デフォルト線種.<br>
	 */
	public static final String DEFAULT_lineType = LineType.solid.code;

	/**
	 * デフォルト線幅.<br>
	 */
	public static final double DEFAULT_LINE_WIDTH = 0.6;

	/**
	 * デフォルト線色.<br>
	 */
	public static final Color DEFAULT_LINE_COLOR = Color.BLACK;

	/**
	 * デフォルト文字色.<br>
	 */
	public static final Color DEFAULT_TEXT_COLOR = Color.BLACK;

	/**
	 * フォントサイズ.<br>
	 */
	public static final float DEFAULT_FONT_SIZE = 8;

	/**
	 * フォント名.<br>
	 */
	public static final String DEFAULT_FONT_NAME = "ＭＳ Ｐ明朝";

	/**
	 * デフォルト垂直整列.<br>
	 */
	public static final int DEFAULT_verticalAlign = 1;

	/**
	 * デフォルト水平整列.<br>
	 */
	public static final int DEFAULT_horizontalAlign = 2;

	//--------------------------------------
	// 同じ要素
	//--------------------------------------
	/**
	 * 下線タイプ.<br>
	 */
	public enum UnderLineType {

		/**
		 * 下線なし.<br>
		 */
		none(0),

		/**
		 * 1本線.<br>
		 */
		single(1),

		/**
		 * Double line.<br>
		 */
		double_(2),

		/**
		 * Single underline accounting.<br>
		 */
		singleAccounting(3),

		/**
		 * Double underlined accounting.<br>
		 */
		doubleAccounting(4);

		/**
		 * ID.<br>
		 */
		public final byte id;

		// コンストラクタ
		private UnderLineType(final int id) {
			// The int passed in is narrowed to a byte here. The declared ids 0 to 4 fit in a byte
			// unchanged: for example, doubleAccounting(4) stores 4. Any new constant should keep
			// its id within -128 to 127, because a larger value would wrap when cast; 200, for
			// instance, would be stored as -56.
			this.id = (byte)id;
		}
	};

	/**
	 * テキスト方向　左から右.<br>
	 */
	public static final int TEXT_ORIENTATION_LR = 1;

	/**
	 * テキスト方向　上から下.<br>
	 */
	public static final int TEXT_ORIENTATION_TB = 2;

	/**
	 * テキスト方向　右から左.<br>
	 */
	public static final int TEXT_ORIENTATION_RL = 3;

	/**
	 * デフォルトのテキスト表示方向.<br>
	 */
	public static final int DEFAULT_textOrientation = TEXT_ORIENTATION_LR;

	/**
	 * デフォルトの傾き角度.<br>
	 */
	public static final double DEFAULT_DEGREES = 0.0;

	/**
	 * デフォルト用紙背景色設定.<br>
	 */
	public static final Color DEFAULT_PAPER_COLOR = Color.WHITE;

	//:=============================================================================
	//:
	//: 画品設定定数
	//:
	//:=============================================================================
	//--------------------------------------
	// 下線
	//--------------------------------------
	/**
	 * 下線の太さ.<br>
	 */
	public static final float underLineWeight = 0.2f;

	//:=============================================================================
	//:
	//: 通常定数
	//:
	//:=============================================================================

	//--------------------------------------
	// 通常定数
	//--------------------------------------
	/**
	 * TRF 初期値.<br>
	 */
	public static final int TRF_init = 0;

	//--------------------------------------
	// ページ要素
	//--------------------------------------
	/**
	 * ページ要素　レポート.<br>
	 */
	public static final String PGEM_report = "rp";

	/**
	 * ページ要素　レポートヘッダ.<br>
	 */
	public static final String PGEM_reportHeader = "rh";

	/**
	 * ページ要素　ページヘッダ.<br>
	 */
	public static final String PGEM_pageHeader = "ph";

	/**
	 * ページ要素　ページ内容.<br>
	 */
	public static final String PGEM_pageContent = "pc";

	/**
	 * ページ要素　ページフッタ.<br>
	 */
	public static final String PGEM_pageFooter = "pf";

	/**
	 * ページ要素　レポートフッタ.<br>
	 */
	public static final String PGEM_reportFooter = "rf";

	/**
	 * ページ要素　レポートフッタ（ダミー）.<br>
	 */
	public static final String PGEM_reportFooterDummy = "rfd";

	//--------------------------------------
	// エントリ名
	//--------------------------------------
	/**
	 * エントリ名　ページ番号.<br>
	 */
	public static final String EN_pageNo = "pageNo";

	/**
	 * 置換文字定数　作成日付.<br>
	 */
	public static String DEGN_createDate = "createDate";

	/**
	 * 置換文字定数　作成時刻.<br>
	 */
	public static String DEGN_createTime = "createTime";

	/**
	 * 置換文字定数　ページ番号.<br>
	 */
	public static String DEGN_pageNo = "pageNo";

	/**
	 * 置換文字定数　ページ数.<br>
	 */
	public static String DEGN_pageCount = "pageCount";

	/**
	 * 置換文字定数　タイトル.<br>
	 */
	public static String DEGN_title = "title";

	/**
	 * 置換文字定数　署名部課名.<br>
	 */
	public static String DEGN_signatureSectionName = "signatureSectionName";

	/**
	 * 置換文字定数　署名者名.<br>
	 */
	public static String DEGN_signaturePersonName = "signaturePersonName";

	/**
	 * 置換文字定数　ユーザ所属組織名.<br>
	 */
	public static String DEGN_userOrganizationName = "userOrganizationName";

	/**
	 * 通常定数　タブの長さ.<br>
	 */
	public static int tabLength = 5;

	//:=============================================================================
	//:
	//: エラーメッセージ定数
	//:
	//:=============================================================================
	/**
	 * エラーメッセージ　ブックにNULLは追加できません.<br>
	 */
	public static final String MSG_ブックにNULLは追加できません = "ブックにNULLは追加できません。";

	/**
	 * Private コンストラクタ.<br>
	 */
	private DcfConstants() {
	}

}
