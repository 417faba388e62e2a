package ext.lib.swg;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * SwingメニューJMenu拡張クラス
 */
public class SwgMenu extends JMenu {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = -8383935059342613290L;
	/**
	* コンストラクタ
	*/
	public SwgMenu() {
		// All constructors pass straight through to JMenu.
		super();
	}
	/**
	* コンストラクタ
	*
	* @param text 文字列
	*/
	public SwgMenu(String text) {
		super(text);
	}
	/**
	* コンストラクタ
	*
	* @param action アクション
	*/
	public SwgMenu(Action action) {
		super(action);
	}
	/**
	* コンストラクタ
	*
	* @param text 文字列
	* @param b ティアオフ可否
	*/
	public SwgMenu(String text, boolean b) {
		// b is JMenu's tear-off flag and is passed on unchanged.
		super(text, b);
	}

}
