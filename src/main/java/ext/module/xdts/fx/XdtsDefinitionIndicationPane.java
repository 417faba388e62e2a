/*
 * Dialog pane that exports table definitions for chosen schema objects of a profile's data source
 * into a spreadsheet filled from an Excel template. setComponent lays out a template path and a
 * destination path, each with a browse button, prefilled with table_definition.xlsx under
 * resource/template and a timestamped file under export. Callers pass the objects through
 * setSchemaObjectList and then call show, which blocks until the stage closes. The completion
 * button loads the data source's word list and table models, converts the models to XmmdModel,
 * fills the workbook through an XdtsDefinitionCreator subclass, writes it to the destination and
 * closes the stage.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsDefinitionCreator;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.poi.ss.usermodel.Workbook;

public class XdtsDefinitionIndicationPane extends FxDecoratePane {

	/**
	 * Adds no behaviour of its own; a new instance is made for each export.
	 */
	class InnerDefinitionCreator extends XdtsDefinitionCreator {

		public InnerDefinitionCreator() throws Exception {
		}
	}

	FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxButton tableSelectionButton = FxUtil.createBrowsButton(null);

	XdtsProfile profile;

	FxTextField templeteFilePathField = new FxTextField();
	FxButton templeteFileChooseButton = FxUtil.createBrowsButton(null);

	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
	FileChooser fileChooser = new FileChooser();

	/**
	 * Must be set through setSchemaObjectList before completion is pressed; its names decide which
	 * tables are exported and the order of the list handed to the creator.
	 */
	List<XdtsSchemaObject> schemaObjectList;

	Button completionButton;
	Button cancelButton;

	/**
	 * Created in show; the file dialogs use it as their owner and close hides it, so it is null
	 * until show has been called.
	 */
	Stage stage;

	public XdtsDefinitionIndicationPane(XdtsProfile profile) throws Exception {
		this.profile = profile;
		setComponent();
	}

	protected void setComponent() throws Exception {
		// Both buttons come from FxDecoratePane.createButton, and actionPerformed tells them apart
		// by comparing them with the event source.
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);

		// -------------------------------- 1行目 ----------------------------------------//
		templeteFilePathField.setPrefColumnCount(80);
		templeteFileChooseButton.setOnAction(actionEventHandler);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("テンプレート"), templeteFilePathField,
				templeteFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		// -------------------------------- 2行目 ----------------------------------------//
		destFilePathField.setPrefColumnCount(80);
		destFileChooseButton.setOnAction(actionEventHandler);

		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().destination), destFilePathField,
				destFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);

		// Default paths are built from ${ROOT}-based locations passed through
		// AfbApplication.toReal; the user can replace either path with its browse button before
		// completing.
		File tempateDir = new File(AfbApplication.getInstance().toReal("${ROOT}resource/template/"));

		File templeteFile = new File(tempateDir, "table_definition.xlsx");
		templeteFilePathField.setText(templeteFile.getPath());

		File destDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));
		// The timestamp gives each export its own name, table_definition_<timestamp>.xlsx, so
		// repeated exports with the default path do not write to the same file.
		String destFileName = new StringBuilder("table_definition_").append(BcFileUtil.createYyyyMMddHHmmssSSS()).append(".xlsx").toString();
		File destFile = new File(destDir, destFileName);
		destFilePathField.setText(destFile.getPath());

		FxUtil.defaultInitialize(this);

	}

	public void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		this.schemaObjectList = schemaObjectList;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// The template uses an open dialog and the destination a save dialog; both return at once
		// and keep the old path if the dialog is cancelled.
		if (ev.getSource() == templeteFileChooseButton) {
			FxUtil.initFileChooser(fileChooser, templeteFilePathField.getText());
			File file = fileChooser.showOpenDialog(stage);
			if (file != null) {
				templeteFilePathField.setText(file.getPath());
			}
			return;
		} else if (ev.getSource() == destFileChooseButton) {
			FxUtil.initFileChooser(fileChooser, destFilePathField.getText());
			File file = fileChooser.showSaveDialog(stage);
			if (file != null) {
				destFilePathField.setText(file.getPath());
			}
			return;
		} else if (ev.getSource() == completionButton) {
			// ------- データ元べースの単語集を作る -----------//
			List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profile.getDataId());
			// The data source's word list is loaded into a DtsWordManager, which the creator
			// receives together with the models.
			DtsWordManager wordManager = new DtsWordManagerImpl();
			EtcWordUtil.setWordCollection(wordManager, wordList);

			// ------ データ元から選択されたテーブル定義を取得 --------//
			List<String> objectNameList = XdtsUtil.toNameList(schemaObjectList);
			// All models are fetched in one call keyed by object name and then looked up in
			// objectNameList order, so xmmdList follows the selection order.
			Map<String, MmdModel> mmdMap = XdtsSchemaStub.getInstance().getMmdModelMap(profile.getDataId(), objectNameList);

			// ------ テーブル定義から、表定義を作るためのオブジェクトXmmdModelListを作る。　----------//
			List<XmmdModel> xmmdList = new ArrayList<>();
			for (int i = 0; i < objectNameList.size(); i++) {
				String objectName = objectNameList.get(i);
				MmdModel mmdModel = mmdMap.get(objectName);

				XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
				xmmdList.add(xmmdModel);
			}

			// ----------- exel のテンプレートファイルを読む --------------//
			File templateFile = new File(templeteFilePathField.getText());
			// The template is only read; the filled workbook is kept in memory and written to the
			// destination path below.
			Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(new FileInputStream(templateFile));

			// ------ 表定義をサプレッドシートに流し込む ---------------//
			InnerDefinitionCreator definitionCreator = new InnerDefinitionCreator();
			definitionCreator.createDefinition(xmmdList, wordManager, ssWorkbook);

			// --------------- 流し込んだものを書き出す----------------//
			File destFile = new File(destFilePathField.getText());
			// Creates the parent directories, so a destination in a directory that does not exist
			// yet can still be written.
			BcFileUtil.makeParent(destFile);
			PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

			// The stage closes only after the workbook is written; an exception in any earlier
			// step skips this call and leaves the dialog open.
			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	public void close() throws Exception {
		stage.close();
	}

	/**
	 * Makes a new stage on each call; with an owner window it is window-modal to that owner,
	 * otherwise it has no owner. showAndWait blocks the caller until the stage is hidden.
	 */
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		// Hiding the stage by any route runs close; a handler cannot throw checked exceptions, so
		// failures go to handleException.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(800);
		stage.setHeight(400);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().cretaeDefinition);
		stage.getIcons().add(FxImageHelper.getImage("document_64x64.png"));

		stage.showAndWait();
	}
}
