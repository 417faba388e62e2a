/*
 * Form for a timer's settings: name, start date and time, trigger type and two trigger values.
 * Changing the trigger in the combo box rebuilds the center pane with value fields labelled for
 * that trigger. setData loads a timer into the fields and keeps it as the timer the combo listener
 * updates. storeData copies the fields into any timer, and validation checks the input on a
 * scratch copy.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTimerStub;
import ext.scf.scheduler.ScfSchedulerWords;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class XdtsTimerPane extends FxBorderPane {
	
	FxFlowPane topPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField nameTextField = new FxTextField();
	
	/** 日時 **/
	FxDateTimePane dateTimePane = new FxDateTimePane(2);
	
	XdtsTriggerComboBox triggerComboBox = new XdtsTriggerComboBox();
	
	FxFlowPane cennterPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	/**
	 * The value1 and value2 fields are shared by every trigger layout, so their text stays when
	 * the trigger changes.
	 */
	FxTextField value1TextField = new FxTextField();
	
	FxTextField value2TextField = new FxTextField();
	
	FxTextField value3TextField = new FxTextField();
	FxTextField value4TextField = new FxTextField();
	
	/**
	 * Timer given to setData; the combo listener writes the chosen trigger id into it, so it
	 * expects setData to have run first.
	 */
	XdtsTimer timer;
	
	public XdtsTimerPane() throws Exception {
		
		triggerComboBox.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				try {
					// Trigger ids 11, 12 and 21 switch the center to millisecond, second and day
					// intervals. Any other id leaves the current center as it is.
					timer.triggerId = triggerComboBox.getTriggerId();
					
					switch(timer.triggerId) {
					case 11:
						setComponent_milliSecond();
						break;
					case 12:
						setComponent_second();
						break;
					case 21:
						setComponent_daily();
						break;
					}
					
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		
		setTopComponent();
	}
	
	protected void setTopComponent() throws Exception {
		nameTextField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().name), nameTextField);
		topPane.addNodeUnit(nodeUnit);
		
		dateTimePane.setPrefWidth(300);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().start), dateTimePane);
		topPane.addNodeUnit(nodeUnit);
		// Defaults the start to the calendar from createCalendar until setData replaces it.
		dateTimePane.setCalendar(BcTimeUtil.createCalendar());
		
		triggerComboBox.setPrefSize(100, 24);
		nodeUnit = new FxNodeUnit(new FxLabel(ScfSchedulerWords.getInstance().trigger), triggerComboBox);
		topPane.addNodeUnit(nodeUnit);
		
		topPane.setPrefHeight(80);
		setTop(topPane);
	}
	
	/**
	 * 設定値をコンポーネントに適用する。
	 * (トリガ＝＝ミリ秒)
	 *
	 * @throws Exception 
	 */
	protected void setComponent_milliSecond() throws Exception {
		// Clearing first keeps repeated trigger changes from stacking extra rows in the center
		// pane.
		cennterPane.nodeUnitList.clear();
		
		value1TextField.setPrefColumnCount(10);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("Interval(millis)"), value1TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		value2TextField.setPrefColumnCount(10);
		nodeUnit = new FxNodeUnit(new FxLabel("Max Number of executions"), value2TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		setCenter(cennterPane);
		setPrefSize(860, 140);
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * 設定値をコンポーネントに適用する。
	 * (トリガ＝＝秒)
	 *
	 * @throws Exception 
	 */
	protected void setComponent_second() throws Exception {
		cennterPane.nodeUnitList.clear();
		
		value1TextField.setPrefColumnCount(10);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("Interval(Sec.)"), value1TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		value2TextField.setPrefColumnCount(10);
		nodeUnit = new FxNodeUnit(new FxLabel("Max Number of executions"), value2TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		setCenter(cennterPane);
		setPrefSize(860, 140);
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * 設定値をコンポーネントに適用する。
	 * (トリガ＝＝日)
	 *
	 * @throws Exception 
	 */
	protected void setComponent_daily() throws Exception {
		cennterPane.nodeUnitList.clear();
		
		value1TextField.setPrefColumnCount(10);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("Interval(day)"), value1TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		value2TextField.setPrefColumnCount(10);
		nodeUnit = new FxNodeUnit(new FxLabel("Max \ufeffNumber of executions"), value2TextField);
		cennterPane.addNodeUnit(nodeUnit);
		
		setCenter(cennterPane);
		setPrefSize(860, 140);
		FxUtil.defaultInitialize(this);
	}
	
	public void setData(XdtsTimer timer) throws Exception {
		this.timer = timer;
		
		nameTextField.setText(timer.name);
		
		// A timer with no positive id is new, and it gets a generated name only when its name is
		// empty.
		if(timer.getDataId() <= 0) {
			if(BcStringUtil.isEmpty(nameTextField.getText())) {
				nameTextField.setText(XdtsTimerStub.getInstance().createTimerName());
			}
		}
		
		dateTimePane.setCalendar(timer.startTime);
		
		triggerComboBox.setTriggerId(timer.triggerId);
		value1TextField.setText(timer.value1);
		value2TextField.setText(timer.value2);
	}
	
	public void storeData(XdtsTimer timer) throws Exception {
		timer.name = nameTextField.getText();
		timer.startTime = dateTimePane.getCalendar();
		
		timer.triggerId = triggerComboBox.getTriggerId();
		timer.value1 = value1TextField.getText();
		timer.value2 = value2TextField.getText();
	}
	
	public BcResult validation() throws Exception {
		// Stores into a fresh timer so that validating leaves the edited timer untouched.
		XdtsTimer timer = new XdtsTimer();
		storeData(timer);
		
		BcResult result = new BcResult();
		
		// Intervalチェック
		switch(timer.triggerId) {
		case 11:// ミリ秒
			BcInputValidator.getInstance().notNullable(timer.value1, "Interval(sec.)", result.getErrorList());
			break;
		}
		
		return result;
	}
}
