/*
 * Edits the two signature properties printed on reports and shows a document template list below
 * them. The constructor places the two label/field rows by absolute position in a panel at the top
 * and puts the template list panel in the center. setProperty copies stored values into the
 * fields, storeProperty writes the field text back under the same keys, and evaluatePropertyValue
 * fills the fields from a positional list. getComponent returns the panel itself, so the property
 * editor host embeds this very instance.
 */
package ext.module.dcmn.swg;

import ext.base.core.BcStringUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.common.DcmnConstants;
import ext.module.dcmn.common.DcmnWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;

/**
 * 共有プロパティ「レポート・印刷」のパネル。
 * 帳票に印字する署名（セクション名、人物名）のドメインプロパティを編集し、帳票テンプレートの一覧を表示します。
 */
public class DcmnReportPropertyPanel extends SwgBorderPanel implements IswgIntPropertyEditor {

	private static final long serialVersionUID = 5931460867716370211L;

	protected SwgTextField signatureSectionNameField = new SwgTextField();
	protected SwgTextField signaturePersonNameField = new SwgTextField();

	protected DcmnDocumentTemplateListPanel documentTemplateListPanel;

	public DcmnReportPropertyPanel() throws Exception {
		setBorderSize(10, 10, 10, 10);
		centerPanel.setLayout(new BorderLayout());

		SwgPanel signaturePanel = new SwgPanel();
		// With a null layout every child needs explicit bounds, which SwgUtil.setLocation
		// supplies; the preferred size set below is what gives this panel its height in the
		// BorderLayout NORTH slot.
		signaturePanel.setLayout(null);
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());
		int c1w = 120;
		// The field column starts one column gap to the right of the 120-pixel label column; with
		// a gap of 8 the fields begin at x=128.
		int c2x = c1w + colGap;
		int ly = 0;
		SwgUtil.setLocation(signaturePanel, new JLabel("署名セクション名", JLabel.RIGHT), 0, ly, c1w, rowHeight);
		SwgUtil.setLocation(signaturePanel, signatureSectionNameField, c2x, ly, 320.0, rowHeight);
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(signaturePanel, new JLabel("署名人物名", JLabel.RIGHT), 0, ly, c1w, rowHeight);
		SwgUtil.setLocation(signaturePanel, signaturePersonNameField, c2x, ly, 320.0, rowHeight);
		ly = ly + rowHeight + rowGap;
		// The height covers both rows plus a trailing gap. With rowHeight 24 and rowGap 6, ly ends
		// at 60 and the preferred height is 66; width 0 leaves the width to the BorderLayout.
		signaturePanel.setPreferredSize(new Dimension(0, ly + rowGap));
		centerPanel.add(signaturePanel, BorderLayout.NORTH);

		documentTemplateListPanel = new DcmnDocumentTemplateListPanel();
		documentTemplateListPanel.setBorderTitle(DcmnWords.getInstance().templateList);
		centerPanel.add(documentTemplateListPanel, BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return "レポート・印刷";
	}

	@Override
	public void setProperty(ZScfIntProperties intProperties) throws Exception {
		// The second argument is the default used when the key has no stored value.
		signatureSectionNameField.setText(intProperties.get(DcmnConstants.SPK_signatureSectionName, ""));
		signaturePersonNameField.setText(intProperties.get(DcmnConstants.SPK_signaturePersonName, ""));
	}

	@Override
	public void storeProperty(ZScfIntProperties intProperties) throws Exception {
		intProperties.put(DcmnConstants.SPK_signatureSectionName, BcStringUtil.toNull(signatureSectionNameField.getText()));
		intProperties.put(DcmnConstants.SPK_signaturePersonName, BcStringUtil.toNull(signaturePersonNameField.getText()));
	}

	/**
	 * 署名セクション名、署名人物名の順の値を画面に反映します。
	 */
	@Override
	public void evaluatePropertyValue(List propertyList) {
		// Each size check lets a shorter list update only the leading fields; an empty list
		// changes nothing.
		if (propertyList.size() > 0) {
			signatureSectionNameField.setText(BcStringUtil.toString(propertyList.get(0)));
		}
		if (propertyList.size() > 1) {
			signaturePersonNameField.setText(BcStringUtil.toString(propertyList.get(1)));
		}
	}

	@Override
	public Component getComponent() {
		return this;
	}

}
