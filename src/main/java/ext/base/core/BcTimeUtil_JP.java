/*
 * Converts between Gregorian dates and Japanese eras. The Era table lists eras newest first with
 * start dates as yyyyMMdd ints, and findEra walks that order to place a date. Eras can be looked
 * up by kanji name or, through kana and romaji conversion, by reading or initial letter. Era years
 * count from the calendar year of the era's start, and toJpString combines both to print a date.
 */
package ext.base.core;

import ext.base.util.BcKanaUtil;
import ext.base.util.BcRomanUtil;

import java.util.Calendar;

public final class BcTimeUtil_JP {
	
	/**
	 * Constants must stay in descending start-date order, because findEra treats each previous
	 * constant's start as the current era's end.
	 */
	public static enum Era {
		令和(20190501, "Reiwa"),
		平成(19890108, "Heisei"),
		昭和(19261225, "Syowa"),
		大正(19120730, "Taisyo"),
		明治(18680125, "Meiji"),
		慶応(18650501, "Keio"),
		元治(18640327, "Genji"),
		;
		private int startDate; // yyyyMMdd 
		private String romanLetters;
		private String code;
		private Era(int startDate, String romanLetters) {
			this.startDate = startDate;
			this.romanLetters = romanLetters;
			this.code = romanLetters.substring(0, 1);
		}
		public int getStartDate() {
			return startDate;
		}
		public String getRomanLetters() {
			return romanLetters;
		}
		public String getCode() {
			return code;
		}
	}
	
	public static final String FORMAT_yyyy年M月d日 = "yyyy'年'M'月'd'日'";
	public static final String FORMAT_yyyy年MM月dd日 = "yyyy'年'MM'月'dd'日'";
	public static final String FORMAT_MM月dd日 = "MM'月'dd'日'";
	
	/**
	 * <p>和暦の曜日名・配列<br>
	 * [a[i-1] : 1=日曜日, 2=月曜日, ... 7=土曜日]
	 */
	public static final String[] dayOfWeekNameJpArray = {"日", "月", "火", "水", "木", "金", "土"};
	
	
	private BcTimeUtil_JP() {
	}
	
	
	/**
	 * Returns the first era whose start is on or before the date and before the previous era's
	 * start; e.g. 19890107 passes Reiwa and Heisei (19890108) and lands on Showa. Dates before
	 * 18640327 give null.
	 */
	public static Era findEra(int yyyyMMdd) throws Exception {
		int dateWk = 99999999;
		for (Era era : Era.values()) {
			if (yyyyMMdd >= era.startDate && yyyyMMdd < dateWk) {
				return era;
			}
			dateWk = era.startDate;
		}
		return null;
	}
	
	public static Era findEra(Calendar calendar) throws Exception {
		int yyyyMMdd = BcTimeUtil.toYyyyMMdd(calendar);
		return findEra(yyyyMMdd);
	}
	
	public static Era findEraByName(String eraName) {
		Era era = null;
		try {
			// Matches only the exact constant name, the kanji; a name with no constant leaves era
			// null.
			era = Enum.valueOf(Era.class, eraName);
		} catch (IllegalArgumentException ex) {
			;
		}
		return era;
	}
	
	/**
	 * Tries eras newest first and returns the first match; an exception while checking one era
	 * only skips that era.
	 */
	public static Era findEraByAny(String eraName) {
		for (Era era : Era.values()) {
			try {
				if (!findEraByAny_L2(era, eraName)) {
					continue;
				}
				return era;
			} catch (Exception ex) {
				;
			}
		}
		return null;
	}
	
