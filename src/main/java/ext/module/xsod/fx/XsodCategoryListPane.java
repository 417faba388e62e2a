/*
 * Tab that lists product categories, with a condition form, a result table and buttons to add or
 * open entries. createRequest turns the form's condition into an RMI request to
 * XsodCategoryRMO.merchandiseCategoryList, with the table name forced to the article category
 * table. Each selection change records the xsod_category.code values of the selected rows. A
 * double click or the Open button then opens an editor window for each recorded row, and Add opens
 * one for a new category.
 */
package ext.module.xsod.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane;

import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/**
 * 商品カテゴリリスト（メニュー）の編集パネル
 */
public class XsodCategoryListPane  extends JfxAabstractDataViewPane {
	
	/**
	 * Selected rows, each starting with the category code; it stays null until the first selection
	 * change, and openItem treats null as nothing to open.
	 */
	List<List> selectedrowList;
	
	public XsodCategoryListPane() throws Exception {
		Node conditionNode = createConditionNode(null);
		setConditionNode(conditionNode);
	}

	//タブ画面のタイトル名
	@Override
	public String getTitle() throws Exception {
		return "xxx";
	}

	//条件の入力パネル
	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();
		XsodConditionSet personConditionSet = conditionPane.personConditionSet;
		
		conditionPane.addNodeUnit(personConditionSet.itemNameUnit);
		conditionPane.addNodeUnit(personConditionSet.addPeriodUnit);
		
		// When the form is rebuilt, values are carried over from the previous form, which must be
		// an InnerConditionPane.
		if(preConditionNode != null) {
			InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
			personConditionSet.setConditionSet(preConditionPane.personConditionSet);
		}
		
		FxUtil.defaultInitialize(conditionPane);

		return conditionPane;
	}
	
	@Override
	public void clearCondition() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		conditionPane.personConditionSet.clear();
	}
	
	//カテゴリ一覧取得のリクエスト
	@Override
	protected RmiRequest createRequest() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		Wbs1ArticleCondition articleCondition =  conditionPane.personConditionSet.getCondition();
		// The table name is set here whatever the form holds, so the search always targets this
		// table.
		articleCondition.tableName = Wbs1Constants.ArticleCategory.article.tableName;
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		// Given as a string, so it must match the method name on XsodCategoryRMO.
		rmiReq.setMethodName("merchandiseCategoryList");
		rmiReq.addData(articleCondition);
		return rmiReq;
	}

	@Override
	protected JfxTableControlPane createTableControlPane() throws Exception {
		JfxTableControlPane tableOptionPane = new InnerTableControlPaneExt();
		return tableOptionPane;
	}
	
	@Override
	public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList,
			int prevRowId, int nextRowId) throws Exception {
		super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		// Only the code column is taken, and openItem reads it as each row's first element.
		selectedrowList = FxTableUtil.createSelectedRowList(tableView, "xsod_category.code");
	}

	@Override
	public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
			boolean doubleClicked) throws Exception {
		super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		// Only a double click opens anything, using the selection recorded by the last selection
		// change.
		if (doubleClicked == true) {
			openItem(selectedrowList);
		}
	}
	
	protected void openItem(Collection<List> rowCollection) throws Exception {
		if (rowCollection == null) {
			return;
		}
		// Each row opens its own window, so three selected rows give three editors.
		for (List row : rowCollection) {
			String merchandiseCategoryCode = (String)row.get(0);
			
			XsodClientUtil.getInstance().openMerchandiseCategoryEditPane(merchandiseCategoryCode);
		}
	}

	/**
	 * 条件指定部分のUI
	 */
	class InnerConditionPane extends FxFlowPane {
		/**
		 * Holds the itemNameUnit and addPeriodUnit placed on this form, and builds the condition
		 * from them.
		 */
		XsodConditionSet personConditionSet = new XsodConditionSet();

		public InnerConditionPane() throws Exception {
			super(FxFlowPane.VERTICAL_TOP);
		}
	}

	protected class InnerTableControlPaneExt extends JfxAabstractDataViewPane.InnerTableControlPane {
		FxButton addButton;
		FxButton openButton;

		public InnerTableControlPaneExt() throws Exception {
			super();
		}

		@Override
		protected void setupControl() throws Exception {
			super.setupControl();
			
			super.setDisplaySettingButton(true);
			
			FxControlPane controlPane = getControlPane();
			addButton = new FxButton(BcWords.getInstance().add);
			addButton.setOnAction(actionEventHandler);
			addButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
			// Both buttons are inserted at index 1 of the control pane after the base controls are
			// set up.
			controlPane.addControl(1, addButton);
			
			
			openButton = new FxButton(BcWords.getInstance().open);
			openButton.setOnAction(actionEventHandler);
			openButton.setGraphic(FxImageHelper.createImageView_icon("deep_blue/folder_opened_256x256.png"));
			controlPane.addControl(1, openButton);
		}

		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception {
			super.actionPerformed(ev);
			if (ev.getSource() == addButton) {
				// A null code makes the editor start a new, empty category.
				XsodClientUtil.getInstance().openMerchandiseCategoryEditPane(null);
			} else if (ev.getSource() == openButton) {
				// Open uses the outer pane's recorded selection, the same one that double clicks
				// use.
				XsodCategoryListPane.this.openItem(XsodCategoryListPane.this.selectedrowList);
			}
		}
	}
}
