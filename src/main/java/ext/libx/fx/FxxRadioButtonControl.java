/*
 * Single-choice input built from a ToggleGroup of radio buttons laid out in a row or a column.
 * Each button's userData holds a key and its text the label; getInputText returns the selected key
 * and setInputText selects by key. An optional unspecified button stands for no choice, and its
 * key is returned when no keyed button is selected. setData rebuilds all buttons and
 * setUnspecified recomputes the preferred size.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxRadioButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.libx.etc.model.EtcInputText;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;
import javafx.scene.control.Control;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class FxxRadioButtonControl extends FxBorderPane implements EtcInputText
{
	Pane centerPane;
	public ToggleGroup toggleGroup = new ToggleGroup();
	List<RadioButton> radioButtonList = new ArrayList<>();

	/** nullを意味するRadioButton */
	FxRadioButton unspecifiedRadioButton = new FxRadioButton();
	/** ラジオボタンの間 */
	double spacing = 8;

	public FxxRadioButtonControl(boolean isHBox) throws Exception
	{
		if(isHBox)
		{
			HBox hBox = new HBox();
			hBox.setSpacing(spacing);
			hBox.setAlignment(Pos.CENTER_LEFT);
			centerPane = hBox;
		}
		else
		{
			VBox vBox = new VBox();
			vBox.setSpacing(spacing);
			vBox.setAlignment(Pos.CENTER_LEFT);
			centerPane = vBox;
		}
		setCenter(centerPane);
	}

	@Override
	public String getInputText() throws Exception
	{
		for (int i = 0; i < radioButtonList.size(); i++)
		{
			RadioButton radioButton = radioButtonList.get(i);
			// Identity check against the group's selection; e.g. keys M and F with F selected
			// return F.
			if(toggleGroup.getSelectedToggle() == radioButton)
			{
				return (String) radioButton.getUserData();
			}
		}

		// No keyed button selected, including when the unspecified one is: returns the unspecified
		// key, null unless setUnspecified gave one.
		return (String) unspecifiedRadioButton.getUserData();
	}

	@Override
	public void setInputText(String strValue) throws Exception
	{
		for (int i = 0; i < radioButtonList.size(); i++)
		{
			RadioButton radioButton = radioButtonList.get(i);
			// Every keyed button needs non-null userData here; a null strValue matches nothing.
			if(radioButton.getUserData().equals(strValue))
			{
				radioButton.setSelected(true);
				return;
			}
		}

		// nullと同じ
		toggleGroup.selectToggle(null);
		// Clearing the group first matters when the unspecified button is detached: selecting it
		// then leaves the group with no selection.
		unspecifiedRadioButton.setSelected(true);
	}

	public void setData(Collection<? extends Map.Entry<String, String>> mapEntryCollection) throws Exception
	{
		// Clearing the group, pane and list first makes each call replace the buttons rather than
		// add to them.
		toggleGroup.getToggles().clear();
		centerPane.getChildren().clear();
		radioButtonList.clear();

		for (Map.Entry<String, String> mapEntry : mapEntryCollection)
		{
			FxRadioButton radioButton = new FxRadioButton(mapEntry.getValue());
			radioButton.setUserData(mapEntry.getKey());
			FxUtil.setPrefSize_RadioButton(radioButton);
			radioButton.setToggleGroup(toggleGroup);
			radioButtonList.add(radioButton);

			centerPane.getChildren().add(radioButton);
		}

		// Ends with the unspecified button removed and its key null, so enable it after calling
		// setData.
		setUnspecified(false, null, null);
	}

	public void setData(String[] keys, String[] texts) throws Exception
	{
		List<Map.Entry<String, String>> mapEntryList = new ArrayList<>();
		// Pairs keys and texts by index; texts must be at least as long as keys.
		for (int i = 0; i < keys.length; i++)
		{
			Map.Entry<String, String> mapEntry = new AbstractMap.SimpleEntry<>(keys[i], texts[i]);
			mapEntryList.add(mapEntry);
		}
		setData(mapEntryList);
	}

	public void setData2(Collection<String> keyCollection) throws Exception
	{
		List<Map.Entry<String, String>> mapEntryList = new ArrayList<>();
		for (String key : keyCollection)
		{
			Map.Entry<String, String> mapEntry = new AbstractMap.SimpleEntry<>(key, key);
			mapEntryList.add(mapEntry);
		}
		setData(mapEntryList);
	}

	/**
	 * nullを意味するRadioButtonの有無を指定します。
	 *
	 * @param enabled
	 * @throws Exception
	 */
	public void setUnspecified(boolean enabled, String key, String labelText) throws Exception
	{
		if(enabled)
		{
			unspecifiedRadioButton.setToggleGroup(toggleGroup);
			unspecifiedRadioButton.setSelected(true);
			// Added after the keyed buttons and selected, so the control starts with no keyed
			// choice.
			centerPane.getChildren().add(unspecifiedRadioButton);
		}
		else
		{
			unspecifiedRadioButton.setToggleGroup(null);
			centerPane.getChildren().remove(unspecifiedRadioButton);
		}

		unspecifiedRadioButton.setUserData(key);
		// An empty or null label falls back to the shared not-specified word.
		if(BcStringUtil.isEmpty(labelText))
		{
			unspecifiedRadioButton.setText(BcWords.getInstance().notSpecified);
		}
		else
		{
			unspecifiedRadioButton.setText(labelText);
		}
		// Preferred size is set before compluteSize, which reads each button's preferred width.
		FxUtil.setPrefSize_RadioButton(unspecifiedRadioButton);

		Dimension2D dim2d = compluteSize();
		FxUtil.setPrefSize(this, dim2d);
	}

	public void setUnspecified(boolean enabled) throws Exception
	{
		setUnspecified(enabled, null, null);
	}

	public Dimension2D compluteSize() throws Exception
	{
		Dimension2D dim2d;
		dim2d = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), 1);
		double width = 0;

		ObservableList<Toggle> toggleList = toggleGroup.getToggles();
		for (int i = 0; i < toggleList.size(); i++)
		{
			Toggle toggle = toggleList.get(i);
			if(toggle instanceof Control)
			{
				Control control = (Control) toggle;
				width = width + control.getPrefWidth();

				// Spacing goes only between buttons: widths 60, 70 and 80 give 210 plus 2 times 8,
				// 226.
				if(i > 0)
				{
					width = width + spacing;
				}
			}
		}
		dim2d = new Dimension2D(width, dim2d.getHeight());
		return dim2d;
	}

	public void setValue(FxxRadioButtonControl radioButtonControl) throws Exception
	{
		// Copies the other control's selection by key; a key unknown here selects the unspecified
		// state.
		setInputText(radioButtonControl.getInputText());
	}
}
