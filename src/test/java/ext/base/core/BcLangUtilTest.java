/*
 * Checks the default values used when a database NULL is copied into primitive or wrapper fields.
 * It also checks primitive-to-wrapper mapping, byte-array detection and enum lookup by name.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * DB の NULL を entity の項目へ移すときの既定値と、列挙型の名前引きの規則。
 */
class BcLangUtilTest {

	enum CurrencyMode {
		Sale, Purchase;
	}

	@Test
	void defaultValueOfPrimitiveAndWrapper() throws Exception {
		assertEquals(0, BcLangUtil.getDefaultValue(int.class));
		assertEquals(0L, BcLangUtil.getDefaultValue(Long.class));
		assertEquals(false, BcLangUtil.getDefaultValue(Boolean.class));
		assertEquals(Double.class, BcLangUtil.toWrapperClass(double.class));
		// A type with no primitive default, such as String, throws an exception whose message
		// names the class.
		Exception e = assertThrows(Exception.class, () -> BcLangUtil.getDefaultValue(String.class));
		assertTrue(e.getMessage().contains("java.lang.String"));
	}

	@Test
	void byteArrayForBlob() throws Exception {
		assertTrue(BcLangUtil.isByteArray(byte[].class));
	}

	@Test
	void enumByNameOrNull() {
		assertEquals(CurrencyMode.Purchase, BcLangUtil.getEnumByName(CurrencyMode.class, "Purchase"));
		// An unknown name gives null rather than throwing.
		assertNull(BcLangUtil.getEnumByName(CurrencyMode.class, "Hoge"));
	}
}
