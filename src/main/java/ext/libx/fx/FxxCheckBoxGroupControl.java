/*
 * Builds a row of checkboxes from key/label pairs and exposes the selection as comma-separated
 * keys. setData rebuilds both checkBoxList and flowPane together, storing each key as the
 * checkbox's user data. getInputText gathers the keys of selected boxes in display order, and
 * setInputText reselects the boxes whose keys appear in the given text.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.model.EtcInputText;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Tooltip;

/**
 * Multiple checkbox control
 */
public class FxxCheckBoxGroupControl extends FxBorderPane implements EtcInputText{
	protected FxFlowPane flowPane = new FxFlowPane();
	/**
	 * Boxes in display order; each box's user data is its key String, which getInputText and
	 * setInputText read back.
	 */
	protected List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	
	
	public FxxCheckBoxGroupControl(int arrangement) throws Exception {
		flowPane.setArrangement(arrangement);
		flowPane.topMargin = 4;
		flowPane.bottomMargin = 6;
		flowPane.leftMargin = 6;
		
		flowPane.leftRightSpace = 0d;
		flowPane.rightNodeSpace = 0d;
		flowPane.rowSpace = 0d;
		setCenter(flowPane);
	}
	
	@Override
	public String getInputText() throws Exception {
		List<String> keyList = new ArrayList<String>();
		for(int i = 0; i < checkBoxList.size(); i++){
			CheckBox checkBox = checkBoxList.get(i);
			if(checkBox.isSelected()){
				// The cast relies on setData having stored the key as a String.
				String key = (String)checkBox.getUserData();
				keyList.add(key);
			}
		}
		return BcStringUtil.toCsv(keyList).toString();
	}

	@Override
	public void setInputText(String strValue) throws Exception {
		// Each box is cleared first, then selected if its key equals any token, so a token that
		// matches no key is ignored; for keys a, b, c, the text "a,c" selects a and c.
		List<String> keyList = BcStringUtil.stringTokenize(strValue, BcStringUtil.COMMA_STR, false, true);
		for(CheckBox checkBox: checkBoxList){
			checkBox.setSelected(false);
			for(String key: keyList){
				if(checkBox.getUserData().equals(key)){
					checkBox.setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @param mapEntryCollection Checkbox value
	 * @param tooltipMap Checkbox tooltip
	 * @throws Exception
	 */
	public void setData(Collection<Map.Entry<String, String>> mapEntryCollection, Map<String, String> tooltipMap) throws Exception{
		// Clearing both the list and the pane first makes each call replace the previous options
		// instead of appending to them.
		checkBoxList.clear();
		flowPane.clearNodeUnit();
		
		for(Map.Entry<String, String> mapEntry:mapEntryCollection){
			FxCheckBox checkBox = new FxCheckBox(mapEntry.getValue());
			
			// Tooltips are optional: a null map, or an empty text for a key, leaves that box
			// without one.
			if(tooltipMap != null){
				String tooltipStr = tooltipMap.get(mapEntry.getKey());
				if(!BcStringUtil.isEmpty(tooltipStr)){
					Tooltip tooltip = new Tooltip(tooltipStr);
					checkBox.setTooltip(tooltip);
				}
			}
			
			checkBoxList.add(checkBox);
			checkBox.setUserData(mapEntry.getKey());
			
			FxNodeUnit nodeUnit = new FxNodeUnit(checkBox);
			flowPane.addNodeUnit(nodeUnit);
		}
	}
	
	
	public void setData(Collection<Map.Entry<String, String>> mapEntryCollection) throws Exception{
		setData(mapEntryCollection, null);
	}
	
	public void setData(String[] keys, String[] texts) throws Exception{
		List<Map.Entry<String, String>> mapEntryList = new ArrayList<Map.Entry<String, String>>();
		// keys and texts are paired by index, so texts must be at least as long as keys or
		// indexing throws.
		for(int i = 0; i < keys.length; i++){
			AbstractMap.SimpleEntry<String, String> mapEntry = new AbstractMap.SimpleEntry<String, String>(keys[i], texts[i]);
			mapEntryList.add(mapEntry);
		}
		setData(mapEntryList);
	}
		
	public void setValue(FxxCheckBoxGroupControl checkBoxControl) throws Exception{
		// Copies the selection by key through its text form, so only boxes here whose keys match
		// the other control's selected keys end up selected.
		setInputText(checkBoxControl.getInputText());
	}
}
