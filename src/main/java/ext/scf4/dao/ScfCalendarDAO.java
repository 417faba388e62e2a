/*
 * Keeps one row per day in frwk_calendar, keyed by the yyyymmdd int in date_, and is used as a
 * single shared instance. A cached list of five update columns sets one fixed column order.
 * toValueList fills values for writes in that order, getSelectColumns01 lists the columns for
 * SELECTs in that order, and getCalendar reads them back in that order after the common columns.
 * createCalendar walks day by day from startDate to endDate and inserts a row for each day. It
 * marks a set of hard-coded dates as named holidays and every other date as an ordinary day.
 */
package ext.scf4.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf.common.ScfConstants;
import ext.scf4.model.ScfCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScfCalendarDAO extends OrmAbstractDAO {
	private static final class SingletonHolder {
		/**
		 * The holder class is loaded on the first getInstance call, so the JVM creates the
		 * instance lazily and only once.
		 */
		private static final ScfCalendarDAO instance = new ScfCalendarDAO();
	}
	
	private ScfCalendarDAO() {
		super();
		setTableName("frwk_calendar");
	}
	
	public static ScfCalendarDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * オーバライドしたメソッド。
	 */
	protected List<String> getUpdateColumnList() throws Exception {
		// The list is built once and reused; its order must match toValueList and the read order
		// in getCalendar, so a column added here must be added in the same position in both.
		if (this.updateColumnList != null) {
			return this.updateColumnList;
		}

		this.updateColumnList = new ArrayList();
		this.updateColumnList.add("date_");
		this.updateColumnList.add("day_of_week");
		this.updateColumnList.add("day_of_week_in_month");
		this.updateColumnList.add("day_class_id");
		this.updateColumnList.add("name");
		return this.updateColumnList;
	}
	
	/**
	 * 更新用のカラムの値をリストに格納する。
	 */
	public List<Object> toValueList(ScfCalendar fwCalendar) throws Exception {
		// The order is date_, day_of_week, day_of_week_in_month, day_class_id, name, the same
		// order as getUpdateColumnList.
		List<Object> valueList = new ArrayList();
		valueList.add(Integer.valueOf(fwCalendar.date));
		valueList.add(Integer.valueOf(fwCalendar.dayOfWeek));
		valueList.add(Integer.valueOf(fwCalendar.dayOfWeekInMonth));
		valueList.add(Integer.valueOf(fwCalendar.dayClassId));
		valueList.add(fwCalendar.name);
		return valueList;
	}
	
	public String getSelectColumns01(String tableAlias) throws Exception {
		String columnPrefix = null;
		// With no alias each column is prefixed by " ,"; with alias "c" the prefix becomes " ,c.",
		// giving for example " ,c.date_".
		if (BcStringUtil.isEmpty(tableAlias)) {
			columnPrefix = " ,";

		} else {
			columnPrefix = new StringBuilder().append(" ,").append(tableAlias).append(".").toString();
		}

		StringBuilder sb = new StringBuilder();
		// The persistence proxy's common columns come first, followed by the five update columns,
		// which is the order getCalendar expects when reading.
		sb.append(getPersistenceProxy().createCommonSelectPhrase(ScfCalendar.class, tableAlias));
		for (int i = 0; i < getUpdateColumnList().size(); i++) {
			sb.append(new StringBuilder().append(columnPrefix).append(getUpdateColumnList().get(i)).toString());
		}
		return sb.toString();
	}
	
	/**
	 * カレンダを登録。
	 * @param dtsSession
	 * @param fwCalendar
	 * @return
	 * @throws Exception
	 */
	public int putCalendar(DtsSession dtsSession, ScfCalendar fwCalendar) throws Exception {
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(fwCalendar);
		// putEntity pairs columnList with valueList by position, and its returned data id is
		// passed back to the caller.
		int dataId = getPersistenceProxy().putEntity(dtsSession, this.tableName, columnList, valueList, fwCalendar);
		return dataId;
	}
	
	/**
	 * カレンダを１件削除する。
	 * @param dtsSession
	 * @param yyyymmdd
	 * @return
	 * @throws Exception
	 */
	public int deleteCalendar(DtsSession dtsSession, int yyyymmdd) throws Exception {
		dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder(256);
		// The date is appended as a number, so 20090505 gives " DELETE FROM frwk_calendar WHERE
		// date_=20090505".
		query.append(new StringBuilder().append(" DELETE FROM ").append(this.tableName).append(" WHERE").append(" date_=").append(yyyymmdd).toString());

		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			deletedCount = stmt.executeUpdate(query.toString());

		} catch (Exception ex) {
			throw ex;

		} finally {
			// The statement is closed whether the update succeeds or throws.
			stmt.close();
		}
		// This is 0 when no row has that date.
		return deletedCount;
	}
	
	/**
	 * カレンダを取得するメソッド。
	 * @param dtsSession
	 * @param rs
	 * @param columnIndex
	 * @param fwCalendar
	 * @throws Exception
	 */
	protected void getCalendar(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, ScfCalendar fwCalendar) throws Exception {
		// The same columnIndex object goes to every read, so these five reads must stay in the
		// column order that getSelectColumns01 produces.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, fwCalendar);
		fwCalendar.date = rs.getInt(columnIndex);
		fwCalendar.dayOfWeek = rs.getShort(columnIndex);
		fwCalendar.dayOfWeekInMonth = rs.getShort(columnIndex);
		fwCalendar.dayClassId = rs.getShort(columnIndex);
		fwCalendar.name = rs.getString(columnIndex);
	}
	
	protected ScfCalendar getCalendar(DtsSession dtsSession, String query) throws Exception {
		ScfCalendar fwCalendar = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first row is mapped; when the query returns no row the method returns null.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				fwCalendar = new ScfCalendar();
				getCalendar(dtsSession, rs, columnIndex, fwCalendar);
			}
			rs.close();

		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
		return fwCalendar;
	}
	
	/**
	 * カレンダを１件取得するメソッド。
	 * @param dtsSession
	 * @param yyyymmdd
	 * @throws Exception
	 */
	public ScfCalendar getCalendar(DtsSession dtsSession, int yyyymmdd) throws Exception {
		dtsSession.getSqlContext();
		ScfCalendar fwCalendar = null;
		// Passing a null alias makes the column list use no table prefix, which matches the FROM
		// clause below, where the table has no alias.
		String query = new StringBuilder().append(" SELECT ").append(getSelectColumns01(null)).append(" FROM ").append(this.tableName).append(" WHERE date_=").append(yyyymmdd).toString();
		return getCalendar(dtsSession, query);
	}
	
	/**
	 * カレンダを生成するメソッド。
	 * @param dtsSession
	 * @param startDate
	 * @param endDate
	 * @throws Exception
	 */
	public void createCalendar(DtsSession dtsSession, int startDate, int endDate) throws Exception {
		// The calendar starts one day before startDate because the loop adds a day before each
		// use; for 20090101 it starts at 20081231, and the first row written is 20090101.
		Calendar tmpCal = BcTimeUtil.toCalendar(startDate);
		tmpCal.add(Calendar.DAY_OF_MONTH, -1);
		int tmpCnt = 0;
		int curDate = 0;
		while (true) {
			tmpCal.add(Calendar.DAY_OF_MONTH, 1);
			curDate = BcTimeUtil.toYyyyMMdd(tmpCal);
			// endDate is inclusive; comparing yyyymmdd ints follows date order, so a startDate
			// after endDate inserts nothing.
			if (curDate > endDate) {
				return;
			}
			ScfCalendar fwCalendar = new ScfCalendar();
			fwCalendar.date = BcTimeUtil.toYyyyMMdd(tmpCal);

			fwCalendar.dayOfWeek = tmpCal.get(Calendar.DAY_OF_WEEK);

			// DAY_OF_WEEK_IN_MONTH counts which occurrence of that weekday the date is; 20090112
			// is the second Monday of January, so it is 2.
			fwCalendar.dayOfWeekInMonth = tmpCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			// Only these listed dates become holidays with a name; every other date, including any
			// date outside them, gets the ordinary-day class and no name.
			switch (fwCalendar.date) {
				case 20090101:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "元日";
					break;

				case 20090112:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "成人の日";
					break;

				case 20090211:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "建国記念の日";
					break;

				case 20090320:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "春分の日";
					break;

				case 20090429:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "昭和の日";
					break;

				case 20090503:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "憲法記念日";
					break;

				case 20090504:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "みどりの日";
					break;

				case 20090505:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "こどもの日";
					break;

				case 20090506:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "振替休日";
					break;

				case 20090720:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "海の日";
					break;

				case 20090921:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "敬老の日";
					break;

				case 20090922:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "国民の休日";
					break;

				case 20090923:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "秋分の日";
					break;

				case 20091012:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "体育の日";
					break;

				case 20091103:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "文化の日";
					break;

				case 20091123:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "勤労感謝の日";
					break;

				case 20091223:
					fwCalendar.dayClassId = ScfConstants.DAYCID_holiday;
					fwCalendar.name = "天皇誕生日";
					break;

				default:
					fwCalendar.dayClassId = ScfConstants.DAYCID_ordinaryDay;
			}
			// One row is written per day, so a range of N days issues N putCalendar calls.
			putCalendar(dtsSession, fwCalendar);
		}
	}
}
