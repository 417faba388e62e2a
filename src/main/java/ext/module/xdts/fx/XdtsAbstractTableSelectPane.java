/*
 * Shows a table in its own stage and returns the first-column value of the row the user picks. A
 * subclass calls setData to build the table, and show then blocks in showAndWait until the stage
 * closes. The user selects either by double-clicking a row or by highlighting one and pressing the
 * select button. Both paths store the value and close the stage. The inner table view records the
 * highlighted row index in selectedRowId, which the select button then reads.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsAbstractTableSelectPane<T>
    extends FxDecoratePane
{
  /**
   * Created by setData, so setData must run before the pane is shown or any selection is handled.
   */
  protected InnerTableView tableView;

  /**
   * Index of the highlighted row, written by the inner table view; null until the first selection
   * change.
   */
  protected Number selectedRowId;
  /**
   * Holds the picked value; show resets it to null and returns whatever it holds after the stage
   * closes.
   */
  protected Object selectedValue;

  protected Button selectButton = createButton( BcWords.getInstance().select );
  protected Button closeButton = createButton( BcWords.getInstance().close );

  protected Stage stage;

  public XdtsAbstractTableSelectPane() throws Exception
  {
  }

  protected void setData( BcTableColumnModel tableColumnModel, FxTableRowList tableRowObservableList ) throws Exception
  {
    this.tableView = new InnerTableView();

    FxTableUtil.createColumn( tableColumnModel, this.tableView, null );
    this.tableView.setItems( tableRowObservableList );

    this.setCenter( this.tableView );

    FxUtil.defaultInitialize( this );
  }

  @Override
  public void actionPerformed( ActionEvent ev ) throws Exception
  {
    super.actionPerformed( ev );
    // The select button does nothing until a row has been highlighted.
    if(ev.getSource() == this.selectButton && this.selectedRowId != null)
    {
      FxTableRowList tableRowList = ( FxTableRowList ) this.tableView.getItems();
      // Column 0 of the table model supplies the returned value.
      this.selectedValue = tableRowList.getTableModel().getValueAt( this.selectedRowId.intValue(), 0 );
      
      this.close();
    }
    else if(ev.getSource() == this.closeButton)
    {
      this.close();
    }
  }

  protected void rowSelected( int rowId ) throws Exception
  {
    FxTableRowList tableRowList = ( FxTableRowList ) this.tableView.getItems();
    this.selectedValue =  tableRowList.getTableModel().getValueAt( rowId, 0 );
    BcLogUtil.debug( "rowSelected:selectedValue=" + this.selectedValue );
    this.close();
    
  }
  public void close()
  {
    // Depends on show having created the stage; closing it releases the showAndWait call in show.
    this.stage.close();
  }

  public <T> Object show(Window ownerWindow) throws Exception
  {
    // Reset on each call, so closing without choosing returns null rather than an earlier choice.
    this.selectedValue = null;
    
    this.stage = new FxStage();
    
    // With an owner, the stage is window-modal to it; without one, it opens as an independent
    // stage.
    if(ownerWindow != null) {
      this.stage.initModality( Modality.WINDOW_MODAL );
      this.stage.initOwner(ownerWindow);
    }
    
    this.stage.setOnShown( new EventHandler<WindowEvent>()
    {
        @Override
        public void handle( WindowEvent ev )
        {
        }
    } );

    FxScene scene = new FxScene( this );
    
    this.stage.setScene( scene );
    
    this.stage.setWidth( 800 );
    this.stage.setHeight( 600 );
    
    this.stage.setResizable( true );
    
    this.stage.setTitle( XdtsWords.getInstance().profileList);

    // Blocks until close() runs or the window is closed, then returns what the selection handlers
    // stored.
    this.stage.showAndWait();

    return this.selectedValue;
  }
  class InnerTableView
      extends FxTableView
  {

    public InnerTableView() throws Exception
    {
      super();
    }

    @Override
    public void rowSelectionChanged( FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId ) throws Exception
    {
      super.rowSelectionChanged( this, rowIdList, prevRowId, nextRowId );
      // Keeps the pane's selectedRowId in step with the highlighted row so the select button can
      // read it.
      XdtsAbstractTableSelectPane.this.selectedRowId = nextRowId;
    }

    @Override
    public void rowSelected( FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked ) throws Exception
    {
      super.rowSelected( tableView, tablePositionList, ev, doubleClicked );

      if(doubleClicked)
      {
        // Only the first selected position is used; its row index goes to the pane's rowSelected,
        // which stores the value and closes the stage.
        TablePosition tablePosition = tablePositionList.get( 0 );

        XdtsAbstractTableSelectPane.this.rowSelected( tablePosition.getRow() );
      }
    }

  }

}
