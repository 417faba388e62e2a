/*
 * A wizard page where the user sets up a CSV export: destination file, field and line separators,
 * quoting, header, encoding with BOM, constant conversion and invisible columns. setComponant
 * builds the rows once in the constructor, and setDataModel copies a PoiExportCondition into the
 * controls. The next button, relabelled execute, writes the values back through storeToDataModel,
 * puts the chosen file in wizard.destFile and calls wizard.step2. The BOM option is enabled only
 * while UTF-8 is the selected encoding, and cancel closes the wizard.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcStringUtil.LineSeparator;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiConstants.FieldSeparator;
import ext.lib.poi.PoiConstants.QuotationMarkPolicy;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;

import java.io.File;
import java.util.Locale;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

/**
 * エクスポート条件設定ペイン。<br>
 */
class HfxExportConditionPane extends XdtsWizardPane {

	protected FxFlowPane				centerPane=new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	protected FxTextField 				filePathField=new FxTextField();
	protected FxButton 					fileChooseButton=new FxButton(BcWords.getInstance().browse);
	protected FileChooser				fileChooser=new FileChooser();

	protected FxComboBox<String> 		formatTypeCombo=new FxComboBox<>();
	protected FxComboBox<String> 		fieldSeparatorCombo=new FxComboBox<>();
	protected FxComboBox<String> 		lineSeparatorCombo=new FxComboBox<>();
	protected FxComboBox 				quotationMarkPolicyCombo=new FxComboBox<>();
	protected FxCheckBox 				headerEnabledCheckBox=new FxCheckBox();
	protected FxComboBox<String> 		encodingCombo=new FxComboBox<>();
	protected FxLabel					bomLabel=new FxLabel(BcWords.getInstance().bom);
	protected FxCheckBox				bomCheckBox=new FxCheckBox();
	protected FxCheckBox				codeMapCheckBox=new FxCheckBox();
	protected FxCheckBox				notVisibleCheckBox=new FxCheckBox();

	/**
	 * Set by setDataModel and written by storeToDataModel, so setDataModel must run before the
	 * next button is pressed.
	 */
	protected PoiExportCondition 		exportCondition;
	/**
	 * The owning wizard. This page reads and writes its destFile and calls its step2 and close.
	 */
	protected HfxExportWizard			wizard;

	/**
	 * コンストラクタ<br>
	 * @throws Exception
	 */
	public HfxExportConditionPane(HfxExportWizard wizard) throws Exception {
		this.wizard=wizard;
		setComponant();

		FxUtil.defaultInitialize(this);
	}

