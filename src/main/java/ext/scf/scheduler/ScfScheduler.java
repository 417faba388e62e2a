/*
 * Singleton that turns each ScfTimerContext into its own daemon java.util.Timer, keyed in a map by
 * the context's hashCode so it can be cancelled later. A millisecond trigger runs the caller's
 * task directly at a fixed rate. Daily, weekly and monthly triggers schedule an inner
 * DummyTimerTask instead. That task polls and decides when to start the real task on a new thread.
 * All map access is synchronized on the map.
 */
package ext.scf.scheduler;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.base.log.BcLoggableObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  ScfScheduler
 */
public class ScfScheduler  extends BcLoggableObject {

//=========================
//static
//=========================
    private static final class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance call, which gives lazy,
         * thread-safe creation without locking.
         */
        private static final ScfScheduler instance = new ScfScheduler();
    }

//=========================
//$c
//=========================

    protected Map<Integer, Timer> timerContextMap = new HashMap<Integer, Timer>();

    private ScfScheduler() {
    }

    public static ScfScheduler getInstance() {
        return SingletonHolder.instance;
    }

//=========================
//public
//=========================

    /**
     * ScfTimerContext
     * @param timerContext
     * @param timerTask
     * @throws Exception
     */
    public void  addTimerTask(ScfTimerContext timerContext, TimerTask timerTask) throws Exception {

        synchronized (timerContextMap) {

            Timer   timer = null;
            if (BcStringUtil.isEmpty(timerContext.name)) {
                // Timers are daemon threads, so they do not keep the JVM running on their own.
                timer = new Timer(true);
            }
            else {
                timer = new Timer(timerContext.name, true);
            }

            // The branches match exact trigger IDs. For any other ID, such as TRIGGER_second or
            // TRIGGER_yearly, no branch runs, and the timer is neither scheduled nor stored.
            if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_milliSecond) {

                Calendar stratDateTime = null;
                if (timerContext.startTime != null) {
                    // The start time is cloned so that this branch leaves the caller's Calendar
                    // unchanged; with no start time, the first run is immediate.
                    stratDateTime = (Calendar)timerContext.startTime.clone();
                }
                else {
                    stratDateTime = BcTimeUtil.createCalendar();
                }

                // Fixed-rate scheduling times each run from the planned start, so runs missed
                // during a delay are made up in quick succession.
                timer.scheduleAtFixedRate(timerTask, stratDateTime.getTime(), timerContext.intervalMillis);
                 
                timerContextMap.put(timerContext.hashCode(), timer);
                
                getLogger().info("タイマタスク追加： 開始日時="
                 +     BcTimeUtil.toString(stratDateTime)
                 + "\tトリガー="
                 + ScfSchedulerWords.getInstance().toTriggerName(timerContext.triggerId)
                 +" 間隔=" + BcNumberUtil.toString(Long.valueOf(timerContext.intervalMillis)) + "（ミリ秒）"
                );
            }
            else if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_daily) {

                // Here intervalMillis counts days. The default -1, or 0, becomes 1, meaning every
                // day.
                if (timerContext.intervalMillis < 1) { //1なら毎日
                    timerContext.intervalMillis = 1;
                }
                // startTime itself is passed, not a copy, so the caller's Calendar is what
                // setToday receives.
                BcTimeUtil.setToday(timerContext.startTime);
                DummyTimerTask dummyTimerTask = new DummyTimerTask(timerContext, timerTask);

                //定期的にチェックを行う
                timer.scheduleAtFixedRate(dummyTimerTask, BcTimeUtil.createCalendar().getTime(), 10*1000);
                timerContextMap.put(timerContext.hashCode(), timer);

                getLogger().info("タイマタスク追加： 開始時間="
                 + BcTimeUtil.toString(timerContext.startTime, "HH:mm:ss")
                 + "\tトリガー="
                 + ScfSchedulerWords.getInstance().toTriggerName(timerContext.triggerId)
                 + " 間隔="
                 + timerContext.intervalMillis
                 + "（日）");
            }
            else if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_weekly) {

                //startTimeの曜日から最も近い日付にする
                BcTimeUtil.setToday(timerContext.startTime);
                // For the weekly trigger, intervalMillis holds the day-of-week value, which is
                // cast to int and used to find the nearest matching date.
                Calendar execCalendar = BcTimeUtil.toDayOfWeekMostNearly(timerContext.startTime, (int)timerContext.intervalMillis);

                DummyTimerTask dummyTimerTask = new DummyTimerTask(timerContext, timerTask);

                //一週間毎
                timer.scheduleAtFixedRate(dummyTimerTask, execCalendar.getTime(), 604800000L);
                timerContextMap.put(timerContext.hashCode(), timer);

                getLogger().info("タイマタスク追加："
                 + "モード=" + ScfSchedulerWords.getInstance().toTriggerName(timerContext.triggerId)
                 + " 曜日=" + BcTimeUtil_JP.toDayOfWeekName((int)timerContext.intervalMillis)
                 + " 時間=" + BcTimeUtil.toString(timerContext.startTime, "HH:mm:ss"));
            }
            else if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_monthly) {

                BcTimeUtil.setToday(timerContext.startTime);
                DummyTimerTask dummyTimerTask = new DummyTimerTask(timerContext, timerTask);
                //毎日チェックし、実行日かどうかはDummyTimerTaskで判定する
                timer.scheduleAtFixedRate(dummyTimerTask, timerContext.startTime.getTime(), 86400000L);
                timerContextMap.put(timerContext.hashCode(), timer);

                getLogger().info("タイマタスク追加： モード="
                 + ScfSchedulerWords.getInstance().toTriggerName(timerContext.triggerId)
                 + " 日=" + timerContext.intervalMillis
                 + " 時間=" + BcTimeUtil.toString(timerContext.startTime, "HH:mm:ss")
                );
            }
        }
    }

    /**
     * ScfTimerContext
     * @param timerContext
     */
    public void  removeTimer(ScfTimerContext timerContext) {

        synchronized (timerContextMap) {
            // A context that was never added, or was already removed, finds nothing, and the call
            // does nothing.
            Timer timer = timerContextMap.remove(timerContext.hashCode());
            if (timer != null) {
                getLogger().info("removeTimer:timer.hashCode()=" + timer.hashCode());
                timer.cancel();
            }
        }
    }

    /**
     * すべてのタイマーを削除する
     */
    public void removeAll() {

        synchronized (timerContextMap) {
            for (Timer timer : timerContextMap.values()) {
                getLogger().info("removeTimer:timer.hashCode()=" + timer.hashCode());
                timer.cancel();
            }
            // The map is cleared only after every timer has been cancelled, all under the same
            // lock.
            timerContextMap.clear();
        }
    }

