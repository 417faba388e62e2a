/*
 * Constants for text and spreadsheet export: file-type ids, field separators with their display
 * notes, quoting policies and the characters that force a CSV or TSV value into quotes.
 * FieldSeparator converts between a separator string and its note in either direction by a linear
 * search over its constants, returning null when nothing matches.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;

/**
 * Excel関連の定数を定義するクラスです。
 *
 */
public final class PoiConstants {

	/**
	 * ファイル拡張子を示すＩＤです。
	 */
	public enum Extention {
		/** ＣＳＶ形式 */
		csv,
		/** ＴＳＶ形式 */
		tsv,
		/** Excel97 */
		xls,
		/** Excel2007 */
		xlsx,
	}

	/**
	 * 入力データとして、フォマットですが、テキスト形式のファイルのフィールド区切りＩＤです。
	 */
	public enum FieldSeparator {
		/** カンマ */
		COMMA(BcStringUtil.COMMA_STR, BcWords.getInstance().comma),
		/** タブ */
		TAB(BcStringUtil.HORIZONTAL_TAB_STR, BcWords.getInstance().tab)
		;

		/** 区切り文字 */
		public final String separator;
		/** 説明 */
		public final String note;

		private FieldSeparator(String separator, String note) {
			this.separator = separator;
			this.note = note;
		}

		/**
		 * 区切り文字から、区切り文字のＩＤ定数を取得します。
		 *
		 * @param separator 区切り文字
		 * @return 区切り文字のＩＤ定数
		 */
		public static FieldSeparator getBySeparator(String separator) {

			for (FieldSeparator fs : values()) {
				// equals is called on the constant's value, so a null argument finds no match and
				// the method returns null.
				if (fs.separator.equals(separator)) {
					return fs;
				}
			}
			return null;
		}

		/**
		 * 区切り文字から、区切り文字の説明言葉を取得します。
		 *
		 * @param separator 区切り文字
		 * @return 区切り文字の説明言葉
		 */
		public static String getNoteBySeparator(String separator) {

			// An unknown or null separator gives null, through the null result of getBySeparator.
			FieldSeparator fs = getBySeparator(separator);
			if (fs != null) {
				return fs.note;
			}

			return null;
		}

		/**
		 * 区切り文字の説明言葉から、区切り文字を取得します。
		 *
		 * @param note 区切り文字の説明言葉
		 * @return 区切り文字
		 */
		public static String getSeparatorByNote(String note) {

			for (FieldSeparator fs : values()) {
				// A null note argument matches no constant, so null is returned.
				if (fs.note.equals(note)) {
					return fs.separator;
				}
			}
			return null;
		}

	}

	/**
	 * 引用符の付加ポリシーです。
	 */
	public static enum QuotationMarkPolicy {
		/** 必要に応じて付加 */
		necessary(1, "必要に応じて付加"),
		/** 常に付加 */
		always(2, "常に付加");

		/** ＩＤ */
		public final int id;
		/** 説明 */
		public final String note;

		/**
		 * PoiAbstractCsvWriter compares these constants by reference, so its choice depends on the
		 * constant, not on id or note.
		 */
		private QuotationMarkPolicy(final int id, final String note) {
			this.id = id;
			this.note = note;
		}
	}

	/**
	 * No instance can be created; every member is static or a nested type.
	 */
	private PoiConstants() {
	}

	/**
	 * 文字列の引用符を表す文字です。
	 */
	public static final String quotationMark = BcStringUtil.DOUBLE_QUOTATION_STR;

	/**
	 * CSV,TSVファイルのエスケープ処理すべき文字の集合です。
	 * <p>
	 * {'\n','\r','"',',','\t'}の通り、改行、リターン、引用符、カンマ、タブを定義します。
	 * </p>
	 */
	public static char[] ESCAPE_SEQENCE_CHARS = new char[]{'\n', '\r', '"', ',', '\t'};

}
