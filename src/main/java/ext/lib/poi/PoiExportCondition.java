/*
 * Holds the settings a CSV export reads: separators, trailing line separator, quoting, header,
 * encoding and BOM, number locale, code mapping and hidden-column output. The fields are public
 * and mutable; the constructor calls clear, so a new instance has comma fields, CRLF lines,
 * quoting always, BOM on and hidden columns excluded, with encoding and locale null.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * CSV詳細設定
 */
public class PoiExportCondition implements Serializable, Cloneable {
	/** バージョンＩＤ */
	private static final long serialVersionUID = 2830665005842209804L;
	/** 項目の区切り */
	public String fieldSeparator;
	/** レコードの区切り */
	public String lineSeparator;
	/** 最終行にレコードの区切りを出力するかどうか */
	public boolean lineSeparatorLast;
	/** 引用符(「"」)策 */
	public PoiConstants.QuotationMarkPolicy quotationMarkPolicy;
	/** ヘッダ出力 */
	public boolean headerEnabled;
	/** 出力先文字コード */
	public String encoding;
	/** BOM(byte order mark)を出力するかどうか */
	public boolean bomEnabled;
	/** 数値表記ロケール */
	public Locale locale;
	/** コード変換を行うかどうか */
	public boolean codeMapEnabled;
	/** 不可視列を出力するかどうか */
	public boolean notVisibleEnabled;

	/*****************************************************************************************************************
	出力条件オブジェクトを作成します．
	*****************************************************************************************************************/
	public PoiExportCondition() {
		super();
		clear();
	}

	/*****************************************************************************************************************
	全プロパティを初期化します．
	*****************************************************************************************************************/
	public void clear() {
		fieldSeparator = BcStringUtil.COMMA_STR;
		lineSeparator = BcStringUtil.CARRIAGE_RETURN_STR + BcStringUtil.LINE_FEED_STR;
		lineSeparatorLast = true;
		quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.always;
		headerEnabled = true;
		// Stays null until set; file output passes it to OutputStreamWriter, which needs a real
		// charset name.
		encoding = null;
		bomEnabled = true;
		locale = null;
		codeMapEnabled = true;
		notVisibleEnabled = false;
	}

	/** 複製オブジェクト作成 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies field by field; the String, Locale and enum values are immutable, so
		// the copy can be changed independently.
		return super.clone();
	}

}
