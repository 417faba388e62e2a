/*
 * Shows one record as read-only label and text-field pairs, one per MmdField. setMmdFieldList
 * rebuilds the pairs with each field's tableColumnName as the label. setRow must come afterwards;
 * it fills the text fields by position, so a row needs at least as many values as there are
 * fields.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * 行詳細情報パネル
 */
public class IswgRowDetailPanel extends SwgBorderPanel {
	private static final long serialVersionUID = -9144609351871314156L;

	protected List<MmdField> mmdFieldList;

	/**
	 * Text fields in the same order as mmdFieldList, which setRow relies on for index matching.
	 */
	protected List<JComponent> componentList = new ArrayList<>();

	protected SwgFormLayout formLayout = new SwgFormLayout();

	/**
	 * @throws Exception
	 */
	public IswgRowDetailPanel() throws Exception {
		centerPanel.setLayout(formLayout);
	}

	public void setMmdFieldList(List<MmdField> mmdFieldList) throws Exception {
		this.mmdFieldList = mmdFieldList;
		// Both lists are cleared together so index i in componentList keeps matching field i.
		componentList.clear();
		formLayout.componentUnitList.clear();

		for (int i = 0; i < mmdFieldList.size(); i++) {
			MmdField mmdField = mmdFieldList.get(i);

			SwgLabel label = new SwgLabel();
			label.setText(mmdField.tableColumnName);

			SwgTextField textField = new SwgTextField();

			// Width in columns comes from dataSize, clamped to the range 20 default to 200:
			// dataSize 0 gives 20, 50 gives 50, 500 gives 200.
			int prefColumnCount = mmdField.dataSize;
			if (prefColumnCount <= 0) {
				prefColumnCount = 20;
			}
			if (prefColumnCount > 200) {
				prefColumnCount = 200;
			}
			textField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), prefColumnCount));
			textField.setEditable(false);

			// 左側にラベル右側にコンポーネント
			SwgComponentUnit controlUnit = new SwgComponentUnit(label, textField);
			formLayout.componentUnitList.add(controlUnit);

			componentList.add(textField);
		}

		// Lays out again and repaints because the form's units were replaced.
		centerPanel.doLayout();
		centerPanel.repaint();
	}

	public void setRow(List<Object> row) throws Exception {

		for (int i = 0; i < mmdFieldList.size(); i++) {
			MmdField mmdField = mmdFieldList.get(i);

			SwgTextField textField = (SwgTextField) componentList.get(i);

			Object value = row.get(i);
			BcStringUtil.toString(value);
			// Each value is shown in its string form from BcStringUtil.
			textField.setText(BcStringUtil.toString(value));
		}
	}
}
