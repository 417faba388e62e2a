/*
 * Collects string helpers: tests, conversions, padding and trimming, replacement, appending and
 * splitting. Blank handling is shared through isEmpty and through the full-width-aware isSpace and
 * trim. Null input is handled per method: some return null, some an empty string or builder, and a
 * few throw. Several methods return a StringBuilder so callers can keep editing the result. The
 * Properties variant of replace and the number parsing elsewhere build on the core replace.
 */
package ext.base.core;

import ext.base.util.BcRomanUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 文字列のユーティリティクラスです。
 */
public final class BcStringUtil {

	// --------------------------------------------------
	// 定数
	// --------------------------------------------------
	/** 実行環境の改行文字列 */
	public static final String lineSeparator = System.lineSeparator();

	public static final String SPACE_STR = " ";
	public static final String DOT_STR = ".";
	public static final String COMMA_STR = ",";
	public static final String COLON_STR = ":";
	public static final String SEMICOLON_STR = ";";
	public static final String SLASH_STR = "/";
	public static final String BACKSLASH_STR = "\\";
	public static final String HYPHEN_STR = "-";
	public static final String UNDER_SCORE_STR = "_";
	public static final String QUESTION_STR = "?";
	public static final String DOUBLE_QUOTATION_STR = "\"";
	private static final String SINGLE_QUOTATION_STR = "'";
	public static final String PARENTHESES_STRAT_STR = "(";
	public static final String PARENTHESES_END_STR = ")";
	public static final String LINE_FEED_STR = "\n";
	public static final String CARRIAGE_RETURN_STR = "\r";
	public static final String HORIZONTAL_TAB_STR = "\t";

	/**
	 * 改行文字のＩＤです。
	 */
	public enum LineSeparator {
		/** CR+LF (Windows) */
		CRLF(CARRIAGE_RETURN_STR + LINE_FEED_STR, "CRLF"),
		/** LF (Unix) */
		LF(LINE_FEED_STR, "LF"),
		/** CR */
		CR(CARRIAGE_RETURN_STR, "CR"),
		;

		/** 改行文字 */
		public final String separator;
		/** 説明 */
		public final String note;

		private LineSeparator(String separator, String note) {
			this.separator = separator;
			this.note = note;
		}

		/**
		 * 改行文字から、改行文字の説明言葉を取得します。
		 *
		 * @param separator 改行文字
		 * @return 改行文字の説明言葉。該当がない場合はnull
		 */
		public static String getNoteBySeparator(String separator) {
			// Each separator is matched exactly, so "\r\n" gives "CRLF", while null or unknown
			// text gives null.
			for (LineSeparator ls : values()) {
				if (ls.separator.equals(separator)) {
					return ls.note;
				}
			}
			return null;
		}

		/**
		 * 名前から、改行文字を取得します。
		 *
		 * @param name 名前
		 * @return 改行文字。該当がない場合はnull
		 */
		public static String getSeparatorByName(String name) {
			// Compared with the case-sensitive constant name, so "lf" does not match.
			for (LineSeparator ls : values()) {
				if (ls.name().equals(name)) {
					return ls.separator;
				}
			}
			return null;
		}
	}

	private BcStringUtil() {
	}

	// --------------------------------------------------
	// 判定
	// --------------------------------------------------
	/**
	 * nullまたは長さ０の場合にtrueを返します。
	 */
	public static boolean isEmpty(CharSequence src) {
		// Only length is checked, so a single space is not empty.
		return src == null || src.length() == 0;
	}

	/**
	 * nullまたは文字列表現（配列の場合は要素数）が空の場合にtrueを返します。
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// Arrays count as empty only with no elements; other objects are tested by their toString
		// text, so an empty StringBuilder is empty.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return obj.toString().isEmpty();
	}

	/**
	 * 文字列として比較します。nullと空文字は等しいとみなします。
	 */
	public static boolean equals(CharSequence str1, CharSequence str2) {
		// Null and "" are treated alike; a non-empty str1 against null gives false.
		if (isEmpty(str1)) {
			return isEmpty(str2);
		}
		return str2 != null && str1.toString().equals(str2.toString());
	}

	/**
	 * 大文字小文字を区別せずに比較します。nullと空文字は等しいとみなします。
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		if (isEmpty(str1)) {
			return isEmpty(str2);
		}
		// String.equalsIgnoreCase returns false for a null str2.
		return str1.equalsIgnoreCase(str2);
	}

	/**
	 * 空白文字（全角スペースを含む）かを判定します。
	 */
	public static boolean isSpace(char aChar) {
		return Character.isWhitespace(aChar) || aChar == BcUnicode.FULLWIDTH_SPACE;
	}

