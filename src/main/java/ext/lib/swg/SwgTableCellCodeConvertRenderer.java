/*
 * Table renderer that lets the superclass render a cell, then replaces the displayed text with the
 * value found under it in a code-to-label map.
 */
package ext.lib.swg;

import java.awt.Component;
import java.io.Serializable;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SwgTableCellCodeConvertRenderer extends SwgTableCellRenderer implements Serializable {
	private static final long serialVersionUID = -6632391034931490724L;
	
	
	protected Map<String,String> convertMap;
	

	public SwgTableCellCodeConvertRenderer(Map<String,String> convertMap) throws Exception {
		this.convertMap = convertMap;
	}
	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowViewIdx, int columnViewIdx) {
		Component rendererComponent = super.getTableCellRendererComponent(tableView, value, isSelected, hasFocus, rowViewIdx, columnViewIdx);
		
		if(convertMap != null) {
			// The lookup uses the text exactly as rendered: with an entry "1" -> "Yes", a cell
			// showing "1" shows "Yes". Text not in the map, a null map or another component type
			// is left unchanged; only JLabel and JTextField renderers are handled.
			if(JLabel.class.isAssignableFrom(rendererComponent.getClass())) {
				JLabel label = (JLabel)rendererComponent;
				String text = label.getText();
				if(convertMap.containsKey(text)) {
					label.setText(convertMap.get(text));
				}
			}else if(JTextField.class.isAssignableFrom(rendererComponent.getClass())) {
				JTextField textField = (JTextField)rendererComponent;
				String text = textField.getText();
				if(convertMap.containsKey(text)) {
					textField.setText(convertMap.get(text));
				}
			}
		}
		

		return rendererComponent;
	}
}
