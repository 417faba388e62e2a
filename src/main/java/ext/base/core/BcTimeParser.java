/*
 * Parses loosely formatted date-time text, optionally prefixed with an era name, into a Calendar
 * in two stages. parseToStructure walks the string once with a forward-only mode machine,
 * splitting it into era, year, month, day, am/pm, hour, minute, second and millisecond text held
 * in a TimeStructure. parseToCalendar(TimeStructure, ...) turns those strings into numbers,
 * resolves the era or year base and builds the Calendar. The String overload chains both and turns
 * any failure into null, and the constructor's delimiter lists decide where fields end.
 */
package ext.base.core;

import ext.base.util.BcRomanUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BcTimeParser {

	// --------------------------------------------------
	// フィールド
	// --------------------------------------------------
	protected final int	MODE_init	= 0;
	/**
	 * Parsing starts in MODE_era and moves only forward through the date modes and then the time
	 * modes.
	 */
	protected final int	MODE_era	= 11;
	protected final int	MODE_yyyy	= 12;
	protected final int	MODE_MM		= 13;
	protected final int	MODE_dd		= 14;

	protected final int	MODE_ampm	= 21;
	protected final int	MODE_HH		= 22;
	protected final int	MODE_mm		= 23;
	protected final int	MODE_ss		= 24;
	protected final int	MODE_SSS	= 25;

	/**
	 * Characters that end a year, month or day field, and an hour, minute or second field, as
	 * tested by isDateSep and isTimeSep.
	 */
	protected List<Character>	dateDelimiterList	= new ArrayList<Character>();
	protected List<Character>	timeDelimiterList	= new ArrayList<Character>();

	// --------------------------------------------------
	// コンストラクター
	// --------------------------------------------------
	public BcTimeParser() {

		// 半角
		dateDelimiterList.add('/');
		dateDelimiterList.add('-');
		dateDelimiterList.add('.');
		timeDelimiterList.add(':');

		// 全角
		dateDelimiterList.add(Character.valueOf('‐'));
		// Further dash, middle-dot, slash and colon variants outside ASCII, so these also act as
		// separators.
		dateDelimiterList.add(Character.valueOf('‑'));
		dateDelimiterList.add(Character.valueOf('‒'));
		dateDelimiterList.add(Character.valueOf('–'));
		dateDelimiterList.add(Character.valueOf('—'));
		dateDelimiterList.add(Character.valueOf('―'));
		dateDelimiterList.add(Character.valueOf('・'));
		dateDelimiterList.add(Character.valueOf('－'));
		dateDelimiterList.add(Character.valueOf('／'));
		timeDelimiterList.add(Character.valueOf('：'));

	}

	// --------------------------------------------------
	// 解析
	// --------------------------------------------------
	public Calendar parseToCalendar(String src, int y2Base, boolean isActualMaximum) throws Exception {
		Calendar calendar = null;

		// Any exception from either stage is swallowed, including the failure when the null
		// structure returned for an all-zero or all-nine date has its fields read.
		try {
			TimeStructure timeStructure = parseToStructure(src);
			calendar = parseToCalendar(timeStructure, y2Base, isActualMaximum);
		} catch (Exception ex) {
			// 解析できない場合はnullを返す
		}

		return calendar;
	}

	public TimeStructure parseToStructure(String src) throws Exception {

		src = BcStringUtil.trim(src);
		src = BcStringUtil.toLatinBasic(src, BcRomanUtil.MODE_ignore).toString();

		TimeStructure timeStructure = new TimeStructure();
		StringBuilder sb = new StringBuilder();
		char aCHar;
		int pos = -1;
		int mode = MODE_era;
		boolean isLast = false;
		// b1 marks that the current character ended the field being collected in sb.
		boolean b1 = false;

		while (true) {
			pos++;
			if (pos >= src.length()) {
				break;
			}

			// isLast lets a field running to the end of the input be stored without a trailing
			// delimiter, e.g. the 15 in 10:30:15.
			if (pos == src.length() - 1) {
				isLast = true;
			}

			// １文字取得
			aCHar = src.charAt(pos);

			switch (mode) {
			case MODE_era :

				// 元号を確認
				if (aCHar >= '0' && aCHar <= '9') {
					// The first digit ends the era: any non-digit text collected so far, possibly
					// empty, becomes era, and the digit starts the year.
					timeStructure.era = sb.toString();
					sb.delete(0, sb.length());
					sb.append(aCHar);

					// 次
					mode = MODE_yyyy;
					b1 = false;
				} else if (aCHar == ' ' || aCHar == ' ') {
					// skip
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_yyyy :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				} else if (isDateSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '年') {
					b1 = true;
				}

				// A date separator or the year kanji stores the collected digits as year and moves
				// to month; the terminator itself is never appended.
				if (b1) {
					timeStructure.year = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_MM;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);
					timeStructure.year = sb.toString();
					sb.delete(0, sb.length());
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_MM :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				} else if (isDateSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '月') {
					b1 = true;
				}

				if (b1) {
					timeStructure.month = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_dd;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);
					timeStructure.month = sb.toString();
					sb.delete(0, sb.length());
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_dd :
				if (BcStringUtil.isSpace(aCHar)) {
					// Leading spaces are skipped, but a character isSpace accepts after day digits
					// ends the day, which separates a date from a following time.
					if (sb.length() <= 0) {
						continue;
					}
					b1 = true;
				} else if (isDateSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '日') {
					b1 = true;
				}

				if (b1) {
					timeStructure.day = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_ampm;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);
					timeStructure.day = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_ampm;
					b1 = false;
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_ampm :
				// Spaces and a leftover day kanji are skipped; other non-digit text accumulates as
				// ampm until the first digit starts the hour.
				if (BcStringUtil.isSpace(aCHar) || aCHar == '日') {
					continue;
				}

				// 時刻
				if (aCHar >= '0' && aCHar <= '9') {
					timeStructure.ampm = sb.toString();
					sb.delete(0, sb.length());
					sb.append(aCHar);

					// 次
					mode = MODE_HH;
					b1 = false;
				} else if (aCHar == ' ' || aCHar == ' ') {
					// skip
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_HH :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				} else if (isTimeSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '時') {
					b1 = true;
				}

				// For 10:30:15 the colon after 10 stores hour, the next colon stores minute 30,
				// and the final 5 hits isLast so second becomes 15.
				if (b1) {
					timeStructure.hour = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_mm;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);
					timeStructure.hour = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_mm;
					b1 = false;
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_mm :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				} else if (isTimeSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '分') {
					b1 = true;
				}

				if (b1) {
					timeStructure.minute = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_ss;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);
					timeStructure.minute = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_ss;
					b1 = false;
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_ss :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				} else if (isTimeSep(aCHar)) {
					b1 = true;
				} else if (aCHar == '秒') {
					b1 = true;
				}

				if (b1) {
					timeStructure.second = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_SSS;
					b1 = false;
				} else if (isLast) {
					sb.append(aCHar);

					timeStructure.second = sb.toString();
					sb.delete(0, sb.length());

					// 次
					mode = MODE_SSS;
					b1 = false;
				} else {
					sb.append(aCHar);
				}
				break;

			case MODE_SSS :
				if (BcStringUtil.isSpace(aCHar)) {
					continue;
				}

				// b1 is false on entering this mode and never set here, so milliseconds are stored
				// only when they are the final characters.
				if (b1) {
					timeStructure.milliSecnd = sb.toString();
					sb.delete(0, sb.length());
				} else if (isLast) {
					sb.append(aCHar);

					timeStructure.milliSecnd = sb.toString();
					sb.delete(0, sb.length());
				} else {
					sb.append(aCHar);
				}
				break;
			}
		}

		// 最終
		StringBuilder tmpSb = new StringBuilder(10);
		if (!BcStringUtil.isEmpty(timeStructure.year)) {
			tmpSb.append(timeStructure.year);
		}
		if (!BcStringUtil.isEmpty(timeStructure.month)) {
			tmpSb.append(timeStructure.month);
		}
		if (!BcStringUtil.isEmpty(timeStructure.day)) {
			tmpSb.append(timeStructure.day);
		}

		// 00000000
		if (tmpSb.toString().equals(BcStringUtil.fill("0", tmpSb.length()))) {
			return null;
		}

		// 99999999
		if (tmpSb.toString().equals(BcStringUtil.fill("9", tmpSb.length()))) {
			return null;
		}

		// yyyyMMdd
		if (BcStringUtil.equals(timeStructure.year, tmpSb.toString())) {
			if (tmpSb.length() == 6 || tmpSb.length() == 8) {

				int posMM = tmpSb.length() - 4;
				timeStructure.year = tmpSb.substring(0, posMM);
				timeStructure.month = tmpSb.substring(posMM, posMM + 2);
				timeStructure.day = tmpSb.substring(posMM + 2, posMM + 4);
			}
		}

		return timeStructure;
	}

	public Calendar parseToCalendar(TimeStructure timeStructure, int y2Base, boolean isActualMaximum)
			throws Exception {
		int eraStartDate = -1;

		// 元号
		if (!BcStringUtil.isEmpty(timeStructure.era)) {
			eraStartDate = BcTimeUtil_JP.getEraStartDateByAny(timeStructure.era);
			// A non-empty era that getEraStartDateByAny cannot resolve to a positive value makes
			// the date unparsable.
			if (eraStartDate <= 0) {
				return null;
			}
		}

		// 年
		int yyyy = BcNumberUtil.parseInteger(timeStructure.year);
		if (eraStartDate <= 0) {
			yyyy += BcTimeUtil.yyToYbase(yyyy, y2Base);
		} else {
			Calendar tmpCalendar = BcTimeUtil.toCalendar(eraStartDate);
			// Era years count from 1, so the era's start year minus one is added: era year 3 of an
			// era starting in 1989 gives 1991.
			yyyy += (tmpCalendar.get(Calendar.YEAR) - 1);
		}

		int MM = BcNumberUtil.parseInteger(timeStructure.month);
		int dd = BcNumberUtil.parseInteger(timeStructure.day);

		// 年 月 日
		Calendar resCalendar = null;
		if (isActualMaximum) {
			Calendar tmpCalendar1 = BcTimeUtil.createCalendar();
			// Calendar months are zero-based, hence MM - 1; starting on day 1 keeps the month from
			// rolling over before its end is taken from toMonthEnd.
			tmpCalendar1.set(yyyy, MM - 1, 1, 0, 0, 0);
			tmpCalendar1.set(Calendar.MILLISECOND, 0);

			Calendar tmpCalendar2 = BcTimeUtil.toMonthEnd(tmpCalendar1);
			// A day beyond the month's last DATE is clamped, e.g. day 30 where the month end is 28
			// becomes 28.
			if (tmpCalendar2.get(Calendar.DATE) >= dd) {
				tmpCalendar1.set(yyyy, MM - 1, dd, 0, 0, 0);
				resCalendar = tmpCalendar1;
			} else {
				tmpCalendar1.set(yyyy, MM - 1, tmpCalendar2.get(Calendar.DATE), 0, 0, 0);
				resCalendar = tmpCalendar1;
			}
		} else {
			Calendar tmpCalendar = BcTimeUtil.createCalendar();
			// Here clear() zeroes every field and an out-of-range day is left to the calendar's
			// leniency.
			tmpCalendar.clear();
			tmpCalendar.set(yyyy, MM - 1, dd);
			resCalendar = tmpCalendar;
		}

		// 時分秒
		if (!BcStringUtil.isEmpty(timeStructure.hour)) {
			int HH = BcNumberUtil.parseInt(timeStructure.hour, 0);
			HH = BcTimeUtil.toHourOfDay(HH, timeStructure.ampm);
			int mm = BcNumberUtil.parseInt(timeStructure.minute, 0);
			int ss = BcNumberUtil.parseInt(timeStructure.second, 0);
			int SSS = BcNumberUtil.parseInt(timeStructure.milliSecnd, 0);

			resCalendar.set(Calendar.HOUR_OF_DAY, HH);
			resCalendar.set(Calendar.MINUTE, mm);
			resCalendar.set(Calendar.SECOND, ss);
			resCalendar.set(Calendar.MILLISECOND, SSS);
		}

		return resCalendar;
	}

	// --------------------------------------------------
	// 内部メソッド
	// --------------------------------------------------
	/**
	 * 日付の区切り文字
	 */
	protected boolean isDateSep(char aCahr) {
		if (dateDelimiterList.indexOf(aCahr) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 時刻の区切り文字
	 */
	protected boolean isTimeSep(char aCahr) {
		if (timeDelimiterList.indexOf(aCahr) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 確認のための文字列
	 */
	public StringBuilder createLog(TimeStructure timeStructure) {
		// One-line dump of every TimeStructure field for checking a parse; unset fields print as
		// null.
		StringBuilder sb = new StringBuilder();
		sb.append("era=" + timeStructure.era);
		sb.append(" year=" + timeStructure.year);
		sb.append(" month=" + timeStructure.month);
		sb.append(" day=" + timeStructure.day);

		sb.append(" ampm=" + timeStructure.ampm);
		sb.append(" hour=" + timeStructure.hour);
		sb.append(" minute=" + timeStructure.minute);
		sb.append(" second=" + timeStructure.second);
		sb.append(" milliSecnd=" + timeStructure.milliSecnd);
		return sb;
	}

	// --------------------------------------------------
	// 内部クラス
	// --------------------------------------------------
	public class TimeStructure {
		String ampm;
		String era;
		String year;
		String month;
		String day;
		String hour;
		String minute;
		String second;
		String milliSecnd;
	}
}
