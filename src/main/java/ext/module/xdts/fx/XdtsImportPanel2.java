/*
 * Second page of the import wizard. It shows the first analysis result from wizard.tableModel as
 * an editable multi-select table with its row count, and lets the user set a header row and
 * whether to add row numbers. The next button writes those options into importContext.importDefine
 * and runs the second analysis on a separate thread, then moves to step 3. A failure shows a
 * warning and returns the wizard to step 1. The previous button goes back to step 1 without saving
 * the options.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.common.XdtsWords;
import ext.scf4.fx.XdtsWizardPane;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

class XdtsImportPanel2 extends XdtsWizardPane {

	FxBorderPane borderPane = new FxBorderPane();
	FxFlowPane conditionPane1 = new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);
	FxNumberField rowCountField = new FxNumberField();
	FxNumberField headerRowField = new FxNumberField();
	FxCheckBox headerCheckBox = new FxCheckBox();
	FxTableView tableView;
	XdtsDataImportWizard wizard;

	public XdtsImportPanel2(XdtsDataImportWizard wizard1) throws Exception {
		wizard = wizard1;
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();
		mainDecoratePane.setCenter(borderPane);
		String description = "<html><font size=\"2\">初回解析の結果を表示しています。オプションを設定し「次へ」ボタン押下により次の分析を開始します。</font></html>";
		mainDecoratePane.setDescription(description);
		conditionPane1.removeAll();
		borderPane.setTop(conditionPane1);
		rowCountField.setPrefColumnCount(8);
		rowCountField.setEditable(false);
		// wizard.tableModel must already be set by page 1's analysis. The row count shown here is
		// read-only.
		rowCountField.setValue(wizard.tableModel.getRowCount());
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().行数), rowCountField);
		conditionPane1.addNodeUnit(nodeUnit);
		headerRowField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().ヘッダ行), headerRowField);
		conditionPane1.addNodeUnit(nodeUnit);
		headerCheckBox.setOnAction(actionEventHandler);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().行番号付加), headerCheckBox);
		conditionPane1.addNodeUnit(nodeUnit);
		conditionPane1.setPrefHeight(50);
		// A new table is built on every initialization, with columns from the model's column model
		// and rows wrapped from the same model.
		tableView = new FxTableView<>();
		FxTableUtil.createColumn(wizard.tableModel.getTableColumnModel(), tableView, null);
		FxTableRowList tableRowList = new FxTableRowList(wizard.tableModel);
		tableView.setItems(tableRowList);
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		tableView.setEditable(true);
		borderPane.setCenter(tableView);

		// ButtonPane。
		{
			previousButton.setVisible(true);
			nextButton.setVisible(true);
			cancelButton.setVisible(true);
		}
		FxUtil.defaultInitialize(this);

		// 初期設定。
		{
			// Header row and blank field map onto each other both ways. A stored 3 shows "3". A
			// stored 0 or less shows an empty field, which nextButtonAction writes back as 0.
			if (wizard.importContext.importDefine.headerRow > 0) {
				headerRowField.setValue(wizard.importContext.importDefine.headerRow);
			} else {
				headerRowField.setText(null);
			}
			headerCheckBox.setSelected(wizard.importContext.importDefine.rowNumberEnabled);
		}
	}

	// 入力値検証。
	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator.getInstance();
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

	}

	@Override
	protected void previousButtonAction() throws Exception {
		wizard.step1();
	}

	// 次へボタン。
	@Override
	protected void nextButtonAction() throws Exception {
		BcResult result = validateInputValue();
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
			return;
		}
		// 空欄はヘッダ行なし。
		wizard.importContext.importDefine.headerRow = headerRowField.getBigDecimal() != null
				? headerRowField.getBigDecimal().intValue() : 0;
		// headerCheckBox drives rowNumberEnabled, not the header row.
		wizard.importContext.importDefine.rowNumberEnabled = headerCheckBox.isSelected();

		// 進行状況表示パネル作成。
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");

		// 非同期処理。
		InnerTask task = new InnerTask();
		// The second analysis runs on its own thread, leaving the FX thread free while the
		// progress pane is shown.
		new Thread(task).start();
	}

	// インナークラス。
	class InnerTask extends Task<Void> {

		public InnerTask() throws Exception {
		}

		@Override
		public Void call() {
			try {
				XdtsImportAnalysis importAnalysis = new XdtsImportAnalysis();
				// doParse2 returns nothing used here; it works on importContext, which step 3
				// receives through the wizard.
				importAnalysis.doParse2(wizard.importContext);

				// step3 is posted to the FX thread only after doParse2 returns without throwing.
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							wizard.step3();
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
			} catch (Exception ex) {
				// Unlike page 1, a failure here shows ex.toString(), the class name plus message.
				// It then returns to step 1 instead of resetting this page.
				BcLogUtil.error(ex);
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							FxOptionPane.showMessageDialog(wizard.stage, ex.toString(), BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
							wizard.step1();
						} catch (Exception ex2) {
							// Failures while showing the warning or switching steps are only
							// logged, because the code is already handling an error.
							BcLogUtil.error(ex2);
						}
					}
				});
			}
			return null;
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		wizard.closeConfirm();
	}
}
