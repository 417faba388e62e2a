/*
 * Offers one radio button per SqlConstants.PatternMatch value, labelled with its nameJp, all in
 * one toggle group, so at most one can be selected. Each button carries its enum value as user
 * data, which getPatternMatch returns and setPatternMatch matches against.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlConstants;

import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

public class XdtsPatternMatchPane extends FxBorderPane {

	protected ToggleGroup toggleGroup = new ToggleGroup();

	public XdtsPatternMatchPane()  throws Exception {
		FxFlowPane centerPane = new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);

		for(SqlConstants.PatternMatch patternMatch : SqlConstants.PatternMatch.values()) {
			FxRadioButton radioButton = new FxRadioButton(patternMatch.nameJp);
			radioButton.setUserData(patternMatch);
			radioButton.setToggleGroup(toggleGroup);

			FxNodeUnit controlUnit = new FxNodeUnit(radioButton);
			centerPane.addNodeUnit(controlUnit);
		}
		
		this.setCenter(centerPane);
	}
	
	public SqlConstants.PatternMatch getPatternMatch()  throws Exception {
		Toggle toggle = toggleGroup.getSelectedToggle();
		// Null when no button is selected, which is the state right after construction.
		if(toggle != null) {
			return (SqlConstants.PatternMatch)toggle.getUserData();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Selects the button whose user data equals the value; the current selection is kept if none
	 * matches.
	 */
	public void setPatternMatch(SqlConstants.PatternMatch patternMatch)  throws Exception {
		for(Toggle toggle : toggleGroup.getToggles()) {
			if(patternMatch.equals(toggle.getUserData())) {
				toggleGroup.selectToggle(toggle);
				
				break;
			}
		}
	}
}
