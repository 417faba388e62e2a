/*
 * Shows the rows returned by a remote call to XdtsSqlUtilRMO.groupByList for the given condition
 * and lets the user tick the ones to keep. The constructor sends that request at once through the
 * table pane. During loading, InnerTableLoadTask2 forwards the received column list to
 * InnerTablePane, which appends an editable Boolean select column, and it appends false to every
 * received row so that each row has a cell for that column. getValueList then returns the first
 * cell of every row whose select cell is true.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.HfxTableLoadTask;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.TableView;

class XdtsOptionSelectionPane extends FxBorderPane {
	
	EtcQueryCondition queryCondition;
	
	HfxLoadableTablePane tablePane = new InnerTablePane();

	public XdtsOptionSelectionPane(EtcQueryCondition queryCondition) throws Exception {
		this.queryCondition = queryCondition;
		setComponent();
	}
	
	public void setComponent()  throws Exception {
        setCenter(tablePane);
        
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
        rmiReq.setMethodName("groupByList");
        rmiReq.addData(queryCondition);

        tablePane.doLoad(rmiReq);
	}

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
    }
    
    /**
     * Reads the table's current items, so ticks made after loading are included; returns an empty
     * list when no row is ticked.
     */
    public List<Object> getValueList() throws Exception {
    	List<Object> valueList = new ArrayList();
    	
        ObservableList<List<Object>> tableItems = tablePane.getTableView().getItems();  
        
        for(int i = 0; i < tableItems.size(); i++) {
        	List<Object> row = tableItems.get(i);
        	Object value = row.get(0);
        	
        	// Index 2 is the flag appended in rowListReceived, so this relies on each received row
        	// carrying exactly two cells before that flag.
        	Boolean isSelecteded = (Boolean)row.get(2);
        	if(isSelecteded) {
        		valueList.add(value);
        	}
        }
    	
    	return valueList;
    }
	
	class InnerTablePane extends HfxLoadableTablePane {
		public InnerTablePane() throws Exception {
		}

        @Override
        protected HfxTableLoadTask createTableLoadTask() throws Exception {
            HfxTableLoadTask tableLoadTask = new InnerTableLoadTask2();
            return tableLoadTask;
        }
        
        @Override
        protected TableView createTableView() throws Exception {
            // Editable so that the select check box cells can be toggled.
            TableView tableView = super.createTableView();
            tableView.setEditable(true);
            
            return tableView;
        }
        
        @Override
        public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
        	super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
        	
			// Editable selection check box column
			BcTableColumn tableColumn = new BcTableColumn();
			MmdField mmdField = new MmdField();
			
			mmdField.displayName = BcWords.getInstance().select;
			mmdField.dataClass = Boolean.class;
			mmdField.columnCount = 8;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = true; 

			tableColumnModel.addColumn(tableColumn);
        	
        }

    }
	
	public class InnerTableLoadTask2 extends HfxTableLoadTask {
        
        public InnerTableLoadTask2() throws Exception {
        }

        @Override
        public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList,
                int rowCount, BcTableContext tableContext) throws Exception {
        	super.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);

        	// Forwards to the owning pane so that it adds its select column; the task's own
        	// superclass handling runs first.
        	tablePane.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);
        	
        }

		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			// Each row starts unselected
			for (int i = 0; i < rowList.size(); i++) {
				List row = rowList.get(i);
				// Appended before super.rowListReceived so rows reach the table already holding
				// the select cell; the received rows must be modifiable lists.
				row.add(false);
			}
			
			super.rowListReceived(tableLoadTask, rowList);
		}
    }

}
