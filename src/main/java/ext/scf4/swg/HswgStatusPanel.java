/*
 * Shows a status message in a small modeless dialog built around a SwgStatusPanel with a centred
 * label. show creates the dialog and returns at once. Callers drive the display through the
 * BcEventHandler from getStatusMonitor, and close disposes the dialog.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.event.BcEventHandler;
import ext.lib.swg.SwgStatusPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 状態パネル
 */
public class HswgStatusPanel extends JPanel {
	private static final long serialVersionUID = -4880408083369625838L;

	/** ステータスパネル */
	protected SwgStatusPanel statusPanel = new SwgStatusPanel();

	/** ダイアログ */
	protected JDialog dialog;

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 */
	public HswgStatusPanel() {
		setComponent();
	}

	/**
	 * <pre>
	 * コンポーネントを組み立てます。
	 * </pre>
	 */
	protected void setComponent() {
		setLayout(new BorderLayout());

		statusPanel.getLabel().setHorizontalAlignment(SwingConstants.CENTER);
		add(statusPanel, BorderLayout.CENTER);
	}

	/**
	 * <pre>
	 * 表示します。
	 * </pre>
	 * @param ownerCompo 親コンポーネント
	 * @param msg 状態メッセージ
	 */
	public void show(Component ownerCompo, String msg) {
		// A null owner gets a fresh JFrame, and an empty message falls back to 処理中 as the dialog
		// title.
		if (ownerCompo == null) {
			ownerCompo = new JFrame();
		}
		if (BcStringUtil.isEmpty(msg)) {
			msg = "処理中";
		}

		dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Modeless, so show returns immediately and the caller keeps working while the dialog is
		// up.
		dialog.setModal(false);
		dialog.setResizable(false);
		dialog.setTitle(msg);

		dialog.getContentPane().add(this, BorderLayout.CENTER);
		SwgUtil.setCenter(dialog, 280.0, 180.0);
		dialog.setVisible(true);
	}

	/**
	 * <pre>
	 * 閉じます。
	 * </pre>
	 */
	public void close() {
		// Requires a prior show, since dialog is null until then.
		dialog.dispose();
	}

	/**
	 * <pre>
	 * ステータス・イベントハンドラを取得します。
	 * </pre>
	 * @return ステータス・イベントハンドラ
	 */
	public BcEventHandler getStatusMonitor() {
		// The status panel itself serves as the event handler.
		return statusPanel;
	}
}