	/**
	 * 制御文字かを判定します。
	 */
	public static boolean isControlCharacter(char aChar) {
		return Character.isISOControl(aChar);
	}

	/**
	 * 半角英数記号（ASCII）かを判定します。
	 */
	public static boolean isHanLatinCharacter(char aChar) {
		// Covers the whole ASCII range, control characters included.
		return aChar <= 0x007F;
	}

	/**
	 * エスケープシーケンスで表す文字（\b \t \n \f \r）かを判定します。
	 */
	public static boolean isEscapeSequenceChar(char aChar) {
		switch (aChar) {
		case '\b':
		case '\t':
		case '\n':
		case '\f':
		case '\r':
			return true;
		default:
			return false;
		}
	}

	/**
	 * エスケープ文字（\）の次に置ける文字かを判定します。
	 */
	public static boolean isEscapeSequenceStr(char aChar) {
		switch (aChar) {
		case 'b':
		case 't':
		case 'n':
		case 'f':
		case 'r':
		case '"':
		case '\'':
		case '\\':
			return true;
		default:
			return false;
		}
	}

	/**
	 * いずれかの検索文字列が最初に現れる位置を返します。どれもない場合は-1
	 */
	public static int indexOf(String src, String... targets) {
		int index = -1;
		for (String target : targets) {
			int i = src.indexOf(target);
			// Keeps the smallest non-negative position: indexOf("a,b;c", ";", ",") gives 1, and an
			// empty target matches at 0.
			if (i >= 0 && (index < 0 || i < index)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * 指定の文字のいずれかに一致する文字の数を返します。
	 */
	public static int getCharCount(String src, char... chars) {
		int count = 0;
		if (src == null) {
			return count;
		}
		for (int i = 0; i < src.length(); i++) {
			for (char aChar : chars) {
				if (src.charAt(i) == aChar) {
					count++;
					// break counts each position once, even if the char appears twice in chars.
					break;
				}
			}
		}
		return count;
	}

	// --------------------------------------------------
	// 変換
	// --------------------------------------------------
	/**
	 * toString()の結果を返します。nullの場合はnull
	 */
	public static String toString(Object obj) {
		if (obj == null) {
			return null;
		}
		return obj.toString();
	}

	/**
	 * toString()の結果を返します。nullの場合は空文字
	 */
	public static String toStringNotNull(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString();
	}

	/**
	 * nullを空文字にします。
	 */
	public static String toNotNull(CharSequence src) {
		if (src == null) {
			return "";
		}
		return src.toString();
	}

	/**
	 * 空文字をnullにします。
	 */
	public static String toNull(String src) {
		if (isEmpty(src)) {
			return null;
		}
		return src;
	}

	/**
	 * 小文字にします。nullの場合はnull
	 */
	public static String toLowerCase(String src) {
		if (src == null) {
			return null;
		}
		return src.toLowerCase();
	}

	/**
	 * 先頭の１文字を大文字にします。
	 */
	public static String topCharToUpperCase(String src) {
		if (isEmpty(src)) {
			return src;
		}
		// Uppercases only the first char and keeps the rest as is.
		return src.substring(0, 1).toUpperCase() + src.substring(1);
	}

	/**
	 * シングルクォーテーションで括ります。
	 */
	public static String singleQuotation(String src) {
		return sandwiche(src, SINGLE_QUOTATION_STR);
	}

	/**
	 * ダブルクォーテーションで括ります。
	 */
	public static String doubleQuotation(String src) {
		return sandwiche(src, DOUBLE_QUOTATION_STR);
	}

	/**
	 * 前後を指定の文字列で挟みます。
	 */
	public static String sandwiche(String src, String str) {
		// StringBuilder appends a null src as "null", so singleQuotation(null) gives "'null'".
		return new StringBuilder(str).append(src).append(str).toString();
	}

	/**
	 * 全角英数記号・全角スペースを半角（Basic Latin）にします。
	 *
	 * @param src 変換元
	 * @param MODE {@link BcRomanUtil#MODE_throwException} 変換できない文字の検出で例外、
	 *             {@link BcRomanUtil#MODE_remove} 変換できない文字を削除、上記以外 変換できない文字はそのまま
	 * @return 変換後の文字列。srcがnullの場合はnull
	 */
	public static StringBuilder toLatinBasic(CharSequence src, int MODE) throws Exception {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			// ASCII passes first; the full-width block U+FF01 to U+FF5E maps down by subtracting
			// 0xFEE0, so U+FF21 becomes 'A' (U+0041).
			if (aChar <= 0x007F) {
				sb.append(aChar);
			} else if (aChar >= 0xFF01 && aChar <= 0xFF5E) {
				sb.append((char) (aChar - 0xFEE0));
			} else if (aChar == BcUnicode.FULLWIDTH_SPACE) {
				sb.append(' ');
			} else if (MODE == BcRomanUtil.MODE_throwException) {
				throw new Exception("変換できない文字です。char=" + aChar);
			} else if (MODE != BcRomanUtil.MODE_remove) {
				sb.append(aChar);
			}
		}
		return sb;
	}

	/**
	 * 文字ごとのUnicodeコードの一覧（１行１文字）を作成します。
	 */
	public static StringBuilder toCharCode(String src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return sb;
		}
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			// The hex is padded to four digits, so 'A' gives "A U+0041"; characters outside the
			// BMP appear as two surrogate lines.
			sb.append(aChar).append(" U+").append(fillPrefix(Integer.toHexString(aChar).toUpperCase(), 4, '0'))
					.append(LINE_FEED_STR);
		}
		return sb;
	}

