package ext.lib.swg;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Swockメニューアイテム JMenuItemクラス拡張
 */
public class SwgMenuItem extends JMenuItem {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = -4468775854600440238L;

	/**
	 * コンストラクタ
	 */
	public SwgMenuItem() {
		// All constructors pass straight through to JMenuItem unchanged.
		super();
	}

	/**
	 * コンストラクタ
	 *
	 * @param icon アイコン
	 */
	public SwgMenuItem(Icon icon) {
		super(icon);
	}

	/**
	 * コンストラクタ
	 *
	 * @param text 文字列
	 */
	public SwgMenuItem(String text) {
		super(text);
	}

	/**
	 * コンストラクタ
	 *
	 * @param action アクション
	 */
	public SwgMenuItem(Action action) {
		super(action);
	}

	/**
	 * コンストラクタ
	 *
	 * @param text 文字列
	 * @param icon アイコン
	 */
	public SwgMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * コンストラクタ
	 *
	 * @param text 文字列
	 * @param mnemonic ニーモニック（キーボードショートカット）
	 */
	public SwgMenuItem(String text, int mnemonic) {
		// mnemonic is a key code such as KeyEvent.VK_S, not a character.
		super(text, mnemonic);
	}

}
