/*
 * Applies received table columns and rows to a JavaFX TableView. Each callback first lets the
 * superclass handle the data. It then takes the monitor lock, posts the table change to the JavaFX
 * thread and calls sync() on the monitor. The posted code releases the lock on both its success
 * and error paths. setTableView() has to be called before any callback arrives, and the table
 * context from the column callback is kept for getTableContext().
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.thread.BcMonitor;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.table.FxTableColumn;
import ext.lib.fx.table.FxTableUtil;
import ext.scf3.client.ScfTableLoadTask;

import java.util.List;

import javafx.scene.control.TableView;

// ############################################################################################################
/*! 受信したカラムと行をテーブルビューに反映するテーブルロードタスクです
 */

// ############################################################################################################

public class HfxTableLoadTask extends ScfTableLoadTask {
  private TableView       tableView;
  private BcTableContext  tableContext;
  

  /**
   * Shared by both callbacks to pair each posted table change with the calling thread.
   */
  private BcMonitor       monitor       = new BcMonitor();
  
  
  // ############################################################################################################
  /*! コンストラクタです */
  // ############################################################################################################
  
  public HfxTableLoadTask() throws Exception {
  }
  
  // ############################################################################################################
  /*! テーブルカラムを受け取った時の処理です */
  // ############################################################################################################
  
  @Override
  public void tableColumnReceived(ScfTableLoadTask tableLoadTask, final List<BcTableColumn> bcTableColumnList, final int rowSize, BcTableContext tableContext) throws Exception {
    super.tableColumnReceived(tableLoadTask, bcTableColumnList, rowSize, tableContext);

    monitor.lock();
    
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        try {
          // Builds FX columns from the received definitions and appends them after any columns
          // already in the view.
          List<FxTableColumn> tableColumnList = FxTableUtil.createTableColumnList(bcTableColumnList, null);
          tableView.getColumns().addAll(tableColumnList);
          
          // Also released on the error path, so every lock() taken above is matched by an
          // unLock().
          monitor.unLock();
        }
        catch ( Exception ex ) {
          // A missing table view also ends up here: the NullPointerException is logged and the
          // lock is still released.
          BcLogUtil.error(ex);
          monitor.unLock();
        }
      }
    });
    
    monitor.sync();
    
    // Stored only after the columns are applied, so getTableContext() returns null until the first
    // column callback finishes.
    this.tableContext = tableContext;
  }
  
  // ############################################################################################################
  /*! 行情報を受け取った時の処理です */
  // ############################################################################################################
  
  @Override
  public void rowListReceived(final ScfTableLoadTask task, final List<List> rowList) throws Exception {
    super.rowListReceived(task, rowList);
    
    monitor.lock();
    
    FxPlatform.runLater(new Runnable() {
      @Override
      public void run() {
        try {
          // Each received row list becomes one table item, appended after the existing rows.
          tableView.getItems().addAll(rowList);
          
          monitor.unLock();
        }
        catch ( Exception ex ) {
          BcLogUtil.error(ex);
          monitor.unLock();
        }
      }
    });
    
    monitor.sync();
  }
  
  /**
   * @return the tableView
   */
  public TableView getTableView() {
    return tableView;
  }

  /**
   * @param tableView the tableView to set
   */
  public void setTableView(TableView tableView) {
    this.tableView = tableView;
  }

  /**
   * @return the tableContext
   */
  public BcTableContext getTableContext() {
    return tableContext;
  }
  
}
