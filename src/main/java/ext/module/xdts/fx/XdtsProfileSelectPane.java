/*
 * Shows a dialog listing the stored profiles in a read-only table and returns the one the user
 * picks. setComponent loads the profile list from XdtsProfileStub into profileTableModel, which
 * backs the table rows, and the inner table view writes the selected row index into nextRowId
 * whenever the selection changes. show blocks in showAndWait until close() shuts the stage. That
 * happens from the select button (which uses nextRowId), from a double click on a row, or from the
 * close button. show then returns selectedValue, which is null when nothing was chosen.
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
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfileSelectPane extends FxDecoratePane {
	
	/**
	 * Backs the table rows; the selection code indexes its profileList by table row number, so
	 * rows are expected to stay in list order.
	 */
	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();
	
	Button selectButton;
	Button closeButton;
	InnerTableView tableView = new InnerTableView();
	/**
	 * Row index of the latest selection, written by InnerTableView; null before any selection, and
	 * a negative value is treated as no selection.
	 */
	Number nextRowId;
	
	/**
	 * Result of show; cleared at the start of each show so closing without a choice yields null.
	 */
	XdtsProfile selectedValue;
	
	/**
	 * Stage hosting this pane; show configures and opens it, and close() shuts it, which releases
	 * showAndWait.
	 */
	public Stage stage = new FxStage();


	public XdtsProfileSelectPane() throws Exception {
		
		// Buttons are created before setComponent so actionPerformed can compare event sources
		// against them.
		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);
		
		setComponent();
	}
	
	
	protected void setComponent() throws Exception {
		
		// Reads the profile list each time the pane is built; the table rows and both selection
		// paths read this same list.
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();
		
		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);
		// Replaces the view made at field initialisation; the columns, rows and selection
		// callbacks all attach to this new instance.
		tableView = new InnerTableView<XdtsProfile>();
		BcTableColumnModel tableColumnModel = XdtsUtil.createProfileTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		tableView.setEditable(false);
		
		setCenter(tableView);
		
		FxUtil.defaultInitialize(this);
	}

	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		
		// Base handling runs first; only the two buttons are handled here, and any other source
		// falls through unchanged.
		super.actionPerformed(ev);
		
		if(ev.getSource() == selectButton) {
			// Without a valid selected row the select button does nothing and the dialog stays
			// open.
			if(nextRowId == null || nextRowId.intValue() < 0) {
				return;
			}
			selectedValue = profileTableModel.profileList.get(nextRowId.intValue());
			close();
			
		} else if (ev.getSource() == closeButton) {
			close();

		}
	}
	
	
	public void close() {
		stage.close();
	}

	
	public XdtsProfile show(Window ownerWindow) throws Exception {
		
		// Reset so a result left over from an earlier show is not returned.
		selectedValue = null;

		// モーダルなダイアログに設定します。
		if(ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		// ダイアログ表示時の処理を定義します。
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(940);
		stage.setHeight(520);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().profileList);
		FxImageHelper.setStageIcon(stage);
		
		// ダイアログを表示して返答を待機します。
		stage.showAndWait();
		
		// Reached only after the stage closes; null when the close button or the window was used
		// without choosing.
		return selectedValue;
	}
	
	
	class InnerTableView<S> extends FxTableView<S> {
		
		public InnerTableView() throws Exception {
			super();
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			
			// The outer class is named explicitly because the parameter nextRowId shadows the
			// pane's field.
			XdtsProfileSelectPane.this.nextRowId = nextRowId;
		}

		
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			
			// A double click picks and confirms in one step, without the select button; the first
			// table position supplies the row.
			if(doubleClicked) {
				TablePosition tablePosition = tablePositionList.get(0);
				XdtsProfileSelectPane.this.nextRowId = tablePosition.getRow();
				XdtsProfileSelectPane.this.selectedValue = XdtsProfileSelectPane.this.profileTableModel.profileList.get(tablePosition.getRow());
				XdtsProfileSelectPane.this.close();
			}
		}
	}

}
