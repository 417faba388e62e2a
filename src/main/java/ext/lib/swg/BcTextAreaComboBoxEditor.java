/*
 * Combo-box editor that edits items in a line-wrapping text area inside a scroll pane and hands
 * items back as plain text.
 */
package ext.lib.swg;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JScrollPane;

class BcTextAreaComboBoxEditor implements ComboBoxEditor {
	
	public SwgTextArea textArea = new SwgTextArea();
	protected JScrollPane textAreaScrollPane = new JScrollPane(textArea);
	
	public BcTextAreaComboBoxEditor() throws Exception {
		textArea.setLineWrap(true);
	}

	public Component getEditorComponent() {
		return textAreaScrollPane;
	}

	public void setItem(Object obj) {
		// A null item leaves the previous text in place instead of clearing it.
		if (obj != null) textArea.setText(obj.toString());
	}

	public Object getItem() {
		return textArea.getText();
	}

	/**
	 * Selection and action-listener calls are ignored, so this editor never fires action events to
	 * the combo box.
	 */
	public void selectAll() {
	}

	public void addActionListener(ActionListener l) {
	}

	public void removeActionListener(ActionListener l) {
	}

}
