/*
 * Scheduler vocabulary singleton that starts with English strings, replaced by Japanese ones when
 * setJapanese runs. Trigger IDs map to display names through
 * ScfSchedulerConstants.triggerIdToIndex, which gives the index into triggerNames.
 */
package ext.scf.scheduler;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * スケジューラ用語定義
 */
public class ScfSchedulerWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 3071863325472186361L;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ScfSchedulerWords instance = new ScfSchedulerWords();

	private ScfSchedulerWords() {
		try {
			// Any failure in the locale setup is handed to the shared exception handler and not
			// thrown out of the constructor.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static ScfSchedulerWords getInstance() {
		return instance;
	}

	public String timer = "Timer";
	public String trigger = "Trigger";

	/**
	 * トリガー名（ScfSchedulerConstants.triggerIds の順）
	 */
	protected String[] triggerNames = {
			"None", "Millisecond", "Second", "Daily", "Weekly", "Monthly", "Yearly", "System Start" };

	@Override
	public void setJapanese() throws Exception {
		timer = "タイマ";
		trigger = "トリガー";
		// A new array replaces the English one, and it must keep the same order as triggerIds.
		triggerNames = new String[] {
				"なし", "ミリ秒", "秒", "毎日", "毎週", "毎月", "毎年", "システム起動時" };
	}

	/**
	 * トリガーIDからトリガー名を取得する。
	 * @param triggerId ScfSchedulerConstants.TRIGGER_*
	 * @return トリガー名（未定義のIDはIDの文字列）
	 */
	public String toTriggerName(int triggerId) {
		int index = ScfSchedulerConstants.triggerIdToIndex(triggerId);
		// A negative index means the ID is not known, and its decimal text is returned; for an ID
		// of 42 that is "42".
		if (index < 0) {
			return String.valueOf(triggerId);
		}
		return triggerNames[index];
	}

}
