/*
 * Static helpers for CSV export settings: a list of selectable charset names and a setDefault that
 * fills an export condition with this module's defaults. createExportCondition builds a condition
 * through the constructor, whose clear sets different values, then overwrites them with
 * setDefault. The private constructor prevents instances.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Apache POIを使って、テーブルをExcel/CSVに変換するためのユーティリティです・
 */
public final class PoiUtil {
	/** コンストラクタ */
	private PoiUtil() {
	}

	/** 既定の文字セット一覧 */
	public static List<String> charsetListDefault = new ArrayList<String>();
	static {
		// Runs once when the class loads; the list is public and mutable, so later changes are
		// seen by every user of it.
		charsetListDefault.add( "UTF-8" );
		charsetListDefault.add( "MS932" );
		charsetListDefault.add( "SJIS" );
		charsetListDefault.add( "EUC-JP" );
		charsetListDefault.add( "windows-31j" );
		final Charset objCharset = Charset.defaultCharset();
		// The JVM's default charset is added only when its canonical name is not already present,
		// compared as exact strings; e.g. with a UTF-8 default the list keeps its five entries.
		if ( !charsetListDefault.contains( objCharset.name() ) ) {
			charsetListDefault.add( objCharset.name() );
		}
	}

	/*****************************************************************************************************************
	変換条件を既定の条件で初期化します．
	@param	exportCondition					変換条件
	throws	Exception						例外が発生した場合
	*****************************************************************************************************************/
	public static void setDefault( final PoiExportCondition exportCondition ) throws Exception {
		// Sets all ten fields, so the result does not depend on the condition's earlier state;
		// unlike clear, quoting is only where necessary, encoding is UTF-8 and locale is the JVM
		// default.
		exportCondition.headerEnabled = true;
		exportCondition.fieldSeparator = PoiConstants.FieldSeparator.COMMA.separator;
		exportCondition.lineSeparator = BcStringUtil.lineSeparator;
		exportCondition.lineSeparatorLast = true;
		exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.necessary;
		exportCondition.encoding = "UTF-8";
		exportCondition.bomEnabled = true;
		exportCondition.locale = Locale.getDefault();
		exportCondition.codeMapEnabled = true;
		exportCondition.notVisibleEnabled = false;
	}

	/*****************************************************************************************************************
	変換条件を既定の条件で作成します．
	@return									変換条件
	throws	Exception						例外が発生した場合
	*****************************************************************************************************************/
	public static PoiExportCondition createExportCondition() throws Exception {
		PoiExportCondition ret;

		ret = new PoiExportCondition();
		setDefault( ret );
		return ret;
	}

	/** ヘッダ 出力 */
	public static final String ヘッダ出力 = "ヘッダ出力";
	/** 定数変換 */
	public static final String 定数変換 = "定数変換";
	/** 不可視列 */
	public static final String 不可視列出力 = "不可視列出力";
	/** 出力中です メッセージ */
	public static final String MSG_出力中です_出力先_0 = "出力中です．．．\n 出力先={0}";
	/** 出力を完了しました メッセージ */
	public static final String MSG_出力を完了しました_出力先_0 = "出力を完了しました。\n 出力先={0}";
}
