/*
 * A resizable window that shows whatever node the caller sets in its center, here the parser
 * result table, with a close button. show replaces stage with a fresh FxStage, makes it
 * window-modal only when an owner is given, and centres and sizes it with a factor of 0.85.
 */
package ext.module.xjps.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

class XjpsJavaParserResultPane extends FxDecoratePane {

  Button closeButton;

  /**
   * Starts as a stage so close works even before show, which swaps in a new one.
   */
  public Stage stage = new FxStage();

  public XjpsJavaParserResultPane() throws Exception {
    closeButton = createButton(BcWords.getInstance().close);
  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);

    if (ev.getSource() == closeButton) {
      close();
    }
  }

  public void close() {
    stage.close();
  }

  public void show(Window ownerWindow) throws Exception {
    stage = new FxStage();

    if (ownerWindow != null) {
      // Modality and owner must be set before the stage is shown.
      stage.initModality(Modality.WINDOW_MODAL);
      stage.initOwner(ownerWindow);
    }

    FxScene scene = new FxScene(this);
    stage.setScene(scene);

    FxUtil.setWindowCenter(stage, 0.85f);

    stage.setResizable(true);
    stage.setTitle("Javaソース解析 結果");
    stage.show();
  }

}
