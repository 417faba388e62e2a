/*
 * Displays the page URLs queued for parsing as a table of rows with three columns: a registration
 * date-time, a completion date-time and the URL. The constructor builds the column model, creates
 * the inner table view, lets FxTableUtil create the columns and binds the view to a row list that
 * wraps the table model. add logs the URL, appends the element to the model's own list and redraws
 * the view.
 */
package ext.module.xwdl.fx;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;

import java.util.Calendar;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

class XwdlParseUrlTablePane extends FxBorderPane{
	
	
	/**
	 * profileList inside this model holds the rows, and tableRowList presents it to the view.
	 */
	XwdlUrlTableModel swgTableModel =  new XwdlUrlTableModel();
	FxTableRowList tableRowList = new FxTableRowList(swgTableModel);
	InnerTableView tableView ;
	
	Object selectedValue ;
	
	
	public XwdlParseUrlTablePane()  throws Exception{
		// The columns are generated from this model, so it must be built before createColumn runs.
		BcTableColumnModel tableColumnModel = createProfileTableColumnModel();
		
		tableView = new InnerTableView();
		FxTableUtil.createColumn( tableColumnModel, tableView ,null); 
		
		tableView.setItems(tableRowList);
		
		
		setCenter(tableView);
		
	}
	
	public void add( XwdlElemnt xwdlElemnt ) throws Exception{
		BcLogUtil.debug( "add:url="+xwdlElemnt.url );
		swgTableModel.profileList.add(xwdlElemnt);
		// The row was added to the model's list and not to the view's items, so the view must be
		// refreshed to show it.
		tableView.refresh();

	}	
	
	/**
	 * Editable view that passes its selection callbacks on to FxTableView. rowSelectionChanged
	 * forwards this view instead of the tableView argument.
	 */
	class InnerTableView < S> extends FxTableView<S>	{
		
		
		public  InnerTableView( ) throws Exception{
			super();
			
			setEditable(true);
			
		}
		
		@Override
		public void rowSelectionChanged( FxTableView  tableView ,ObservableList<Integer> rowIdList,int prevRowId,int nextRowId )throws Exception{
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId) ;
		}

		@Override
		public void rowSelected( FxTableView  tableView ,ObservableList<TablePosition> tablePositionList  ,MouseEvent ev ,boolean doubleClicked )throws Exception{
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
	}	
	
	/**
	 * Columns appear in the order they are added. The date columns have a columnCount of 12 and
	 * the URL column 80.
	 */
	public BcTableColumnModel createProfileTableColumnModel() throws Exception{
		
		BcTableColumnModel  tableColumnModel = new BcTableColumnModel();
		
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = "登録日時";
		mmdField.dataClass = Calendar.class;
		mmdField.columnCount=12;
		
		tableColumn.setMmdField( mmdField );
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "完了日時";
		mmdField.dataClass = Calendar.class;
		mmdField.columnCount=12;
		
		tableColumn.setMmdField( mmdField );
		tableColumnModel.addColumn(tableColumn);

		
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "URL";
		mmdField.dataClass = String.class;
		mmdField.columnCount=80;
		
		tableColumn.setMmdField( mmdField );
		tableColumnModel.addColumn(tableColumn);
		
		return tableColumnModel ;
	}
	
}
