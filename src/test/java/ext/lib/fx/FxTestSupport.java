/*
 * Helpers for tests that must touch JavaFX objects. startFx starts the toolkit at most once per
 * JVM. onFx runs a callable on the FX application thread and blocks the calling test thread until
 * it finishes or times out. It hands back the result, or rethrows the callable's failure on the
 * test thread.
 */
package ext.lib.fx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * FXスレッドを使うテストの共通処理。
 */
public final class FxTestSupport {

	private FxTestSupport() {
	}

	/** FXツールキットを起動します（起動済みなら何もしません）。 */
	public static void startFx() {
		try {
			// Platform.startup throws IllegalStateException if the toolkit is already running,
			// which happens when a second test class calls this.
			Platform.startup(() -> {});
		} catch (IllegalStateException ex) {
			// 起動済み
		}
	}

	/** FXスレッドで実行して結果を返します（10秒まで待ちます）。 */
	public static <T> T onFx(Callable<T> callable) throws Exception {
		return onFx(callable, 10);
	}

	/** FXスレッドで実行して結果を返します。例外は AssertionError として投げ直します。 */
	@SuppressWarnings("unchecked")
	public static <T> T onFx(Callable<T> callable, int timeoutSeconds) throws Exception {
		// Slot 0 holds the callable's result and slot 1 holds its Throwable. An array lets the
		// lambda write values that the waiting thread reads after the latch opens.
		Object[] result = new Object[2];
		CountDownLatch latch = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				result[0] = callable.call();
			} catch (Throwable th) {
				result[1] = th;
			}
			latch.countDown();
		});
		// await returns false on timeout, and the assertion then fails. Otherwise the countDown
		// guarantees that the writes to result are visible here.
		assertTrue(latch.await(timeoutSeconds, TimeUnit.SECONDS));
		// The original failure is kept as the cause, so assertion errors raised inside the
		// callable still show their message.
		if (result[1] != null) throw new AssertionError((Throwable) result[1]);
		return (T) result[0];
	}
}
