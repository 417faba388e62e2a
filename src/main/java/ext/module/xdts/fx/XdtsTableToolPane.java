/*
 * Holds a single centred export button; when pressed, it opens the Swing export wizard for the
 * table model and column model last passed to setDataModel, with the user's home directory as the
 * destination.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.scf4.swg.HswgExportWizerd;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class XdtsTableToolPane extends FxBorderPane {

  public XdtsTableToolPane() throws Exception {
    setComponant();
  }

  protected void setComponant() throws Exception {
    HBox hBox = new HBox(8);
    exportButton.setOnAction(actionEventHandler);
    hBox.getChildren().add(exportButton);
    hBox.setAlignment(Pos.CENTER);
    setCenter(hBox);
  }

  /**
   * Must be called before the button is pressed; otherwise export hands null models to the wizard.
   */
  public void setDataModel(TableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
    this.tableModel = tableModel;
    this.tableColumnModel = tableColumnModel;
  }

  Button exportButton = new Button(BcWords.getInstance().export);

  TableModel tableModel;
  BcTableColumnModel tableColumnModel;

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception {
    // The inherited handling runs first; only the export button is acted on here.
    super.actionPerformed(ev);
    if (ev.getSource() == exportButton) {
      // The destination is always the user.home system property, passed to the wizard as a File.
      String filePath = System.getProperty("user.home");
      export(tableModel, tableColumnModel, filePath);
    }
  }

  public void export(final TableModel tableModel, final BcTableColumnModel tableColumnModel, final String filePath) throws Exception {
    // the export wizard is a Swing component, so it runs on the Swing event thread
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          // The wizard is built on the Swing thread and started with a null argument; any
          // exception is only logged, because the Runnable cannot throw it back to the JavaFX
          // caller.
          HswgExportWizerd exportWizerd = new HswgExportWizerd();
          exportWizerd.setData(tableModel, tableColumnModel);
          exportWizerd.setDestFile(new File(filePath));
          exportWizerd.start(null);
        } catch (Exception ex) {
          BcLogUtil.error(ex);
        }
      }
    });
  }
}
