/*
 * JavaFX pane where the user picks a print service and edits the print start position table of a
 * DcfPrintCondition, shown in its own stage. The calls run in this order: setComponent builds the
 * layout and the two buttons, setPrintCondition fills the combo box and table, and show opens the
 * stage. show blocks until the stage closes and then returns the completed flag. actionPerformed
 * sets that flag only when the completion button passes validation, and it copies the chosen
 * service name into the condition. The cancel button closes the stage without setting the flag.
 */
package ext.scf5.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.print.DcfPrintCondition;
import ext.lib.print.DcfPrintConditionElement;
import ext.scf5.swg.IswgPrintConditionPanel;
import ext.scf5.swg.IswgPrintConditionTableModel;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * 프린트 조건을 설정하기 위한 팬.
 */
public class IfxPrintCondtionPane extends FxDecoratePane {
	protected FxComboBox printServiceComboBox = new FxComboBox();
	protected FxBorderPane centerPane = new FxBorderPane();
	protected FxFlowPane content1Pane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	protected FxBorderPane content2Pane = new FxBorderPane();
	protected DcfPrintCondition printCondition;
	protected Button button1;
	protected Button button2;
	
	IswgPrintConditionTableModel tableModel;
	boolean printServiceEnabled;
	String title;
	public boolean completed;
	BcInputValidator inputValidator = BcInputValidator.getInstance();
	
	public IfxPrintCondtionPane() throws Exception {

	}

	public void setComponent(boolean printServiceEnabled,String title) throws Exception {
		this.printServiceEnabled=printServiceEnabled;
		this.title=title;
		// The buttons are created once, so repeated calls keep the same objects that
		// actionPerformed compares event sources against.
		if (this.button1 == null) {
			this.button1 = this.createButton(BcWords.getInstance().completion);
			this.button2 = this.createButton(BcWords.getInstance().cancel);
			
			
		}


		this.setCenter(centerPane);
		
		centerPane.setTop(content1Pane);
		centerPane.setCenter(content2Pane);
		// With a service to choose, the top area is 40 pixels tall to hold the label and combo box
		// row; without one it stays 20 pixels tall and empty.
		if (printServiceEnabled) {
			//setPrefHeight에 단위는 픽셀이다.
			content1Pane.setPrefHeight(40);
			{
				FxNodeUnit nodeUnit= new FxNodeUnit(new FxLabel(BcWords.getInstance().printService),printServiceComboBox);
				content1Pane.addNodeUnit(nodeUnit);

			}

		} else {
			content1Pane.setPrefHeight(20);
		}

		this.underLineEnabled();
		FxUtil.defaultInitialize(this);

	}


	public DcfPrintCondition getPrintCondition() throws Exception{
		return this.printCondition;
	}

	/**
	 * 설정된 printCondition를 이용하여 gui를 구성한다.
	 * @param printCondition
	 */
	public void setPrintCondition(DcfPrintCondition printCondition) throws Exception{
		this.printCondition=printCondition;
		// Clearing first means calling this again replaces the earlier service names instead of
		// appending to them.
		printServiceComboBox.getItems().clear();
		for (int i = 0; i < printCondition.printServiceNameList.size(); i++) {
			String printServiceName = printCondition.printServiceNameList.get(i);
			printServiceComboBox.getItems().add(printServiceName);

		}
		
		// The column count is set before FxUtil.setPrefSize so the preferred size is computed from
		// it.
		printServiceComboBox.columnCount.set(40);
		FxUtil.setPrefSize(printServiceComboBox);

		
		// Preselects the first service so the completion button reads a real name whenever the
		// list is non-empty.
		if (printServiceComboBox.getItems().size() > 0) {
			printServiceComboBox.getSelectionModel().select(0);
		}


		BcTableColumnModel tableColumnModel = IswgPrintConditionPanel
				.createTableColumnModel();

		// A fresh table model and view are built on every call, and the titled pane set below
		// replaces the previous one in content2Pane.
		tableModel = new IswgPrintConditionTableModel(tableColumnModel);

		InnerTableView tableView = new InnerTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);

