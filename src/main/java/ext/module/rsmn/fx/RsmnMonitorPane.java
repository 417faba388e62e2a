/*
 * Shows a data source monitor in its own resizable window and stops that monitor's thread once the
 * window is hidden. The constructor places the monitor pane in the center and runs the default
 * initialization. show builds a new stage each time and keeps it in a field. close and the close
 * button's action then use that stage, so they depend on show having run first.
 */
package ext.module.rsmn.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpWords;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class RsmnMonitorPane extends FxDecoratePane
{
  //--------------------------------------------------------------------
  // 変数
  //--------------------------------------------------------------------
  protected FxFlowPane       centerPane            = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
  /**
   * Its thread is stopped by the hidden handler registered in show.
   */
  RsmnDatasourceMonitorPane datasourceMonitorPane = new RsmnDatasourceMonitorPane();


  //----------------------------
  // ボタン
  //----------------------------
  protected Button testButton = createButton(SrpWords.getInstance().testCompile);
  protected Button closeButton = createButton(BcWords.getInstance().close);

  /**
   * Assigned only in show, and replaced on every call, so close acts on the most recently shown
   * window.
   */
  protected Stage stage;

  //--------------------------------------------------------------------
  // コンストラクタ
  //--------------------------------------------------------------------
  public RsmnMonitorPane() throws Exception
  {
    //初期化する。
    setComponent();
  }

  //--------------------------------------------------------------------
  // setComponent
  //--------------------------------------------------------------------
  protected void setComponent() throws Exception
  {
    {
      setCenter(datasourceMonitorPane);
    }
    FxUtil.defaultInitialize(this);
  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception
  {
    // The superclass handles the event first; the source is then compared by reference to pick
    // which button was pressed.
    super.actionPerformed(ev);
    
    if (ev.getSource() == testButton)
    {
    }
    else if (ev.getSource() == closeButton)
    {
      close();
    }
  }

  //****************************************************************
  //* close
  //****************************************************************
  public void close()
  {
    stage.close();
  }

  //****************************************************************
  //* show
  //****************************************************************
  public void show(final Window ownerWindow) throws Exception
  {
    stage = new FxStage();

    {
      // With no owner the window opens non-modal; with one, WINDOW_MODAL blocks input to that
      // owner window only.
      if (ownerWindow != null)
      {
        stage.initModality(Modality.WINDOW_MODAL);
        stage.initOwner(ownerWindow);
      }
      stage.setOnShown(new EventHandler<WindowEvent>()
      {
        @Override
        public void handle(WindowEvent ev)
        {

        }
      });

      // Stopping the thread here rather than in close covers every way the window can hide,
      // including the window's own close control.
      stage.setOnHidden(new EventHandler<WindowEvent>()
      {
        @Override
        public void handle(WindowEvent ev)
        {
          // 閉じたら監視スレッドを止める
          datasourceMonitorPane.thread.stopThread();
        }
      });

      FxScene scene = new FxScene(this);
      stage.setScene(scene);

      // The stage opens at 400 by 340 pixels, and the user can still resize it.
      stage.setWidth(400);
      stage.setHeight(340);
      stage.setResizable(true);
      stage.setTitle("Resource Monitor");
      stage.show();
    }
  }
}
