/*
 * Checks that getArgumentValue returns the element right after a matching "-key" in the argument
 * array, and null when the key is missing or has no value.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * 起動引数「-key value」からの値の取り出し（サーバ設定 -svcfg、データソース -datasource）。
 */
class BcArgumentUtilTest {

	@Test
	void valueFollowsKey() {
		String[] args = { "-runMode", "1", "-svcfg", "conf/server.xml" };
		assertEquals("conf/server.xml", BcArgumentUtil.getArgumentValue(args, "-svcfg"));
		assertEquals("1", BcArgumentUtil.getArgumentValue(args, "-runMode"));
	}

	@Test
	void missingKeyOrNoValueGivesNull() {
		String[] args = { "-runMode", "1", "-datasource" };
		assertNull(BcArgumentUtil.getArgumentValue(args, "-svcfg"));
		// キーが最後にあり値がない
		assertNull(BcArgumentUtil.getArgumentValue(args, "-datasource"));
		assertNull(BcArgumentUtil.getArgumentValue(new String[0], "-svcfg"));
	}
}
