package ext.libx.business.general;

import ext.base.core.BcTimeUtil;

import java.util.Calendar;

/**
 * <p> BsnTimeUtil 会計用 </p>
 *
 */
public final class BsnTimeUtil {
    private BsnTimeUtil() {
    }

    /**
     * <p> 会計：期の始まり </p>
     */
    public static final int beginMonthIdDefault = Calendar.APRIL;

    /**
     * <p> 期間の開始日 </p>
     *
     * @param beginMonthId 決算開始月(会計開始)
     * @param date         任意時期（yyyyMMdd）
     * @return date（yyyyMMdd）
     * @throws Exception
     */
    public static int toHalfPeriodStart(int beginMonthId, int date) throws Exception {
        // Month IDs are Calendar constants, which start at zero (APRIL is 3), not 1 to 12.
        Calendar calendar = BcTimeUtil.toCalendar(date);
        int fiscalYear = BcTimeUtil.toFiscalYear(calendar, beginMonthId);
        // 会計の開始時期
        Calendar fiscalYearStart = BcTimeUtil.toFiscalYearStart(fiscalYear, beginMonthId);
        // 期
        int halfId = BcTimeUtil.toHalfId(beginMonthId, calendar.get(Calendar.MONTH));
        // halfId 1 takes the start six months past the fiscal-year start. With an April start, a
        // November date gives October 1 of that year.
        if (halfId == 1) {
            fiscalYearStart.add(Calendar.MONTH, 6);
        }

        // 返還
        int halfPeriodStart = BcTimeUtil.toYyyyMMdd(fiscalYearStart);
        return halfPeriodStart;
    }

    /**
     * <p> 期間の開始日 </p>
     *
     * @param date 任意時期（yyyyMMdd）
     * @return date（yyyyMMdd）
     * @throws Exception
     */
    public static int toHalfPeriodStart(int date) throws Exception {
        return toHalfPeriodStart(beginMonthIdDefault, date);
    }

    /**
     * <p> 期間 </p>
     *
     * @param beginMonthId 決算開始月(会計開始)
     * @param date         任意時期（yyyyMMdd）
     * @return start: [0] end: [1]
     * @throws Exception
     */
    public static int[] toHalfPeriod(int beginMonthId, int date) throws Exception {
        int halfPeriodStart = toHalfPeriodStart(beginMonthId, date);
        Calendar calendar = BcTimeUtil.toCalendar(halfPeriodStart);
        // Start plus five months, then month end, covers six whole months, e.g. 20241001 gives
        // 20250331 and 20240401 gives 20240930.
        calendar.add(Calendar.MONTH, 5);
        BcTimeUtil.setMonthEnd(calendar);
        // 返還
        int halfPeriodEnd = BcTimeUtil.toYyyyMMdd(calendar);
        int[] res = { halfPeriodStart, halfPeriodEnd };
        return res;
    }

    /**
     * <p> 期間 </p>
     *
     * @param date 任意時期（yyyyMMdd）
     * @return start: [0] end: [1]
     * @throws Exception
     */
    public static int[] toHalfPeriod(int date) throws Exception {
        return toHalfPeriod(beginMonthIdDefault, date);
    }

    /**
     * <p> 会計年度の開始日yyyyMMdd </p>
     *
     * @param year
     * @param startMonthId
     * @return
     */
    public static int toFiscalYearStarYyyyMMdd(int year, int startMonthId) {
        Calendar calendar = BcTimeUtil.toFiscalYearStart(year, startMonthId);
        return BcTimeUtil.toYyyyMMdd(calendar);
    }

    /**
     * <p> 会計年度の開始日yyyyMMdd 4月始まり </p>
     *
     * @param year
     * @return
     */
    public static int toFiscalYearStarYyyyMMdd(int year) {
        // Calendar.APRIL is the same value as beginMonthIdDefault.
        return toFiscalYearStarYyyyMMdd(year, Calendar.APRIL);
    }

    /**
     * <p> 会計年度の終了日yyyyMMdd </p>
     *
     * @param year
     * @param startMonthId
     * @return
     */
    public static int toFiscalYearEndYyyyMMdd(int year, int startMonthId) {
        Calendar calendar = BcTimeUtil.toFiscalYearEnd(year, startMonthId);
        return BcTimeUtil.toYyyyMMdd(calendar);
    }

    /**
     * <p> 会計年度の終了日yyyyMMdd 4月始まり </p>
     *
     * @param year
     * @return
     */
    public static int toFiscalYearEndYyyyMMdd(int year) {
        return toFiscalYearEndYyyyMMdd(year, Calendar.APRIL);
    }

    /**
     * <p> 現在の会計年度 </p>
     *
     * @param startMonthId
     * @return
     */
    public static int getCurrentFscalYear(int startMonthId) {
        // Reads the current clock on every call.
        Calendar today = BcTimeUtil.createCalendar();
        // This returns the calendar year in which the current fiscal year starts. With an April
        // start, that is the year before today's in January to March.
        Calendar calendar = BcTimeUtil.toFiscalYearStart(BcTimeUtil.toFiscalYear(today, startMonthId), startMonthId);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * <p> 現在の会計年度 4月始まり </p>
     *
     * @return
     */
    public static int getCurrentFscalYear() {
        return getCurrentFscalYear(Calendar.APRIL);
    }

}