	private static boolean findEraByAny_L2(Era era, String eraName) throws Exception {
		if (BcStringUtil.isEmpty(eraName)) {
			return false;
		}
		eraName = eraName.trim();
	    if (era.name().equals(eraName)) {
	    	return true;
	    }
	    
	    // The input goes through Latin, hiragana and half-width kana conversions to full-width
	    // kana, then to romaji, so it can be compared case-insensitively with the era's roman
	    // letters.
	    String nameRoman = BcStringUtil.toLatinBasic(eraName, BcRomanUtil.MODE_ignore).toString().toUpperCase();
	    nameRoman = BcKanaUtil.hiraganaToZenKana(nameRoman, BcRomanUtil.MODE_ignore).toString();
	    nameRoman = BcKanaUtil.hanKanaToZenKana(nameRoman, BcRomanUtil.MODE_ignore).toString();
	    nameRoman = BcRomanUtil.zenKanaToRoman(nameRoman, BcRomanUtil.MODE_ignore);
	    if (BcStringUtil.equalsIgnoreCase(era.getRomanLetters(), nameRoman)) {
	    	return true;
	    }
	    // A single letter matches the era whose roman name starts with it, e.g. H for Heisei.
	    String initials = era.getRomanLetters().substring(0, 1);
	    if (BcStringUtil.equalsIgnoreCase(initials, nameRoman)) {
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * <p>指定の和年号と西暦年（年まで）の和暦年を求める。
	 */
	public static int getEraYear(Era era, int yyyy) throws Exception {
		// Only the start year counts, e.g. Heisei (1989) and 2000 give 12; the year is not checked
		// against the era's range.
		int startYyyy = BcTimeUtil.toCalendar(era.startDate).get(Calendar.YEAR);
		return (yyyy - startYyyy) + 1;
	}
	
	/**
	 * <p>指定の和年号と西暦年月日のカレンダーの和暦年を求める。
	 */
	public static int getEraYear(Era era, Calendar calendar) throws Exception {
		int yyyy = calendar.get(Calendar.YEAR);
		return getEraYear(era, yyyy);
	}
	
	public static int getEraStartDateByEraName(String eraName) {
		Era era = findEraByName(eraName);
		if (era != null) {
			return era.startDate;
		}
		// -1 means no era has that name.
		return -1;
	}
	
	public static int getEraStartDateByAny(String eraName) {
		Era era = findEraByAny(eraName);
		if (era != null) {
			return era.startDate;
		}
		return -1;
	}
	
	/**
	 * 指定の和年号と和暦年の西暦年を求める。
	 */
	public static int toYyyy(Era era, int eraYear) throws Exception {
		Calendar calendar = BcTimeUtil.toCalendar(era.startDate);
		int year = calendar.get(Calendar.YEAR);
		// Inverse of getEraYear: Heisei year 12 gives 1989 + 12 - 1 = 2000.
		return (year + eraYear) - 1;
	}
	
	public static String toJpString(Calendar calendar, boolean isGannen) throws Exception {
		int mm = calendar.get(Calendar.MONTH) + 1;
		int dd = calendar.get(Calendar.DATE);
		
		StringBuilder sb = new StringBuilder();
		Era era = BcTimeUtil_JP.findEra(calendar);
		if (era != null) {
			sb.append(era.name());
			int eraYear = getEraYear(era, calendar.get(Calendar.YEAR));
			// With isGannen the first year prints as 元, e.g. 19890108 gives 平成元年1月8日 instead of
			// 平成1年1月8日; month and day are never zero-padded.
			if (isGannen) {
				if (eraYear == 1) {
					sb.append("元");
				} else {
					sb.append(Integer.toString(eraYear));
				}
			} else {
				sb.append(Integer.toString(eraYear));
			}
		} else {
			// Without an era the Gregorian year is printed, still followed by 年, month and day.
			sb.append(calendar.get(Calendar.YEAR));
		}
		sb.append( new StringBuilder("年").append(mm).append("月").append(dd).append("日").toString() );
		
		return sb.toString();
	}
	public static String toJpString(int yyyyMMdd, boolean isGannen) throws Exception {
		Calendar calendar = BcTimeUtil.toCalendar(yyyyMMdd);
		return toJpString(calendar, isGannen);
	}
	public static String toJpString(Calendar calendar) throws Exception {
		return toJpString(calendar, false);
	}
	
	/**
	 * 和暦の曜日名の取得
	 */
	public static String toDayOfWeekName(int dayOfWeekId) throws Exception {
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the -1; any other value
		// throws ArrayIndexOutOfBoundsException.
		return dayOfWeekNameJpArray[dayOfWeekId - 1];
	}
	
	public static String toDayOfWeekName(Calendar calendar) throws Exception {
		if (calendar == null) {
			return null;
		}
		return toDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK));
	}

	
}
