/*
 * A combo box whose editor is a text area and whose list can be filled from one column of a
 * BcTableModel, optionally headed by a default entry. The table model row index and the list index
 * differ by one when that default entry is present, and every lookup and selected-value accessor
 * adjusts for this. Text typed in the editor is committed when the editor loses focus, by passing
 * it to setSelectedItem, which appends values not yet in the list. The setTableModel overloads
 * must run before the row-based methods, which read tableModel directly.
 */
package ext.lib.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;

/**
 * コンボボックスです。JTextAreaを使っています。戻り値を返す機能付き
 * @serial
 */
public class SwgTextAreaComboBox extends JComboBox {
	private static final long serialVersionUID = 2386219100845791823L;

	protected BcTableModel tableModel;
	/**
	 * Stays -1 until setTableModel stores a real column index.
	 */
	protected int dispColumnId = -1;
	protected boolean isDefault;
	protected String defaultStr = "";
	protected BcTextAreaComboBoxEditor comboBoxEditor = new BcTextAreaComboBoxEditor();

	public SwgTextAreaComboBox() throws Exception {
		super();

		this.setMaximumRowCount(16);

		//-- テキストフィールドのフォーカス監視
		comboBoxEditor.textArea.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent ev) {
			}

			public void focusLost(FocusEvent ev) {
				// Commits typed text on focus loss; unknown values are appended by
				// setSelectedItem.
				setSelectedItem(comboBoxEditor.getItem());
			}
		});

		//-- テキストフィールドにエディタを設定
		this.setEditor(comboBoxEditor);
	}

	/**
	 * 項目を選択します。リストにない項目は追加してから選択します。
	 */
	public void setSelectedItem(Object obj) {
		// If obj is not in the list, the selection does not change, so a differing selected item
		// means obj must be appended; the second call then selects the newly added entry.
		super.setSelectedItem(obj);

		if (super.getSelectedItem() != null) {
			if (!super.getSelectedItem().equals(obj)) {
				super.addItem(obj);
				this.getEditor().setItem(obj);
			}
		}

		super.setSelectedItem(obj);
	}

	//------------------------------------------------------------
	// JComboBox
	//------------------------------------------------------------
	public ComboBoxEditor getEditor() {
		return comboBoxEditor;
	}

	public void setTableModel(BcTableModel tableModel, int dispColumnId, boolean isDefault, String defaultStr) {
		this.tableModel = tableModel;
		this.dispColumnId = dispColumnId;
		this.isDefault = isDefault;
		if (defaultStr != null) {
			this.defaultStr = defaultStr;
		}

		if (this.getItemCount() > 0) {
			super.removeAllItems();
		}

		// The default entry takes list index 0, which shifts every row down by one.
		if (isDefault) {
			super.addItem(this.defaultStr);
		}

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object obj = tableModel.getValueAt(i, dispColumnId);
			if (obj != null) {
				super.addItem(obj);
			} else {
				// A null cell still adds an empty entry so that list positions stay aligned with
				// model rows.
				super.addItem("");
			}
		}
	}

	public void setTableModel(BcTableModel tableModel, String columnName, boolean isDefault, String defaultStr) {
		setTableModel(tableModel, tableModel.getTableColumnModel().getIndexByTableColumnName(columnName), isDefault, defaultStr);
	}

	public int setSelectedItem(int columnId, Object condObj) {
		int sel = -1;

		if (condObj == null) {
			return sel;
		}

		// Returns the first row whose value in columnId equals condObj; each type branch compares
		// with equals.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object obj = tableModel.getValueAt(i, columnId);
			if (obj != null) {
				if (condObj instanceof Integer) {
					Integer condInteger = (Integer) condObj;
					if (condInteger.equals(obj)) {
						sel = i;
						break;
					}
				} else if (condObj instanceof String) {
					String str = (String) condObj;
					if (str.equals(obj)) {
						sel = i;
						break;
					}
				} else {
					if (condObj.equals(obj)) {
						sel = i;
						break;
					}
				}
			}
		}

		if (sel >= 0) {
			// With a default entry, a match in model row 2 selects list index 3, and 3 is
			// returned.
			if (isDefault) {
				sel++;
				super.setSelectedIndex(sel);
			} else {
				super.setSelectedIndex(sel);
			}
		}

		return sel;
	}

	public int setSelectedItem(String columnName, Object condObj) {
		return setSelectedItem(tableModel.getTableColumnModel().getIndexByTableColumnName(columnName), condObj);
	}

	public int getSelectedItemAsInt(int columnId, int defaultInt) {
		int sel = super.getSelectedIndex();
		// Undoes the default-entry shift, so selecting the default entry at index 0 gives -1 and
		// the default value is returned.
		if (isDefault) {
			sel--;
		}

		if (sel >= 0) {
			// The cell is cast to String before parsing, so the column must hold strings.
			return BcNumberUtil.parseInteger((String) tableModel.getValueAt(sel, columnId));
		} else {
			return defaultInt;
		}
	}

	public int getSelectedItemAsInt(String columnName, int defaultInt) {
		return this.getSelectedItemAsInt(tableModel.getTableColumnModel().getIndexByTableColumnName(columnName), defaultInt);
	}

	public String getSelectedItemAsString(int columnId, String defaultStr) {
		int sel = super.getSelectedIndex();
		if (isDefault) {
			sel--;
		}

		if (sel >= 0) {
			Object obj = tableModel.getValueAt(sel, columnId);
			if (obj != null) {
				return (String) obj;
			} else {
				return "";
			}
		} else {
			return defaultStr;
		}
	}

	public String getSelectedItemAsString(String columnName, String defaultStr) {
		return this.getSelectedItemAsString(tableModel.getTableColumnModel().getIndexByTableColumnName(columnName), defaultStr);
	}

	/**
	 * Builds a new combo box filled from the same table model and settings; if building fails, the
	 * error is logged and null is returned.
	 */
	public Object clone() {
		SwgTextAreaComboBox obj = null;
		try {
			obj = new SwgTextAreaComboBox();
			obj.setTableModel(tableModel, dispColumnId, isDefault, defaultStr);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		return obj;
	}
}
