/*
 * Converts between Calendar and int yyyyMMdd/HHmmss values, epoch milliseconds, Date and text,
 * formats and compares calendars, and shifts date or time fields for month ends, weekdays and
 * fiscal years. Month ids are zero-based like Calendar.MONTH while yyyyMMdd values hold one-based
 * months, so toCalendar(int) subtracts one and toYyyyMMdd adds one. Methods named set*, init* and
 * copy* change the Calendar passed in, whereas the to* methods leave their argument unchanged,
 * cloning it where they return a shifted calendar. Free-form text goes to BcTimeParser with a
 * two-digit-year window starting 80 years before the current year, computed on each call.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日時（{@link Calendar}）のユーティリティクラスです。
 * <p>
 * 月は、monthIdの場合は{@link Calendar#MONTH}と同じ０始まり（０＝１月）です。
 * </p>
 */
public final class BcTimeUtil {

	/** 日時の既定の書式 */
	private static final String FORMAT_DEFAULT = "yyyy/MM/dd HH:mm:ss";

	/** ２桁年の解釈で、現在の年から遡る年数 */
	private static final int Y2_BASE_BACK_YEARS = 80;

	private BcTimeUtil() {
	}

	// --------------------------------------------------
	// 生成・変換
	// --------------------------------------------------
	/**
	 * 現在日時のカレンダーを生成します。
	 */
	public static Calendar createCalendar() {
		return Calendar.getInstance();
	}

	/**
	 * 年・月ID・日のカレンダー（時刻は0時）を生成します。
	 *
	 * @param monthId ０始まりの月
	 */
	public static Calendar toCalendarMonthId(int year, int monthId, int date) {
		// clear() before set() zeroes hour, minute, second and millisecond, which getInstance()
		// had filled with the current time. The calendar stays lenient, so out-of-range values
		// roll over, e.g. monthId 12 becomes January of the next year.
		Calendar calendar = createCalendar();
		calendar.clear();
		calendar.set(year, monthId, date);
		return calendar;
	}

	/**
	 * yyyyMMddの数値をカレンダー（時刻は0時）にします。
	 */
	public static Calendar toCalendar(int yyyyMMdd) {
		// Integer division splits the number: 20010215 gives year 2001, month id (200102 % 100) -
		// 1 = 1 and day 15. Nothing is range-checked, so 20010230 rolls over to March 2 through
		// the lenient calendar.
		return toCalendarMonthId(yyyyMMdd / 10000, (yyyyMMdd / 100) % 100 - 1, yyyyMMdd % 100);
	}

	/**
	 * エポックからのミリ秒をカレンダーにします。
	 */
	public static Calendar toCalendar(long timeMillis) {
		Calendar calendar = createCalendar();
		calendar.setTimeInMillis(timeMillis);
		return calendar;
	}

