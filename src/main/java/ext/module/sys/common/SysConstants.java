/*
 * Holds shared limits for apply values: the minimum 0, a terminating value, and a matching end
 * Calendar. The Calendar is parsed once in the static initializer. If parsing throws, the error is
 * only logged and the field stays null, so code that reads it must cope with null.
 */
package ext.module.sys.common;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.util.Calendar;

/**
 ************************************************************************************************************************
 *  SysConstants.java
 ************************************************************************************************************************
 */
public final class SysConstants {
	//==[フィールド]========================================================
	/** 適用の最小値 */
	public static final int APPLY_MIN = 0;
	/** 適用の終了値 */
	public static final int APPLY_TERMINATION = 99999999;
	/** 適用の終了日時 */
	public static Calendar APPLY_TERMINATION_CALENDAR;

	//====[静的初期化]================================================
	static {
		try {
			APPLY_TERMINATION_CALENDAR = BcTimeUtil.toCalendar("9999/12/31 23:59:59", "yyyy/MM/dd HH:mm:ss");
		} catch (Exception ex) {
			// Catching here keeps a parse failure from aborting class loading; the Calendar field
			// then remains null.
			BcLogUtil.error(ex); 
		}
	}

	/** コンストラクタ破棄 */
	private SysConstants() {}
}
