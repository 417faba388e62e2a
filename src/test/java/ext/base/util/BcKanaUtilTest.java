/*
 * Normalizes kana for keyword search and name matching, and checks the results. Half-width kana
 * become full-width kana with voiced and semi-voiced marks joined. Hiragana become katakana. Small
 * kana become large kana. The mode argument decides what happens to characters outside the
 * conversion.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * 検索キーワード・氏名照合用のカナ正規化（半角カナ→全角、ひらがな→カナ、小さいカナ→大きいカナ）。
 */
class BcKanaUtilTest {

	@Test
	void hanKanaJoinsVoicedMarks() throws Exception {
		// Each half-width kana followed by a half-width voiced or semi-voiced mark becomes one
		// full-width character, so ten input characters give five.
		assertEquals("ガギパピヴ", BcKanaUtil.hanKanaToZenKana("ｶﾞｷﾞﾊﾟﾋﾟｳﾞ", BcRomanUtil.MODE_ignore).toString());
		// The space stays as it is, while the half-width middle dot and long-vowel mark become
		// their full-width forms.
		assertEquals("ヤマダ タロウ・ー", BcKanaUtil.hanKanaToZenKana("ﾔﾏﾀﾞ ﾀﾛｳ･ｰ", BcRomanUtil.MODE_ignore).toString());
		// 濁点を付けられない文字の後の濁点は単独の濁点になる
		assertEquals("ア゛", BcKanaUtil.hanKanaToZenKana("ｱﾞ", BcRomanUtil.MODE_ignore).toString());
		// A null input returns null instead of throwing, so callers can pass unchecked values.
		assertNull(BcKanaUtil.hanKanaToZenKana(null, BcRomanUtil.MODE_ignore));
	}

	@Test
	void hiraganaToKatakanaKeepsOthers() throws Exception {
		// With MODE_ignore, the Latin letters and kanji pass through unchanged and only the
		// hiragana are converted.
		assertEquals("ヘイセイHEISEI平成", BcKanaUtil.hiraganaToZenKana("へいせいHEISEI平成", BcRomanUtil.MODE_ignore).toString());
	}

	@Test
	void smallKanaBecomesLarge() throws Exception {
		StringBuilder sb = new StringBuilder("キャッシュ ジョウホウ");
		assertEquals("キヤツシユ ジヨウホウ", BcKanaUtil.zenKanaToSimple(sb, BcRomanUtil.MODE_ignore).toString());
	}

	@Test
	void modeForCharactersOutsideTheConversion() throws Exception {
		// MODE_remove drops the digit from the output, so only the converted kana remain.
		assertEquals("ヘイセイ", BcKanaUtil.hiraganaToZenKana("へいせい2", BcRomanUtil.MODE_remove).toString());
		// MODE_throwException makes the half-width Latin letter fail the whole call instead of
		// passing it through.
		assertThrows(Exception.class, () -> BcKanaUtil.hanKanaToZenKana("ｱA", BcRomanUtil.MODE_throwException));
	}
}
