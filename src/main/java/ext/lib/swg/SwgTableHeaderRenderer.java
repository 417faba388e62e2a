/*
 * Header renderer that takes the default header label, centers it, gives it a raised bevel border,
 * and turns plain text into multi-line HTML.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcRegexUtil;
import ext.lib.html.util.EtcHtmlUtil;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class SwgTableHeaderRenderer extends DefaultTableCellHeaderRenderer implements TableCellRenderer, Serializable {
	private static final long serialVersionUID = -4873403536596600946L;

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowId, int columnId) {
		Component component = super.getTableCellRendererComponent(tableView, value, isSelected, hasFocus, rowId, columnId);

		// Non-label components from the superclass are returned untouched.
		if (component != null && component instanceof JLabel) {
			JLabel label = (JLabel) component;
			label.setHorizontalAlignment(CENTER);
			label.setBorder(new BevelBorder(BevelBorder.RAISED));
			toHtml(label);
		}

		return component;
	}

	protected void toHtml(JLabel label) {
		//// 이미 html이면 리턴
		if (EtcHtmlUtil.isHtml(label.getText())) {
			return;
		} else {
			// The text is split on BcStringUtil.DOT_STR after escaping by BcRegexUtil.escapEncode,
			// and EtcHtmlUtil.connectBrTagCenter rebuilds the pieces into the label's HTML.
			String[] elemnts = BcStringUtil.split(label.getText(), BcRegexUtil.escapEncode(BcStringUtil.DOT_STR));
			label.setText(EtcHtmlUtil.connectBrTagCenter(elemnts));
		}
	}
}