	/**
	 * 部品設定。<br>
	 * @throws Exception
	 */
	protected void setComponant() throws Exception {
		// The rows stack vertically in centerPane, which sits in mainDecoratePane inherited from
		// XdtsWizardPane.
		mainDecoratePane.setCenter(centerPane);

		//出力ファイルパス
		filePathField.setPrefColumnCount(40);
		// The browse button and the encoding combo both route through actionEventHandler to
		// actionPerformed.
		fileChooseButton.setOnAction(actionEventHandler);

		FxNodeUnit controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().destination)
				,filePathField
				,fileChooseButton
				);
		centerPane.addNodeUnit(controlUnit);

		//形式（画面には追加しない）
		formatTypeCombo.getItems().add(BcWords.getInstance().CSV);
		controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().format)
				,formatTypeCombo
				);

		//フィールド区切り
		for(FieldSeparator fieldSeparator:FieldSeparator.values()) {
			// Entries are the note text of each FieldSeparator, in enum order. setDataModel and
			// storeToDataModel convert between this text and the separator.
			fieldSeparatorCombo.getItems().add(fieldSeparator.note);
		}

		controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().fieldSeparator)
				,fieldSeparatorCombo);
		centerPane.addNodeUnit(controlUnit);

		//行区切り
		for(LineSeparator lineSeparator:LineSeparator.values()) {
			lineSeparatorCombo.getItems().add(lineSeparator.note);
		}

		controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().lineSeparator)
				,lineSeparatorCombo);
		centerPane.addNodeUnit(controlUnit);

		//　引用符処理区
		quotationMarkPolicyCombo.getItems().add(QuotationMarkPolicy.necessary.note);
		quotationMarkPolicyCombo.getItems().add(QuotationMarkPolicy.always.note);

		controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().quotationMark)
				,quotationMarkPolicyCombo);
		centerPane.addNodeUnit(controlUnit);

		//　ヘッダ出力
		controlUnit=new FxNodeUnit(
				new FxLabel("ヘッダ出力")
				,headerEnabledCheckBox);
		centerPane.addNodeUnit(controlUnit);

		//エンコード
		for(int i=0; i < PoiUtil.charsetListDefault.size();i++) {
			String charsetName=PoiUtil.charsetListDefault.get(i);
			encodingCombo.getItems().add(charsetName);
		}
		encodingCombo.setOnAction(actionEventHandler);

		// Sets the BOM controls for the combo's value at build time; actionPerformed reruns this
		// on each encoding choice.
		bomSetting();

		controlUnit=new FxNodeUnit(
				new FxLabel(BcWords.getInstance().encoding)
				,encodingCombo);
		centerPane.addNodeUnit(controlUnit);

		controlUnit=new FxNodeUnit(
				bomLabel
				,bomCheckBox);
		centerPane.addNodeUnit(controlUnit);

		//　定数変換
		controlUnit=new FxNodeUnit(
				new FxLabel("定数変換")
				,codeMapCheckBox);
		centerPane.addNodeUnit(controlUnit);

		//　不可視列出力
		controlUnit=new FxNodeUnit(
				new FxLabel("不可視列出力")
				,notVisibleCheckBox);
		centerPane.addNodeUnit(controlUnit);

		// The next button reads execute on this page, but pressing it still goes through
		// nextButtonAction.
		nextButton.setText(BcWords.getInstance().execute);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);
	}

	public void bomSetting() {
		// The comparison ignores case, so "utf-8" also enables the option. Any other charset
		// disables both the checkbox and its label, although the checkbox keeps its selected
		// state, which storeToDataModel still copies.
		boolean isUtf8=BcStringUtil.equalsIgnoreCase(encodingCombo.getValue(),"UTF-8");
		bomCheckBox.setDisable(!isUtf8);
		bomLabel.setDisable(!isUtf8);
	}

	/**
	 * ******************************************************************<br>
	 * データモデル設定。<br><br>
	 * @param exportCondition
	 * @throws Exception
	 *                                                                    <br>
	 * ******************************************************************<br>
	 */
	public void setDataModel(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition=exportCondition;
		fieldSeparatorCombo.getSelectionModel().select(FieldSeparator.getNoteBySeparator(exportCondition.fieldSeparator));
		lineSeparatorCombo.getSelectionModel().select(LineSeparator.getNoteBySeparator(exportCondition.lineSeparator));
		// Any policy other than always selects index 0 (necessary).
		if(exportCondition.quotationMarkPolicy==QuotationMarkPolicy.always) {
			quotationMarkPolicyCombo.getSelectionModel().select(1);
		} else {
			quotationMarkPolicyCombo.getSelectionModel().select(0);
		}
		headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// An empty or null encoding leaves the combo's current selection unchanged.
		if(!BcStringUtil.isEmpty(exportCondition.encoding)) {
			encodingCombo.getSelectionModel().select(exportCondition.encoding);
		}
		bomCheckBox.setSelected(exportCondition.bomEnabled);
		codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);

		// A file already held by the wizard is shown again; with none, the field keeps its text.
		if(wizard.destFile!=null) {
			filePathField.setText(wizard.destFile.getPath());
		}
	}//setDataModel

	/**
	 * 入力データをデータモデルに格納。<br>
	 * @throws Exception
	 */
	protected void storeToDataModel() throws Exception {

		// The separators are mapped back from the displayed note text chosen in each combo.
		exportCondition.fieldSeparator=FieldSeparator.getSeparatorByNote(fieldSeparatorCombo.getValue());
		exportCondition.lineSeparator=LineSeparator.getSeparatorByName(lineSeparatorCombo.getValue());
		// An index of -1, when nothing is selected, falls through to necessary.
		if(quotationMarkPolicyCombo.getSelectionModel().selectedIndexProperty().get()==1) {
			exportCondition.quotationMarkPolicy=QuotationMarkPolicy.always;
		} else {
			exportCondition.quotationMarkPolicy=QuotationMarkPolicy.necessary;
		}
		exportCondition.headerEnabled=headerEnabledCheckBox.isSelected();
		exportCondition.encoding=encodingCombo.getValue();
		exportCondition.bomEnabled=bomCheckBox.isSelected();
		exportCondition.codeMapEnabled=codeMapCheckBox.isSelected();
		exportCondition.notVisibleEnabled=notVisibleCheckBox.isSelected();

		// The locale comes from the JVM default, not from any control on this page.
		exportCondition.locale=Locale.getDefault();
	}

	/**
	 * 入力値妥当性検査<br>
	 * @throws Exception
	 */
	protected BcResult validateInputValue() throws Exception {
		BcResult result=new BcResult();
		BcInputValidator.getInstance();

		return result;
	}

	/**
	 * 選択ボタンアクション。<br>
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		if(ev.getSource()==fileChooseButton) {
			// The chooser is prepared from the current field text before it opens.
			FxUtil.initFileChooser(fileChooser,filePathField.getText());
			File file=fileChooser.showSaveDialog(getScene().getWindow());
			// showSaveDialog returns null when cancelled, so the field is then left as it was.
			if(file!=null) {
				filePathField.setText(file.getPath());
			}
		} else if(ev.getSource()==encodingCombo) {
			bomSetting();
		}
	}

	/**
	 * ******************************************************************<br>
	 * 次へボタンアクション。<br>
	 * ******************************************************************<br>
	 */
	@Override
	protected void nextButtonAction() throws Exception{
		super.nextButtonAction();

		BcResult result=validateInputValue();
		if(result.hasError()) {
			BcMessageCreator.getInstance().createMessage(result.getErrorList());
			return;
		}
		// The condition is stored before step2 so the next step reads the current settings.
		// destFile is built from the field text exactly as typed.
		storeToDataModel();
		wizard.destFile=new File(filePathField.getText());
		wizard.step2();
	}//nextButtonAction

	@Override
	protected void cancelButtonAction() throws Exception {
		// Cancel closes the whole wizard without storing anything to the condition.
		wizard.close();
	}

}
