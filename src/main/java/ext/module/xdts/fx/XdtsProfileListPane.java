/*
 * Table of saved profiles with add, edit, delete and connect buttons, loaded by a remote request
 * to XdtsProfileRMO's profileList method. Selecting a row stores its id in profileId and enables
 * the row buttons, and every reload disables them again. Add, edit and delete report changes to
 * the owning XdtsProfileMenuPane through profileUpdated, which reloads the lists. Select mode
 * hides every column except group and name and has no close button. Default mode shows all columns
 * and opens in its own window through show.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableColumn;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.scf4.fx.HfxLoadableTablePane;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;

public class XdtsProfileListPane extends FxDecoratePane {
	/**
	 * defaullt is the stand-alone window list with a close button. select is the embedded list
	 * that shows only the group and name columns.
	 */
	public enum Mode{
		defaullt, select
	}
	InnerTablePane tablePane = new InnerTablePane();
	FxFlowPane controlPane = new FxFlowPane(FxFlowPane.HORIZONTAL_CENTER);
	FxButton addButton = new FxButton(BcWords.getInstance().add);
	FxButton editButton = new FxButton(BcWords.getInstance().edit);
	FxButton deleteButton = new FxButton(BcWords.getInstance().delete);
	FxButton connectionButton = new FxButton(BcWords.getInstance().connection);
	FxButton closeButton = new FxButton(BcWords.getInstance().close);
	FxStage stage;
	Mode mode;
	/**
	 * Id of the last selected row, used by the edit, delete and connection handlers. Those buttons
	 * stay disabled until a row sets this value.
	 */
	int profileId;
	/**
	 * Owner that is told when profiles change and when this list's window closes.
	 */
	XdtsProfileMenuPane profileMenuPane;
	public XdtsProfileListPane(Mode mode, XdtsProfileMenuPane profileMenuPane) throws Exception{
		this.mode = mode;
		this.profileMenuPane = profileMenuPane;
		setComponant();
	}
	protected void setComponant() throws Exception{
		addButton.setOnAction(actionEventHandler);
		addButton.setGraphic(FxImageHelper.createImageView_icon("db_add_64x64.png"));
		FxNodeUnit nodeUnit =new FxNodeUnit(null, addButton);
		controlPane.addNodeUnit(nodeUnit);
		editButton.setOnAction(actionEventHandler);
		editButton.setGraphic(FxImageHelper.createImageView_icon("db_gear_64x64.png"));
		nodeUnit =new FxNodeUnit(null, editButton);
		controlPane.addNodeUnit(nodeUnit);
		deleteButton.setOnAction(actionEventHandler);
		deleteButton.setGraphic(FxImageHelper.createImageView_icon("db_delete_64x64.png"));
		nodeUnit =new FxNodeUnit(null, deleteButton);
		controlPane.addNodeUnit(nodeUnit);
		connectionButton.setOnAction(actionEventHandler);
		connectionButton.setGraphic(FxImageHelper.createImageView_icon("db_connection_64x64.png"));
		nodeUnit =new FxNodeUnit(null, connectionButton);
		controlPane.addNodeUnit(nodeUnit);
		// Only the stand-alone list gets a close button, because only it owns a stage to close.
		if( mode == Mode.defaullt ){
			closeButton.setOnAction(actionEventHandler);
			closeButton.setGraphic(FxImageHelper.createImageView_icon("delete_64x64.png"));
			nodeUnit =new FxNodeUnit(null, closeButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		controlPane.setPrefHeight(36);
		setBottom(controlPane);
		setCenter(tablePane);
		FxUtil.defaultInitialize(this);
	}
	public void doLoad() throws Exception {
		// The request only names the remote class and method. The inner table pane sends it and
		// fills the table from the result.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName(XdtsProfileRMO.Method.profileList.getMethodName());
		tablePane.doLoad(rmiReq);
	}
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		if( ev.getSource() == addButton ){
			XdtsProfile profile = new XdtsProfile();
			XdtsProfileWizard profileWizard = new XdtsProfileWizard();
			profile = profileWizard.show(profile, getScene().getWindow());
			// The owner's lists are reloaded only when the wizard returns a profile.
			if( profile != null )
				profileMenuPane.profileUpdated();
		}else if( ev.getSource() == editButton ){
			XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);
			BcLogUtil.debug("profile=" + profile);
			new XdtsProfileWizard();
			profile = XdtsProfileWizard.show2(profile, getScene().getWindow());
			if( profile != null )
				profileMenuPane.profileUpdated();
		}else if( ev.getSource() == deleteButton ){
			XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);
			// The confirmation names the profile, and deletion happens only when the user answers
			// yes.
			String msg =  String.format("%s '%s' を削除しますか？", XdtsWords.getInstance().profile, profile.name);
			int confirm = FxOptionPane.showConfirmDialog(getScene().getWindow(), msg, BcWords.getInstance().confirm, FxOptionPane.QUESTION_MESSAGE);
			if( confirm == FxOptionPane.YES_OPTION ){
				profile = XdtsProfileStub.getInstance().deleteProfile(profile.getDataId());
				// A reload is triggered only when deleteProfile returns the removed profile.
				if( profile != null )
					profileMenuPane.profileUpdated();
			}
		}else if( ev.getSource() == connectionButton ){
			// Opens the connection view for the selected profile with no extra argument.
			XdtsProfilePane.show2(profileId, null);
		}else if( ev.getSource() == closeButton ){
			close();
		}

	}
	/**
	 * Columns kept visible in select mode. isSelectColumn compares against these names ignoring
	 * case.
	 */
	String[] tableColumnNames = new String[] {XdtsConstants.xdts_profile.group_.tableColumnName(), XdtsConstants.xdts_profile.name.tableColumnName(), };
	public boolean isSelectColumn(String tableColumnName) throws Exception {
		for (int i = 0; i < tableColumnNames.length; i++) {
			if( tableColumnNames[i].equalsIgnoreCase(tableColumnName) )
				return true;
		}
		return false;
	}
	public void close() throws Exception {
		// Closing the stage and then calling profileListClosed makes the menu pane drop this
		// instance, so the next menu choice builds and loads a fresh list.
		stage.close();
		profileMenuPane.profileListClosed();
	}
	protected void show() throws Exception {
		stage = new FxStage();
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// Any hiding of the window, including the title-bar close, also runs close so the menu
		// pane is notified. The handler cannot throw checked exceptions, so failures go to
		// handleException.
		stage.setOnHidden(
			new EventHandler<WindowEvent>() {
				public void handle(WindowEvent ev) {
					ev.consume();
					try {
						close();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			}
		);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().profileList);
		Image image = FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add(image);
		FxUtil.setWindowLocation(stage, 50, 50, 1200, 600);
		stage.show();
	}
	class InnerTablePane extends HfxLoadableTablePane{
		public InnerTablePane() throws Exception {
			super();
		}
		protected void loadPreCommon() throws Exception {
			super.loadPreCommon();
			// Row buttons are disabled before each load because the previous selection and
			// profileId may no longer match a row after reloading.
			editButton.setDisable(true);
			deleteButton.setDisable(true);
			connectionButton.setDisable(true);
		}
		protected TableView createTableView() throws Exception{
			FxTableView tableView = new InnerTableView2();
			tableView.setItems(FXCollections.observableArrayList());
			return tableView;
		}
	}
	class InnerTableView2 extends FxTableView{
		public InnerTableView2() throws Exception {
			super();
			TableView.TableViewSelectionModel selectionModel = getSelectionModel();
			// Single selection keeps profileId tied to exactly one row.
			selectionModel.setSelectionMode(SelectionMode.SINGLE);
		}

		@SuppressWarnings("rawtypes")
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			// Only the first selected position is used. The buttons are disabled first and enabled
			// again only when a position exists, so an empty selection leaves them disabled.
			TablePosition tablePosition = BcCollectionUtil.getFirst(tablePositionList);
			editButton.setDisable(true);
			deleteButton.setDisable(true);
			connectionButton.setDisable(true);
			if( tablePosition != null ){
				// The id is read from the selected row's id column, looked up by its table column
				// name rather than by position.
				profileId = (Integer) FxTableUtil.getCellValue(this, tablePosition.getRow(), XdtsConstants.xdts_profile.id.tableColumnName());
				editButton.setDisable(false);
				deleteButton.setDisable(false);
				connectionButton.setDisable(false);
				// A double click opens the connection view directly, the same as the connection
				// button.
				if( doubleClicked ){
					XdtsProfilePane.show2(profileId, null);
				}
			}
		}
		@SuppressWarnings("rawtypes")
		protected void columnChanged(ListChangeListener.Change ch) throws Exception {
			super.columnChanged(ch);
			// Whenever the column set changes in select mode, each column's visibility is reset
			// through isSelectColumn, so columns added by a later load are hidden too.
			if( mode == Mode.select ){
				Object[] array = tablePane.getTableView().getColumns().toArray();
				for (int i = 0; i < array.length; i++) {
					FxTableColumn tableColumn = (FxTableColumn) array[i];
					tableColumn.setVisible( isSelectColumn(tableColumn.mmdField.tableColumnName));
				}
			}
		}
	}
}
