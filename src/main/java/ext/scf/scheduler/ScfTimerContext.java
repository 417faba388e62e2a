/*
 * Serializable settings for one scheduled task, which ScfScheduler reads. The meaning of
 * intervalMillis depends on triggerId: milliseconds, a day count, a day of the week, or a day of
 * the month. The daily poller also writes checkTime back into the context.
 */
package ext.scf.scheduler;

import java.io.Serializable;
import java.util.Calendar;

/**
 * タイマーコンテキスト
 */
public class ScfTimerContext  implements Serializable {

	private static final long serialVersionUID = -3750018440676356632L;

	/**
	 *  name
	 */
	public String name;

    /**
     * 時間を開始する
     */
    public Calendar startTime;

    /**
     * 時間を終了する
     */
    public Calendar endTime;

    /**
     * トリガーId
     * @see ScfSchedulerConstants
     */
    public int triggerId;

    /**
     * 間隔(ミリ秒,日単位)
     */
    public long intervalMillis;

    /**
     * ディレイ
     */
    public long delay;

    /**
     * -1=無限ループ
     */
    public int repeatCount;

    /**
     * チェック用時間
     */
    public Calendar checkTime;

	public ScfTimerContext() {
        // Every field starts at null or at -1.
        clear();
	}

    public void clear() {

        name = null;
        startTime = null;
        endTime = null;
        triggerId = -1;
        intervalMillis = -1;
        delay = -1;
        repeatCount = -1;
        // checkTime is null after clear, so a daily context added after that day's start time
        // first runs the next day.
        checkTime = null;
    }
}
