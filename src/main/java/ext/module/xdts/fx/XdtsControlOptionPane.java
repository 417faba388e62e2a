/*
 * Dialog for picking column values from the most and least frequent values in the data. When a
 * query condition is given, it makes two tabs from clones of the condition, one sorted descending
 * and one ascending. show opens a stage and blocks until the stage closes. The select button
 * collects the values from both tabs into valueList and marks the result as selected, while cancel
 * just closes.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.etc.model.EtcQueryCondition;
import ext.module.xdts.common.XdtsWords;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * 列の値を出現頻度の上位・下位から選ぶペインです({@link ext.module.xdts.swg.XdtsControlOptionPanel} の JavaFX 版)。
 *
 * 条件が null の場合は、一覧のタブを作りません。
 */
public class XdtsControlOptionPane extends FxDecoratePane {

	FxTabPane tabPane = new FxTabPane();

	/**
	 * The two panes are either both null or both set, because they are created together.
	 */
	XdtsOptionSelectionPane descendingPane;
	XdtsOptionSelectionPane ascendingPane;

	Button okButton;
	Button cancelButton;

	/**
	 * Reset by show, and set only when the select button closes the dialog.
	 */
	boolean isSelected;
	/**
	 * Replaced when select is pressed. After cancel it still holds the values from any earlier
	 * selection.
	 */
	public List<Object> valueList = new ArrayList<Object>();

	/**
	 * Null until show runs, which close checks for.
	 */
	Stage stage;

	/**
	 * @param queryCondition 対象のデータソース・テーブル・列と件数(降順・昇順は、このペインが設定します)
	 */
	public XdtsControlOptionPane(EtcQueryCondition queryCondition) throws Exception {
		super();
		setCenter(tabPane);

		okButton = createButton(BcWords.getInstance().select);
		cancelButton = createButton(BcWords.getInstance().cancel);

		if (queryCondition != null) {
			// Cloning leaves the caller's condition untouched and gives each tab its own sort
			// direction.
			EtcQueryCondition descendingCondition = (EtcQueryCondition) queryCondition.clone();
			descendingCondition.ascending = false;
			descendingPane = new XdtsOptionSelectionPane(descendingCondition);
			// With a rowLimit of 10, the title is the top-frequency word followed by "10件".
			addTab(XdtsWords.getInstance().出現頻度上位 + queryCondition.rowLimit + "件", descendingPane);

			EtcQueryCondition ascendingCondition = (EtcQueryCondition) queryCondition.clone();
			ascendingCondition.ascending = true;
			ascendingPane = new XdtsOptionSelectionPane(ascendingCondition);
			addTab(XdtsWords.getInstance().出現頻度下位 + queryCondition.rowLimit + "件", ascendingPane);
		}
	}

	protected void addTab(String title, XdtsOptionSelectionPane optionSelectionPane) {
		Tab tab = new Tab(title, optionSelectionPane);
		tab.setClosable(false);
		tabPane.getTabs().add(tab);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The parent handler runs first for every action, including these two buttons.
		super.actionPerformed(ev);
		if (ev.getSource() == okButton) {
			valueList = new ArrayList<Object>();
			// Both panes exist together, so testing one of them is enough before reading both.
			if (descendingPane != null) {
				valueList.addAll(descendingPane.getValueList());
				valueList.addAll(ascendingPane.getValueList());
			}
			isSelected = true;
			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	public void close() {
		// Calling close before show does nothing.
		if (stage != null) {
			stage.close();
		}
	}

	/**
	 * モーダルなダイアログとして表示します。
	 * @return 選択ボタンで閉じた場合は true
	 */
	public boolean show(Window ownerWindow) throws Exception {
		// Cleared on each show, so a dialog closed by any path other than select returns false.
		isSelected = false;
		stage = new FxStage();
		// Without an owner the stage is not modal.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		stage.setWidth(640);
		stage.setHeight(620);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().出現頻度);
		stage.getIcons().add(FxImageHelper.getImage("document_64x64.png"));
		// Blocks until close or the window closes, so isSelected has its final value when
		// returned.
		stage.showAndWait();
		return isSelected;
	}
}
