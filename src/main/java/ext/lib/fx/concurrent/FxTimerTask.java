/*
 * Background JavaFX task that calls call2 about once per duration until it is cancelled, checking
 * the clock once per accuracy interval.
 */
package ext.lib.fx.concurrent;

import javafx.concurrent.Task;
import javafx.util.Duration;

/**
 * 一定間隔（duration）ごとに {@link #call2()} を実行するタイマータスクです。<br>
 * キャンセルされるまで、精度（accuracy）の間隔で経過時間を確認します。
 */
public abstract class FxTimerTask extends Task<Void> {

	/** 経過時間を確認する間隔（精度） */
	private Duration accuracy = Duration.millis(100);
	/** call2() を実行する間隔 */
	private Duration duration = Duration.seconds(1);
	/** 開始時刻（ミリ秒） */
	private long startTimeMillis;

	public void setAccuracy(Duration accuracy) {
		this.accuracy = accuracy;
	}

	public void setDuration(Duration duration) {
		this.duration = duration;
	}

	/**
	 * @return 開始からの経過時間（ミリ秒）
	 */
	public long getElapsedTimeMillis() {
		return System.currentTimeMillis() - startTimeMillis;
	}

	@Override
	protected Void call() throws Exception {
		// Run times count from the start rather than from the last run, so no drift builds up:
		// with 1 s and 100 ms, call2 runs near 0, 1000 and 2000 ms, each up to one sleep late; if
		// call2 overruns, the missed runs follow one per poll.
		startTimeMillis = System.currentTimeMillis();
		long nextTimeMillis = startTimeMillis;
		while (!isCancelled()) {
			if (System.currentTimeMillis() >= nextTimeMillis) {
				call2();
				nextTimeMillis += (long) duration.toMillis();
			}
			try {
				Thread.sleep((long) accuracy.toMillis());
			} catch (InterruptedException ex) {
				// Cancelling a running Task interrupts its thread; an interrupt without
				// cancellation is ignored and polling goes on.
				if (isCancelled()) break;
			}
		}
		return null;
	}

	/**
	 * 一定間隔ごとに実行する処理です。
	 *
	 * @return null
	 * @throws Exception 例外
	 */
	protected abstract Void call2() throws Exception;
}
