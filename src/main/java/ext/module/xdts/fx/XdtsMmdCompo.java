/*
 * Adapts an FxTextField paired with an MmdField to EtcInputText; text is read straight from the
 * field and written through BcStringUtil.toString.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.fx.control.FxTextField;
import ext.libx.etc.model.EtcInputText;

class XdtsMmdCompo implements EtcInputText {

	MmdField mmdField;
	FxTextField textField;
	
	public XdtsMmdCompo(MmdField mmdField, FxTextField textField)throws Exception {
		this.mmdField = mmdField;
		this.textField = textField;
	}	

	@Override
	public String getInputText() throws Exception {
		return textField.getText();

	}

	@Override
	public void setInputText(String text) throws Exception {
		textField.setText(BcStringUtil.toString(text));
	}
}