	/**
	 * Dateをカレンダーにします。nullの場合はnull
	 */
	public static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		return toCalendar(date.getTime());
	}

	/**
	 * 日時の文字列を解析してカレンダーにします（区切り文字・和暦・全角を許容。{@link BcTimeParser}）。
	 * ２桁の年は、現在の年の80年前からの100年間として解釈します。
	 *
	 * @return カレンダー。空の場合はnull
	 * @throws Exception 日時として解析できない場合
	 */
	public static Calendar toCalendar(String src) throws Exception {
		// Blank or whitespace-only text yields null rather than an exception.
		if (BcStringUtil.isEmpty(BcStringUtil.trim(src))) {
			return null;
		}
		// Example: if the current year were 2025 the base is 1945, so yyToYbase maps 45 to 1945
		// and 44 to 2044.
		int y2Base = createCalendar().get(Calendar.YEAR) - Y2_BASE_BACK_YEARS;
		Calendar calendar = new BcTimeParser().parseToCalendar(src, y2Base, false);
		// A null from the parser means the text could not be read; it becomes an Exception quoting
		// the input.
		if (calendar == null) {
			throw new Exception("日時として解析できません。'" + src + "'");
		}
		return calendar;
	}

	/**
	 * 書式を指定して日時の文字列を解析します（厳密に解析）。書式が空の場合は{@link #toCalendar(String)}
	 *
	 * @return カレンダー。空の場合はnull
	 * @throws Exception 日時として解析できない場合
	 */
	public static Calendar toCalendar(String src, String pattern) throws Exception {
		// An empty pattern falls back to the free-form parser with its trimming and two-digit-year
		// window.
		if (BcStringUtil.isEmpty(pattern)) {
			return toCalendar(src);
		}
		// src is not trimmed here, so whitespace-only text reaches SimpleDateFormat and fails
		// there with a ParseException.
		if (BcStringUtil.isEmpty(src)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict mode makes parse reject out-of-range fields such as month 13 instead of rolling
		// them over.
		format.setLenient(false);
		Calendar calendar = createCalendar();
		calendar.setTime(format.parse(src));
		return calendar;
	}

	/**
	 * yyyyMMddの数値にします。
	 */
	public static int toYyyyMMdd(Calendar calendar) {
		// Calendar.MONTH is zero-based, hence the +1: year 2001, MONTH 1, DATE 15 gives 20010215.
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DATE);
	}

	/**
	 * yyyyMMddの数値にします。
	 */
	public static int toYyyyMMdd(Date date) {
		return toYyyyMMdd(toCalendar(date));
	}

	/**
	 * ２桁の年に加える世紀（例：1900, 2000）を求めます。３桁以上の年の場合は０
	 *
	 * @param yy 年
	 * @param y2Base ２桁の年を解釈する100年間の開始年
	 */
	public static int yyToYbase(int yy, int y2Base) {
		// Years of three or more digits are already complete, so returning 0 lets callers always
		// add the result to the year.
		if (yy >= 100) {
			return 0;
		}
		// Takes the century of the window start and moves one century on when the year would fall
		// before the start: with y2Base 1945, yy 30 gives 1900 + 30 < 1945, so base 2000, while yy
		// 50 keeps 1900.
		int base = y2Base - (y2Base % 100);
		if (base + yy < y2Base) {
			base += 100;
		}
		return base;
	}

	/**
	 * 午前・午後の指定から24時間制の時にします。
	 *
	 * @param ampm "午後", "PM", "P" など（大文字小文字は区別しない）。空の場合はそのまま
	 */
	public static int toHourOfDay(int hour, String ampm) {
		if (BcStringUtil.isEmpty(ampm)) {
			return hour;
		}
		// Only text starting with 午後 or P after trimming and upper-casing counts as afternoon;
		// anything else, such as AM or 午前, is morning.
		String str = ampm.trim().toUpperCase();
		boolean isPm = str.startsWith("午後") || str.startsWith("P");
		// 12-hour mapping: 1 PM becomes 13, 12 PM stays 12, and 12 AM becomes 0.
		if (isPm && hour < 12) {
			return hour + 12;
		}
		if (!isPm && hour == 12) {
			return 0;
		}
		return hour;
	}

	// --------------------------------------------------
	// 文字列化
	// --------------------------------------------------
	/**
	 * 既定の書式（yyyy/MM/dd HH:mm:ss）で文字列にします。nullの場合はnull
	 */
	public static String toString(Calendar calendar) {
		return toString(calendar, FORMAT_DEFAULT);
	}

	/**
	 * 書式を指定して文字列にします。nullの場合はnull
	 *
	 * @param value {@link Calendar}、{@link Date}、またはエポックからのミリ秒（{@link Number}）
	 */
	public static String toString(Object value, String pattern) {
		return toString(value, pattern, Locale.getDefault());
	}

	/**
	 * 書式とロケールを指定して文字列にします。nullの場合はnull。書式がnullまたは空の場合は既定の書式
	 *
	 * @param value {@link Calendar}、{@link Date}、またはエポックからのミリ秒（{@link Number}）
	 */
	public static String toString(Object value, String pattern, Locale locale) {
		if (value == null) {
			return null;
		}
		// A fresh SimpleDateFormat per call keeps this formatter, which is not thread-safe, out of
		// shared state.
		SimpleDateFormat format = new SimpleDateFormat(BcStringUtil.isEmpty(pattern) ? FORMAT_DEFAULT : pattern, locale);
		if (value instanceof Calendar) {
			Calendar calendar = (Calendar) value;
			// Formatting in the calendar's own zone prints its wall-clock fields; the formatter's
			// default zone could show a different hour.
			format.setTimeZone(calendar.getTimeZone());
			return format.format(calendar.getTime());
		}
		if (value instanceof Number) {
			// Numbers are read as epoch milliseconds; longValue drops any fraction.
			return format.format(new Date(((Number) value).longValue()));
		}
		return format.format((Date) value);
	}

	/**
	 * 期間を「開始 ～ 終了」の文字列にします。
	 */
	public static String toPeriodString(Calendar start, Calendar end, String pattern) {
		return BcStringUtil.toStringNotNull(toString(start, pattern)) + " ～ "
				+ BcStringUtil.toStringNotNull(toString(end, pattern));
	}

	/**
	 * 経過時間（ミリ秒）を「HH:mm:ss」の文字列にします。時は24以上にもなります。
	 */
	public static String getTermString(long millis) {
		// Integer division drops leftover milliseconds and hours are not wrapped at 24: 90061000
		// ms is 90061 s, giving "25:01:01".
		long seconds = millis / 1000;
		return BcStringUtil.fillPrefix(seconds / 3600, 2, '0') + ":"
				+ BcStringUtil.fillPrefix((seconds / 60) % 60, 2, '0') + ":"
				+ BcStringUtil.fillPrefix(seconds % 60, 2, '0');
	}

	// --------------------------------------------------
	// 比較
	// --------------------------------------------------
	/**
	 * 日時を比較します。nullは小さいとみなします。
	 *
	 * @return {@link BcCompareUtil.Comparison}の値
	 */
	public static int compare(Calendar calendar1, Calendar calendar2) {
		// Two nulls compare equal; a single null is the smaller side.
		if (calendar1 == null || calendar2 == null) {
			if (calendar1 == calendar2) {
				return BcCompareUtil.Comparison.equals.value;
			}
			return calendar1 == null ? BcCompareUtil.Comparison.small.value : BcCompareUtil.Comparison.big.value;
		}
		// compareTo compares epoch milliseconds and may return any int, so signum reduces it to
		// -1, 0 or 1.
		return Integer.signum(calendar1.compareTo(calendar2));
	}

	/**
	 * 月の差（calendar2 - calendar1）を求めます。日は考慮しません。
	 */
	public static int differenceMonth(Calendar calendar1, Calendar calendar2) {
		// Counting months from year 0 removes year boundaries: December 2000 to January 2001 is
		// (2001*12+0) - (2000*12+11) = 1, and January 31 to February 1 is also 1 because days are
		// ignored.
		int month1 = calendar1.get(Calendar.YEAR) * 12 + calendar1.get(Calendar.MONTH);
		int month2 = calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH);
		return month2 - month1;
	}

	// --------------------------------------------------
	// 日付の操作
	// --------------------------------------------------
	/**
	 * 時刻はそのままで、日付を本日にします。
	 */
	public static void setToday(Calendar calendar) {
		Calendar today = createCalendar();
		// The three-argument set changes only year, month and day, so the argument keeps its time
		// of day.
		calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
	}

	/**
	 * 時刻はそのままで、日付をエポック（1970/01/01）にします。
	 */
	public static void setEpochDate(Calendar calendar) {
		calendar.set(1970, Calendar.JANUARY, 1);
	}

	/**
	 * 月初日にします。
	 */
	public static void setMonthStart(Calendar calendar) {
		calendar.set(Calendar.DATE, 1);
	}

	/**
	 * 月末日にします。
	 */
	public static void setMonthEnd(Calendar calendar) {
		// getActualMaximum uses the calendar's own month and year, so February gives 29 in a leap
		// year and 28 otherwise.
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
	}

	/**
	 * 月末日のカレンダーを新たに返します。
	 */
	public static Calendar toMonthEnd(Calendar calendar) {
		Calendar monthEnd = (Calendar) calendar.clone();
		setMonthEnd(monthEnd);
		return monthEnd;
	}

	/**
	 * 月末日かを判定します。
	 */
	public static boolean isEndOfMonth(Calendar calendar) {
		return calendar.get(Calendar.DATE) == calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 指定の曜日で、最も近い（当日を含む以後の）日のカレンダーを新たに返します。時刻はそのまま
	 *
	 * @param dayOfWeek {@link Calendar#DAY_OF_WEEK}の値（1=日曜日 ... 7=土曜日）
	 */
	public static Calendar toDayOfWeekMostNearly(Calendar calendar, int dayOfWeek) {
		Calendar newCalendar = (Calendar) calendar.clone();
		// Adding 7 before % keeps the result in 0..6, since Java's % keeps the sign of the left
		// side: Friday (6) to Monday (2) is (2 - 6 + 7) % 7 = 3 days; the same weekday gives 0.
		int days = (dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		newCalendar.add(Calendar.DATE, days);
		return newCalendar;
	}

	// --------------------------------------------------
	// 時刻の操作
	// --------------------------------------------------
	/**
	 * 時刻を0時0分0秒0ミリ秒にします。
	 */
	public static void initTimeField(Calendar calendar) {
		// HOUR_OF_DAY rather than HOUR gives midnight whatever the AM_PM field held.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 時刻をHHmmssの数値で設定します（ミリ秒は０）。
	 */
	public static void setTimeField(Calendar calendar, int HHmmss) {
		// 134530 splits into 13, 45 and 30; unchecked values such as minute 60 roll over in a
		// lenient calendar.
		calendar.set(Calendar.HOUR_OF_DAY, HHmmss / 10000);
		calendar.set(Calendar.MINUTE, (HHmmss / 100) % 100);
		calendar.set(Calendar.SECOND, HHmmss % 100);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 時刻をHHmmの数値で設定します（秒・ミリ秒は０）。
	 */
	public static void setTimeField(Calendar calendar, short HHmm) {
		// The product is an int, so this calls the int overload rather than itself; 930 becomes
		// 93000, i.e. 9:30:00.
		setTimeField(calendar, HHmm * 100);
	}

	/**
	 * 時刻（時・分・秒・ミリ秒）を複写します。
	 */
	public static void copyTimeField(Calendar src, Calendar dest) {
		dest.set(Calendar.HOUR_OF_DAY, src.get(Calendar.HOUR_OF_DAY));
		dest.set(Calendar.MINUTE, src.get(Calendar.MINUTE));
		dest.set(Calendar.SECOND, src.get(Calendar.SECOND));
		dest.set(Calendar.MILLISECOND, src.get(Calendar.MILLISECOND));
	}

	// --------------------------------------------------
	// 会計年度
	// --------------------------------------------------
	/**
	 * 会計年度（開始日の属する年）を求めます。
	 *
	 * @param beginMonthId 会計年度の開始月（０始まり）
	 */
	public static int toFiscalYear(Calendar calendar, int beginMonthId) {
		int year = calendar.get(Calendar.YEAR);
		// Months before the start month belong to the fiscal year begun the previous calendar
		// year: with beginMonthId 3 (April), February 2001 gives 2000.
		if (calendar.get(Calendar.MONTH) < beginMonthId) {
			year--;
		}
		return year;
	}

	/**
	 * 会計年度の開始日を求めます。
	 *
	 * @param beginMonthId 会計年度の開始月（０始まり）
	 */
	public static Calendar toFiscalYearStart(int fiscalYear, int beginMonthId) {
		return toCalendarMonthId(fiscalYear, beginMonthId, 1);
	}

	/**
	 * 会計年度の終了日（開始から12か月目の末日）を求めます。
	 *
	 * @param beginMonthId 会計年度の開始月（０始まり）
	 */
	public static Calendar toFiscalYearEnd(int fiscalYear, int beginMonthId) {
		Calendar calendar = toFiscalYearStart(fiscalYear, beginMonthId);
		// Eleven months after the first month is the last month: a start of April 1, 2000 becomes
		// March 2001, then setMonthEnd gives March 31.
		calendar.add(Calendar.MONTH, 11);
		setMonthEnd(calendar);
		return calendar;
	}

	/**
	 * 上期・下期を求めます。
	 *
	 * @param beginMonthId 会計年度の開始月（０始まり）
	 * @param monthId 対象の月（０始まり）
	 * @return ０＝上期、１＝下期
	 */
	public static int toHalfId(int beginMonthId, int monthId) {
		// +12 keeps the month offset in 0..11 and offsets 0..5 are the first half: with
		// beginMonthId 3, month 8 gives 5 → 0, month 9 gives 6 → 1, month 1 gives 10 → 1.
		return ((monthId - beginMonthId + 12) % 12) < 6 ? 0 : 1;
	}
}
