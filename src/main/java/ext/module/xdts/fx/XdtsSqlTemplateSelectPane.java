/*
 * A dialog that lists the profiles from XdtsProfileStub in a table, with select and close buttons.
 * show configures the stage, blocks in showAndWait and then returns selectedValue. The table view
 * records the selected row index, and the select button copies the profile at that index before
 * closing. The result is null when the window closes with no row selected.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * SQLテンプレート選択画面Pane
 */
public class XdtsSqlTemplateSelectPane extends FxDecoratePane {
	
	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();
	
	Button selectButton;
	Button closeButton;
	
	InnerTableView tableView = new InnerTableView();
	
	/**
	 * Row index from the last rowSelectionChanged callback; it is null until a row is selected.
	 */
	Number nextRowId;
	
	XdtsProfile selectedValue;
	
	public Stage stage = new FxStage();
	
	public XdtsSqlTemplateSelectPane() throws Exception {
		super();
		
		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);
		
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		
		// The profile list is loaded once, at construction, and the table rows are built from this
		// same list, so a row index is also an index into profileList.
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();
		
		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);

		tableView = new InnerTableView();

		BcTableColumnModel tableColumnModel =  XdtsUtil.createProfileTableColumnModel();

		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		
		setCenter(tableView);
		
		FxUtil.defaultInitialize(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource() == selectButton) {
			// 行が未選択の場合は何も選択せずに閉じる
			if(nextRowId != null && nextRowId.intValue() >= 0) {
				selectedValue = profileTableModel.profileList.get(nextRowId.intValue());
			}
			close();
		} else if(ev.getSource() == closeButton) {
			close();
		}
	}

	/**
	 * 画面を閉じます。
	 */
	public void close() {
		stage.close();
	}
	
	/**
	 * プロファイル選択画面を表示し、選択したプロファイルを返します。
	 */
	public XdtsProfile show(Window ownerWindow) throws Exception {
		// Cleared so that a profile picked during an earlier show is not returned again.
		selectedValue = null;
		
		// Modality and owner are set only when an owner window is given; otherwise the stage keeps
		// its defaults.
		if(ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>(){
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(800);
		stage.setHeight(600);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().profileList);
		FxImageHelper.setStageIcon(stage);

		// Blocks until close() runs or the window is closed, then returns whatever the select
		// button stored.
		stage.showAndWait();
		
		return selectedValue;
	}
	
	class InnerTableView extends FxTableView {
		public InnerTableView() throws Exception {
			super();
		}
		
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			
			// The qualified name is needed because the parameter nextRowId hides the outer field.
			XdtsSqlTemplateSelectPane.this.nextRowId = nextRowId;
		}
	}
}
