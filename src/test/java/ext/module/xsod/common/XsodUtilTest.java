/*
 * Unit tests of XsodUtil with no database or server. They cover the order status cycle, deriving a
 * status from the recorded times, and building a sales pack with amount and tax. They also cover
 * per-language names with Japanese fallback and reading signage data from JSON.
 */
package ext.module.xsod.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.model.XsodSignageData;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * 注文ステータスの遷移、売上伝票（金額・消費税）の計算、名称の言語、サイネージデータの解析。
 */
class XsodUtilTest {

	@Test
	void statusAdvancesFromOrderedToDeliveredAndFollowsTheRecordedTimes() {
		// 注文済 → 調理中 → 調理完了 → 配達中 → 配達完了、配達完了とキャンセルはそのまま
		short status = XsodConstants.ORDER_STATUS_orderd;
		// The status after each call; the last two entries are equal because delivered does not
		// advance any further.
		short[] expected = { 3, 4, 5, 6, 6 };
		for (short next : expected) {
			status = XsodUtil.getNextStatus(status);
			assertEquals(next, status);
		}
		assertEquals(XsodConstants.ORDER_STATUS_canceled, XsodUtil.getNextStatus(XsodConstants.ORDER_STATUS_canceled));

		XsodOrder order = new XsodOrder();
		// With no times recorded, the status is preparation.
		XsodUtil.setOrderStatus(order);
		assertEquals(XsodConstants.ORDER_STATUS_preparation, order.status);
		order.orderDateTime = Calendar.getInstance();
		order.createStartDateTime = Calendar.getInstance();
		// With the order and cooking start times set, the status becomes creating.
		XsodUtil.setOrderStatus(order);
		assertEquals(XsodConstants.ORDER_STATUS_creating, order.status);
		order.cancelDateTime = Calendar.getInstance();
		// A cancel time wins over the other recorded times.
		XsodUtil.setOrderStatus(order);
		assertEquals(XsodConstants.ORDER_STATUS_canceled, order.status);
	}

	@Test
	void salesPackSumsTheOrdersWithoutCanceledOnesAndTruncatesTheTax() throws Exception {
		Map<String, XsodMerchandise> merchandiseMap = XsodUtil.toMerchandiseMap(Arrays.asList(
				merchandise("A-001", "598"), merchandise("B-001", "305")));
		// Quantity 9 would add 9 * 305 to the totals if the cancelled order were counted.
		XsodOrder canceled = order("B-001", 9);
		canceled.status = XsodConstants.ORDER_STATUS_canceled;

		XsodSalesPack salesPack = XsodUtil.createSalesPack(
				Arrays.asList(order("A-001", 2), order("B-001", 1), canceled), merchandiseMap);

		// 598*2 + 305 = 1501、消費税 10% = 150.1 → 150
		assertEquals(2, salesPack.salesDetaiList.size());
		assertEquals(1501L, salesPack.sales.amount);
		assertEquals(150L, salesPack.sales.tax);
		// The first detail line is A-001: 598 * 2 = 1196, and its tax 119.6 is truncated to 119.
		assertEquals(0, new BigDecimal("1196").compareTo(salesPack.salesDetaiList.get(0).amount));
		assertEquals(0, new BigDecimal("119").compareTo(salesPack.salesDetaiList.get(0).tax));

		// A merchandise code missing from the map makes createSalesPack throw.
		assertThrows(Exception.class, () -> XsodUtil.createSalesPack(Arrays.asList(order("Z-999", 1)), merchandiseMap));
	}

	@Test
	void nameFallsBackToJapaneseOnlyWhenAsked() throws Exception {
		XsodCategory category = new XsodCategory();
		XsodUtil.setName(category, "ja", "飲み物");
		// The English name set to an empty string is treated as missing.
		XsodUtil.setName(category, "en", "");
		// With fallback on, the Japanese name is returned; with fallback off, null.
		assertEquals("飲み物", XsodUtil.getName(category, "en", true));
		assertNull(XsodUtil.getName(category, "en", false));
		// An unknown language code is refused.
		assertThrows(Exception.class, () -> XsodUtil.setName(category, "xx", "?"));
	}

	@Test
	void signageJsonOfTheSignageFolderIsRead() throws Exception {
		// The path is relative to the working folder, so the test has to run from the project
		// root.
		XsodSignageData signageData = XsodUtil.getSignageData(new File("app/selfy-signage/data/signage.json"));
		assertEquals(3, signageData.merchandisePackList.size());
		XsodMerchandise merchandise = signageData.merchandisePackList.get(0).merchandise;
		assertEquals("A-001", merchandise.code);
		assertEquals("Yakisoba", XsodUtil.getName(merchandise, "en", true));
		assertEquals(0, new BigDecimal("600").compareTo(merchandise.unitAmount));
		assertEquals(0, signageData.merchandisePackList.get(2).merchandise.quantity);

		// A JSON array where the signage data is expected is refused.
		assertThrows(Exception.class, () -> XsodUtil.toSignageData("[1, 2]".getBytes("UTF-8")));
	}

	private static XsodMerchandise merchandise(String code, String unitAmount) {
		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.code = code;
		merchandise.unitAmount = new BigDecimal(unitAmount);
		return merchandise;
	}

	private static XsodOrder order(String merchandiseCode, int quantity) {
		XsodOrder order = new XsodOrder();
		order.merchandiseCode = merchandiseCode;
		order.quantity = quantity;
		return order;
	}
}
