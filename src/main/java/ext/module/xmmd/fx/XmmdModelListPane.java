/*
 * Shows a table of data models in a dialog. setComponant builds an RMI request naming
 * XmmdModelListRMO and the method "modeltList", and the loadable table pane loads rows with it.
 * Selecting a row copies its schema id and table name into fields and enables the open button.
 * Open fetches that model through the stub and shows it in an XmmdModelEditor owned by this
 * window. show wraps the pane in an FxStage and blocks in showAndWait until the window closes.
 */
package ext.module.xmmd.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdModelListRMO;
import ext.module.xmmd.stub.XmmdModelStub;
import ext.scf4.fx.HfxLoadableTablePane;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/****************************************************************************************************
 * モデル一覧のダイアログクラスです。
 * 
 * 
 ****************************************************************************************************/

public class XmmdModelListPane extends FxDecoratePane implements XmmdEventHandler {

  /**
   * Loads rows through doLoad; its inner table view's selection listener updates schemaId and
   * tableName.
   */
  protected InnerTablePane tablePane = new InnerTablePane();

  protected Button addButton;

  protected Button openButton;

  protected Button closeButton;

  /**
   * Set by row selection and null until a row is chosen; open passes it with tableName to
   * getDataModel.
   */
  Integer schemaId;
  
  String tableName;

  /**
   * Created by show, so close works only after show has run.
   */
  protected Stage stage;

  public XmmdModelListPane() throws Exception {
    setComponant();
  }

  protected void setComponant() throws Exception {

    addButton = createButton(BcWords.getInstance().add);
    openButton = createButton(BcWords.getInstance().open);
    closeButton = createButton(BcWords.getInstance().close);

    this.setCenter(tablePane);

    RmiRequest rmiReq = new RmiRequest();

    // The server-side call is named by class name and method name strings, so the method name must
    // match a method on XmmdModelListRMO exactly.
    rmiReq.setClassName(XmmdModelListRMO.class.getName());
    rmiReq.setMethodName("modeltList");

    // Loading starts in the constructor, before the pane is placed on a stage.
    tablePane.doLoad(rmiReq);

  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);

    if (ev.getSource() == addButton) {

    } else if (ev.getSource() == openButton) {

      // Uses the key pair from the most recently selected row.
      XmmdModel xmmdModel = XmmdModelStub.getInstance().getDataModel(this.schemaId,this.tableName);

      XmmdModelEditor modelEditor = new XmmdModelEditor();
      modelEditor.setData(xmmdModel);
      // The owner is not null here, so the editor opens as an application-modal window over this
      // list.
      modelEditor.show(this.getScene().getWindow());

    } else if (ev.getSource() == closeButton) {

      close();

    }

  }

  /**
   * Closing the stage also ends the showAndWait call in show.
   */
  public void close() {
    stage.close();
  }

  public void show(Window ownerWindow) throws Exception {

    stage = new FxStage();
    stage.initOwner(ownerWindow);

    if (ownerWindow != null) {
      stage.initModality(Modality.APPLICATION_MODAL);
      stage.initOwner(ownerWindow);
    }

    stage.setOnShowing(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
      }
    });

    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override
      public void handle(WindowEvent ev) {
        BcLogUtil.debug("setOnShown");
      }
    });

    FxScene scene = new FxScene(this);
    stage.setScene(scene);
    stage.setResizable(true);
    stage.setWidth(800);
    stage.setHeight(600);

    stage.setTitle("Model List");

    // Blocks the caller until this window is closed.
    stage.showAndWait();
  }

  @Override
  public void mmdSelected(Object obj) throws Exception {

    // The object is cast to Integer, so any other type throws ClassCastException.
    Integer modelId = (Integer) obj;

    XmmdModelEditor modelEditor = new XmmdModelEditor();

  }

  class InnerTablePane extends HfxLoadableTablePane {

    public InnerTablePane() throws Exception {

    }

    @Override
    protected TableView createTableView() throws Exception {
      // The table starts with an empty row list that the loading pane fills.
      InnerTableView tableView = new InnerTableView();

      ObservableList listRowRecords = FXCollections.observableArrayList();
      tableView.setItems(listRowRecords);

      return tableView;
    }
  }

  class InnerTableView extends FxTableView {

    public InnerTableView() throws Exception {
      TableViewSelectionModel selectionModel = this.getSelectionModel();
      // Single selection keeps exactly one schema id and table name pair current.
      selectionModel.setSelectionMode(SelectionMode.SINGLE);
    }

    @Override
    public void rowSelectionChanged(
      FxTableView tableView,
      ObservableList<Integer> rowIdList,
      int prevRowId,
      int nextRowId) throws Exception {

      super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);

      // Reads the row at nextRowId; the cells must hold an Integer schema id and a String table
      // name, or the casts fail.
      schemaId = (Integer)FxTableUtil.getCellValue(this, nextRowId, XmmdConstants.TableColmnName.xmmd_model__schema_id.value);

      tableName = (String)FxTableUtil.getCellValue(this, nextRowId, XmmdConstants.TableColmnName.xmmd_model__table_name.value);

      // Open is enabled once a row is selected, since only then is a key pair available.
      openButton.setDisable(false);

    }

  }

}
