/*
 * Read-only table view with multi-interval selection whose cells are drawn by
 * XdtsTableCellRenderer; pointMap must be assigned before any cell is painted, since the renderer
 * reads it for every cell.
 */
package ext.module.xdts.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;

import java.util.Map;

import javax.swing.ListSelectionModel;

class XdtsTablePanelCompare extends SwgTableView {

    /**
     * The field initializer runs after the super constructor, so the renderer exists before
     * setDefaultCellRenderer is called in the constructor body.
     */
    XdtsTableCellRenderer tableCellRenderer = new XdtsTableCellRenderer(this);
    
    Map<String,Object> pointMap;

    public XdtsTablePanelCompare(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
        super(tableModel, tableColumnModel);
        
        setDefaultCellRenderer(tableCellRenderer);
        
        SwgTableViewUtil.setEditable(tableColumnModel, false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
    }
    
}
