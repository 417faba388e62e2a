/*
 * Dialog that edits the name of a search condition in a single "table.column" text field filled by
 * setData. Completion copies the text back into the condition and saves it to a file whose name is
 * built from the profile id, the search category, that name and the def type. It then sets
 * isCompleted and asks the UI handler to close the window. Cancel only closes the window, leaving
 * isCompleted false. setData must run before either button is pressed.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;

import javafx.event.ActionEvent;

/**
 * 検索機能画面
 *
 * @style ConciseStyle
 * @global
 */
public class XdtsSearchFunctionPane extends FxDecoratePane {

	FxFlowPane				centerPane			= new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField				nameField			= new FxTextField();

	FxButton				completionButton	= new FxButton(BcWords.getInstance().completion);
	FxButton				cancelButton		= new FxButton(BcWords.getInstance().cancel);

	/** UIイベントハンドラ */
	public XdtsUiEventHandler	uiEventHandler;
	/** 完了ボタンが押されたか？ */
	public boolean				isCompleted;

	long					profileId;
	XdtsExtractionCondition	extractionCondition;

	public XdtsSearchFunctionPane() throws Exception {
		// Both buttons share one handler and are told apart by event source in actionPerformed.
		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);
		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);
	}

	public void setData(long profileId, XdtsExtractionCondition extractionCondition) throws Exception {
		this.profileId = profileId;
		this.extractionCondition = extractionCondition;

		// Clearing first keeps repeated setData calls from stacking another field on the form.
		centerPane.removeAll();
		{
			nameField.setPrefColumnCount(60);
			nameField.setText(extractionCondition.name);
			FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel("テーブル名.カラム名"), nameField);
			centerPane.addNodeUnit(controlUnit);
		}
		setCenter(centerPane);
		FxUtil.defaultInitialize(this);
	}

	protected void storeData() throws Exception {
		extractionCondition.name = nameField.getText();
	}

	/**
	 * 完了・キャンセルボタン押下時の処理
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == completionButton) {
			storeData();

			// The name is read after storeData, so the file name follows the text as edited; a
			// renamed condition is saved under its new name.
			String fileName = XdtsPersistence.createFileName(profileId, XdtsConstants.Category.search, extractionCondition.name, XdtsConstants.FileType.def);
			XdtsPersistence.saveObject(fileName, extractionCondition);

			// The flag is set only after the save returns, so if saving throws it stays false and
			// the window stays open.
			isCompleted = true;
			// Without a UI handler the flag is still set, but this pane does not close the window.
			if (uiEventHandler != null) {
				uiEventHandler.closeWindow(ev);
			}
		} else if (ev.getSource() == cancelButton) {
			if (uiEventHandler != null) {
				uiEventHandler.closeWindow(ev);
			}
		}
	}
}
