/*
 * Shows a progress window for a remote processing run and turns the run's outcome into a dialog.
 * show() builds a stage around the console layout. Once the stage is shown, a DrawSerivce calls
 * doConnect() and then loopL1() on a background thread. Every 200 ms that loop posts the elapsed
 * time, the queue backlog and the decoded queued bytes to the JavaFX thread. successed() or
 * exceptionOccurred() sets isTop to true, which ends the loop; each then closes the stage on the
 * JavaFX thread, shows a dialog and calls the unLock() hook.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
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
import ext.scf4.client.ScfAbstractProcessingMonitor;

import java.util.ArrayList;
import java.util.List;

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

public class HfxProcessingPane extends ScfAbstractProcessingMonitor {
  /**
   * Root layout: the console sits in the center and the elapsed-time and queue-size fields sit
   * along the bottom.
   */
  protected FxDecoratePane    decoratePane     = new FxDecoratePane();
  protected FlowPane          bottomPane       = new FlowPane();
  
  protected FxTextField       elapsedTimeField = new FxTextField();
  protected FxTextField       dataSizeField    = new FxTextField();
  
  protected Pane              rightPane        = new Pane();
  
  protected HfxConsolePane consolePane      = new HfxConsolePane();
  
  protected Window            ownerWindow;
  protected String            title;
  
  /**
   * Set by show() and cleared by close(), so it is null before the window is shown and after the
   * outcome has been handled.
   */
  protected Stage             stage;
  
  /**
   * When false, successed_L2() closes the window and shows no dialog at all.
   */
  public boolean              successfullyMessageEnable = true;
  
  /**
   * False while the loop runs. loopL1() clears it and the outcome callbacks set it. It both stops
   * loopL1() and decides whether a user close request is allowed.
   */
  boolean                     isTop;
  
  // ############################################################################################################
  /*! コンストラクタです */
  // ############################################################################################################
  
  public HfxProcessingPane() throws Exception {
    setComponent();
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
  
  // ############################################################################################################
  /*! 処理が成功した時の処理です */
  // ############################################################################################################
  
  @Override
  protected void successed() {
    super.successed();
    
    // Set before posting to the JavaFX thread, so the background loop leaves at its next check, at
    // most about one 200 ms sleep later.
    isTop = true;
    
    // Stage and dialog work must run on the JavaFX thread. An exception from successed_L2() is
    // only logged here, and in that case unLock() is not reached.
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        try {
          successed_L2();
        }
        catch ( Exception ex ) {
          BcLogUtil.error(ex);
        }
      }
    });
  }
  
  // ############################################################################################################
  /*! 処理が成功した時の処理です */
  // ############################################################################################################
  
  protected void successed_L2() throws Exception {
    close();
    
    // メッセージが必要ない場合は処理を終了する。
    if ( successfullyMessageEnable == false ) {
      // This early return also skips the unLock() call at the end.
      return;
    }
    
    // The response's "result" entry picks the dialog. null gives a completion message built from
    // the title, a BcResult gives its errors or its notices, and any other object is shown as its
    // string form.
    Object resultObj = rmiRes.getObject("result");
    if ( resultObj == null ) {
      // With the title "Export", the text becomes "Exportを完了しました。".
      String msg = title + "を完了しました。";
      FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
    }
    else if ( resultObj instanceof BcResult ) {
      BcResult result = (BcResult) resultObj;
      // Errors take precedence: when any are present, infos and warnings are not shown.
      if ( result.hasError() == true ) {
        String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
        FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().error, FxOptionPane.ERROR_MESSAGE);
      }
      else {
        // Info entries come first and warnings after them. With neither, the list is empty and an
        // information dialog is still shown with whatever createMessage returns for an empty list.
        List<Object> msgList = new ArrayList<Object>();
        if ( result.hasInfo() == true ) {
          msgList.addAll(result.getInfoList());
        }
        if ( result.hasWarn() == true ) {
          msgList.addAll(result.getWarnList());
        }
        String msg = BcMessageCreator.getInstance().createMessage(msgList).toString();
        FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
      }
    }
    else {
      String msg = BcStringUtil.toStringNotNull(resultObj);
      FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
    }
    
    // Reached on every path that shows a dialog, after the dialog call returns.
    unLock();
  }
  
  // ############################################################################################################
  /*! 例外が発生した時の処理です */
  // ############################################################################################################
  
  @Override
  protected void exceptionOccurred(final Throwable throwable) {
    super.exceptionOccurred(throwable);
    
    // Same role as in successed(): ends loopL1() at its next check.
    isTop = true;
    
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        close();
        // Throwable.toString() gives the class name plus the message, so the dialog shows no stack
        // trace.
        Object message = throwable.toString();
        FxOptionPane.showMessageDialog(ownerWindow, message, BcWords.getInstance().exception, FxOptionPane.ERROR_MESSAGE);
        unLock();
      }
    });
  }
  
  // ############################################################################################################
  /*! データ情報をループ処理します */
  // ############################################################################################################
  
  protected void loopL1() {
    // Reset here so a new run starts looping even if an earlier outcome left it true.
    isTop = false;
    
    while ( isTop == false ) {
      // startTime comes from the superclass. For example, a start at 10 000 ms and a current time
      // of 12 500 ms give 2 500 ms. The value is formatted before posting, so the runnable only
      // needs the final string.
      long elapsedTime = System.currentTimeMillis() - startTime;
      
      final String elapsedTimeStr = BcTimeUtil.getTermString(elapsedTime);
      
      FxPlatform.runLater(new Runnable() {
        @Override
        public void run() {
          // The size is read before draining, so the field shows how many chunks were waiting at
          // the start of this pass, not how many remain.
          dataSizeField.setText(Integer.toString(dataQueue.size()));
          
          elapsedTimeField.setText(elapsedTimeStr);
          
          // Drains the whole queue in one pass; poll() returning null marks it empty.
          while ( true ) {
            Object data = dataQueue.poll();
            if ( data == null ) {
              break;
            }
            
            // Every queued item must be a byte array. Any other type throws ClassCastException on
            // the JavaFX thread and ends this pass early.
            byte[] dataBytes = (byte[]) data;
            
            // Each chunk is decoded on its own with RmiLoggerConstants.CHARSET and appended to the
            // console as one entry.
            String str = new String(dataBytes, RmiLoggerConstants.CHARSET);
            consolePane.addData(str);
          }
        }
      });
      
      try {
        // Paces the loop at about five updates per second. An interrupt is only logged, and the
        // loop goes on until isTop is true.
        Thread.sleep(200);
      }
      catch ( Exception ex ) {
        BcLogUtil.error(ex);
      }
    }
  }
 
  // ############################################################################################################
  /*! 画面を閉じます */
  // ############################################################################################################
  
  protected void close() {
    // Requires a stage from show(): with stage null this throws NullPointerException.
    stage.close();
    stage = null;
  }
  
  // ############################################################################################################
  /*! アンロック処理です */
  // ############################################################################################################
  
  protected void unLock() {
  }

  // ############################################################################################################
  /*! オーナーを指定して画面を表示します */
  // ############################################################################################################

  public void show(String title, Window ownerWindow, boolean isWait) throws Exception {
    this.title = title;
    this.ownerWindow = ownerWindow;
    
    // A fresh utility stage is built on each call. With an owner it is window-modal and blocks
    // input to that owner until it closes.
    stage = new FxStage(StageStyle.UTILITY);
    if ( ownerWindow != null ) {
      stage.initModality(Modality.WINDOW_MODAL);
      stage.initOwner(ownerWindow);
    }
    
    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        // Each shown event creates and starts a new service, whose task runs doConnect() and
        // loopL1() off the JavaFX thread.
        DrawSerivce drawSerivce = new DrawSerivce();
        drawSerivce.restart();
      }
    });
    
    stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        // Consuming the event vetoes a user close while processing runs. Once isTop is true, the
        // window closes normally.
        if ( isTop == false ) {
          ev.consume();
        }
      }
    });
    
    FxScene scene = new FxScene(decoratePane);
    stage.setScene(scene);
    
    // Initial size is 620 x 360, and the user can still resize the window.
    stage.setWidth(620);
    stage.setHeight(360);
    stage.setResizable(true);
    stage.setTitle(title);
    
    // With isWait, the call blocks until the window closes, which close() does once the outcome
    // arrives. showAndWait() must be called on the JavaFX thread.
    if ( isWait == true ) {
      stage.showAndWait();
    }
    else {
      stage.show();
    }
  }
  
  // ############################################################################################################
  /*! オーナーを指定して画面を表示します */
  // ############################################################################################################
  
  public void show(String title, Window ownerWindow) throws Exception {
    // Shorthand for show() that never waits.
    show(title, ownerWindow, false);
  }
  
  // ############################################################################################################
  /*! 画面を描画するサービスクラスです */
  // ############################################################################################################
  
  public class DrawSerivce extends Service {
    
    @Override
    protected Task createTask() {
      // Service.restart() builds a new task from here each time. doConnect() runs first; if it
      // throws, the task fails and loopL1() never runs.
      return new Task<Void>() {
        @Override
        protected Void call() throws Exception {
          doConnect();
          
          // Blocks this background thread until isTop becomes true.
          loopL1();
          return null;
        }
      };
    }
  }
}
