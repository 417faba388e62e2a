/*
 * Shows this pane as the scene of a new fixed-size 800 by 600 stage and blocks until that stage
 * closes; with an owner window it is window-modal to that owner.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsStagePane extends FxBorderPane {

  protected Stage stage;

  public XdtsStagePane() throws Exception {

  }

  /**
   * stage is assigned only by show, so calling close before show throws a NullPointerException.
   */
  public void close() throws Exception {
    stage.close();
  }

  public void show(Window ownerWindow, String title) throws Exception {
    stage = new FxStage();

    if (ownerWindow != null) {
      stage.initModality(Modality.WINDOW_MODAL);
      stage.initOwner(ownerWindow);
    }

    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
      }
    });

    // The close request is consumed and close is called instead, so every window close goes
    // through that overridable method; exceptions go to handleException.
    stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        ev.consume();
        try {
          close();
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    });

    FxScene scene = new FxScene(this);
    stage.setScene(scene);
    stage.setWidth(800.0);
    stage.setHeight(600.0);
    stage.setResizable(false);
    stage.setTitle(title);
    Image image = FxImageHelper.getImage("gear_64x64.png");
    stage.getIcons().add(image);

    // showAndWait blocks the caller until the stage is hidden.
    stage.showAndWait();
  }
}
