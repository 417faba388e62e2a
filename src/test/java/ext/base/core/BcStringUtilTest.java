/*
 * Covers padding, full-width-aware trimming, splitting and tokenizing, joining, plain and
 * case-insensitive replacement, emptiness and equality rules, escape round trips, and the name
 * table for line separators.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * 文字列の埋め・トリム・分割・結合・置換と、改行文字の名前引きの規則。
 */
class BcStringUtilTest {

	@Test
	void fillAndFillPrefix() {
		assertEquals("***", BcStringUtil.fill("*", 3));
		assertEquals("", BcStringUtil.fill('=', 0));
		assertEquals("007", BcStringUtil.fillPrefix(7, 3, '0'));
		// 長さを超える値は切り詰めない
		assertEquals("12345", BcStringUtil.fillPrefix("12345", 3, '0'));
	}

	@Test
	void trimIncludesFullWidthSpace() {
		assertEquals("ab", BcStringUtil.trim("\u3000 ab \u3000"));
		assertNull(BcStringUtil.trim(null));
		assertEquals("  ab", BcStringUtil.endTrim("  ab \u3000"));
		assertEquals("a b", BcStringUtil.trim(" a\u3000b ", true));
	}

	@Test
	void splitAndTokenize() {
		assertArrayEquals(new String[] { "a", "b", "c" }, BcStringUtil.split("a.b.c", "\\."));
		assertEquals(0, BcStringUtil.split(null, ",").length);

		// With both flags true, pieces are trimmed and empty pieces are dropped; with both false,
		// the raw pieces, including " ", are kept.
		assertEquals(Arrays.asList("a", "b"), BcStringUtil.stringTokenize(" a, ,b ", ",", true, true));
		assertEquals(Arrays.asList(" a", " ", "b "), BcStringUtil.stringTokenize(" a, ,b ", ",", false, false));
		assertTrue(BcStringUtil.stringTokenize(null, ",", false, true).isEmpty());

		List<String> lines = new ArrayList<String>();
		// "\r\n", "\n" and "\r" each count as a single line break, so four lines result.
		BcStringUtil.lineSeparetor("a\r\nb\nc\rd", lines);
		assertEquals(Arrays.asList("a", "b", "c", "d"), lines);
	}

	@Test
	void marge() {
		List<String> list = Arrays.asList("", "a", "b");
		// An empty element still adds its separator, which gives the leading comma.
		assertEquals(",a,b", BcStringUtil.marge(list, ",").toString());
		assertEquals("ab", BcStringUtil.marge(list).toString());
		assertEquals("1,2", BcStringUtil.toCsv(Arrays.asList(1, 2)).toString());
	}

	@Test
	void replace() {
		assertEquals("a/b/c", BcStringUtil.replace("a-b-c", "-", "/").toString());
		// 置換文字列がnullの場合は削除
		assertEquals("12", BcStringUtil.replace("12pt", "pt", null).toString());
		StringBuilder sql = new StringBuilder("CREATE INDEX i USING BTREE (c) using btree");
		// With the flag false the match ignores case, so both "USING BTREE" and "using btree" are
		// removed and their surrounding spaces remain.
		assertEquals("CREATE INDEX i  (c) ", BcStringUtil.replace(sql, "USING btree", "", false).toString());

		Properties props = new Properties();
		props.setProperty("${name}", "SCF");
		// Property keys are matched as literal text, placeholder syntax included.
		assertEquals("Hello SCF", BcStringUtil.replace(new StringBuilder("Hello ${name}"), props));
	}

	@Test
	void isEmptyAndEquals() {
		assertTrue(BcStringUtil.isEmpty((String) null));
		assertTrue(BcStringUtil.isEmpty(new StringBuilder()));
		assertTrue(BcStringUtil.isEmpty(new Object[0]));
		// isEmpty does not trim, so a single space is not empty, and Boolean.FALSE is not empty
		// either.
		assertFalse(BcStringUtil.isEmpty(" "));
		assertFalse(BcStringUtil.isEmpty(Boolean.FALSE));
		// nullと空文字は等しい
		assertTrue(BcStringUtil.equals(null, ""));
		assertFalse(BcStringUtil.equals("a", "A"));
		assertTrue(BcStringUtil.equalsIgnoreCase("utf-8", "UTF-8"));
	}

	@Test
	void escapeRoundTrip() {
		String src = "a\"b\\c\nd\te";
		StringBuilder encoded = BcStringUtil.escapEncode(src);
		assertEquals("a\\\"b\\\\c\\nd\\te", encoded.toString());
		assertEquals(src, BcStringUtil.escapDecode(encoded.toString()).toString());
	}

	@Test
	void lineSeparatorLookup() {
		assertEquals("CRLF", BcStringUtil.LineSeparator.getNoteBySeparator("\r\n"));
		// 画面はnoteを表示し、選ばれたnoteから改行文字を引く
		for (BcStringUtil.LineSeparator ls : BcStringUtil.LineSeparator.values()) {
			// Every enum constant must map from its note back to its separator, because the screen
			// stores the note the user picks.
			assertEquals(ls.separator, BcStringUtil.LineSeparator.getSeparatorByName(ls.note));
		}
		assertNull(BcStringUtil.LineSeparator.getNoteBySeparator(";"));
		assertNull(BcStringUtil.LineSeparator.getSeparatorByName("XX"));
	}
}
