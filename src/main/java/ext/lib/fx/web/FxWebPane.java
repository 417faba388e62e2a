package ext.lib.fx.web;

import ext.lib.swg.SwgUtil;

import javafx.concurrent.Worker;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebView;

/**
 * WebView を中央に持つペインです。<br>
 * 読み込み状態の変化は {@link #stateChanged(Worker.State, Worker.State)} に通知されます。
 */
public class FxWebPane extends BorderPane {

	/** ウェブビュー（WebEngine は webView.getEngine()） */
	public WebView webView = new WebView();

	public FxWebPane() throws Exception {
		setCenter(webView);
		// Every load-state change is forwarded to stateChanged. A listener cannot throw checked
		// exceptions, so failures from overrides go to handleException.
		webView.getEngine().getLoadWorker().stateProperty().addListener((observable, oldValue, newValue) -> {
			try {
				stateChanged(oldValue, newValue);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/**
	 * 読み込み状態が変化した時の処理です。
	 *
	 * @param oldValue 変化前の状態
	 * @param newValue 変化後の状態
	 * @throws Exception 例外
	 */
	protected void stateChanged(Worker.State oldValue, Worker.State newValue) throws Exception {
	}

	/**
	 * Subclasses may override this to route exceptions elsewhere.
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
