/*
 * Runs work on the JavaFX application thread, starting the toolkit on first use and keeping it
 * running after every window closes.
 */
package ext.lib.fx;

import javafx.application.Platform;

/**
 * JavaFXアプリケーション・スレッドに係るユーティリティクラスです。
 */
public final class FxPlatform {

	/** JavaFXツールキットを起動したか */
	private static boolean started = false;

	private FxPlatform() {
		super();
	}

	/**
	 * 処理をJavaFXアプリケーション・スレッドで後から実行します。
	 * JavaFXツールキットが未起動のときは起動してから実行します。
	 * 画面の切り替わり（スプラッシュ → ダイアログ → デスクトップ）で全ての画面が閉じても
	 * ツールキットは終了させません（終了は AfbApplication.exit で行う）。
	 *
	 * @param runnable 実行する処理
	 */
	public static void runLater(Runnable runnable) {
		// Under the class lock only the first caller tries Platform.startup, which itself runs the
		// runnable, hence the return; if the toolkit is already running, startup throws
		// IllegalStateException and the call falls through to Platform.runLater.
		synchronized (FxPlatform.class) {
			if (!started) {
				started = true;
				try {
					Platform.startup(runnable);
					Platform.setImplicitExit(false);
					return;
				} catch (IllegalStateException ex) {
					// 既に起動済み
				}
			}
		}
		Platform.runLater(runnable);
	}
}
