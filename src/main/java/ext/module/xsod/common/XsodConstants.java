/*
 * Shared constants for the xsod module: table names, code keys, supported languages, screen sizes,
 * order status codes, desktop mode letters and file names. Every value is a plain literal except
 * defaultLang1. defaultLang1 is the ISO 639-1 code of Japanese, which is also the first entry of
 * langArray.
 */
package ext.module.xsod.common;

import ext.base.util.BcISO;

/**
 * Constants class
 */
public final class XsodConstants {

	/**
	 * Default encoding name.
	 */
	public static final String enc = "UTF-8";

	/**
	 * テーブル名
	 */
	public static final String TBNM_xsod_calling = "xsod_calling";
	public static final String TBNM_xsod_category = "xsod_category";
	public static final String TBNM_xsod_merchandise = "xsod_merchandise";
	public static final String TBNM_xsod_merchandise_word = "xsod_merchandise_word";
	public static final String TBNM_xsod_order = "xsod_order";
	public static final String TBNM_xsod_order_session = "xsod_order_session";
	public static final String TBNM_xsod_sales = "xsod_sales";
	public static final String TBNM_xsod_sales_detail = "xsod_sales_detail";
	public static final String TBNM_xsod_file = "xsod_file";

	/**
	 * コード
	 */
	public static final String CODE_name = "name";
	public static final String CODE_description = "description";

	/**
	 * コンストラクタ
	 */
	private XsodConstants() {}


	/** 言語リスト */
	public static final BcISO.ISO_639_1 langArray[] = {
		BcISO.ISO_639_1.Japanese, BcISO.ISO_639_1.English, BcISO.ISO_639_1.Chinese, BcISO.ISO_639_1.Korean,
	};


	/** デフォルト言語 */
	public static final String defaultLang1 = BcISO.ISO_639_1.Japanese.code;

	/**
	 * 画面ソリューション
	 */
	public static final int[] SIZE_2736x1824 = {2736, 1824};
	/**
	 * Each size array holds its two numbers in the order the constant's name gives them.
	 */
	public static final int[] SIZE_1920x1200 = {1920, 1200};
	public static final int[] SIZE_1920x1080 = {1920, 1080};
	public static final int[] SIZE_1280x800 = {1280, 800};


	/**
	 * Name of the fallback image that FxxImageCash.getImageNI loads from the image directory.
	 */
	public static final String FIEL_no_image = "no_image.png";

	/**
	 * 注文ステータス
	 */
	public static final short ORDER_STATUS_null = 1;
	/**
	 * Shares the value 1 with ORDER_STATUS_null, so a status of 1 cannot tell the two apart.
	 */
	public static final short ORDER_STATUS_preparation = 1;
	public static final short ORDER_STATUS_orderd = 2;
	public static final short ORDER_STATUS_creating = 3;
	public static final short ORDER_STATUS_created = 4;
	public static final short ORDER_STATUS_onDelivery = 5;
	public static final short ORDER_STATUS_deliverd = 6;
	public static final short ORDER_STATUS_canceled = 9;

	/**
	 * Lists statuses 1 through 6; canceled (9) is not included.
	 */
	public static final short ORDER_STATUSES[] = {1,2,3,4,5,6};

	/**
	 * デスクトップモード
	 */
	public static final String DESKTOP_MODE_kitchen = "K";
	/**
	 * Each desktop mode is a one-letter string.
	 */
	public static final String DESKTOP_MODE_table = "T";
	public static final String DESKTOP_MODE_signage = "S";


	public static final String FN_selfy = "selfy.xml";

	/**
	 * 拡張項目表示モード
	 */
	public static final int DISP_MODE_1 = 1;
	public static final int DISP_MODE_2 = 2;

}
