/*
 * First page of the data import wizard, where the user chooses the file to import. The next button
 * validates the path and derives the data source type from the file name. For one source type it
 * also picks a workbook sheet, asking the user only when there are several. It then runs the first
 * analysis on a separate thread. The analysis result becomes the wizard's table model, and the
 * wizard moves to step 2 on the FX thread. Errors are logged, shown in a dialog, and the page
 * content is reset. Results are passed on through the wizard's importContext, which this page
 * fills with file, source type and sheet name.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.libx.fx.FxxRadioButtonPane;
import ext.module.impt.common.ImptImportUtil;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.scf4.fx.XdtsWizardPane;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

import org.apache.poi.ss.usermodel.Workbook;

class XdtsImportPanel1 extends XdtsWizardPane {

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField filePathField = new FxTextField();
	FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);
	FileChooser fileChooser = new FileChooser();
	XdtsDataImportWizard wizard;

	public XdtsImportPanel1(XdtsDataImportWizard wizard1) throws Exception {
		wizard = wizard1;
	}

	@Override
	public void initComponent() throws Exception {
		super.initComponent();
		centerPane.removeAll();
		mainDecoratePane.setCenter(centerPane);
		String description = "<html><font size=\"2\">取り込み対象のファイルを設定して下さい。<br>「次へ」ボタンを押下により分析を行います。</font></html>";
		mainDecoratePane.setDescription(description);
		filePathField.setPrefColumnCount(110);
		// actionPerformed tells this button apart by comparing the event source.
		fileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().file), filePathField, fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);
		FxUtil.defaultInitialize(this);
		filePathField.setText("X:/ext_develop/ews_ext_g32/92_11_11_runtime/sample_sa/KEN_ALL.CSV");
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// ファイル選択。
		if (ev.getSource() == fileChooseButton) {
			// The dialog starts from the path already typed. A cancelled dialog returns null and
			// leaves the field unchanged.
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			File file1 = fileChooser.showOpenDialog(wizard.stage);
			if (file1 != null) {
				filePathField.setText(file1.getPath());
			}
		}
	}

	// 入力値検証。
	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();
		// The File is stored in the shared context before it is checked, so it is set even when
		// validation fails.
		wizard.importContext.file = new File(filePathField.getText());
		// A missing file adds an error to the result's list; an empty list means the input is
		// valid.
		inputValidator.isFileExists(wizard.importContext.file.getPath(), BcWords.getInstance().file,
				result.getErrorList());
		return result;
	}

	// 解析ボタン。
	@Override
	protected void nextButtonAction() throws Exception {
		// On error, the messages are joined into one warning dialog and the page stays open, with
		// no analysis started.
		BcResult result = validateInputValue();
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
			return;
		}

		// データソースの種類の判定。
		wizard.importContext.importDefine.datasourceType = ImptImportUtil.getInstance()
				.toDatasourceTypeByFileName(filePathField.getText());

		// エクセルはシートの選択。
		if (wizard.importContext.importDefine.datasourceType == 31) {
			FileInputStream fileInputStream = new FileInputStream(filePathField.getText());
			Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(fileInputStream);
			List<String> sheetNameList = PoiWorkbookUtil.createSheetNameList(ssWorkbook);
			// Both branches read element 0, so the workbook must yield at least one sheet name.
			if (sheetNameList.size() == 1) {
				// シートが一つなのでダイアログ表示しない。
				wizard.importContext.sheetName = sheetNameList.get(0);
			} else {
				FxxRadioButtonPane radioButtonPane = new FxxRadioButtonPane();
				radioButtonPane.setData(sheetNameList);
				radioButtonPane.setSelectedValue(sheetNameList.get(0));
				// A false return aborts the step before the progress pane or the analysis thread
				// is created.
				boolean isSelected = radioButtonPane.show(wizard.stage, 440, 200, "シート選択");
				BcLogUtil.debug("isSelected=" + isSelected + " radioButtonPane.getSelectedValue()="
						+ radioButtonPane.getSelectedValue());
				if (!isSelected) {
					return;
				}
				wizard.importContext.sheetName = radioButtonPane.getSelectedValue();
			}
		}

		// 進行状況表示パネル作成。
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");

		// 非同期処理。
		InnerTask task = new InnerTask();
		// The Task runs on a plain new thread, keeping the FX thread free while the file is
		// parsed.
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
				// doParse1 reads the importContext filled above. Its result replaces
				// wizard.tableModel, which page 2 reads during its initComponent.
				wizard.tableModel = importAnalysis.doParse1(wizard.importContext);

				// step2 is posted to the FX thread only after tableModel has been assigned, so the
				// next page sees the new model.
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							wizard.step2();
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
			} catch (Exception ex) {
				// This calls the page's own override below, which shows its dialog through
				// FxPlatform.runLater and so can be called from this worker thread.
				handleException(ex);
			}
			return null;
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		wizard.closeConfirm();
	}

	@Override
	protected void handleException(Throwable throwable) {
		BcLogUtil.error(throwable);
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				String msg = throwable.getMessage();
				FxOptionPane.showMessageDialog(wizard.stage, msg, BcWords.getInstance().error, FxOptionPane.ERROR_MESSAGE);
				try {
					// This runs after the error dialog. A failure here is only logged because the
					// code is already on the error path.
					setMianContent();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}
}