		// This loop only logs the element names; it changes nothing.
		for (int i = 0; i < printCondition.conditionElemetList.size(); i++) {
			DcfPrintConditionElement printConditionElement = printCondition.conditionElemetList.get(i);
			BcLogUtil.debug("printConditionElement.name=" + printConditionElement.name);
		}

		// The model gets the condition's own list reference, not a copy, so rows shown and edited
		// in the table are the condition's elements.
		tableModel.printConditionElementList=printCondition.conditionElemetList;

		FxTableRowList fxTableRowList = new FxTableRowList(tableModel);

		tableView.setItems(fxTableRowList);

		tableView.setEditable(true);


		//프린트 시작위치를 설정하는 table view를 titledpane으로 감싼다.
		FxTitledPane titledPane = new FxTitledPane();
		titledPane.setTitle(BcWords.getInstance().printStartPosition);
		titledPane.setContentNode(tableView);
		content2Pane.setCenter(titledPane);
	}

	/**
	 * Overrides rowSelectionChanged only to pass this view itself, rather than the given one, to
	 * the superclass handler.
	 */
	class InnerTableView extends FxTableView {

		public InnerTableView() throws Exception{
			super();

		}

		public void rowSelectionChanged(FxTableView tableView,
				ObservableList<Integer> rowIdList,
				int prevRowId,
				int nextRowId) throws Exception{
			super.rowSelectionChanged(this,rowIdList,prevRowId,nextRowId);
		}

	
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handler runs first for every event, before the button checks.
		super.actionPerformed(ev);
		if (ev.getSource() == button1) {
			BcResult result = new BcResult();
			// The name is copied before validation, so printCondition.printServiceName is updated
			// even when the check below fails.
			printCondition.printServiceName= BcStringUtil.toString(printServiceComboBox.getValue());
			if(this.printServiceEnabled){
				inputValidator.notNullable(printCondition.printServiceName,BcWords.getInstance().printService,result.getErrorList());
			}
			
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(
						result.getErrorList());
				FxOptionPane.showMessageDialog(this.stage, msg,
						BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
				// Returning here leaves the stage open and completed false, so the user can
				// correct the choice.
				return;
			}
			
			// The flag is set before closing because show returns it as soon as showAndWait ends.
			completed = true;
			this.close();
		} else if (ev.getSource() == button2) {
			this.close();
		}

	}
	/**
	 * Requires show to have been called at least once, since stage is null until then.
	 */
	public void close(){
		this.stage.close();
	}


	/**
	 * Created on the first show and reused afterwards, so owner, modality, size and title are
	 * fixed by that first call.
	 */
	protected Stage stage;
	/**
	 * 메인팬을가지는 스테이지를 화면에 표시한다.
	 */
	public boolean show(Window ownerWindow) throws Exception{
		// If the stage is already open, it is only brought to the front, and the current flag is
		// returned without waiting.
		if (stage != null) {
			if (stage.isShowing()) {
				FxUtil.showAndToFront(stage);
				return completed;
			}
			// Later opens reset the flag and block again; completed becomes true only if the
			// completion button is pressed during this showing.
			completed = false;
			stage.showAndWait();
			return completed;
		}
		completed = false;
		stage = new FxStage();
		// Modality and owner can only be set before a stage is first shown, which is why this
		// happens only in the creation branch.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		

		stage.setOnShown(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {

			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(780.0);
		stage.setHeight(400.0);
		stage.setResizable(true);
		// An empty title falls back to the shared print setting word.
		if (BcStringUtil.isEmpty(title)) {
			stage.setTitle(BcWords.getInstance().printSetting);
		} else {
			stage.setTitle(title);
		}

		FxImageHelper.setStageIcon(stage);

		stage.showAndWait();

		return completed;
	}


	public boolean isShowing() {
		if (stage == null) {
			// 생성된 적이 없으면.
			return false;

		} else {
			return stage.isShowing();
		}
	}
}
