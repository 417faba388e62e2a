/*
 * Raw-typed combo box with one added helper that turns the current selection into text, returning
 * null when nothing is selected.
 */
package ext.lib.swg;

import javax.swing.JComboBox;

/**
 * コンボボックスクラス
 * JComboBoxのラッパークラスとして扱う
 */
public class SwgComboBox extends JComboBox {
	private static final long serialVersionUID = -5307260718296334016L;

	public SwgComboBox() {
		super();
	}

	/**
	 * 選択項目を文字列で返す。選択が無い場合は<i>null</i>
	 */
	public String getSelectedItemAsString() {
		Object item = getSelectedItem();
		if (item == null) {
			return null;
		}
		return item.toString();
	}
}
