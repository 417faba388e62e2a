/*
 * Modal message box with an icon, a read-only text area and one or two buttons. display lays out
 * the components for the given mode, sets a default title and centers the dialog. It then blocks
 * in setVisible until okButtonPressed or cancelButtonPressed records the answer in retBool and
 * hides the dialog, and returns that answer. paint draws the mode's icon, which getImage loads
 * once per mode and caches.
 */
package ext.lib.awt;

import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;

/**
 * Dialog 型を表します。
 * 
 */
public class AwtDialog extends Dialog {
	private static final long serialVersionUID = -8668204858313213277L;
	protected Image offImage;
	protected int eWidth = 800;		// 最大幅
	protected int eHeight = 400;		// 最大高さ
	protected int buttonWidth = 120;	// ボタンの幅
	protected int buttonHeight = 30;	// ボタンの高さ
	protected Color backgroundColor;
	protected Panel basePanel = new Panel();
	protected TextArea textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);	// 表示テキスト
	protected Button okButton = new Button();
	protected Button noButton = new Button();
	/**
	 * Icon cache keyed by the mode as a string, e.g. "2" for QUESTION.
	 */
	protected Hashtable imageHashtable = new Hashtable();
	protected boolean retBool = false; // 戻り値。true = 「OK」された
	protected BcMonitor paMon;

	public static final int INFORMATION = 1;
	public static final int QUESTION = 2;
	public static final int WARNING = 3;
	public static final int ERROR = 4;
	/**
	 * Stays -1 until display sets it.
	 */
	protected int mode = -1;

	/**
	 * コンストラクタです。
	 * 
	 * @param owner 親のフレーム
	 */
	public AwtDialog(Frame owner) {
		super(owner);

		// GridLayout gives the single basePanel the whole dialog; AwtComponentUtil.set later
		// switches basePanel to absolute positioning.
		super.setLayout(new GridLayout());
		super.add(this.basePanel);

		this.textArea.setEditable(false);
		super.setResizable(false);
		this.okButton.setLabel("Ok");
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				okButtonPressed();
			}
		});
		this.noButton.setLabel("No");
		this.noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				cancelButtonPressed();
			}
		});
	}

	/**
	 *
	 * @return Image
	 *            イメージ
	 * @param mode
	 *            イメージのモード
	 */
	public Image getImage(int mode) {
		Image image = (Image) this.imageHashtable.get(mode + "");
		if (image != null) {
			return image;
		}

		// icon path by mode
		String filePath = null;
		// A mode outside the four constants leaves filePath null, so getResource throws, the stack
		// trace is printed and null is returned without caching.
		switch (mode) {
			case INFORMATION:
				filePath = "icons/inform32.gif";
				break;

			case QUESTION:
				filePath = "icons/question32.gif";
				break;

			case WARNING:
				filePath = "icons/warn32.gif";
				break;

			case ERROR:
				filePath = "icons/error32.gif";
				break;
		}

		// image
		try {
			// getClass returns the runtime class, so the relative icon path is looked up beside a
			// subclass when one is used.
			URL url = super.getClass().getResource(filePath);
			image = super.getToolkit().getImage(url);

			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			// Blocks until the image is loaded so the first paint draws it whole; only then is it
			// cached.
			tracker.waitForAll();

			this.imageHashtable.put(mode + "", image);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return image;
	}

	// ========================================================
	// paint
	// ========================================================
	public void update(Graphics g) {
		// Calls paint directly instead of the default update, which clears the background first.
		this.paint(g);
	}

	public void paint(Graphics g) {
		this.backgroundColor = this.okButton.getBackground();

		try {
			this.drawOffImage();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.textArea.setBackground(super.getBackground());
	}

	// --------------------------------------------------------
	// 描画
	// --------------------------------------------------------
	protected void drawOffImage() throws Exception {
		Graphics g = this.getGraphics();
		// Draws on the component's own Graphics rather than the one passed to paint, at (20, 40),
		// left of the text area.
		g.drawImage(this.getImage(this.mode), 20, 40, null);
	}

	// --------------------------------------------------------
	// モードで変更し表示
	// --------------------------------------------------------
	public boolean display(BcMonitor paMon, int mode, String title, Object obj) {
		this.paMon = paMon;
		this.mode = mode;
		// Modal, so setVisible(true) below does not return until a button hides the dialog, and
		// retBool then holds the answer.
		super.setModal(true);

		int w = 480;
		int h = 160;

		// 基本パネル設定
		this.basePanel.removeAll();
		// The text area, 400 by 60 at (60, 20), sits right of the icon; removeAll above drops the
		// buttons of an earlier call.
		AwtComponentUtil.set(this.basePanel, this.textArea, 60, 20, 400, 60);

		// モード切替
		switch (mode) {
			case INFORMATION:
				// A single button is centered: x = (480 - 120) / 2 = 180, y = 160 - 30 - 40 = 90.
				AwtComponentUtil.set(this.basePanel, this.okButton, (w-buttonWidth)/2 , h-buttonHeight-40, buttonWidth, buttonHeight);

				// タイトル
				if (title == null) {
					title = BcWords.getInstance().confirm;
				}
				break;

			case QUESTION:
				// ボタン配置
				AwtComponentUtil.set(this.basePanel, this.okButton, (w/2-buttonWidth) -30, h-buttonHeight-40, buttonWidth, buttonHeight);
				// Two buttons 60 pixels apart around the center: ok at 240 - 120 - 30 = 90, and no
				// at 270.
				AwtComponentUtil.set(this.basePanel, this.noButton, (w/2)+30, h-buttonHeight-40, buttonWidth, buttonHeight);

				// タイトル
				if (title == null) {
					title = "選択";
				}
				break;

			case WARNING:
				// ボタン配置
				AwtComponentUtil.set(this.basePanel, this.okButton, (w-buttonWidth)/2, h-buttonHeight-40, buttonWidth, buttonHeight);

				// タイトル
				if (title == null) {
					title = "警告";
				}

				// 音
				Toolkit.getDefaultToolkit().beep();
				break;

			case ERROR:
				// ボタン配置
				AwtComponentUtil.set(this.basePanel, this.okButton, (w-buttonWidth)/2, h-buttonHeight-40, buttonWidth, buttonHeight);

				// タイトル
				if (title == null) {
					title = "error";
				}

				// 音
				Toolkit.getDefaultToolkit().beep();
				break;
		}

		super.setTitle(title);

		// テキストエリア設定
		if (obj != null) {
			// A null obj keeps whatever text the area already held.
			this.textArea.setText(obj.toString());
		}

		// 表示
		AwtComponentUtil.setCenter(this, w, h);
		super.setVisible(true);

		return this.retBool;
	}

	void setText(String str) {
		this.textArea.setText(str);
	}

	public void addText(String str) {
		this.textArea.append(str);
	}

	protected void close() {
		super.setVisible(false);
	}

	// --------------------------------------------------------
	// ok pressed
	// --------------------------------------------------------
	protected void okButtonPressed() {
		// The answer is stored before hiding, because hiding releases the blocked display call
		// that returns it.
		this.retBool = true;
		super.setVisible(false);
	}

	// --------------------------------------------------------
	// cancel pressed
	// --------------------------------------------------------
	protected void cancelButtonPressed() {
		this.retBool = false;
		super.setVisible(false);
	}
}
