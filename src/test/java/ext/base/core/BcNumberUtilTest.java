/*
 * Covers parsing of numbers with fallback defaults, grouped and decimal display strings, and
 * rounding. The display format must parse back to the same value.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * 設定値・入力値の解析（既定値）、表示用の文字列化（桁区切り・小数桁）、丸めの規則。
 */
class BcNumberUtilTest {

	@Test
	void parseWithDefaults() {
		assertEquals(12, BcNumberUtil.parseInt("12", -1));
		assertEquals(-1, BcNumberUtil.parseInt("abc", -1));
		assertEquals(0, BcNumberUtil.parseInt(null, 0));
		// 前後の空白と桁区切りは許容
		assertEquals(1234, BcNumberUtil.parseInt(" 1,234 ", 0));
		assertEquals(-1L, BcNumberUtil.parseLong("", -1L));
		assertEquals(0D, BcNumberUtil.parseDouble("x", 0D));
	}

	@Test
	void parseIntegerEmptyIsNullInvalidThrows() {
		assertNull(BcNumberUtil.parseInteger(""));
		assertEquals(Integer.valueOf(5), BcNumberUtil.parseInteger("5"));
		// The one-argument form throws on a non-integer, while the two-argument form on the next
		// line returns its default.
		assertThrows(NumberFormatException.class, () -> BcNumberUtil.parseInteger("1.5"));
		assertEquals(Integer.valueOf(-1), BcNumberUtil.parseInteger("x", -1));
		assertEquals(new BigDecimal("1234.50"), BcNumberUtil.parseBigDecimal("1,234.50"));
	}

	@Test
	void toStringWithGroupingAndDecimal() {
		assertEquals("1,234,567", BcNumberUtil.toString(1234567L));
		assertEquals("0.125", BcNumberUtil.toString(new BigDecimal("0.125")));
		assertNull(BcNumberUtil.toString(null));
		assertEquals("1,234.50", BcNumberUtil.toString(1234.5, 2));
		// With zero decimals the value is rounded half up: 1234.5 becomes 1,235.
		assertEquals("1,235", BcNumberUtil.toString(1234.5, 0));
		assertEquals("1234.56", BcNumberUtil.toString(1234.555, 2, 0));
		// The last argument is the grouping size: 4 gives "-12,3456", and 0 in the line above
		// gives no grouping at all.
		assertEquals("-12,3456", BcNumberUtil.toString(-123456, 0, 4));
		// 数値入力欄：表示した文字列を再び解析できる
		assertEquals(new BigDecimal("9876543.21"), BcNumberUtil.parseBigDecimal(BcNumberUtil.toString(9876543.21, 2)));
	}

	@Test
	void rounding() {
		assertEquals(3, BcNumberUtil.toIntRoundHalfUp(2.5));
		// Halves round away from zero, so -2.5 becomes -3.
		assertEquals(-3, BcNumberUtil.toIntRoundHalfUp(-2.5));
		assertEquals(2, BcNumberUtil.toIntRoundHalfUp(2.49));
		assertEquals(new BigDecimal("1.13"), BcNumberUtil.toBigDecimal("1.125", 2));
		// 整数部の桁数を超える上位桁は切り捨て、小数部は指定の丸め
		assertEquals(new BigDecimal("345.68"),
				BcNumberUtil.toBigDecimal2("12,345.678", 3, 2, BigDecimal.ROUND_HALF_UP));
		assertEquals(new BigDecimal("-345.67"),
				BcNumberUtil.toBigDecimal2("-12345.678", 3, 2, BigDecimal.ROUND_DOWN));
	}

	@Test
	void toNumberByDataClass() {
		assertEquals(Integer.valueOf(12), BcNumberUtil.toNumber("12", Integer.class));
		// A primitive target class gives its wrapper type, here Short.
		assertEquals(Short.valueOf((short) 3), BcNumberUtil.toNumber(new BigDecimal("3"), short.class));
		// 数値でない型はnull（呼出し側は文字列のまま扱う）
		assertNull(BcNumberUtil.toNumber("12", String.class));
		assertNull(BcNumberUtil.toNumber("", Integer.class));
	}
}
