/*
 * Shows the progress of a remote operation in a frame or a modal dialog: an elapsed-time field
 * sits with a console panel that receives log text. Opening the window calls doConnect, which
 * starts a DrawThread. Each run2 pass posts an elapsed-time update and drains dataQueue into the
 * console on the Swing event thread, then sleeps 200 ms. The success and failure callbacks close
 * the window and report the outcome in message dialogs, and destruct stops the thread.
 * decoratePanel must be built by setComponent, which the constructor calls, before either show
 * method adds it to a window.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.scf4.client.ScfAbstractProcessingMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 処理中パネル
 */
public class HswgProcessingPane extends ScfAbstractProcessingMonitor {

	/** 全体のデコレートパネル */
	SwgDecoratePanel decoratePanel = new SwgDecoratePanel();

	/** 経過時間フィールド */
	SwgTextField elapsedTimeField = new SwgTextField();

	/** 経過時間コントロール */
	HswgLabelComponentControl elapsedTimeControl;

	/** コンソールパネル */
	HswgConsolePanel consolePanel = new HswgConsolePanel();

	/** ボーダーパネル */
	SwgBorderPanel borderPanel = new SwgBorderPanel();

	/** タイトル */
	String title;

	/** ウィンドウ */
	protected Window window;

	/** 親コンポーネント */
	protected Component parentComponent;

	/** 描写スレッド */
	DrawThread drawThread;

	/** 成功時のメッセージダイアログ表示有効フラグ */
	public boolean successfullyMessageEnable = true;

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	public HswgProcessingPane() throws Exception {
		setComponent();
	}

	/**
	 * <pre>
	 * コモポーネントの組み立て。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	public void setComponent() throws Exception {
		// Lays the console inside borderPanel, whose four edges take the console background
		// colour, then nests that in decoratePanel's centre with the elapsed-time control in its
		// south panel.
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();

		borderPanel.setBorderSize(4, 4, 4, 4);
		borderPanel.northPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.southPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.westPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.eastPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.centerPanel.setLayout(new BorderLayout());
		borderPanel.centerPanel.add(consolePanel, BorderLayout.CENTER);

		decoratePanel = new SwgDecoratePanel();
		decoratePanel.setBorderSize(4, 28, 4, 4);
		decoratePanel.setLine();
		decoratePanel.southPanel.setLayout(new SwgFormLayout());

		elapsedTimeField.setEditable(false);
		elapsedTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Sized to fit 9 characters in the field's font; the field is read-only and right-aligned.
		elapsedTimeField.setPreferredSize(SwgUtil.getTextFieldSize(elapsedTimeField.getFont(), 9));

		elapsedTimeControl = new HswgLabelComponentControl(BcWords.getInstance().elapsedTime);
		elapsedTimeControl.addComponent(elapsedTimeField);
		elapsedTimeControl.setArrangementHint(arrangementHint);

		decoratePanel.southPanel.add(elapsedTimeControl, BorderLayout.CENTER);

		decoratePanel.centerPanel.setLayout(new BorderLayout());
		decoratePanel.centerPanel.add(borderPanel, BorderLayout.CENTER);

		decoratePanel.validate();
	}

	/**
	 * <pre>
	 * 接続処理。
	 * </pre>
	 */
	@Override
	protected void doConnect() {
		// The drawing thread starts only after the superclass connect step returns, and the show
		// methods call doConnect only once the window has opened.
		super.doConnect();

		drawThread = new DrawThread();
		drawThread.startThread();
	}

