/*
 * Builds a launcher panel whose four buttons, stacked and centred in a VBox, open the model
 * registration editor, the model list, a date chooser, or run a stub test. Every button gets the
 * same inherited actionEventHandler, and actionPerformed tells them apart by comparing the event
 * source against each button field. The title, menu and icon methods supply what an XdtsMenuIF
 * host needs to present this panel.
 */
package ext.module.xmmd.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.datechooser.FxDateChooserPane;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xmmd.common.XmmdWords;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

/****************************************************************************************************
 * データモデル仕様書のランチャーパネルです。
 * 
 * 
 ****************************************************************************************************/

public class XmmdMenuPane extends FxBorderPane implements XdtsMenuIF {

  VBox flowPane = new VBox(8);

  Button addModelButton = new Button("モデル新規登録");

  Button modelListButton = new Button("モデルリスト");

  Button calendarButton = new Button("カレンダ");

  Button test1Button = new Button("Test1");


  /**
   * Field initializers run before this body, so the buttons and VBox already exist when
   * setComponant wires them.
   */
  public XmmdMenuPane() throws Exception {
    setComponant();
  }

  protected void setComponant() throws Exception {

    this.addModelButton.setOnAction(this.actionEventHandler);
    this.flowPane.getChildren().add(addModelButton);

    this.modelListButton.setOnAction(this.actionEventHandler);
    this.flowPane.getChildren().add(modelListButton);

    this.calendarButton.setOnAction(this.actionEventHandler);
    this.flowPane.getChildren().add(calendarButton);

    this.test1Button.setOnAction(this.actionEventHandler);
    this.flowPane.getChildren().add(test1Button);

    this.flowPane.setAlignment(Pos.CENTER);

    this.setCenter(flowPane);
  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    // The base class handles the event first, before any button-specific action here.
    super.actionPerformed(ev);

    // Sources are compared by reference, so only these exact button instances match; any other
    // source does nothing.
    if (ev.getSource() == this.addModelButton) {

      XmmdModelEditor modelEditor = new XmmdModelEditor();
      // A fresh, empty XmmdModel makes the editor start a new registration rather than edit an
      // existing one.
      modelEditor.setData(new XmmdModel());
      modelEditor.show(null);

    } else if (ev.getSource() == this.modelListButton) {

      XmmdModelListPane modelListPane = new XmmdModelListPane();
      modelListPane.show(null);

    } else if (ev.getSource() == this.calendarButton) {

      FxDateChooserPane dateChooserPane = new FxDateChooserPane();
      // Unlike the other dialogs, this one is given this pane's window, which needs the pane to be
      // attached to a scene.
      dateChooserPane.show(this.getScene().getWindow(), null);

    } else if (ev.getSource() == this.test1Button) {
      XmmdModelStub.getInstance().test1();
    }

  }

  @Override
  public String getTitle() throws Exception {
    return XmmdWords.getInstance().データモデル管理;
  }

  @Override
  public void setMenu(MenuBar menuBar) throws Exception {

  }

  @Override
  public ImageView getImageView() throws Exception {
    return FxImageHelper.createImageView_icon("schedule_64x64.png");
  }

}
