/*
 * Edits one data model in its own stage. setData keeps the caller's model, makes a clone with
 * BcCloneUtil, and gives the clone to the header pane and the field list. The field pane shows one
 * field at a time. A selection in the field list calls back mmdSelected, which stores the shown
 * field's edits before switching. The completion button stores header and field edits, sends the
 * clone to the stub, and closes the stage; cancel closes without storing. setData has to run
 * before the buttons can act on a model.
 */
package ext.module.xmmd.fx;

import java.sql.Types;

import javax.swing.JOptionPane;

import ext.base.util.BcCloneUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XmmdModelEditor implements XmmdEventHandler {

  /**
   * Root of the scene; its inner subclass carries the completion, cancel and add-row buttons and
   * handles their events.
   */
  protected FxDecoratePane decoratePane = new InnerDecoratePane();

  protected SplitPane splitPane = new SplitPane();

  protected XmmdHeaderPane mmdHeaderPane = new XmmdHeaderPane();

  protected XmmdFieldListPane fieldListPane = new XmmdFieldListPane();

  protected XmmdFieldPane mmdFieldPane = new XmmdFieldPane();

  /**
   * Model passed to setData; it is kept, but the panes edit and save only the clone.
   */
  protected XmmdModel xmmdModel1;

  /**
   * Clone that the header, list and field panes work on and that completion passes to
   * putDataModel.
   */
  protected XmmdModel xmmdModel2;

  /**
   * Created anew by each show; it owns the warning dialogs and is closed by completion and cancel.
   */
  protected Stage stage;

  public XmmdModelEditor() throws Exception {
    setComponant();
  }

  protected void setComponant() throws Exception {

    this.mmdHeaderPane.setPrefSize(10, 100);
    this.decoratePane.setTop(mmdHeaderPane);

    this.splitPane.getItems().addAll(this.fieldListPane, this.mmdFieldPane);
    // Starting divider positions; show resets them to 0.4 after the stage is up.
    splitPane.setDividerPositions(0.3f, 0.6f);
    this.decoratePane.setCenter(splitPane);

    // Registers this editor so that selections in the field list arrive in mmdSelected.
    this.fieldListPane.addEventHandler(this);

    // The bold 12-point font is applied to the whole pane tree, and preferred sizes are set after
    // all panes are attached.
    this.setFont(FxFontUtil.font_12b);
  }

  public void setFont(Font font) throws Exception {
    FxUtil.setFont(this.decoratePane, font);
    FxUtil.setPrefSize(decoratePane);
  }

  protected void storeData() throws Exception {
    // The header is stored every time; the field pane is stored only when it shows a field,
    // because its storeData writes into that field.
    mmdHeaderPane.storeData();
    if (mmdFieldPane.xmmdField != null) {
      mmdFieldPane.storeData();
    }
  }

  public void setData(XmmdModel xmmdModel1) throws Exception {
    this.xmmdModel1 = xmmdModel1;
    
    this.xmmdModel2 = BcCloneUtil.createClone(xmmdModel1);

    mmdHeaderPane.setXmmd(xmmdModel2);

    fieldListPane.setData(xmmdModel2, null);

    // An empty model gets a default field_1 so the field pane has something to edit; otherwise the
    // first field is shown.
    if (xmmdModel2.getFieldCount() <= 0) {

      XmmdField xmmdField = this.createDefault(1);
      
      xmmdModel2.addField(xmmdField);
      
      mmdSelected_L2(xmmdField);
    }else {
      XmmdField xmmdField = xmmdModel2.getField(0);
      mmdSelected_L2(xmmdField);
    }
  }

  /**
   * Builds a VARCHAR field of size 20 named from seq; for example, seq 3 gives "field_3". The
   * add-row button passes the field count plus one, so a model with two fields gets field_3.
   */
  public XmmdField createDefault(int seq) throws Exception {
    XmmdField mmdField =  new XmmdField();
    mmdField.columnName = "field_" + seq;
    mmdField.sqlTypeId = Types.VARCHAR;
    mmdField.dataSize = 20;
    return mmdField;
  }

  public void show(Window ownerWindow) throws Exception {

    stage = new Stage();

    // Without an owner, neither modality nor owner is set, and the stage is an ordinary non-modal
    // window.
    if (ownerWindow != null) {
      stage.initModality(Modality.APPLICATION_MODAL);
      stage.initOwner(ownerWindow);
    }

    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {

      }
    });

    // runLater queues the divider reset on the FX thread, so it runs after this method has shown
    // the stage.
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        splitPane.setDividerPositions(0.4f, 0.6f);
      }
    });

    FxScene scene = new FxScene(this.decoratePane);
    stage.setScene(scene);
    stage.centerOnScreen();
    stage.setResizable(true);
    stage.setWidth(1400);
    stage.setHeight(800);

    stage.setTitle("Data Madel Editor");

    FxImageHelper.setStageIcon(stage);

    stage.show();
  }

  class InnerDecoratePane extends FxDecoratePane {

    /**
     * Each button is compared by identity in actionPerformed below to decide the action.
     */
    Button completionButton = this.createButton(BcWords.getInstance().completion);

    Button cancelButton = this.createButton(BcWords.getInstance().cancel);

    Button addRowButton = this.createButton("行追加");

    public InnerDecoratePane() throws Exception {

    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
      super.actionPerformed(ev);

      if (ev.getSource() == completionButton) {

        // Edits are stored into the clone before the result check and before saving.
        storeData();

        BcResult result = new BcResult();

        // On errors the message list is shown in a warning dialog owned by this stage, and the
        // return keeps the window open without saving.
        if (result.hasError()) {
          String message = BcMessageCreator.getInstance()
              .createMessage(result.getErrorList()).toString();
          FxOptionPane.showMessageDialog(
              stage,
              message,
              BcWords.getInstance().warning,
              JOptionPane.WARNING_MESSAGE
          );
          return;
        }

        // Only the edited clone is sent to the stub; the model passed to setData is not handed on.
        XmmdModelStub.getInstance().putDataModel(xmmdModel2);

        stage.close();

      }else if(ev.getSource() == cancelButton) {

        // Cancel closes without calling storeData, so unstored edits in the panes are dropped.
        stage.close();

      }else if(ev.getSource() == addRowButton) {

        // Stores the shown field first; otherwise its edits would be lost when the field pane
        // moves to the new field.
        if (mmdFieldPane.xmmdField != null) {
          mmdFieldPane.storeData();
        }

        XmmdField mmdField = createDefault(xmmdModel2.getFieldCount()+1);
        
        xmmdModel2.addField(mmdField);
        
        mmdSelected_L2(mmdField);

        // The list is rebuilt from the clone so that the new row appears in it.
        fieldListPane.setData(xmmdModel2, null);

      }
    }

  }

  @Override
  public void mmdSelected(Object obj) throws Exception {

    // Objects other than XmmdField are ignored.
    if (obj instanceof XmmdField) {

      XmmdField mmdField = (XmmdField) obj;

      // The shown field is stored before switching. If the result has errors, a warning is shown
      // and the return keeps the current field in the field pane.
      if (mmdFieldPane.xmmdField != null) {

        mmdFieldPane.storeData();

        BcResult result = new BcResult();

        if (result.hasError()) {
          String message = BcMessageCreator.getInstance()
              .createMessage(result.getErrorList()).toString();
          FxOptionPane.showMessageDialog(
              stage,
              message,
              BcWords.getInstance().warning,
              JOptionPane.WARNING_MESSAGE
          );
          return;
        }

      }

      mmdSelected_L2(mmdField);
    }

  }

  /**
   * Only changes which field the pane shows; callers must store the previous field first.
   */
  public void mmdSelected_L2(XmmdField xmmdField) throws Exception {
    mmdFieldPane.setXmmdField(xmmdField);
  }

}
