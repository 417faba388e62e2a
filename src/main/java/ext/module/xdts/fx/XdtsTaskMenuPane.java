/*
 * Task menu screen with a timer table in the center and add, edit and delete buttons in a row on
 * the right. Selecting a table row calls setTimer, which stores the chosen timer and turns the
 * edit and delete buttons on or off. The buttons open or delete timers through XdtsTimerTaskPane
 * and pass this pane as the event handler. A save in that window therefore comes back through
 * handle and reloads the table.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTimer;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class XdtsTaskMenuPane extends FxBorderPane implements BcEventHandler <BcProgressEvent> , XdtsMenuIF {
	
	FxBorderPane borderPane1 = new FxBorderPane();
	FxBorderPane borderPane2 = new FxBorderPane();
	XdtsTimerTablePane timerTablePane;
	/**
	 * Timer of the selected row, read by the edit and delete actions; it stays null until setTimer
	 * receives a row.
	 */
	XdtsTimer timer;
	
	HBox hBox1 = new HBox(8);
	/** タイマ追加ボタン **/
	Button addTimerButton = new Button(XdtsWords.getInstance().addTimer);
	/** タイマ編集ボタン **/
	Button editTimerButton = new Button(XdtsWords.getInstance().editTimer);
	/** タイマ削除ボタン **/
	Button deleteTimerButton = new Button(XdtsWords.getInstance().deleteTimer);
	
	public XdtsTaskMenuPane() throws Exception {
		// The table pane is built before setComponant so it can be placed in the center; its
		// constructor already loads the timer list.
		timerTablePane = new XdtsTimerTablePane(this);
		setComponant();
		
		// Starts with no selection, so edit and delete begin disabled.
		setTimer(null);
	}
	
	protected void setComponant() throws Exception {
		setRight(borderPane1);
		
		borderPane1.setTop(borderPane2);
		
		addTimerButton.setOnAction(actionEventHandler);
		addTimerButton.setGraphic(FxImageHelper.createImageView_icon("db_add_64x64.png"));
		hBox1.getChildren().add(addTimerButton);
		
		editTimerButton.setOnAction(actionEventHandler);
		editTimerButton.setGraphic(FxImageHelper.createImageView_icon("db_gear_64x64.png"));
		hBox1.getChildren().add(editTimerButton);
		
		deleteTimerButton.setOnAction(actionEventHandler);
		deleteTimerButton.setGraphic(FxImageHelper.createImageView_icon("db_delete_64x64.png"));
		hBox1.getChildren().add(deleteTimerButton);
		
		hBox1.setAlignment(Pos.CENTER);
		borderPane2.setBottom(hBox1);
		setCenter(timerTablePane);
		
		FxUtil.defaultInitialize(this);
	}
	
	public void setTimer(XdtsTimer timer) throws Exception {
		this.timer = timer;
		
		boolean disable = false;
		// A null timer disables both buttons and a non-null one enables them, so edit and delete
		// only act after a row was chosen.
		if(timer == null) {
			disable = true;
		}
		editTimerButton.setDisable(disable);
		deleteTimerButton.setDisable(disable);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		// The event source is matched to a button by hash code. Add passes -1, which show2 treats
		// as a new timer.
		if(ev.getSource().hashCode() == addTimerButton.hashCode()) {
			XdtsTimerTaskPane.show2(-1, this);
		} else if(ev.getSource().hashCode() == editTimerButton.hashCode()) {
			// The edit button is only enabled after setTimer received a non-null timer, so timer
			// holds the selected row here.
			XdtsTimerTaskPane.show2(timer.getDataId(), this);
			
		} else if(ev.getSource().hashCode() == deleteTimerButton.hashCode()) {
			String  msg = XdtsWords.getInstance().timer + "'" +timer.name+  "' を削除しますか？";
			
			// After this confirmation, delete shows its own confirmation, and it returns early
			// while an edit window for the timer is open. The table reloads in every case once
			// this dialog is answered yes.
			if(FxOptionPane.showConfirmDialog(getScene().getWindow(),  msg,  BcWords.getInstance().confirm,  FxOptionPane.QUESTION_MESSAGE)==FxOptionPane.YES_OPTION){
				XdtsTimerTaskPane.delete(getScene().getWindow(), timer);
				timerTablePane.doLoad();
			}
		}
	}
	
	@Override
	public void handle(BcProgressEvent updateEvent) throws Exception {
		// Only events whose source is an XdtsTimer reload the table. XdtsTimerTaskPane fires such
		// an event with the saved timer.
		if (BcLangUtil.isAssignableFrom(XdtsTimer.class, updateEvent.getSource())) {
			timerTablePane.doLoad();
		}
	}
		
	@Override
	public String getTitle() throws Exception {
		return XdtsWords.getInstance().task;
	}
	
	/**
	 * Adds no items to the menu bar.
	 */
	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
		
	}
	
	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("schedule_64x64.png");
	}

}
