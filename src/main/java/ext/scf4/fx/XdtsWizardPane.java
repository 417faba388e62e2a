/*
 * Base pane for wizard screens. The center holds a decorate pane that carries previous, next and
 * cancel buttons, all hidden at first. Its action handler compares the event source with each
 * button and calls the matching empty hook, which subclasses override.
 * crateProgressIndicationPane() swaps the center for a progress indicator, and initComponent()
 * puts the decorate pane back.
 */
package ext.scf4.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.libx.fx.FxxProgressIndicationPane;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;

/**
 * ウィザード画面の基本パネルです。
 */
public class XdtsWizardPane extends FxBorderPane {
  /**
   * An inner class instance, so its action handler can compare event sources against this pane's
   * button fields.
   */
  protected FxDecoratePane mainDecoratePane = new InnerDecoratePane();
  
  protected Button         previousButton;
  protected Button         nextButton;
  protected Button         cancelButton;
  
  // ############################################################################################################
  /*! コンストラクタです。 */
  // ############################################################################################################
  
  public XdtsWizardPane() throws Exception {

    mainDecoratePane.underLineEnabled();

    previousButton = mainDecoratePane.createButton(BcWords.getInstance().previous_arrow);
    // The buttons start hidden; a subclass has to make visible the ones its step uses.
    previousButton.setVisible(false);

    nextButton = mainDecoratePane.createButton(BcWords.getInstance().next_arrow);
    nextButton.setVisible(false);

    cancelButton = mainDecoratePane.createButton(BcWords.getInstance().cancel);
    cancelButton.setVisible(false);

    // Called from the constructor, so an override runs before the subclass's own field
    // initializers.
    setMianContent();
  }
  
  // ############################################################################################################
  /*! コンポーネントを設定します。 */
  // ############################################################################################################
  
  protected void setMianContent() throws Exception {
    setCenter(mainDecoratePane);
  }

  public FxxProgressIndicationPane crateProgressIndicationPane() throws Exception {
    FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();
    // Replaces the current center, which removes the decorate pane and its buttons from view until
    // initComponent() puts them back.
    setCenter(progressIndicationPane);

    return progressIndicationPane;
  }
  
  // ############################################################################################################
  /*! コンポーネント変更後の再描画を実行します。 */
  // ############################################################################################################

  public void initComponent() throws Exception {
    setMianContent();
  }
  
  // ############################################################################################################
  /*! 前の画面に戻るボタンを押した時の処理です。 */
  // ############################################################################################################
  
  protected void previousButtonAction() throws Exception {
  }
  
  // ############################################################################################################
  /*! 次の画面に進むボタンを押した時の処理です。 */
  // ############################################################################################################
  
  protected void nextButtonAction() throws Exception {
  }
  
  // ############################################################################################################
  /*! キャンセルボタンを押した時の処理です。 */
  // ############################################################################################################

  protected void cancelButtonAction() throws Exception {
  }

  class InnerDecoratePane extends FxDecoratePane {

    public InnerDecoratePane() throws Exception {
      super();
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
      // Base handling runs first. The source is matched by reference, and events from any other
      // source get only the base handling.
      super.actionPerformed(ev);

      if ( ev.getSource() == previousButton ) {
        previousButtonAction();
      }
      else
        if ( ev.getSource() == nextButton ) {
          nextButtonAction();
        }
        else if ( ev.getSource() == cancelButton ) {
          cancelButtonAction();
        }
    }
  }

}