	/**
	 * 指定の範囲（{開始文字, 終了文字}の配列）の文字だけを残します。
	 */
	public static StringBuilder choiceChrars(CharSequence src, char[][] charRanges) {
		// A null src throws NullPointerException; each range is inclusive at both ends, and a char
		// is kept once even if ranges overlap.
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			for (char[] range : charRanges) {
				if (aChar >= range[0] && aChar <= range[1]) {
					sb.append(aChar);
					break;
				}
			}
		}
		return sb;
	}

	/**
	 * 制御文字・引用符・\ をエスケープシーケンスにします。
	 */
	public static StringBuilder escapEncode(String src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return sb;
		}
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			// Only these five controls, the two quotes and the backslash are escaped; other
			// control characters pass unchanged, and escapDecode turns this output back into the
			// input.
			switch (aChar) {
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '"':
			case '\'':
			case '\\':
				sb.append('\\').append(aChar);
				break;
			default:
				sb.append(aChar);
			}
		}
		return sb;
	}

	/**
	 * エスケープシーケンスを元の文字に戻します。
	 */
	public static StringBuilder escapDecode(String src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return sb;
		}
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			// A backslash not followed by a known escape letter, or at the very end, is copied as
			// is, so "a\q" stays unchanged.
			if (aChar != '\\' || i + 1 >= src.length() || !isEscapeSequenceStr(src.charAt(i + 1))) {
				sb.append(aChar);
				continue;
			}
			// Consumes the escape letter so it is not copied again.
			i++;
			switch (src.charAt(i)) {
			case 'b':
				sb.append('\b');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'n':
				sb.append('\n');
				break;
			case 'f':
				sb.append('\f');
				break;
			case 'r':
				sb.append('\r');
				break;
			// Quote and backslash letters stand for themselves.
			default:
				sb.append(src.charAt(i));
			}
		}
		return sb;
	}

	// --------------------------------------------------
	// 埋め・トリム
	// --------------------------------------------------
	/**
	 * 文字列を指定回数繰り返します。
	 */
	public static String fill(String str, int count) {
		StringBuilder sb = new StringBuilder();
		// A count of zero or less gives an empty string.
		for (int i = 0; i < count; i++) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 文字を指定回数繰り返します。
	 */
	public static String fill(char aChar, int count) {
		return fill(String.valueOf(aChar), count);
	}

	/**
	 * 指定の長さになるまで、前に文字を埋めます。長さを超える場合はそのまま
	 */
	public static String fillPrefix(Object value, int length, char prefixChar) {
		// Null becomes empty, so fillPrefix(null, 3, '0') gives "000" and fillPrefix(7, 3, '0')
		// gives "007".
		String str = toStringNotNull(value);
		if (str.length() >= length) {
			return str;
		}
		return fill(prefixChar, length - str.length()) + str;
	}

	/**
	 * 前後の空白（全角スペースを含む）を除去します。nullの場合はnull
	 */
	public static String trim(String src) {
		if (src == null) {
			return null;
		}
		int start = 0;
		int end = src.length();
		// Both scans use isSpace; a string of only spaces becomes empty because end stops at
		// start.
		while (start < end && isSpace(src.charAt(start))) {
			start++;
		}
		while (end > start && isSpace(src.charAt(end - 1))) {
			end--;
		}
		return src.substring(start, end);
	}

	/**
	 * 前後の空白を除去し、isSpaceConvertの場合は全角スペースを半角スペースにします。
	 */
	public static String trim(String src, boolean isSpaceConvert) {
		String str = trim(src);
		if (str != null && isSpaceConvert) {
			// Replaces every full-width space left after trimming, inner ones included.
			str = str.replace(BcUnicode.FULLWIDTH_SPACE, ' ');
		}
		return str;
	}

	/**
	 * 後ろの空白（全角スペースを含む）を除去します。nullの場合はnull
	 */
	public static String endTrim(String src) {
		if (src == null) {
			return null;
		}
		int end = src.length();
		// Leading spaces are kept.
		while (end > 0 && isSpace(src.charAt(end - 1))) {
			end--;
		}
		return src.substring(0, end);
	}

	// --------------------------------------------------
	// 置換
	// --------------------------------------------------
	/**
	 * すべての対象文字列を置換します。置換文字列がnullの場合は削除します。
	 */
	public static StringBuilder replace(CharSequence src, CharSequence target, CharSequence replacement) {
		return replace(src, target, replacement, true);
	}

	/**
	 * 対象文字列を置換します。
	 *
	 * @param isCaseSensitive falseの場合は大文字小文字を区別しない
	 */
	public static StringBuilder replace(CharSequence src, CharSequence target, CharSequence replacement,
			boolean isCaseSensitive) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src);
		// An empty target returns an unchanged copy rather than matching everywhere.
		if (isEmpty(target)) {
			return sb;
		}
		String targetStr = target.toString();
		String replaceStr = replacement == null ? "" : replacement.toString();
		// Matches are found in this unchanged snapshot while edits go into sb.
		String searchStr = sb.toString();
		if (!isCaseSensitive) {
			// Case-insensitive mode lowercases both strings only to find positions; the text
			// written comes from sb and replaceStr.
			targetStr = targetStr.toLowerCase();
			searchStr = searchStr.toLowerCase();
		}
		// gap is the total length change so far and shifts snapshot positions into sb positions:
		// replacing X with yy in "aXbX" edits positions 1 and then 4, giving "ayybyy".
		int gap = 0;
		int index = searchStr.indexOf(targetStr);
		while (index >= 0) {
			sb.replace(index + gap, index + gap + targetStr.length(), replaceStr);
			gap += replaceStr.length() - targetStr.length();
			// The search resumes after the match, so matches never overlap: in "aaa", the target
			// "aa" is replaced once.
			index = searchStr.indexOf(targetStr, index + targetStr.length());
		}
		return sb;
	}

	/**
	 * プロパティのキーを値に置換します。
	 */
	public static String replace(CharSequence src, Properties props) {
		StringBuilder sb = new StringBuilder(src);
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			// Each key is applied to the result of the previous ones, so a value containing
			// another key may be replaced again, depending on the table's iteration order.
			sb = replace(sb, entry.getKey().toString(), toString(entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 区切り文字の後ろから、単語（英数字・_・.）を取り出します。
	 *
	 * @param src 対象文字列
	 * @param sep 区切り文字
	 * @param startIndex 検索開始位置
	 * @return 単語。見つからない場合はnull
	 */
	public static String extract(String src, String sep, int startIndex) {
		int index = src.indexOf(sep, startIndex);
		while (index >= 0) {
			int start = index + sep.length();
			int end = start;
			// A word is letters, digits, underscore and dot: extract("a ${x.y} b", "${", 0) gives
			// "x.y".
			while (end < src.length()
					&& (Character.isLetterOrDigit(src.charAt(end)) || src.charAt(end) == '_' || src.charAt(end) == '.')) {
				end++;
			}
			if (end > start) {
				return src.substring(start, end);
			}
			// When no word follows this separator, the next occurrence is tried.
			index = src.indexOf(sep, start);
		}
		return null;
	}

	// --------------------------------------------------
	// 追加
	// --------------------------------------------------
	/**
	 * StringBuilderを空にします。
	 */
	public static void clear(StringBuilder sb) {
		sb.delete(0, sb.length());
	}

	/**
	 * nullでない場合に追加します。
	 */
	public static void append(StringBuilder sb, CharSequence value) {
		if (value != null) {
			sb.append(value);
		}
	}

	/**
	 * 空でない場合に追加します。
	 */
	public static void appendCaseOfNotEmpty(StringBuilder sb, CharSequence value) {
		if (!isEmpty(value)) {
			sb.append(value);
		}
	}

	/**
	 * 判定データが空でない場合に追加データを返します。空の場合は空文字
	 */
	public static String appendCaseOfTestDataNotEmpty(String testData, String appendData) {
		if (isEmpty(testData)) {
			return "";
		}
		return appendData;
	}

	/**
	 * 空でない値を、区切り文字をはさんで追加します。
	 */
	public static void appendExceptEmpty(StringBuilder sb, char separator, Object... values) {
		appendExceptEmpty(sb, String.valueOf(separator), values);
	}

	/**
	 * 空でない値を、区切り文字をはさんで追加します。
	 */
	public static void appendExceptEmpty(StringBuilder sb, String separator, Object... values) {
		for (Object value : values) {
			String str = toString(value);
			if (isEmpty(str)) {
				continue;
			}
			// The separator depends on sb's length, so text already in sb gets a separator before
			// the first new value; values a, null, "", b give "a,b".
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(str);
		}
	}

	// --------------------------------------------------
	// 分割・結合
	// --------------------------------------------------
	/**
	 * 正規表現で分割します。nullの場合は長さ０の配列
	 */
	public static String[] split(String src, String regex) {
		if (src == null) {
			return new String[0];
		}
		// String.split drops trailing empty strings, so "a,b,," split on "," gives two elements.
		return src.split(regex);
	}

	/**
	 * 区切り文字列で分割します。
	 *
	 * @param isTrim 要素をトリムする
	 * @param isExceptEmpty 空の要素を除く
	 */
	public static List<String> stringTokenize(String src, String delimiter, boolean isTrim, boolean isExceptEmpty) {
		List<String> list = new ArrayList<String>();
		stringTokenize(src, delimiter, isTrim, isExceptEmpty, list);
		return list;
	}

	/**
	 * 区切り文字列で分割し、要素をlistに追加します。
	 *
	 * @param isTrim 要素をトリムする
	 * @param isExceptEmpty 空の要素を除く
	 */
	public static void stringTokenize(String src, String delimiter, boolean isTrim, boolean isExceptEmpty,
			List<String> list) {
		// Null adds nothing; empty text adds one empty token unless empty tokens are removed.
		if (src == null) {
			return;
		}
		int start = 0;
		while (true) {
			int index = src.indexOf(delimiter, start);
			// The last token runs to the end, so a trailing delimiter yields a final empty token,
			// unlike split: "a, ,b" with ",", trimming and empty removal gives [a, b], and without
			// removal [a, "", b].
			String token = index < 0 ? src.substring(start) : src.substring(start, index);
			if (isTrim) {
				token = trim(token);
			}
			if (!isExceptEmpty || !token.isEmpty()) {
				list.add(token);
			}
			if (index < 0) {
				break;
			}
			start = index + delimiter.length();
		}
	}

	/**
	 * 改行（CRLF, LF, CR）で行に分割し、listに追加します。
	 */
	public static void lineSeparetor(CharSequence src, List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			if (aChar == '\r' || aChar == '\n') {
				list.add(sb.toString());
				clear(sb);
				// CR followed by LF is one line break, so "a\r\nb" gives two lines.
				if (aChar == '\r' && i + 1 < src.length() && src.charAt(i + 1) == '\n') {
					i++;
				}
			} else {
				sb.append(aChar);
			}
		}
		// The last segment is always added: "a\n" gives [a, ""], and empty input gives [""].
		list.add(sb.toString());
	}

	/**
	 * 要素を連結します。
	 */
	public static StringBuilder marge(Collection<?> collection) {
		return marge(collection, "");
	}

	/**
	 * 要素を区切り文字列をはさんで連結します。
	 */
	public static StringBuilder marge(Collection<?> collection, String separator) {
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for (Object element : collection) {
			if (!isFirst) {
				sb.append(separator);
			}
			// StringBuilder appends a null element as "null".
			sb.append(element);
			isFirst = false;
		}
		return sb;
	}

	/**
	 * 配列の要素を改行をはさんで連結します。
	 */
	public static String margeArray2(Object[] objects) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objects.length; i++) {
			if (i > 0) {
				// Uses the platform line separator, not a fixed LF.
				sb.append(lineSeparator);
			}
			sb.append(objects[i]);
		}
		return sb.toString();
	}

	/**
	 * 要素をカンマ区切りにします。
	 */
	public static StringBuilder toCsv(Collection<?> collection) {
		return marge(collection, COMMA_STR);
	}
}
