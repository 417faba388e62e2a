/*
 * Remote methods for calendar data. getCalendar returns BcTimeUtil's calendar without reading the
 * request. createCalendar reads two integers from the request, logs them, and passes them with a
 * data-source session to ScfCalendarDAO.createCalendar.
 */
package ext.scf4.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf4.dao.ScfCalendarDAO;

/**
 * カレンダ RMO です。
 *
 */
public class ScfCalendarRMO extends RmiAbstractRMO {

	//------------------------------------------------------------------------------
	//  定数
	//------------------------------------------------------------------------------
	/** メソッド名称 */
	public static final String METHOD_getCalendar = "getCalendar";
	/**
	 * The string values of these constants match the method names below.
	 */
	public static final String METHOD_createCalendar = "createCalendar";


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	@Override public boolean objectPoolEnabled() throws Exception {
		// This class declares no instance fields of its own, so pooled instances carry no per-call
		// state from this class.
		return true;
	}

	/**
	 * カレンダを取得します。
	 * @param rmixArg RMO引数
	 * @throws Exception
	 */
	public void getCalendar(RmiRmoArgument rmixArg) throws Exception {
		// The response carries exactly one value, and the request is left unread.
		rmixArg.getRespons().addData(BcTimeUtil.createCalendar());
	}

	/**
	 * カレンダを作成します。
	 * @param rmoArg RMO引数
	 * @throws Exception
	 */
	public void createCalendar(RmiRmoArgument rmoArg) throws Exception {
		// Both values come from back-to-back getDataAsInteger calls, so date1 is the first integer
		// the caller added and date2 the second.
		int date1 = rmoArg.getRequest().getDataAsInteger();
		int date2 = rmoArg.getRequest().getDataAsInteger();
		BcLogUtil.debug("createCalendar:date1" + date1);
		BcLogUtil.debug("createCalendar:date2" + date2);
		// The session is obtained through the argument with this RMO passed in, and then handed to
		// the DAO unchanged.
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ScfCalendarDAO.getInstance().createCalendar(dtsSession, date1 , date2);
	}

}