//====================
//ダミータイマータスク
//====================
    protected class DummyTimerTask extends TimerTask {

        protected ScfTimerContext timerContext;
        protected TimerTask timerTask;
        /**
         * Start of the last daily run; null until the first one, and used only by the daily
         * branch.
         */
        protected Calendar lastExecTime;

        public DummyTimerTask(ScfTimerContext timerContext, TimerTask timerTask) { 
            this.timerContext = timerContext;
            this.timerTask = timerTask;
        }

        @Override
        public void run() {

            if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_daily) {

                Calendar now = BcTimeUtil.createCalendar();
                // Working on a clone keeps setToday from changing the context's own startTime.
                Calendar tmpTime = (Calendar)timerContext.startTime.clone();
                BcTimeUtil.setToday(tmpTime);

                if (now.getTimeInMillis() <= tmpTime.getTimeInMillis()) {
                   // Setting checkTime arms the check. A poll after the target time runs the task
                   // only if an earlier poll that day was made before the target. A context added
                   // after today's target time therefore waits until the next day.
                   timerContext.checkTime = now; //まだ来てない時はとりあえず現在時刻をセットしておく(まだまだ余裕あるよという意味)
                }

                if (timerContext.checkTime != null) {

                    if (now.getTimeInMillis() >= tmpTime.getTimeInMillis()) { //時間を経過した場合

                        // Example with interval 2 and a start of 09:00. The first due poll gets
                        // MAX_VALUE and runs. On the next day, round(86,400,000 / 86,400,000) = 1
                        // is below 2, so that day is skipped. On the day after, the result is 2
                        // and the task runs.
                        long days = (lastExecTime == null) ? Long.MAX_VALUE
                            : Math.round((tmpTime.getTimeInMillis() - lastExecTime.getTimeInMillis()) / 86400000.0);
                        if (days >= timerContext.intervalMillis) {
                            Thread thread = new Thread(timerTask);
                            thread.start();
                            lastExecTime = tmpTime;
                        }
                        // Disarming here after any due poll, run or skipped, stops further
                        // attempts until the next day's pre-target poll arms it again.
                        timerContext.checkTime = null;
                    }
                }
            }
            else if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_weekly) {

                // The weekly schedule already fires only at the chosen time, so every call runs
                // the task.
                Thread thread = new Thread(timerTask);
                thread.start();
            }
            else if (timerContext.triggerId == ScfSchedulerConstants.TRIGGER_monthly) {

                Calendar today = BcTimeUtil.createCalendar();

                //末日
                if (timerContext.intervalMillis >= 31) {    //31以上が設定されている場合は末日とする
                    if (BcTimeUtil.isEndOfMonth(today)) { //末日の場合に実行
                        Thread thread = new Thread(timerTask);
                        thread.start();
                    }
                }
                //末日以外の場合
                else {
                    // Other values must equal today's day of the month; for example, 15 runs only
                    // on the 15th.
                    if (timerContext.intervalMillis == today.get(Calendar.DATE)) { //当日と同じ場合に実行
                        Thread thread = new Thread(timerTask);
                        thread.start();
                    }
                }
            }
        } 
    }
}
