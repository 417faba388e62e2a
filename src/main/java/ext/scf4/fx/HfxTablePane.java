/*
 * Border pane that keeps a TableView reference for callers and puts whatever node setMainContent()
 * receives in its center.
 */
package ext.scf4.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.Node;
import javafx.scene.control.TableView;

public class HfxTablePane extends FxBorderPane {
  private TableView tableView;

  public HfxTablePane() throws Exception {
  }

  public TableView getTableView() {
    return tableView;
  }

  public void setTableView(TableView tableView) {
    this.tableView = tableView;
  }

  public void setMainContent(Node node) {
    this.setCenter(node);
  }
}
