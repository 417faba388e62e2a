/*
 * Swing table model that lists the fields of one table, one row per name in filedNameList, and
 * looks each name up in fieldMap to fill the cells. XmmdFieldListPane reads it through FxTableRow,
 * one row index per field. getValueAt delegates to getValueAt_L2 and converts checked failures
 * into unchecked ones, because the AbstractTableModel signature cannot throw checked exceptions.
 * Row order is the list order; the map only supplies the data.
 */
package ext.module.xmmd.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlConstants;
import ext.module.xmmd.model.XmmdField;

import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * MmdField列表
 * 
 * 
 */
public class XmmdFieldTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 8631074177425323436L;

    /**
     * tableName
     */
    protected String tableName;

    /**
     * 字段名称一览
     */
    public List<String> filedNameList;
    /**
     * 字段列表
     */
    protected Map<String, XmmdField> fieldMap;

    /**
     * wordManager
     */
    protected DtsWordManager wordManager;

    /**
     * constuctor
     * 
     * @param tableName
     * @param filedNameList
     * @param fieldMap
     * @param wordManager
     * @throws Exception
     */
    public XmmdFieldTableModel(String tableName, List<String> filedNameList,
            Map<String, XmmdField> fieldMap, DtsWordManager wordManager) throws Exception {
        super();
        this.tableName = tableName;
        this.filedNameList = filedNameList;
        this.fieldMap = fieldMap;

        this.wordManager = wordManager;
    }

    /**
     * get Column Count
     * 
     * @return
     */
    @Override
    public int getColumnCount() {
        // Five columns, matching cases 0 to 4 of getValueAt_L2: ordinal position, column name,
        // JDBC type name, data size and decimal digits.
        return 5;
    }

    /**
     * get Column Class
     * 
     * @param columnId
     * @return
     */
    @Override
    public Class<?> getColumnClass(int columnId) {
        // Every column reports Object, so the model gives no per-column type.
        return Object.class;
    }

    /**
     * get Row Count
     * 
     * @return
     */
    @Override
    public int getRowCount() {
        // One row per list entry, so a name listed twice gives two rows showing the same field.
        return filedNameList.size();

    }

    /**
     * get Value At
     * 
     * @param rowId
     * @param columnId
     * @return
     */
    @Override
    public Object getValueAt(int rowId, int columnId) {
        Object value = null;
        try {
            value = getValueAt_L2(rowId, columnId);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            // Logged here and rethrown wrapped, so the caller still sees the failure with the
            // original exception as its cause.
            throw new RuntimeException(ex);
        }
        return value;
    }

    /**
     * get Value At_L2
     * 
     * @param rowId
     * @param columnId
     * @return
     * @throws Exception
     */
    public Object getValueAt_L2(int rowId, int columnId) throws Exception {
        String fieldName = filedNameList.get(rowId);
        // The name is expected to be a key of fieldMap. A missing key gives null here, and reading
        // a field from it fails, which getValueAt then logs and rethrows.
        XmmdField xmmdField = fieldMap.get(fieldName);
        Object value = null;
        switch (columnId) {
            // ordinal Position
            case 0:
                value = xmmdField.ordinalPosition;
                break;
            // columnName
            case 1:
                value = xmmdField.columnName;
                break;
            // jdbcType
            case 2:
                // Column 2 shows the name of the enum constant found for the numeric sqlTypeId,
                // not the id itself.
                SqlConstants.SqlType sqlType = SqlConstants.SqlType.getById(xmmdField.sqlTypeId);
                value = sqlType.name();
                break;
            // dataSize
            case 3:
                value = xmmdField.dataSize;
                break;
            // decimal Digity
            case 4:
                value = xmmdField.decimalDigit;
                break;
            // nullable
            case 5:
                value = BcBooleanUtil.toYN(xmmdField.nullable);
                break;
            // logicalName
            case 6:
                value = xmmdField.logicalName;
                break;
            // Any other column id yields null.
            default:
                break;
        }
        return value;
    }

}
