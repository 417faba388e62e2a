/*
 * Shows a window where the user picks a source directory, runs a parse on a background thread and
 * then opens a separate window with the result table. Execute checks that the path exists and
 * starts a new InnerTask. The task takes the monitor, reruns the shared javaParser and passes its
 * column and table models to showResult, which builds the table back on the FX thread. While the
 * parse runs, the parser's status messages are logged and copied into the read-only status area.
 * close relies on the stage that show creates.
 */
package ext.module.xjps.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.scf4.fx.HfxLoadableTablePane;

import java.io.File;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XjpsJavaParserPane extends FxDecoratePane {

  /**
   * Raw Task run on a plain Thread, so the parse stays off the FX thread; call always returns
   * null.
   */
  class InnerTask extends Task
  {
    public InnerTask() throws Exception {
    }

    @Override
    public Void call() {
      // The monitor is held around the whole run because every task uses the one javaParser field
      // and reads its models afterwards. Exceptions are only logged, so unLock below still runs
      // after a failed parse, and no result window opens.
      monitor.lock();
      try {
        // The path is read when the task runs, not when Execute was clicked.
        File sourceFile = new File(directoryPathField.getText());

        // init comes before every parse because the same parser object is reused for each run.
        javaParser.init();
        javaParser.parse(sourceFile);

        // This only queues the UI work; the models are read later on the FX thread.
        showResult(javaParser.tableColumnModel, javaParser.tableModel);
      } catch (Exception ex) {
        BcLogUtil.error(ex);
      }

      monitor.unLock();
      return null;
    }
  }

  FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

  FxTextField directoryPathField = new FxTextField();
  FxButton directoryChooseButton = FxUtil.createBrowsButton(null);
  DirectoryChooser directoryChooser = new DirectoryChooser();

  FxTextArea statusTextArea = new FxTextArea();
  Button executeButton;
  Button cancelButton;

  BcMonitor monitor = new BcMonitor();

  /**
   * Single parser shared by all runs; its setStatus override feeds the status area.
   */
  InnerJavaParser javaParser = new InnerJavaParser();

  static final String title = "Javaソース解析";

  Stage stage;

  public XjpsJavaParserPane() throws Exception {
    setComponent();

    directoryPathField.setText(System.getProperty("user.home"));
  }

  /**
   * Lays out three rows top to bottom: the directory field with its browse button, a blank spacer
   * row, and the status area. The execute and close buttons come from the inherited createButton,
   * and actionPerformed tells them apart by identity.
   */
  protected void setComponent() throws Exception {
    setCenter(centerPane);

    executeButton = createButton(BcWords.getInstance().execute);
    cancelButton = createButton(BcWords.getInstance().close);

    directoryPathField.setPrefColumnCount(80);
    directoryChooseButton.setOnAction(actionEventHandler);

    FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("ソースディレクトリ"), directoryPathField, directoryChooseButton);
    centerPane.addNodeUnit(nodeUnit);

    nodeUnit = new FxNodeUnit(new FxLabel(""));
    centerPane.addNodeUnit(nodeUnit);

    statusTextArea.setPrefColumnCount(82);
    statusTextArea.setPrefRowCount(6);
    statusTextArea.setEditable(false);

    nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().situation), statusTextArea);
    centerPane.addNodeUnit(nodeUnit);

    FxUtil.defaultInitialize(this);
  }

  @Override
  protected void actionPerformed(ActionEvent ev) throws Exception {
    super.actionPerformed(ev);

    if (ev.getSource() == directoryChooseButton) {
      // The dialog opens at whatever the field currently holds.
      FxUtil.initDirectoryChooser(directoryChooser, directoryPathField.getText());
      File selectedDirectory = directoryChooser.showDialog(stage);
      // showDialog returns null when the dialog is cancelled, and the field then keeps its old
      // text.
      if (selectedDirectory != null)
        directoryPathField.setText(selectedDirectory.getPath());

    } else if (ev.getSource() == executeButton) {
      BcResult result = new BcResult();

      BcInputValidator inputValidator = BcInputValidator.getInstance();
      // Any error is added to result's error list, and hasError below decides whether to warn and
      // stop before a task starts.
      inputValidator.isFileExists(directoryPathField.getText(), BcWords.getInstance().file, result.getErrorList());

      if (result.hasError()) {
        String msg = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, result.getErrorList()).toString();
        FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().warning, FxOptionPane.WARNING_MESSAGE);
        return;
      }

      // A new task is made for each click because a JavaFX Task can run only once.
      InnerTask task = new InnerTask();
      new Thread(task).start();

    } else if (ev.getSource() == cancelButton) {
      close();
    }
  }

  /**
   * Called from the worker thread, so the table is built inside runLater, and exceptions there go
   * to handleException.
   */
  protected void showResult(BcTableColumnModel tableColumnModel, BcTableModel tableModel) throws Exception {
    FxPlatform.runLater(new Runnable() {
      @Override public void run() {
        try {
          showResult2(tableColumnModel, tableModel);
        } catch (Exception ex) {
          handleException(ex);
        }

      }
    });
  }

  /**
   * Builds columns from the column model and rows from the table model, then wraps the table in a
   * loadable pane inside a new result window. A null owner makes that window non-modal, and
   * toFront raises it above this one.
   */
  protected void showResult2(BcTableColumnModel tableColumnModel, BcTableModel tableModel) throws Exception {
    FxTableView tableView = new FxTableView();
    FxTableUtil.createColumn(tableColumnModel, tableView, null);

    FxTableRowList tableRowList = new FxTableRowList(tableModel);
    tableView.setItems(tableRowList);

    HfxLoadableTablePane optionTablePane = new HfxLoadableTablePane();

    optionTablePane.setTableView(tableView);
    optionTablePane.setMainContent(tableView);

    XjpsJavaParserResultPane javaParserResultPane = new XjpsJavaParserResultPane();
    javaParserResultPane.setCenter(optionTablePane);
    javaParserResultPane.show(null);

    javaParserResultPane.stage.toFront();
  }

  public void close() throws Exception {
    stage.close();
  }

  /**
   * Each call creates a fresh stage with a fixed 800 by 260 non-resizable size, and focuses the
   * path field once the window is shown.
   */
  public void show() throws Exception {
    stage = new FxStage();

    stage.setOnShown(new EventHandler<WindowEvent>() {
      @Override public void handle(WindowEvent ev) {
        try {
          directoryPathField.requestFocus();
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    });

    stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
      @Override public void handle(WindowEvent ev) {
        // Consuming the request stops the default close, so the window title-bar close goes
        // through close() like the close button.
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
    stage.setWidth(800);
    stage.setHeight(260);
    stage.setResizable(false);
    stage.setTitle(title);
    stage.show();
  }

  class InnerJavaParser extends XjpsJavaParser {
    public InnerJavaParser() throws Exception {
    }

    /**
     * Called by the parser on the worker thread: the message is logged there, and the text area is
     * updated later through runLater. status is final so the anonymous Runnable can capture it.
     */
    @Override public void setStatus(final String status) throws Exception {
      BcLogUtil.info(status);

      FxPlatform.runLater(new Runnable() {
        @Override public void run() {
          statusTextArea.setText(status);
        }
      });

    }
  }

}
