/*
 * Shared helpers for writing CSV or TSV text. A value becomes a string, through a rendering
 * converter when code maps are enabled, is quoted by the quotation mark policy, has its double
 * quotes doubled and is written to a Writer. The export condition, which the constructor fills
 * with a default PoiExportCondition, drives these choices: code maps, quoting, the field separator
 * and the fallback locale. Event handlers are kept in a list that can be added to and removed
 * from.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.reflect.BcReflectUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CSV、ＴＳＶフォーマット書き込みユーティリティの、抽象クラスです。
 * <p>
 * このクラスで<code>ext.lib.poi</code>パッケージ配下の実装クラスで共通処理を定義しています。
 * </p>
 *
 */
public class PoiAbstractCsvWriter extends BcLoggableObject {

	/**
	 * エクスポート欄情報を表します。
	 */
	protected PoiExportCondition exportCondition;

	/**
	 * 出力に使う言語を示します。
	 * <p>
	 * ＣＯＤＥマップのラベルを取得する時のLOCALEになります。
	 * </p>
	 *
	 * @see MmdDefaultRenderingConverter#toString(MmdField, Object)
	 */
	protected Locale locale;

	/**
	 * エクスポート関連のイベントのリスナーのリストです。
	 */
	protected List<PoiExportEventHandler> exportEventHandlerList;

