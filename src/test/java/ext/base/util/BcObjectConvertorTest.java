/*
 * Checks that objectConvert turns an Integer and a Long, including a Long beyond the int range,
 * into a BigDecimal of the same value.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * BcObjectConvertor（取り込みで NUMERIC 列の値に変換する）。
 */
class BcObjectConvertorTest {

	@Test
	void integerAndLongBecomeBigDecimal() throws Exception {
		assertEquals(new BigDecimal("12"), BcObjectConvertor.objectConvert(Integer.valueOf(12), BigDecimal.class));
		assertEquals(new BigDecimal("9876543210"), BcObjectConvertor.objectConvert(Long.valueOf(9876543210L), BigDecimal.class));
	}
}
