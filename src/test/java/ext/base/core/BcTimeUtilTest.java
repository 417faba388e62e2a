/*
 * Covers round trips between calendars and strings, with strict and free-form parsing, the
 * yyyyMMdd integer form, month ends, fiscal years and halves, numeric time fields and elapsed-time
 * strings.
 */
package ext.base.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * 日時の文字列化・解析の往復、yyyyMMdd、月末、会計年度・上期下期、時刻の数値設定の規則。
 */
class BcTimeUtilTest {

	@Test
	void toStringAndToCalendarRoundTrip() throws Exception {
		String pattern = "yyyy/MM/dd HH:mm:ss";
		Calendar calendar = BcTimeUtil.toCalendar("2024/02/29 13:45:10", pattern);
		assertEquals("2024/02/29 13:45:10", BcTimeUtil.toString(calendar, pattern));
		assertEquals("20240229_134510.000", BcTimeUtil.toString(calendar.getTimeInMillis(), "yyyyMMdd_HHmmss.SSS"));
		assertNull(BcTimeUtil.toString(null, pattern));
		assertNull(BcTimeUtil.toCalendar("", pattern));
		// 書式指定の解析は厳密
		assertThrows(Exception.class, () -> BcTimeUtil.toCalendar("2023/02/29", "yyyy/MM/dd"));
	}

	@Test
	void toCalendarWithoutPattern() throws Exception {
		assertEquals(20240305, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("2024-3-5")));
		// Japanese era dates are accepted as well: Reiwa 6 is 2024.
		assertEquals(20240305, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("令和6年3月5日")));
		assertEquals(20240305, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar("20240305")));
		// 午後 marks the afternoon, so 1 o'clock becomes hour 13.
		Calendar calendar = BcTimeUtil.toCalendar("2024/03/05 午後1:02:03");
		assertEquals("2024/03/05 13:02:03", BcTimeUtil.toString(calendar));
		assertThrows(Exception.class, () -> BcTimeUtil.toCalendar("abc"));
		// ２桁の年
		assertEquals(2000, BcTimeUtil.yyToYbase(24, 1950));
		assertEquals(1900, BcTimeUtil.yyToYbase(50, 1950));
		assertEquals(0, BcTimeUtil.yyToYbase(2024, 1950));
	}

	@Test
	void yyyyMMddRoundTrip() {
		Calendar calendar = BcTimeUtil.toCalendar(20240229);
		assertEquals(20240229, BcTimeUtil.toYyyyMMdd(calendar));
		// A calendar built from yyyyMMdd starts at midnight.
		assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(20240229, BcTimeUtil.toYyyyMMdd(calendar.getTime()));
	}

	@Test
	void monthEnd() {
		Calendar calendar = BcTimeUtil.toCalendar(20240210);
		Calendar monthEnd = BcTimeUtil.toMonthEnd(calendar);
		assertEquals(20240229, BcTimeUtil.toYyyyMMdd(monthEnd));
		// toMonthEnd returns a new calendar and leaves its argument unchanged, while setMonthEnd
		// below changes the calendar it is given.
		assertEquals(20240210, BcTimeUtil.toYyyyMMdd(calendar));
		assertTrue(BcTimeUtil.isEndOfMonth(monthEnd));
		assertFalse(BcTimeUtil.isEndOfMonth(calendar));

		Calendar february = BcTimeUtil.toCalendar(20230215);
		BcTimeUtil.setMonthEnd(february);
		assertEquals(20230228, BcTimeUtil.toYyyyMMdd(february));
	}

	@Test
	void fiscalYearAndHalf() {
		// With an April start, March 31, 2024 still belongs to fiscal year 2023, and April 1
		// starts 2024.
		assertEquals(2023, BcTimeUtil.toFiscalYear(BcTimeUtil.toCalendar(20240331), Calendar.APRIL));
		assertEquals(2024, BcTimeUtil.toFiscalYear(BcTimeUtil.toCalendar(20240401), Calendar.APRIL));
		assertEquals(20230401, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(2023, Calendar.APRIL)));
		assertEquals(20240331, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(2023, Calendar.APRIL)));
		// With a January start the fiscal year ends on December 31 of the same year.
		assertEquals(20231231, BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(2023, Calendar.JANUARY)));
		assertEquals(0, BcTimeUtil.toHalfId(Calendar.APRIL, Calendar.SEPTEMBER));
		assertEquals(1, BcTimeUtil.toHalfId(Calendar.APRIL, Calendar.OCTOBER));
		// With an April start, the six months April to September are half 0, and October to March,
		// March included, are half 1.
		assertEquals(1, BcTimeUtil.toHalfId(Calendar.APRIL, Calendar.MARCH));
	}

	@Test
	void timeFieldsAndTerm() {
		Calendar calendar = BcTimeUtil.toCalendar(20240101);
		// Short は HHmm、int は HHmmss
		BcTimeUtil.setTimeField(calendar, Short.valueOf((short) 1230));
		assertEquals("12:30:00", BcTimeUtil.toString(calendar, "HH:mm:ss"));
		BcTimeUtil.setTimeField(calendar, 123045);
		assertEquals("12:30:45", BcTimeUtil.toString(calendar, "HH:mm:ss"));

		// 3723000 ms is 1 h 2 min 3 s; hours do not wrap at 24, as 25:00:00 shows.
		assertEquals("01:02:03", BcTimeUtil.getTermString(3723000L));
		assertEquals("25:00:00", BcTimeUtil.getTermString(25 * 3600 * 1000L));
	}
}
