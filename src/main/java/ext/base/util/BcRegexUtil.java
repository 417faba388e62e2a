/*
 * Builds regular expression text from literal strings by putting a backslash before each character
 * listed in ESCAPE_SEQENCE_CHARS, so the result matches the input literally. toRejex escapes each
 * element with escapEncode and joins the non-empty ones with "|" into one alternation.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

/**
 * 正規表現ユーティリティです。
 */
public final class BcRegexUtil {
	/**
	 * エスケープキャラクターです。\
	 */
	public static final char ESAPE = '\\';
	/**
	 * エスケープキャラクターです。\
	 */
	public static final String ESAPE_STR = Character.toString(ESAPE);

	/**
	 * 空白文字です。\s
	 */
	public static final String SPACE = "\\s";
	/**
	 * 半角数字です。"[0-9]"
	 */
	public static final String 半角数字 = "[0-9]";
	/**
	 * 半角数字以外です。"[^0-9]"
	 */
	public static final String 半角数字以外 = "[^0-9]";

	/**
	 * エスケープが必要な文字です。
	 */
	public static char[] ESCAPE_SEQENCE_CHARS = new char[] { ESAPE, '*', '+', '.', '?', '{', '}', '(', ')', '[', ']', '^', '$', '-', '|' };

	/**
	 * コンストラクタから呼び出し不可です。
	 */
	private BcRegexUtil() {
	}

	/**
	 * 引数文字がエスケープ文字かどうかを判断します。
	 * @param aChar
	 * @return
	 */
	public static boolean isEscapeSequenceChar(char aChar) {
		// A linear scan over the fifteen listed characters.
		for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
			if (aChar == ESCAPE_SEQENCE_CHARS[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 正規表現のエスケープを行います
	 * @param src
	 * @return
	 */
	public static String escapEncode(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length() + 32);
		for (int i = 0; i < src.length(); i++) {
			char aChar = src.charAt(i);
			// For example "a.b" becomes "a\.b" and "1+1" becomes "1\+1".
			if (isEscapeSequenceChar(aChar)) {
				sb.append(ESAPE);
			}
			sb.append(aChar);
		}
		return sb.toString();
	}

	/**
	 * 配列を "|" 区切りの正規表現の文字列に変換します。
	 * @param elements
	 * @return
	 */
	public static String toRejex(String... elements) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < elements.length; i++) {
			String encode = escapEncode(elements[i]);
			// Null and empty elements are skipped without adding a separator, so ("a", "", "b")
			// gives "a|b", and input with no usable elements gives "".
			if (!BcStringUtil.isEmpty(encode)) {
				if (sb.length() > 0) {
					sb.append('|');
				}
				sb.append(encode);
			}
		}
		return sb.toString();
	}
}