	/**
	 * <pre>
	 * リモートで成功した場合の処理。
	 * </pre>
	 */
	@Override
	protected void successed() {
		super.successed();

		// invokeLater moves the window close and the message dialogs onto the Swing event thread,
		// whatever thread reported success; exceptions raised there are only logged.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					successed_L2();

				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

	/**
	 * <pre>
	 * 成功処理Level2。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	protected void successed_L2() throws Exception {
		// The window is closed before the flag is checked, so it goes away even when no message is
		// shown.
		close();
		if (!successfullyMessageEnable) {
			return;
		}

		// The result object chooses the message. Null gives the title plus a fixed completion
		// suffix (title X gives Xを完了しました。). A BcResult with errors gives an error dialog. A
		// BcResult without errors merges info, then warnings, into one information dialog. Any
		// other object is shown as its string.
		Object resultObj = rmiRes.getObject("result");
		String msg = null;
		if (resultObj == null) {
			msg = title + "を完了しました。";
			SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);

		} else if (resultObj instanceof BcResult) {
			BcResult result = (BcResult) resultObj;

			if (result.hasError()) {
				msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			} else {
				List<Object> msgList = new ArrayList<Object>();
				if (result.hasInfo()) msgList.addAll(result.getInfoList());
				if (result.hasWarn()) msgList.addAll(result.getWarnList());
				msg = BcMessageCreator.getInstance().createMessage(msgList).toString();
				SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}

		} else {
			msg = BcStringUtil.toStringNotNull(resultObj);
			SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * <pre>
	 * 例外発生時の処理。
	 * </pre>
	 * @param throwable 例外
	 */
	@Override
	protected void exceptionOccurred(Throwable throwable) {
		// A BcWarningException, or any subclass, shows only its message as a warning; anything
		// else shows BcLogUtil's conversion as an error. The dialogs are modal, so close runs only
		// after the user dismisses them.
		super.exceptionOccurred(throwable);

		Object msg;
		String title;
		if (BcWarningException.class.isAssignableFrom(throwable.getClass())) {
			title = BcWords.getInstance().warning;
			SwgOptionPane.showMessageDialog(parentComponent, (Object) throwable.getMessage(), title, JOptionPane.WARNING_MESSAGE);
		} else {
			title = "サーバ側で例外が発生";
			msg = BcLogUtil.convertMessage(throwable);
			SwgOptionPane.showMessageDialog(parentComponent, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		close();
	}

	/**
	 * <pre>
	 * 破棄処理。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	@Override
	protected void destruct() throws Exception {
		super.destruct();

		// Nulls the reference after stopping, so a second destruct skips the thread.
		if (drawThread != null) {
			drawThread.stopThread();
			drawThread = null;
		}
	}

	/**
	 * <pre>
	 * 処理を終了します。
	 * </pre>
	 */
	public void close() {
		// window stays null after this until a show method assigns a new one.
		window.dispose();
		window = null;
	}

	/**
	 * <pre>
	 * フレームとして表示します。
	 * </pre>
	 * @param title タイトル
	 * @throws Exception 例外が発生した場合
	 */
	public void showAsFrame(String title) throws Exception {
		this.title = title;

		SwgFrame frame = new SwgFrame();
		// The frame itself becomes the parent for the result dialogs.
		parentComponent = frame;
		// DO_NOTHING_ON_CLOSE keeps the title-bar close button from closing the window; in this
		// class, only close() disposes it.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				doConnect();
			}
		});
		frame.getContentPane().add(decoratePanel, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		frame.pack();

		window = frame;

		SwgUtil.setCenter(window, 620.0, 400.0);
		window.setVisible(true);
	}

	/**
	 * <pre>
	 * ダイアログとして表示します。
	 * </pre>
	 * @param parentComponent 親コンポーネント
	 * @param title タイトル
	 * @throws Exception 例外が発生した場合
	 */
	public void showAsDiaolg(Component parentComponent, String title) throws Exception {
		this.parentComponent = parentComponent;
		this.title = title;

		JDialog dialog = SwgUtil.createDialog(parentComponent);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				doConnect();
			}
		});
		dialog.getContentPane().add(decoratePanel, BorderLayout.CENTER);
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
	 * 描写スレッド。
	 * </pre>
	 */
	class DrawThread extends BcThread {
		/**
		 * <pre>
		 * コンストラクタです。
		 * </pre>
		 */
		public DrawThread() {
			// Minimum priority keeps the polling loop behind other work.
			setPriority(Thread.MIN_PRIORITY);
		}

		/**
		 * <pre>
		 * スレッドの処理です。
		 * </pre>
		 * @throws Exception 例外が発生した場合
		 */
		@Override
		protected void run2() throws Exception {
			// Computed off the event thread and captured as finals for the Runnable; startTime
			// comes from the superclass.
			final long elapsedTime = System.currentTimeMillis() - startTime;
			final String elapsedTimeStr = BcTimeUtil.getTermString(elapsedTime);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						elapsedTimeField.setText(elapsedTimeStr);
						// paintImmediately repaints now instead of waiting for a queued repaint.
						elapsedTimeField.paintImmediately(elapsedTimeField.getVisibleRect());

						// Polls until the queue is empty, so every chunk queued since the last
						// pass is appended, each decoded with RmiLoggerConstants.CHARSET.
						while (true) {
							byte[] dataBytes = (byte[]) dataQueue.poll();
							if (dataBytes == null) break;
							String str = new String(dataBytes, RmiLoggerConstants.CHARSET);
							consolePanel.addData(str);
						}

					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});

			try {
				// The 200 ms sleep sets how often the timer and console refresh.
				Thread.sleep(200);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
}
