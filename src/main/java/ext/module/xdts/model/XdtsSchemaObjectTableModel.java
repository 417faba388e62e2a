/*
 * Adapts a list of schema objects to a Swing table, with one row per list entry, reading and
 * writing each object's fields by column number. The list is held by reference, so edits made
 * through setValueAt change the same objects the caller holds.
 */
package ext.module.xdts.model;

import ext.base.log.BcLogUtil;
import ext.module.xdts.common.XdtsConstants;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class XdtsSchemaObjectTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 8769010313629641554L;

    public List<XdtsSchemaObject> tableContextList;

    public XdtsSchemaObjectTableModel() throws Exception {
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int columnId) {
        return Object.class;
    }

    public int getRowCount() {
        // Throws NullPointerException while tableContextList is still unset.
        return tableContextList.size();
    }

    public Object getValueAt(int rowId, int columnId) {
        XdtsSchemaObject schemaObject = this.tableContextList.get(rowId);

        Object result = null;
        switch (columnId) {
        case 0:
            result = schemaObject.name1;
            break;
        case 1:
            // Column 1 shows the enum constant name in upper case, e.g. a constant named table
            // shows as TABLE; it shows null when no type is set.
            if (schemaObject.schemaObjectType != null) {  result = schemaObject.schemaObjectType.name().toUpperCase(); }
            break;
        case 2:
            result = schemaObject.enabled;
            break;
        }

        return result;
    }

    @Override
    public void setValueAt(Object value, int rowId, int columnId) {
        BcLogUtil.debug("XdtsTableSelectionTableModel#setValueAt:rowId=" + rowId + " columnId=" + columnId + " value=" + value);
        XdtsSchemaObject schemaObject = this.tableContextList.get(rowId);
        switch (columnId) {
        case 0:
            schemaObject.name1 = (String) value;
            break;
        case 1:
            // The value must already be a SchemaObjectType; a String passed here fails the cast
            // with ClassCastException.
            schemaObject.schemaObjectType = (XdtsConstants.SchemaObjectType) value;
            break;
        case 2:
            schemaObject.enabled = (Boolean) value;
            break;
        }
    }

}
