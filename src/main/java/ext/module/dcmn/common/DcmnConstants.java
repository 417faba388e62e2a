/*
 * Constants for the dcmn document module. They include the placeholder strings the generator looks
 * for in template text shapes, a template file name, system parameter keys built as offsets from
 * base ids, the values the signature mode can take, and a document output folder path.
 */
package ext.module.dcmn.common;

/**
 * Dcmnモジュールに使用する定数群。
 * 
 */
public final class DcmnConstants {

    /**
     * コンストラクタ。
     */
    private DcmnConstants() {
    }

    /**
     * 普通表格替换符
     */
    public static String REP_tableHeader="${tableHeader}";

    /**
     * This placeholder's text shape is expanded into one detail cell per visible column; the
     * generator matches it by exact equality of the shape text.
     */
    public static String REP_tableRow="${tableRow}";
    

    /*******************************************************************************************
     * テンプレート名
     ******************************************************************************************/
    /** 一般テーブル名 */
    public static final String DCTLNM_generalTable       = "general_table.dfm";


    /*******************************************************************************************
     * システムパラメタ
     ******************************************************************************************/
    /***** 全体パラメタ ******/
    /** システムパラメタ - 基底ID */
    public static final int  SPK_baseId	= 1400000;

    /** システムパラメタ - ( 署名セクション名 。 */
    public static final int  SPK_signatureSectionName	= SPK_baseId + 110;

    /** システムパラメタ - ( 署名人物名 。 */
    public static final int  SPK_signaturePersonName	= SPK_baseId + 120;

    /***** DCMCパラメタ *****/
    /** システムパラメタ - Dcmcグループ */
    public static final int  SPK_baseId2	= 00000;

    /** システムパラメタ - ( 署名方式 。 */
    public static final int  SPK_signatureMode	= SPK_baseId2 + 501;

    public static final String SPV_signatureMode_loginUser	= "loginUser";

    public static final String SPV_signatureMode_commonProperty	= "commonProperty";

    /**
     * This key evaluates to 601, because the base 00000 is an octal zero literal.
     */
    public static final int  SPK_SIGNATURE_APPEND_USER_ORG_NAME	= SPK_baseId2 + 601;


    /***** 場所指定 *****/
    /** ディレクトリ - 文書出力フォルダ。 */
    public static final String DIR_document   = "${ROOT}data/doc/";
}
