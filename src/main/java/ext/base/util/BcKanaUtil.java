/*
 * Converts half-width katakana, hiragana or small full-width katakana to plain full-width
 * katakana, one char at a time. Any char outside a method's range goes to appendOther, which
 * applies the MODE bits.
 */
package ext.base.util;

/***
 * <pre>
 * カナ変換クラス.
 * MODE は BcRomanUtil の MODE_xxx と同じです（変換対象外の文字の扱い）。
 *   MODE_throwException	変換対象外の文字を検出した場合、例外をスローする。
 *   MODE_remove			変換対象外の文字を削除する。
 *   上記以外（MODE_ignore）	変換対象外の文字はそのまま残す。
 * </pre>
 */
public final class BcKanaUtil {

	/** 半角カナ（U+FF61～U+FF9F）に対応する全角文字 */
	private static final String ZEN_OF_HAN = "。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";

	/** 濁点を付けられる全角カナ（濁音は文字コード+1） */
	private static final String DAKUTEN_KANA = "カキクケコサシスセソタチツテトハヒフヘホ";

	/** 半濁点を付けられる全角カナ（半濁音は文字コード+2） */
	private static final String HANDAKUTEN_KANA = "ハヒフヘホ";

	/** 小さい全角カナ */
	private static final String SMALL_KANA = "ァィゥェォッャュョヮヵヶ";

	/** 小さい全角カナに対応する大きい全角カナ */
	private static final String LARGE_KANA = "アイウエオツヤユヨワカケ";

	/**
	 * コンストラクタ。
	 */
	private BcKanaUtil() {
		super();
	}

	/***
	 * 半角カナを全角カナに変換<br>
	 * 濁点・半濁点（ﾞﾟ）は前の文字と合わせて1文字にする（ｶﾞ→ガ、ﾊﾟ→パ、ｳﾞ→ヴ）。
	 * @param src 変換元
	 * @param MODE 変換対象外（半角カナ以外）の文字の扱い
	 * @return 変換後の文字列。srcがnullの場合はnull
	 * @throws Exception
	 */
	public static StringBuilder hanKanaToZenKana(final CharSequence src, final int MODE) throws Exception {
		if (src == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			final char c = src.charAt(i);
			// The half-width block U+FF61..U+FF9F holds 63 chars and indexes ZEN_OF_HAN directly:
			// ｶ (U+FF76) is offset 21, which is カ.
			if (c < '\uFF61' || c > '\uFF9F') {
				appendOther(sb, src, c, MODE);
				continue;
			}
			final char zen = ZEN_OF_HAN.charAt(c - '\uFF61');
			// At the last char next is 0, which matches no mark, so the lookahead never reads past
			// the input.
			final char next = (i + 1 < src.length()) ? src.charAt(i + 1) : 0;
			// A following mark is merged and then skipped by i++: ｶﾞ gives カ+1 = ガ, and ﾊﾟ gives
			// ハ+2 = パ. A mark that cannot combine stays as its own char, such as ゛.
			if (next == 'ﾞ' && DAKUTEN_KANA.indexOf(zen) >= 0) {
				sb.append((char) (zen + 1));
				i++;
			} else if (next == 'ﾞ' && zen == 'ウ') {
				sb.append('ヴ');
				i++;
			} else if (next == 'ﾟ' && HANDAKUTEN_KANA.indexOf(zen) >= 0) {
				sb.append((char) (zen + 2));
				i++;
			} else {
				sb.append(zen);
			}
		}
		return sb;
	}

	/***
	 * ひらがなを全角カナに変換（ぁ～ゖ、ゝゞ）
	 * @param src 変換元
	 * @param MODE 変換対象外（ひらがな以外）の文字の扱い
	 * @return 変換後の文字列。srcがnullの場合はnull
	 * @throws Exception
	 */
	public static StringBuilder hiraganaToZenKana(final CharSequence src, final int MODE) throws Exception {
		if (src == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			final char c = src.charAt(i);
			if ((c >= 'ぁ' && c <= 'ゖ') || c == 'ゝ' || c == 'ゞ') {
				// Hiragana and katakana lie a fixed distance apart, so adding ァ - ぁ maps あ to ア
				// and ゝ to ヽ.
				sb.append((char) (c + ('ァ' - 'ぁ')));
			} else {
				appendOther(sb, src, c, MODE);
			}
		}
		return sb;
	}

	/***
	 * 全角カナを単純化（小さいカナを大きいカナに変換。「ャュョ」→「ヤユヨ」）
	 * @param src 変換元
	 * @param MODE 変換対象外（全角カナ以外）の文字の扱い
	 * @return 変換後の文字列。srcがnullの場合はnull
	 * @throws Exception
	 */
	public static StringBuilder zenKanaToSimple(final CharSequence src, final int MODE) throws Exception {
		if (src == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			final char c = src.charAt(i);
			// Small kana are checked before the range test so they are enlarged rather than
			// copied; other chars in ァ..ヿ, such as ー, pass through unchanged.
			final int index = SMALL_KANA.indexOf(c);
			if (index >= 0) {
				sb.append(LARGE_KANA.charAt(index));
			} else if (c >= 'ァ' && c <= 'ヿ') {
				sb.append(c);
			} else {
				appendOther(sb, src, c, MODE);
			}
		}
		return sb;
	}

	/**
	 * 変換対象外の文字を MODE に従って処理する。
	 */
	private static void appendOther(final StringBuilder sb, final CharSequence src, final char c, final int MODE) throws Exception {
		// MODE is tested as bit flags with the throw bit first, so a value with both bits set
		// throws; the message carries the whole source text.
		if ((MODE & BcRomanUtil.MODE_throwException) != 0) {
			throw new Exception("convert error:='" + src + "' char='" + c + "'");
		}
		if ((MODE & BcRomanUtil.MODE_remove) != 0) {
			return;
		}
		sb.append(c);
	}
}
