/*
 * Checks that toRejex escapes the dot, skips null and empty elements, and yields a pattern that
 * does not match an unrelated string.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * 配列から "|" 区切りの正規表現を作る。
 */
class BcRegexUtilTest {

	@Test
	void emptyElementsAddNoAlternative() throws Exception {
		String regex = BcRegexUtil.toRejex("a.b", null, "c", "");
		assertEquals("a\\.b|c", regex);
		assertFalse("x".matches(".*(" + regex + ").*"));
	}
}
