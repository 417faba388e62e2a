/*
 * Holds a ten-key panel and an alphabet-key panel and shows a chosen subset of them as tabs of one
 * tabbed pane that fills this panel. Callers pick the tabs with setKeyboardType, while resize
 * events and key listeners are forwarded to both keypads and fonts to the direct children.
 */
package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Swing キーボードパネル
 */
public class SwgKeyboardPanel extends SwgPanel {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = 839355720442544165L;
	/**
	 * Bit flags for setKeyboardType; TYPE_number | TYPE_alphabet (value 3) shows both tabs.
	 */
	public static final int TYPE_number = 1;
	public static final int TYPE_alphabet = 1<<1;
	/**
	 * タブバーコンポーネント
	 */
	protected JTabbedPane tabbedPane;
	/**
	 * テンキーパネル
	 */
	protected SwgTenKeyPanel tenKeyPanel;
	/**
	 * アルファベットキーパネル
	 */
	protected SwgAlphabetKeyPanel alphabetKeyPanel;
	/**
	 * コンストラクタ
	 */
	public SwgKeyboardPanel() {
		/*
		 * 基本部品の生成
		 */
		tabbedPane = new JTabbedPane();
		// テンキーパネル
		tenKeyPanel = new SwgTenKeyPanel();
		// アルファベットキーパネル
		alphabetKeyPanel = new SwgAlphabetKeyPanel();
		/*
		 * レイアウト設定
		 */
		// レイアウトマネージャを設定
		this.setLayout(new BorderLayout());
		// Both keypads exist from here on, but the tab pane stays empty until setKeyboardType adds
		// them.
		this.add(tabbedPane, BorderLayout.CENTER);
	}
	/**
	 * キーボードタイプの設定
	 *
	 * @param type キーボードタイプ（TYPE_number / TYPE_alphabet の組み合わせ）
	 */
	public void setKeyboardType(int type){
		// Clearing first lets repeated calls replace the tabs instead of adding duplicates; a type
		// of 0 leaves no tab.
		tabbedPane.removeAll();
		if((type & TYPE_number) != 0){
			tabbedPane.add(tenKeyPanel, "テンキー");
		}
		if((type & TYPE_alphabet) != 0){
			tabbedPane.add(alphabetKeyPanel, "アルファベット");
		}
	}
	/**
	 * フォントの設定
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Only direct children get the font, which here is the tab pane.
		Component[] components = this.getComponents();
		for (int i = 0; i < components.length; i++) {
			components[i].setFont(font);
		}
	}
	/**
	 * コンポーネント再描画
	 */
	@Override
	public void componentResized(ComponentEvent ev) {
		super.componentResized(ev);
		resized();
	}
	/**
	 * 表示時
	 */
	@Override
	public void componentShown(ComponentEvent ev) {
		super.componentResized(ev);
		resized();
	}
	/**
	 * キーボードサイズの動的対応
	 */
	public void resized() {
		// Both keypads are resized, including one not currently shown as a tab.
		tenKeyPanel.resized();
		alphabetKeyPanel.resized();
	}
	/**
	 * テンキーリスナーの追加
	 *
	 * @param listener
	 */
	public void addTenkeyListener(SwgTenkeyListener listener){
		// Registering on both keypads means the listener hears keys from whichever tab is in use.
		tenKeyPanel.addTenkeyListener(listener);
		alphabetKeyPanel.addTenkeyListener(listener);
	}
	/**
	 * テストメソッド
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			SwgKeyboardPanel keyboardPanel = new SwgKeyboardPanel();
			JFrame frame = new JFrame();
			frame.getContentPane().add(keyboardPanel, BorderLayout.CENTER);
			SwgUtil.setCenter(frame, 780, 540);
			frame.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
