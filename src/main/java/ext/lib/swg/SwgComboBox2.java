/*
 * Combo box typed to String items and otherwise unchanged from the Swing base class.
 */
package ext.lib.swg;

import javax.swing.JComboBox;

/**
 * コンボボックスクラス（文字列項目用）
 * JComboBoxのラッパークラスとして扱う
 */
public class SwgComboBox2 extends JComboBox<String> {
	private static final long serialVersionUID = 3140652719405523368L;

	public SwgComboBox2() {
		super();
	}
}
