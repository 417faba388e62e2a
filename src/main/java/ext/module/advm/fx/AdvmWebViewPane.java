/*
 * Shows a web page in its own window whose close button stays disabled until the page has loaded
 * and a countdown of periodSec seconds has run out. When the embedded page first reaches
 * SUCCEEDED, InnerWebPane sets isSuccess and starts a background timer service. The timer task
 * posts the seconds left to the button label on the FX thread, then enables the button and cancels
 * the service. Until then the close-request handler keeps the window open. Set faviconUrl and
 * periodSec before show(), which builds a new stage on every call.
 */
package ext.module.advm.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.concurrent.FxTimerTask;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.lib.fx.web.FxWebPane;
import ext.lib.http.client.HtclContentLoader;
import ext.lib.swg.SwgUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.URL;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

public class AdvmWebViewPane {

	class InnerDecoratePane extends FxDecoratePane {

		public InnerDecoratePane() throws Exception {

		}

		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception {

			super.actionPerformed(ev);

			// closeButton is the outer pane's button, and it can be clicked only after the
			// countdown has enabled it.
			if (ev.getSource() == closeButton) {
				close();
			}

		}

	}

	class InnerTimerTask extends FxTimerTask {

		/**
		 * Holds the last whole-second value, so the label is posted again only when the shown
		 * number changes.
		 */
		long preZan;

		@Override
		public Void call2() {

			// Integer division drops partial seconds: with periodSec 5 and 2300 ms elapsed, zan is
			// 5 - 2 = 3 and the label shows the close word followed by (3).
			long zan = periodSec - getElapsedTimeMillis() / 1000;

			// preZan starts at 0, so with periodSec 0 nothing happens until a run after 1000 ms,
			// when zan becomes -1 and the button is enabled.
			if (preZan != zan) {
				if (zan > 0) {

					// Button changes must run on the FX application thread, not on the timer's
					// worker thread.
					FxPlatform.runLater(new Runnable() {

						@Override
						public void run() {
							closeButton.setText(BcWords.getInstance().close + "(" + zan + ")");
						}

					});

				} else {
					FxPlatform.runLater(new Runnable() {

						@Override
						public void run() {
							closeButton.setText(BcWords.getInstance().close);
							closeButton.setDisable(false);
						}

					});

					stopTimer();

				}
			}

			preZan = zan;

			return null;
		}

	}

	class InnerWebPane extends FxWebPane {
		public InnerWebPane() throws Exception {
		}

		@Override
		protected void stateChanged(Worker.State oldValue, Worker.State newValue) throws Exception {

			super.stateChanged(oldValue, newValue);

			if (newValue.equals(Worker.State.SUCCEEDED)) {

				// service stays set after the first start, so a later SUCCEEDED state does not
				// start a second countdown.
				if (service == null) {
					isSuccess = true;
					startTimer();
				}

			} else if (newValue.equals(Worker.State.RUNNING)) {
			}

		}

	}

	protected FxDecoratePane decoratePane = new InnerDecoratePane();
	protected FxButton closeButton;

	public FxWebPane webPane = new InnerWebPane();
	public String title;
	public String faviconUrl;
	public int periodSec = 0;

	protected Service service;
	public boolean isSuccess;

	public Stage stage;

	public AdvmWebViewPane() throws Exception {

		decoratePane.setCenter(webPane);
		// The button starts disabled, and the timer task later sets its label and enables it.
		closeButton = decoratePane.createButton("");

		closeButton.setDisable(true);
	}

	/**
	 * Needs a prior show(); dropping the reference means the next show() builds a fresh stage.
	 */
	public void close() {
		stage.close();
		stage = null;
	}

	protected void windowOpend() throws Exception {

	}

	protected void startTimer() {

		// The Service returns this one task from createTask and runs it off the FX thread;
		// FxTimerTask uses the accuracy and duration to decide when call2 runs.
		InnerTimerTask timerTask = new InnerTimerTask();
		timerTask.setAccuracy(Duration.millis(200));
		Duration duration = Duration.millis(1000);
		timerTask.setDuration(duration);

		service = new Service() {

			@Override
			protected Task createTask() {
				return timerTask;
			}
		};

		service.start();
	}

	protected void stopTimer() {
		service.cancel();
	}

	public void show(String title, Window parent, int preferredWidth, int preferredHeight) throws Exception {

		this.title = title;
		stage = new FxStage(StageStyle.DECORATED);
		// With an owner, input to the owner window is blocked while this one is open.
		if (parent != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(parent);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					windowOpend();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent we) {
				System.out.println("Stage is closing");
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {

			@Override
			public void handle(WindowEvent ev) {
				// 閉じるボタンが無効の間はウィンドウを閉じさせない
				if (closeButton.isDisabled()) {
					// Consuming the event cancels the system close; the enabled path goes through
					// close() so the stage reference is cleared as with the button.
					ev.consume();
					AdvmWebViewPane.this.stage.show();
				} else {
					close();
				}
			}
		});

		FxScene scene = new FxScene(decoratePane);
		stage.setScene(scene);
		FxUtil.setWindowSize(stage, preferredWidth, preferredHeight, true);
		stage.setResizable(true);

		stage.setTitle(this.title);

		// The icon is fetched synchronously before the window appears; on any failure the error is
		// reported and the window still opens without an icon.
		if (!BcStringUtil.isEmpty(faviconUrl)) {
			try {
				HtclContentLoader contentLoader = new HtclContentLoader();
				ByteArrayOutputStream baos = contentLoader.getContent(new URL(faviconUrl));
				// The image format comes from the URL's file extension, and the AWT image is then
				// turned into a JavaFX Image.
				BufferedImage awtImage = AwtImageUtil.toImage(baos.toByteArray(), BcFileUtil.getExtention(faviconUrl));
				Image image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);
				stage.getIcons().add(image);
			} catch (ConnectException ex) {
				// faviconの取得先への接続失敗
				BcLogUtil.error(ex);
			} catch (Exception ex) {
				handleException(ex);
			}
		}

		stage.show();
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
