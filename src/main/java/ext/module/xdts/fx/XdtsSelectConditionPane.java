/*
 * Builds a general query condition from an order-by combo box and a row-limit text field, around a
 * center pane that flows from the top down. getCondition creates the condition object on its first
 * call and reuses it afterwards, overwriting its order-by and row-limit fields from the controls
 * each time.
 */
package ext.module.xdts.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.html.util.HtmlToPlain;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.libx.etc.model.EtcInputText;

import java.util.HashMap;
import java.util.Map;

public class XdtsSelectConditionPane extends FxBorderPane {
	
	Map<String, EtcInputText> compoMap = new HashMap<>();
	
	EtcGeneralCondition generalCondition;
	
	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	
	FxComboBox orderByComboBox = new FxComboBox();
	FxTextField rowLimitField = new FxTextField();
	
	HtmlToPlain htmlToPlain = new HtmlToPlain();
	
	public XdtsSelectConditionPane() throws Exception {
		super();
		
		setCenter(centerPane);
	}
	
	public EtcGeneralCondition getCondition() throws Exception {
		
		// Because the same object is returned on every call, a caller keeping an earlier result
		// sees the values written by later calls.
		if (generalCondition == null) {
			generalCondition = new EtcGeneralCondition();
		}
		
		generalCondition.orderByColumnNames = BcStringUtil.toString(orderByComboBox.getSelectionModel().getSelectedItem());
		
		// -1 is passed to parseInt as the fallback value for the row-limit text.
		generalCondition.rowLimit = BcNumberUtil.parseInt(rowLimitField.getText(), -1);
		
		return generalCondition;
	}
}
