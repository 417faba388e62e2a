package ext.lib.swg;

import javax.swing.JMenuBar;

/**
 * Swingメニューバー JMenuBar拡張クラス
 */
public class SwgMenuBar extends JMenuBar {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = -2540059958982991197L;
}
