/*
 * Exposes a list of column settings as a three-column table: header text, index and visibility,
 * one row per list entry. Edits are written straight into the list's own entries, so the caller
 * sees them without copying back.
 */
package ext.scf4.swg;

import ext.base.core.BcNumberUtil;
import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HswgColumnContextTableModel  extends AbstractTableModel {
    private static final long serialVersionUID = -376033164632286845L;

    List<ScfColumnContext> columnContextList;

    public HswgColumnContextTableModel(List<ScfColumnContext> columnContextList) throws Exception {
        super();
        this.columnContextList=columnContextList;
        
    }

     @Override
    public int getColumnCount() {
         return 3;
    }
     
    @Override
    public Class<?> getColumnClass(int columnId) {
        return Object.class;
    }

    @Override
    public int getRowCount() {
        return columnContextList.size();
    }

    @Override
    public Object getValueAt(int rowId, int columnId) {
        ScfColumnContext columnContext = columnContextList.get(rowId); 
        Object value=null;
        // Any column id other than 0, 1 or 2 yields null.
        switch(columnId){
        case 0:value=columnContext.headerValue;break;
        case 1:value=columnContext.index;break;
        // Visibility is held as an int and turned into a display value here, mirroring
        // toVisibleInt in setValueAt.
        case 2:value=HswgTableDisplayUtil.toVisible(columnContext.visible);break;
        }
        return value;
    }


    @Override
    public void setValueAt(Object value, int rowId, int columnId) {
        ScfColumnContext columnContext = columnContextList.get(rowId); 
        // Column 0 (header) and unknown columns ignore writes.
        switch(columnId){
        // -1 is passed to parseInteger as the fallback index.
        case 1:columnContext.index= BcNumberUtil.parseInteger(value, Integer.valueOf(-1));break;
        // The value must be a Boolean, or the cast throws ClassCastException.
        case 2:columnContext.visible= HswgTableDisplayUtil.toVisibleInt((Boolean)value);break;
        }
    }
    
}
