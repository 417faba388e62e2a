/*
 * Mutable pair of public start and end Calendars. toString formats them through
 * BcTimeUtil.toPeriodString down to milliseconds. If that throws, it falls back to plain "start="
 * and "end=" text.
 */
package ext.base.util;

import ext.base.core.BcTimeUtil;

import java.io.Serializable;
import java.util.Calendar;

public class BcPeriod implements Serializable {
    private static final long serialVersionUID = 134858166027132249L;
    public Calendar start;
    public Calendar end;

    public BcPeriod() {
    }

    public BcPeriod(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }
    @Override
    public String toString() {
        try {
            return BcTimeUtil.toPeriodString(start, end, "yyyy/MM/dd HH:mm:ss.SSS");
        } catch (Exception ex) {
            String str = "start=" + start + " end=" + end;
            return str;
        }
    }
}
