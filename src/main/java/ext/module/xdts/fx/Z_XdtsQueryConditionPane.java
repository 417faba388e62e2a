/*
 * Builds a border pane with an empty vertical flow pane in its center. setCondition casts its
 * argument to EtcGeneralCondition, so a non-null argument of another type throws
 * ClassCastException, and then applies the default initialization. getCondition has no body, and
 * the public conditionElemntList starts empty.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.libx.etc.model.EtcInputText;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;

public class Z_XdtsQueryConditionPane extends FxBorderPane {

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	
	public List<EtcInputText> conditionElemntList = new ArrayList<EtcInputText>();
	
	public Z_XdtsQueryConditionPane() throws Exception {
		setComponant();
	}

	protected void setComponant() throws Exception {	
		setCenter(centerPane);


	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		
		super.actionPerformed(ev);
	}
	
	public void setCondition(Object condition) throws Exception {
		
		EtcGeneralCondition generalCondition = (EtcGeneralCondition)condition;

		FxUtil.defaultInitialize(this);

	}
	
	public void getCondition(Object condition) throws Exception {

	}


}
