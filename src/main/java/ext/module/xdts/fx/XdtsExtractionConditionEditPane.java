/*
 * Edits one extraction condition in its own window. conditionEdit1_L3 must be called before show:
 * it keeps the SQL context and condition, fills the name and group fields, and converts the
 * condition into controls, one tab per select context. On save, storeData writes the controls back
 * into the same condition object and the stub persists it. The stored ID is then copied back, and
 * an event carrying the saved condition is fired before the window closes.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.stub.XdtsExtractionConditionStub;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.stage.Stage;

/**
 * 抽出条件の編集画面です。
 *
 * 名前とグループ、SELECT文ごと(主クエリーとサブクエリー)の SELECT句・FROM句・WHERE句・ORDER BY句・入力項目・表示件数を編集し、
 * 保存します。保存すると {@link XdtsExtractionCondition} のイベントを送出します(抽出条件フォルダが更新されます)。
 */
public class XdtsExtractionConditionEditPane extends FxDecoratePane {

	FxFlowPane topPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	FxTextField nameField = new FxTextField();
	FxTextField groupField = new FxTextField();
	FxTabPane tabPane = new FxTabPane();

	/**
	 * Both buttons come from createButton of the decorated pane; actionPerformed tells them apart
	 * by comparing the event source by identity.
	 */
	Button saveButton;
	Button closeButton;

	SqlContext sqlContext;
	XdtsExtractionCondition extractionCondition;
	XdtsFxCondition fxCondition;

	/**
	 * Stays null until show is called, so close does nothing on a pane that was never shown.
	 */
	Stage stage;

	public XdtsExtractionConditionEditPane() throws Exception {
		saveButton = createButton(BcWords.getInstance().save);
		closeButton = createButton(BcWords.getInstance().close);

		nameField.setPrefColumnCount(40);
		topPane.addNodeUnit(new FxNodeUnit(new FxLabel(XdtsWords.getInstance().extractionConditionName), nameField));
		groupField.setPrefColumnCount(40);
		topPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupField));

		FxBorderPane borderPane = new FxBorderPane();
		borderPane.setTop(topPane);
		borderPane.setCenter(tabPane);
		setCenter(borderPane);
	}

	/**
	 * 編集する抽出条件を設定し、コントロールを作成します。
	 *
	 * @param sqlContext 接続先のSQLコンテキスト
	 * @param extractionCondition 抽出条件
	 */
	public void conditionEdit1_L3(SqlContext sqlContext, XdtsExtractionCondition extractionCondition) throws Exception {
		this.sqlContext = sqlContext;
		this.extractionCondition = extractionCondition;

		nameField.setText(extractionCondition.name);
		groupField.setText(extractionCondition.group);

		XdtsConditionModelToFx conditionModelToFx = new XdtsConditionModelToFx();
		// The resulting map is keyed by select context ID, and the loop below looks up one list
		// per context, so every context of the condition is expected to have an entry.
		fxCondition = conditionModelToFx.createFxCondition(extractionCondition, null, true);

		// Clearing first lets the method be called again on the same pane without piling up
		// duplicate tabs.
		tabPane.getTabs().clear();
		for (XdtsSelectContext selectContext : extractionCondition.selectContextList) {
			List<XdtsControlUnit> controlUnitList = fxCondition.controlUnitMap1.get(selectContext.id);
			XdtsConditionModelToFx.sortControlUnit(controlUnitList, true);

			FxFlowPane flowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
			for (XdtsControlUnit controlUnit : controlUnitList) {
				flowPane.addNodeUnit(controlUnit.nodeUnit);
			}

			// The tab label is the SQL word, a space and the context ID, so context 2 shows the
			// SQL word followed by " 2"; the flow pane is wrapped in a scroll pane so long control
			// lists stay reachable.
			Tab tab = new Tab(SqlWords.getInstance().sql + " " + selectContext.id, new ScrollPane(flowPane));
			tab.setClosable(false);
			tabPane.getTabs().add(tab);
		}

		FxUtil.defaultInitialize(this);
	}

	/**
	 * 画面の入力値を抽出条件に格納します。
	 */
	protected void storeData() throws Exception {
		XdtsFxToConditionModel fxToConditionModel = new XdtsFxToConditionModel();
		// Writes the control values into the same condition object that was loaded; name and group
		// are taken from the top fields afterwards, so the typed values are what gets saved.
		fxToConditionModel.storeData(sqlContext, extractionCondition, fxCondition, null);

		extractionCondition.name = nameField.getText();
		extractionCondition.group = groupField.getText();
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == saveButton) {
			storeData();
			XdtsExtractionCondition savedCondition = XdtsExtractionConditionStub.getInstance().putEntity(extractionCondition);
			// The stub returns the stored entity; copying its ID back keeps the edited object in
			// step with the stored one, e.g. a new condition takes the ID it was assigned.
			extractionCondition.id = savedCondition.id;

			// Handlers registered for the condition class, such as the extraction condition tree
			// helper, receive the saved condition and refresh on it.
			BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).fireEvent(new BcEvent(savedCondition));
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	public void close() {
		if (stage != null) {
			stage.close();
		}
	}

	public void show() throws Exception {
		// Each call creates a new stage with this pane as the scene root, and close acts on the
		// latest one.
		stage = new FxStage();
		stage.setScene(new FxScene(this));
		stage.setWidth(900);
		stage.setHeight(720);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().extractionConditionEdit);
		stage.getIcons().add(FxImageHelper.getImage("form_64x64.png"));
		stage.show();
	}
}
