/*
 * Integer trigger IDs that ScfTimerContext.triggerId takes and ScfScheduler branches on. They are
 * listed in a fixed-order array so an ID can be turned into a position.
 */
package ext.scf.scheduler;

/**
 * ScfSchedulerConstants
 */
public class ScfSchedulerConstants {

//=========================
//$c
//=========================
    private ScfSchedulerConstants() {
    }

//=========================
//static
//=========================
    //no trigger
    public static final int TRIGGER_null = -1;
    //tie event
    public static final int TRIGGER_milliSecond = 11;
    /**
     * 秒のみ
     */
    public static final int TRIGGER_second = 12;
    //daily
    public static final int TRIGGER_daily = 21;
    //weekly
    public static final int TRIGGER_weekly = 22;
    //monthly
    public static final int TRIGGER_monthly = 23;
    //yearly
    public static final int TRIGGER_yearly = 24;

    //system
    public static final int TRIGGER_systemStart = 31;

    /**
     * The array order sets the indexes returned below; reordering it changes every index.
     */
    public static final int[] triggerIds = new int[] {
            TRIGGER_null
        ,   TRIGGER_milliSecond
        ,   TRIGGER_second
        ,   TRIGGER_daily
        ,   TRIGGER_weekly
        ,   TRIGGER_monthly
        ,   TRIGGER_yearly
        ,   TRIGGER_systemStart
    };

    /**
     * Does a linear search. TRIGGER_daily (21) gives 3, TRIGGER_null (-1) gives 0, and an unknown
     * ID gives -1.
     */
    public static int triggerIdToIndex(int triggerId) {

        for (int i = 0; i < triggerIds.length; i++) {
            if (triggerIds[i] == triggerId) {
                return i;
            }
        }
        return -1;
    }
}
