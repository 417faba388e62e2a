/*
 * Runs a task in the background and shows its progress in a window. setTask() registers this pane
 * as the task's event handler. show() marks the pane running and opens the stage, whose shown
 * event starts a DrawSerivce that submits the task to a thread pool and then loops in loopL1().
 * Every waitMills ms, the loop posts an update that shows the elapsed time and queue size and
 * drains the task context's event queue into the console. taskFinished() or taskError() calls
 * close(), which clears running to stop the loop, then reports completion or passes the error on.
 */
package ext.scf4.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskTaskEventHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * 処理監視ウィンドウパネルを処理する。<p>
 */

public class HfxTaskMonitorPane implements TskTaskEventHandler {
  protected TskAbstractCallable        task;
  protected FxDecoratePane    decoratePane     = new FxDecoratePane();
  protected FlowPane          bottomPane       = new FlowPane();
  
  protected FxTextField       elapsedTimeField = new FxTextField();
  protected FxTextField       dataSizeField    = new FxTextField();
  
  protected Pane              rightPane        = new Pane();
  
  protected HfxConsolePane consolePane      = new HfxConsolePane();
  
  protected Window            ownerWindow;
  
  protected String            title;
  
  protected Stage             stage;
  
  /**
   * Pause between update passes in milliseconds; 200 gives about five passes per second.
   */
  public long                 waitMills        = 200;
  
  boolean                     busy;
  
  /**
   * Written on the JavaFX thread and read by the background loop, hence volatile.
   */
  volatile boolean            running;
  
  
  
  // ############################################################################################################
  /*! コンストラクタです */
  // ############################################################################################################
  
  public HfxTaskMonitorPane() throws Exception {
    setComponent();
  }
  
  public TskAbstractCallable getTask() {
    return task;
  }

  public void setTask(TskAbstractCallable task) {
    this.task = task;
    // Must be called before show(), because the service submits this task.
    task.addTaskEventHandler(this);
  }

  // ############################################################################################################
  /*! コンポーネントの設定をします */
  // ############################################################################################################
  
  protected void setComponent() throws Exception {
    bottomPane.getChildren().add(elapsedTimeField);
    bottomPane.getChildren().add(dataSizeField);
    decoratePane.setBottom(bottomPane);
    decoratePane.setCenter(consolePane);
    
    FxUtil.setFont(decoratePane, FxFontUtil.font_11b);
    FxUtil.setEditable(decoratePane, false);
  }

  @Override
  public void taskStarted() {
  }

  @Override
  public void taskProgressUpdate(double progress) {
  }

  // ############################################################################################################
  /*! 処理が成功した時の処理です */
  // ############################################################################################################

  @Override
  public void taskFinished() {

    // Stage and dialog work is posted to the JavaFX thread.
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        close();
        
        // The dialog text is always the title plus the completion suffix; for example, "Export"
        // becomes "Exportを完了しました。".
        Object message = null;
        if ( message == null ) {
          message = title + "を完了しました。";
        }
        
        FxOptionPane.showMessageDialog(ownerWindow, message, BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
      }
    });
  }

  // ############################################################################################################
  /*! 例外が発生した時の処理です */
  // ############################################################################################################

  @Override
  public void taskError(Throwable throwable) {
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        // Closes before handing the error on, which also stops the loop.
        close();
        handleException(throwable);
      }
    });
  }

  // ############################################################################################################
  /*! データ情報をループ処理します */
  // ############################################################################################################
  
  protected void loopL1() {
    while ( running ) {
      FxPlatform.runLater(new Runnable() {
        @Override
        public void run() {
          // Updates posted before close() can still run after it; this check makes them do nothing
          // once running is false.
          if ( !running ) {
            return;
          }
          busy = true;
          
          // Measured from the task context's start time. For example, a start at 10 000 ms and a
          // current time of 13 000 ms give 3 000 ms.
          long elapsedTime = System.currentTimeMillis() - task.getTaskContext().startTime;
          
          String elapsedTimeStr = BcTimeUtil.getTermString(elapsedTime);
          
          // Read before draining, so it shows how many events were waiting at the start of this
          // pass.
          dataSizeField.setText(Integer.toString(task.getTaskContext().eventQueue.size()));
          elapsedTimeField.setText(elapsedTimeStr);
          
          while ( true ) {
            Object event = task.getTaskContext().eventQueue.poll();
            if ( event == null ) {
              break;
            }
            
            String str = null;
            // Byte arrays are decoded with RmiLoggerConstants.CHARSET; any other event is shown
            // through toString().
            if ( event instanceof byte[] ) {
              byte[] dataBytes = (byte[]) event;
              str = new String(dataBytes, RmiLoggerConstants.CHARSET);
            }
            else {
              str = event.toString();
            }
            // The console is cleared before each event, so after a pass only the last event
            // drained remains visible.
            consolePane.clear();
            consolePane.addData(str);
          }
          
          busy = false;
        }
      });
      
      try {
        Thread.sleep(waitMills);
      }
      catch ( Exception ex ) {
        // An interrupted sleep goes to the exception handler, and the loop continues while running
        // is true.
        handleException(ex);
      }
    }
  }
 
  // ############################################################################################################
  /*! 画面を閉じます */
  // ############################################################################################################
  
  protected void close() {
    // Cleared first so the loop and any pending updates stop. Needs the stage from show(); with
    // stage null, stage.close() throws NullPointerException.
    running = false;
    stage.close();
    stage = null;
  }
  
  // ############################################################################################################
  /*! オーナーを指定して画面を表示します */
  // ############################################################################################################

  public void show(String title, Window ownerWindow) throws Exception {
    this.title = title;
    this.ownerWindow = ownerWindow;
    
    stage = new FxStage(StageStyle.UTILITY);
    // With an owner, the window is window-modal and blocks input to that owner.
    if ( ownerWindow != null ) {
      stage.initModality(Modality.WINDOW_MODAL);
      stage.initOwner(ownerWindow);
    }
    
    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        DrawSerivce drawSerivce = new DrawSerivce();
        drawSerivce.restart();
      }
    });
    
    FxScene scene = new FxScene(decoratePane);
    stage.setScene(scene);
    
    stage.setWidth(620);
    stage.setHeight(360);
    stage.setResizable(true);
    stage.setTitle(title);
    
    // Set before show() because the shown handler starts the loop, which would exit at once if
    // running were still false.
    running = true;
    stage.show();
  }
  
  // ############################################################################################################
  /*! 例外が発生した時の処理です */
  // ############################################################################################################
  
  protected void handleException(Throwable throwable) {
    // Delegates to the handler returned by SwgUtil.getExceptionHandler(), passing this pane along
    // with the throwable.
    SwgUtil.getExceptionHandler().handleException(throwable, this);
  }
  
  // ############################################################################################################
  /*! 画面を描画するサービスクラスです */
  // ############################################################################################################
  
  public class DrawSerivce extends Service {
    
    @Override
    protected Task createTask() {
      return new Task<Void>() {
        @Override
        protected Void call() throws Exception {
          // A new cached pool is created for each service run. The task runs on that pool while
          // loopL1() keeps this service thread busy until close() clears running.
          ExecutorService executorService = Executors.newCachedThreadPool();
          executorService.submit(task);
          
          loopL1();
          
          return null;
        }
      };
    }
  }
}
