/*
 * Hosts the JavaFX processing pane from HfxProcessingPane inside a modal Swing dialog through a
 * JFXPanel. The scene wrapping decoratePane is built on the JavaFX thread via FxPlatform.runLater.
 * Once the dialog opens, a new DrawSerivce is created and restarted there as well. close disposes
 * the dialog, and exceptions from the JavaFX tasks go to the SwgUtil exception handler.
 */
package ext.scf4.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.swg.SwgUtil;
import ext.scf4.fx.HfxProcessingPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javafx.embed.swing.JFXPanel;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class HswgProcessingPaneFx extends HfxProcessingPane {
	/** 親コンポーネント */
	protected Component parentComponent;

	/** ウィンドウ */
	protected Window window;

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	public HswgProcessingPaneFx() throws Exception {
	}

	/**
	 * <pre>
	 * 処理を終了します。
	 * </pre>
	 */
	@Override
	public void close() {
		// window stays null afterwards until showAsDiaolg runs again.
		window.dispose();
		window = null;
	}

	/**
	 * <pre>
	 * ダイアログとして表示します。
	 * </pre>
	 * @param parentComponent 親コンポーネント
	 * @param title タイトル
	 * @throws Exception 例外が発生した場合
	 */
	public void showAsDiaolg(final Component parentComponent, String title) throws Exception {
		this.parentComponent = parentComponent;
		this.title = title;

		JDialog dialog = SwgUtil.createDialog(parentComponent);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				FxPlatform.runLater(
						new Runnable() {
							@Override
							public void run() {
								try {
									DrawSerivce drawSerivce = new DrawSerivce();
									drawSerivce.restart();
								} catch (Exception ex) {
									handleException(ex);
								}
							}
				});
			}
		});

		// Creating a JFXPanel starts the JavaFX runtime; the scene is then attached to it
		// asynchronously on the JavaFX thread.
		final JFXPanel jfxPanel = new JFXPanel();
		FxPlatform.runLater(
				new Runnable() {
					@Override
					public void run() {
						try {
							FxScene scene = new FxScene(decoratePane);
							jfxPanel.setScene(scene);
						} catch (Exception ex) {
							handleException(ex);
						}
					}
		});
		dialog.getContentPane().add(jfxPanel, BorderLayout.CENTER);
		dialog.setResizable(false);
		// Modal, so setVisible below blocks the caller until close disposes the dialog.
		dialog.setModal(true);
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.pack();

		window = dialog;

		SwgUtil.setCenter(window, 620.0, 400.0);
		window.setVisible(true);
	}

	/**
	 * <pre>
	 * 例外を取り扱います。
	 * </pre>
	 * @param throwable 例外
	 */
	protected void handleException(Throwable throwable) {
		// Delegates to the shared SwgUtil handler, passing this pane along with the throwable.
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
