/*
 * Table cell editor that picks an editing component for each cell from the cell value and the
 * column's field metadata, then turns that component's content back into a value.
 * getTableCellEditorComponent records the table, cell, original value and metadata. It returns
 * either the value itself when that is a Component or one of three shared components: a text
 * field, a number field or a check box. JTable later calls getCellEditorValue, which reads
 * whichever component was chosen, so each edit relies on that call order. A check box click ends
 * editing at once.
 */
package ext.lib.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class SwgTableCellEditor  extends AbstractCellEditor implements TableCellEditor, Serializable {
	private static final long serialVersionUID = -620669358330200611L;
	
	
	protected JTable tableView;
	protected int rowId;
	protected int columnId;
	/**
	 * Metadata taken from a BcTableColumn; it is reset to null at the start of each edit so a
	 * plain column doesn't reuse the previous column's field.
	 */
	protected MmdField mmdField;

	protected Component currentCompo;

	/**
	 * Single instances shared by every cell; the text field also serves calendar cells and the
	 * error display.
	 */
	protected SwgTextField textField = new SwgTextField();
	protected SwgNumberField decimalField = new SwgNumberField(-1, -1, false, "0");
	protected SwgCheckBox checkBox = new SwgCheckBox();

	
	/**
	 * When registered as a focus listener, it sends focus back to the table after the editor loses
	 * it.
	 */
	protected FocusAdapter focusAdapter = new FocusAdapter() {
		public void focusLost(FocusEvent ev) {
			tableView.requestFocus();
		}
	};
	protected ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			actionPerformed1(ev);
		}
	};
	
	/**
	 * Cell value at the start of the edit; if it was a Component, getCellEditorValue returns the
	 * component instead of reading a field.
	 */
	protected Object preValue;

	public SwgTableCellEditor() throws Exception {
		
		decimalField.setNullable(true);
		
		//actionListener
		checkBox.addActionListener(actionListener);
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	
	public Component getTableCellEditorComponent(JTable tableView, Object value, boolean isSelected, int rowId, int columnId) {
		this.tableView = tableView;
		preValue = value;
		this.rowId = rowId;
		this.columnId = columnId;
		mmdField = null;

		Component component = null;
		try {
			component = getTableCellEditorComponent_L2(tableView, value, isSelected, rowId, columnId);
		} catch (Exception ex) {
			// Any failure falls back to the text field showing "error", selected so that typing
			// replaces it, after the error is logged.
			BcLogUtil.error(ex);
			textField.setText("error");
			textField.selectAll();
			component = textField;
		}

		setCurrentComponent(component);


		return component;
	}


	public Component getTableCellEditorComponent_L2(JTable tableView, Object cellValue, boolean isSelected, int rowId,int columnId) throws Exception {


		//null
		if(cellValue == null) {
			textField.setText(null);
			return textField;
		}

		Class valueClass = cellValue.getClass();
		//Component
		if (Component.class.isAssignableFrom(valueClass)) {
			// A Component value is itself the editor and is passed to setBackground first.
			Component component = (Component)cellValue;
			setBackground(tableView, component, isSelected, rowId, columnId);
			return component;
		}


		TableColumn tableColumn = tableView.getColumnModel().getColumn(columnId);	    	
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn lbTableColumn = (BcTableColumn)tableColumn;
			mmdField = lbTableColumn.getMmdField();
		}
		if(mmdField == null) {
			BcLogUtil.debug("mmdField Is Null!!!!!!!!!!");
		}

		Component component = null;
		boolean isEditor = true;


		// Probes run in the order number, calendar, boolean, text, and the first non-null result
		// is used; the text probe is last and its result is returned as is.
		component = SwgTableViewUtil.getCellComponent_Number(mmdField, cellValue, valueClass, isEditor, null, decimalField, null);
		if(component != null)return component;


		component = SwgTableViewUtil.getCellComponent_Calendar(mmdField, cellValue, valueClass, isEditor, textField, null);
		if(component != null)return component;

		component = SwgTableViewUtil.getCellComponent_Boolean(mmdField, cellValue, valueClass, isEditor, true, checkBox, null);
		if(component != null)return component;

		component = SwgTableViewUtil.getCellComponent_Text(mmdField, cellValue, valueClass, isEditor, textField, null);
		return component;


	}

		public Object getCellEditorValue() {
			if(preValue != null) {
				if(Component.class.isAssignableFrom(preValue.getClass())) {
					return getCurrentComponent();
				}
			}

			// Component
			if(mmdField != null) {
				// Columns whose field data class is a Component also return the component itself.
				if(Component.class.isAssignableFrom(mmdField.dataClass)) {
					return getCurrentComponent();
				}
			}

			//数字------------------
			if(SwgNumberField.class.isAssignableFrom(getCurrentComponent().getClass())) {

				// The number branch is tested before the text branch, so a component matching both
				// is read as a number. Empty text gives null; otherwise the text is converted to
				// the field's data class, and the raw text is returned if conversion gives null.
				if(BcStringUtil.isEmpty(decimalField.getText())) {
					return null;
				}

				Number number = BcNumberUtil.toNumber(decimalField.getText(), mmdField.dataClass);
				if(number != null) {
					return number;
				}
				return decimalField.getText();
			}

			//文字列------------------

			if(SwgTextField.class.isAssignableFrom(getCurrentComponent().getClass())) {

				// Empty text is returned as null rather than as an empty string.
				if(BcStringUtil.isEmpty(textField.getText())) {
					return null;
				}
				return textField.getText();
			}

			//boolean
			if(SwgCheckBox.class.isAssignableFrom(getCurrentComponent().getClass())) {
				// A Boolean from the check box; any other current component is returned unchanged
				// below.
				return (checkBox.isSelected());
			}
			
			return currentCompo;
		}

		public boolean stopCellEditing() {
			return super.stopCellEditing();
		}

		public void cancelCellEditing() {
			super.cancelCellEditing();
		}
		
		public void setCurrentComponent(Component currentCompo) {
			this.currentCompo = currentCompo;
		}
		public Component getCurrentComponent() {
			return this.currentCompo;
		}
		
		// hook for subclasses; does nothing by default
		protected void setBackground(JTable tableView, Component component, boolean isSelected, int rowId,int columnId) {
		}
		
		
		protected void actionPerformed1(ActionEvent ev) {
			// stopCellEditing makes the table take the value right away, so a check box toggle is
			// committed on the click.
			stopCellEditing();
		}

}
