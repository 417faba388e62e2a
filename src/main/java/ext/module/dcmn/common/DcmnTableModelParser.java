/*
 * Feeds the rows of a Swing TableModel to the ImptAbstractParser callbacks as lists of strings.
 * parseStarted is called once, then parsedRow once per model row, then parseFinished. Columns are
 * visited in the column model's order, and each position is mapped to a model column with
 * toModelIndex.
 */
package ext.module.dcmn.common;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.module.impt.common.ImptAbstractParser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * {@link TableModel}のParser
 */
public class DcmnTableModelParser extends ImptAbstractParser
{
    protected TableModel tableModel;
    protected BcTableColumnModel tableColumnModel;
    protected BcTableContext tableContext;

    public DcmnTableModelParser(TableModel tableModel, BcTableColumnModel tableColumnModel, BcTableContext tableContext) throws Exception
    {
        this.tableModel = tableModel;
        this.tableColumnModel = tableColumnModel;
        this.tableContext = tableContext;
    }
    
    @Override
    public void doParse() throws Exception
    {
        parseStarted();
        
        // Starting at -1 and incrementing first makes the first row read 0; an empty model only
        // triggers the start and finish callbacks.
        int rowId = -1;
        while(true)
        {
            rowId++;
            if(rowId >= tableModel.getRowCount())
                break;
            
            List<String> valueList = new ArrayList<>();
            for(int i=0;i<tableColumnModel.getColumnCount();i++)
            {
                // Each column position is mapped to its model index, so values follow the column
                // model's order rather than the raw model order.
                int columnId = tableColumnModel.toModelIndex(i);
                Object value = tableModel.getValueAt(rowId, columnId);
                valueList.add(BcStringUtil.toString(value));
            }
            // The row number is passed 1-based in both number arguments, and the first argument is
            // always -1.
            parsedRow(-1, rowId + 1, rowId + 1, valueList);
        }
            
        parseFinished();
    }
}