	/**
	 * 構築します
	 *
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public PoiAbstractCsvWriter() throws Exception {
		exportEventHandlerList = new ArrayList<PoiExportEventHandler>();
		// A default condition exists from construction, so getLocale and outputValue can read its
		// fields straight away.
		setCondition(new PoiExportCondition());
		return;
	}

	/**
	 * Excel出力モードのインスタンスを取得する。
	 *
	 * @return Excel出力モードのインスタンス
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public PoiExportCondition getCondition() throws Exception {
		return exportCondition;
	}

	/**
	 * Excel出力モードをせっていします。
	 *
	 * @param condition Excel出力モード
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public void setCondition(PoiExportCondition condition) throws Exception {
		// Replacing the condition does not clear a locale that getLocale has already cached.
		exportCondition = condition;
		return;
	}

	/**
	 * 出力に使う言語を取得します。
	 * <p>
	 * 初回呼び出しの時は<code>exportCondition</code>の言語もしくは<code>Locale.getDefault()</code><br>
	 * 、それ以外の場合はフィールド変数の<code>locale</code>の値を返します。
	 * </p>
	 *
	 * @return 翻訳言語
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public Locale getLocale() throws Exception {
		// 既にロケールをセットしたら
		if (locale != null) {
			return locale;
		}
		// パラメータにロケールをセット済みの場合
		if (exportCondition.locale != null) {
			// The first result is cached in the field, so later changes to the condition's locale
			// or to the JVM default do not affect it.
			locale = exportCondition.locale;
		} else {
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * 特殊文字のエスケープ処理をします。
	 *
	 * @param text エスケープ処理前の文字列
	 * @return エスケープ処理後の文字列
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public String escapEncode(String text) throws Exception {
		// Doubles each double quote, the usual CSV escape, so a"b becomes a""b; the pattern is
		// compiled on every call, and the surrounding quotes are written elsewhere.
		Pattern p = Pattern.compile(BcStringUtil.DOUBLE_QUOTATION_STR);
		Matcher m = p.matcher(text);
		return m.replaceAll(BcStringUtil.DOUBLE_QUOTATION_STR
				+ BcStringUtil.DOUBLE_QUOTATION_STR);
	}

	/**
	 * 引数の文字列にCsV,TSV形式において特殊な意味をが持つ文字が含まれるかどうかを判定します。
	 *
	 * @param str 判定対象の文字列
	 * @return 引数の文字列にCsV,TSV形式において特殊な意味をが持つ文字が含まれる場合は<code>true</code>, 含まれない場合は<code>false</code>
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public boolean hasSpecialCharacter(String str) throws Exception {
		// Returns on the first listed character it finds; the set is fixed no matter which
		// separator is used, so a comma inside a TSV value also causes quoting.
		for (int i = 0; i < PoiConstants.ESCAPE_SEQENCE_CHARS.length; i++) {
			char ch = PoiConstants.ESCAPE_SEQENCE_CHARS[i];
			if (str.indexOf(ch) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * テキストファイルにテキスト文字列を出力します。
	 * <p>
	 * 出力指定文字列が<code>null</code>か空の場合は排除します。
	 * </p>
	 *
	 * @param writer 出力先テキストファイルwriter
	 * @param charSequence 出力文字列
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public void output(final Writer writer, final CharSequence charSequence)
			throws Exception {
		// 出力指定文字列が無ければ排除します
		if (BcStringUtil.isEmpty(charSequence)) {
			return;
		}
		writer.write(charSequence.toString());
		return;
	}

	/**
	 * テキストファイルに項目値を出力します。
	 * <p>
	 * 値が<code>null</code>の場合は空白文字列で出力します。<br>
	 * 最初にMmdFiledからOrderMapの情報を取得、出力します。<br>
	 * 取得できない場合はそのまま出力するのみです。
	 * </p>
	 *
	 * @param writer 出力先テキストファイルwriter
	 * @param value 出力対象項目値
	 * @param mmdField 対象項目のMmdField（Orderのみを取得の場合は、nullで良い）
	 * @throws Exception 予期しない例外が発生した場合
	 */
	public void outputValue(final Writer writer, final Object value,
			MmdField mmdField) throws Exception {
		// Stays null for a null value, so nothing is written between any quotes.
		String str_value = null;
		if (value != null) {
			// codemapが無視の場合は、そのまま出力します
			if (exportCondition.codeMapEnabled == false) {
				str_value = BcStringUtil.toString(value);
			} else {
				// 独自のorderMapを利用しない場合は、デフォルトで構いません
				MmdRenderingConverter orderMap = MmdDefaultRenderingConverter.getInstance();
				// 他のorderMapを利用する場合は、MmdFieldで指定する
				if (mmdField != null) {
					if (BcStringUtil.isEmpty(mmdField.renderingConverterClassName) == false) {
						Class<?> converter_klass = Class.forName(mmdField.renderingConverterClassName);
						orderMap = (MmdRenderingConverter) BcReflectUtil.getInstance(converter_klass);
					}
				}
				// mmdField can be null here, as outputCollection passes it, so the converter has
				// to accept a null field.
				str_value = orderMap.toString( mmdField, value);
			}
		}
		// 引用符付加処理
		boolean bool_quotation_mark = false;
		// Under necessary, only non-empty values that contain a special character are quoted, so
		// a,b becomes "a,b" and ab stays as it is. Under always, even a null value becomes two
		// quote characters. Any other policy, including null, throws before anything is written.
		if (exportCondition.quotationMarkPolicy == PoiConstants.QuotationMarkPolicy.necessary) {
			if (BcStringUtil.isEmpty(str_value) == false) {
				bool_quotation_mark = hasSpecialCharacter(str_value);
			}
		} else if (exportCondition.quotationMarkPolicy == PoiConstants.QuotationMarkPolicy.always) {
			bool_quotation_mark = true;
		} else {
			throw new Exception("Not Spported Quotation Mark Policy."
					+ "'" + exportCondition.quotationMarkPolicy + "'");
		}

		// 引用符付加の場合
		if (bool_quotation_mark) {
			output(writer, PoiConstants.quotationMark);
		}
		// 値ある場合出力します
		if (BcStringUtil.isEmpty(str_value) == false) {
			// Inner quotes are doubled after the opening quote is written, so the value say "hi"
			// is written as "say ""hi""" in full.
			str_value = escapEncode(str_value);
			output(writer, str_value);
		}
		if (bool_quotation_mark) {
			output(writer, PoiConstants.quotationMark);
		}

		return;
	}

	public void outputCollection(final Writer writer, final Collection<Object> col) throws Exception {
		// Every value is followed by the separator, the last one included, so three values give
		// a,b,c, with a trailing comma; an empty collection writes nothing.
		Object[] values = col.toArray();
		for (int i = 0; i < values.length; i++) {
			outputValue(writer, values[i], null);
			output(writer, exportCondition.fieldSeparator);
		}

		return;
	}

	/**
	 * エクスポートイベントリスナーを登録します。
	 *
	 * @param exportEventHandler エクスポートイベントリスナー
	 */
	public void addExportEventHandler(final PoiExportEventHandler exportEventHandler) {
		// Duplicates are kept, and ArrayList.remove drops one occurrence at a time, so a handler
		// added twice has to be removed twice.
		exportEventHandlerList.add(exportEventHandler);
		return;
	}

	/**
	 * エクスポートイベントリスナーを解除します。
	 *
	 * @param exportEventHandler エクスポートイベントリスナー
	 * @return 解除が成功した場合は<code>true</code>, それ以外の場合<code>false</code>
	 */
	public boolean removeExportEventHandler(final PoiExportEventHandler exportEventHandler) {
		return exportEventHandlerList.remove(exportEventHandler);
	}
}
