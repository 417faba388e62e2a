/*
 * Window for creating or editing one timer together with its tasks: the timer form on top and one
 * task pane per task stacked in a scrolling area below. show2 loads or builds the data, fills the
 * panes and opens the window, or brings an already open window for that timer to the front.
 * Completion validates the input, stores the forms back into the timer and tasks, saves them
 * through the timer stub and fires a progress event with the saved timer before closing.
 * BcInstanceManager keys open windows by timer id, and close removes the entry.
 */
package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcEventHandlerList;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcInputValidator;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTaskStub;
import ext.module.xdts.stub.XdtsTimerStub;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsTimerTaskPane extends FxDecoratePane {
	
	XdtsTimerPane timerPane = new XdtsTimerPane();
	
	Pane taskBasePane = new Pane();
	ScrollPane taskScrollPane = new ScrollPane();
	
	XdtsTimer timer;
	List<XdtsTask> taskList;
	/**
	 * One pane per task, in taskList order; completion reads the tasks back from these panes.
	 */
	List<XdtsTaskPane> taskPaneList;
	
	Button completionButton, cancelButton;
	
	/**
	 * Created in show; close and the toFront calls in show2 and delete need it to be set.
	 */
	Stage stage;
	
	BcEventHandlerList eventHandlerList = new BcEventHandlerList();
	
	public XdtsTimerTaskPane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);
		setTop(timerPane);
		taskScrollPane.setContent(taskBasePane);
		setCenter(taskScrollPane);
		
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * 各コンポーネントにデータをセットする
	 *
	 * @param timer タイマ
	 * @param taskList タスクリスト
	 * @throws Exception 
	 */
	public void setData(XdtsTimer timer, List<XdtsTask> taskList) throws Exception {
		this.timer = timer;
		this.taskList = taskList;
		
		timerPane.setData(timer);
		
		// Each task pane is 860 by 400 at x 4, with rows 406 apart starting at y 4. Two tasks sit
		// at y 4 and 410 and leave y at 816, so the base height stays at 1600. Four tasks leave y
		// at 1628, so the height grows to 1628.
		double x = 4; double y = 4;
		double rowSpace = 6;
		taskPaneList = new ArrayList<>();
		for(int i=0; i < taskList.size(); i++) {
			XdtsTask task = taskList.get(i);
			
			XdtsTaskPane taskPane = new XdtsTaskPane();
			taskPane.setData(task);
			FxUtil.setLocation(taskBasePane, taskPane, x, y, 860, 400);
			
			taskPaneList.add(taskPane);
			y += 400 + rowSpace;
			
		}
		
		taskBasePane.setPrefSize(860,  Math.max(1600, y));
		
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		// Identity comparison works because each button is created once in setComponent.
		if(ev.getSource() == completionButton) {
			// 入力内容のチェック
			BcResult result = new BcResult();
			// A name is required, and the timer form adds its own trigger checks.
			BcInputValidator.getInstance().notNullable(timerPane.nameTextField.getText(), BcWords.getInstance().name, result.getErrorList());
			result.addResult(timerPane.validation());
			
			if(result.hasError()) {
				String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
				FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
				// The window stays open so the input can be corrected.
				return;
			}
			
			// オブジェクト生成
			timerPane.storeData(timer);
			// Rebuilt from the panes so the saved tasks carry the edited name, profile id and
			// query.
			taskList = new ArrayList<>();
			for(int i=0;i < taskPaneList.size(); i++) {
				XdtsTaskPane taskPane = taskPaneList.get(i);
				taskPane.storeData(taskPane.task);
				taskList.add(taskPane.task);
			}
			
			// 保存
			timer = XdtsTimerStub.getInstance().putTimer(timer, taskList);
			
			// The handler given to show2, such as XdtsTaskMenuPane, reloads its table on this
			// event.
			eventHandlerList.fireEvent(new BcProgressEvent(timer));
			close();
			return;
		} else if(ev.getSource() == cancelButton) {
			close();
			return;
		}
	}
	
	public void close() throws Exception {
		stage.close();
		
		// Drops the registration made in show2, keyed by the timer's id, so the timer can be
		// opened again.
		BcInstanceManager.getInstance().remove(this.getClass(),  timer.getDataId());
	}
	
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if(ownerWindow != null) {
			// The window is modal only when an owner is given, and show2 passes null.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler <WindowEvent> () {
			@Override
			public void handle(WindowEvent ev) {
				try {
					timerPane.nameTextField.requestFocus();
					
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		stage.setOnCloseRequest(new EventHandler <WindowEvent> () {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request leaves closing to close, which also clears the instance
				// registration.
				ev.consume();
				try {
					close();
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		FxScene scene = new FxScene(this);
		
		stage.setScene(scene);
		stage.setWidth(920);
		stage.setHeight(640);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().task);
		
		// Icon
		FxImageHelper.setStageIcon(stage);
		
		// Blocks until the window closes.
		stage.showAndWait();
	}
	
	
	
	/***
	 * 画面を表示する
	 *
	 * @param timerId タイマID
	 * @param eventHandler イベントハンドラ
	 * @throws Exception
	 */
	public static void show2(int timerId, BcEventHandler eventHandler) throws Exception {
		// An already open window for this id is brought forward instead of opening a second one.
		XdtsTimerTaskPane timerTaskPane = (XdtsTimerTaskPane) BcInstanceManager.getInstance().get(XdtsTimerTaskPane.class,  timerId);
		if(timerTaskPane != null) {
			timerTaskPane.stage.toFront();
			return;
		}
		timerTaskPane = new XdtsTimerTaskPane();
		timerTaskPane.eventHandlerList.addEventHandler(eventHandler);
		
		XdtsTimer timer = null;
		List<XdtsTask> taskList = null;
		// An id of zero or less means a new timer: start from createCalendar, trigger 12 with
		// value1 60 and value2 -1, and one empty task.
		if(timerId <= 0) {
			timer = new XdtsTimer();
			timer.startTime = BcTimeUtil.createCalendar();
			timer.triggerId = 12;
			timer.value1 = "60";
			timer.value2 = "-1";
			
			taskList = new ArrayList<>();
			taskList.add(new XdtsTask());
			
		} else {
			timer = XdtsTimerStub.getInstance().getTimer(timerId);
			if(timer == null) {
				throw new BcObjectNotFoundException();
			}
			// Only existing timers are registered here, so windows for new timers are never found
			// by the lookup above.
			BcInstanceManager.getInstance().put(timer.getDataId(),  timerTaskPane);
			
			taskList = XdtsTaskStub.getInstance().getTaskListByTimerId(timerId);
		}
		
		timerTaskPane.setData(timer,  taskList);
		
		// Opened without an owner, so the window is not modal.
		timerTaskPane.show(null);
	}
	
	/***
	 * タイマを削除する
	 *
	 * @param timer タイマ
	 * @throws Exception
	 */
	public static void delete(Window ownerWindow, XdtsTimer timer) throws Exception {
		// While the timer is open for editing, the window is brought forward and nothing is
		// deleted.
		XdtsTimerTaskPane timerTaskPane = (XdtsTimerTaskPane) BcInstanceManager.getInstance().get(XdtsTimerTaskPane.class,  timer.getDataId());
		if(timerTaskPane != null) {
			timerTaskPane.stage.toFront();
			return;
		}
		
		 String  msg = "'" +timer.name+  "' を削除しますか？";
		
		if(FxOptionPane.showConfirmDialog(ownerWindow,  msg,  BcWords.getInstance().confirm, FxOptionPane.QUESTION_MESSAGE)==FxOptionPane.YES_OPTION){
			XdtsTimerStub.getInstance().deleteTimer(timer.getDataId());
		}
	}
}
