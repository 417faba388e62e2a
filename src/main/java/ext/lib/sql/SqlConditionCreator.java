/*
 * Builds range-condition text from two optional bounds joined by SqlConditionParser's rangeSign,
 * with a shared instance served by getInstance. Calendar bounds are first turned into the integers
 * BcTimeUtil.toYyyyMMdd returns and then take the same path.
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;

import java.io.Serializable;
import java.util.Calendar;

public class SqlConditionCreator extends BcLoggableObject implements Serializable{

    private static final long serialVersionUID = 3525236387386913541L;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and class initialization runs that creation exactly once even under concurrent first calls.
     */
    private static final class SingletonHolder {

        private static final SqlConditionCreator instance = new SqlConditionCreator();
    }

    public static SqlConditionCreator getInstance() {
        return SqlConditionCreator.SingletonHolder.instance;
    }

    /**
     * An empty bound is left out but the sign stays while either bound is present: bounds 10 and
     * empty give 10 followed by the sign, and two empty bounds give an empty builder.
     */
    public StringBuilder createRageConditon(CharSequence value1, CharSequence value2) throws Exception{
        StringBuilder sb = new StringBuilder();
        if (!BcStringUtil.isEmpty(value1)) {
            sb.append(value1);
        }
        if (!BcStringUtil.isEmpty(value1) || !BcStringUtil.isEmpty(value2)) {
            sb.append(SqlConditionParser.getInstance().rangeSign);
        }
        if (!BcStringUtil.isEmpty(value2)) {
            sb.append(value2);
        }
        return sb;
    }
    
    public StringBuilder createDateRageConditon(Calendar calendar1, Calendar calendar2) throws Exception{
        String value1 = null;
        String value2 = null;
        // A null calendar leaves its bound null, which createRageConditon then judges through
        // BcStringUtil.isEmpty.
        if (calendar1 != null) {
            value1 = Integer.toString(BcTimeUtil.toYyyyMMdd(calendar1));
        }
        if (calendar2 != null) {
            value2 = Integer.toString(BcTimeUtil.toYyyyMMdd(calendar2));
        }
        return createRageConditon(value1, value2);
    }

}
