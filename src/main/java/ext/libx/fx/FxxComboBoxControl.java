/*
 * Compound input laid out in one horizontal row: a string combo box, a read-only name field and an
 * optional small option button. Its text value is the combo box selection; only setValue copies
 * the name field. setControlSize rebuilds the row and sizes the whole control from a total column
 * count. Clicks on the option button go through actionPerformed to the optionButtonAction hook.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxPane;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.libx.etc.model.EtcInputText;

import javafx.event.ActionEvent;
import javafx.geometry.Dimension2D;
import javafx.scene.input.KeyEvent;

public class FxxComboBoxControl extends FxPane implements EtcInputText{
	private FxFlowPane flowPane = new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);
	public FxComboBox<String> comboBox = new FxComboBox<String>();
	public FxTextField nameTextField = new InnerNameTextField();
	protected FxButton optionButton = new FxButton();
	
	public FxxComboBoxControl() throws Exception{
		// The name field only displays text, and InnerNameTextField also keeps it out of focus
		// traversal.
		nameTextField.setEditable(false);
		
		optionButton.setOnAction(actionEventHandler);
		optionButton.setText("i");
	}

	@Override
	public String getInputText() throws Exception  {
		// Returns null when nothing is selected.
		return comboBox.getSelectionModel().getSelectedItem();
	}

	@Override
	public void setInputText(String value) throws Exception {
		comboBox.getSelectionModel().select(value);
	}
	
	public void setValue(FxxComboBoxControl generalControl) throws Exception{
		comboBox.getSelectionModel().select(generalControl.comboBox.getSelectionModel().getSelectedItem());
		nameTextField.setText(generalControl.nameTextField.getText());
	}
	
	/**
	 * Can be called again, because it empties the pane and the flow pane before re-adding the
	 * nodes. Width comes from the column total: 10 input and 20 name columns give 31, counting the
	 * spacing column. The option button adds no columns.
	 */
	public void setControlSize(int inputColumnCount, int nameColumnCount, boolean optionButtonEnabled) throws Exception{
		getChildren().clear();
		flowPane.removeAll();
		flowPane.topMargin = 0d;
		flowPane.leftMargin = 0d;
		flowPane.leftRightSpace = 0d;
		comboBox.columnCount.set(inputColumnCount);
		
		int columnCountSum = inputColumnCount;
		if(nameColumnCount > 0){
			nameTextField.setPrefColumnCount(nameColumnCount);
			columnCountSum += nameColumnCount;
		}
		columnCountSum++; //add space column 
		
		FxNodeUnit nodeUnit;
		nodeUnit = new FxNodeUnit(null, comboBox);
		flowPane.addNodeUnit(nodeUnit);
		
		if(nameColumnCount > 0){
			nodeUnit = new FxNodeUnit(null, nameTextField);
			flowPane.addNodeUnit(nodeUnit);
		}
		
		if(optionButtonEnabled){
			nodeUnit = new FxNodeUnit(null, optionButton);
			flowPane.addNodeUnit(nodeUnit);
		}
		
		getChildren().add(flowPane);
		Dimension2D dim2d = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), columnCountSum);
		FxUtil.setPrefSize(this, dim2d);
	}

	public void setControlSize(int textColumnCount, int nameColumnCount) throws Exception{
		setControlSize(textColumnCount, nameColumnCount, false);
	}
	
	protected void imputTextChanged(String text) throws Exception{
		
	}
	
	/**
	 * Text field that passes each edit to imputTextChanged, a hook that does nothing here.
	 */
	class InnerInputTextField extends FxTextField{

		public InnerInputTextField() throws Exception {
		}
		
		@Override
		protected void keyEvent(KeyEvent ev) throws Exception {
			super.keyEvent(ev);
			
			if(ev.getEventType() == KeyEvent.KEY_PRESSED){
				
			}
		}

		@Override
		protected void textEdited() throws Exception{
			super.textEdited();
			imputTextChanged(getText());
		}
	}	
	
	@Override
	public void actionPerformed(ActionEvent ev)  throws Exception{
		super.actionPerformed(ev);

		if(ev.getSource() == optionButton)
			optionButtonAction();
	}
	
	/**
	 * Empty hook for subclasses, run when the option button is clicked.
	 */
	public void optionButtonAction()  throws Exception{

	}
	

	class InnerNameTextField extends FxTextField{

		public InnerNameTextField() throws Exception {
			setFocusTraversable(false);
		}

		@Override
		public void focusIn()  throws Exception{
			super.focusIn();
		}
	}
}
