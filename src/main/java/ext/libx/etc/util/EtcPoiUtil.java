/*
 * Builds CSV table columns from plain column names. Each name becomes an MmdField with String as
 * its data class. That field is wrapped in a BcTableColumn, and the column is appended to a
 * BcTableColumnModel. The varargs overload goes through the list overload, which calls the
 * single-name overload for each name in list order.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;

import java.util.Arrays;
import java.util.List;

public final class EtcPoiUtil {

    // instance 作らせない
    private EtcPoiUtil() {
    }

    public static MmdField createMmdFieldForCSV(CharSequence columnName) throws Exception {
        MmdField mmdField = new MmdField();

        mmdField.dataClass = String.class;
        mmdField.columnName = BcStringUtil.toString(columnName);

        return mmdField;
    }

    public static BcTableColumn createTableColumnForCSV(CharSequence columnName) throws Exception {
        MmdField mmdField = createMmdFieldForCSV(columnName);

        BcTableColumn tableColumn = new BcTableColumn();

        tableColumn.setMmdField(mmdField);

        // modelIndex は未設定

        return tableColumn;

    }

    public static BcTableColumn addColumnNameForCSV(BcTableColumnModel tableColumnModel, CharSequence columnName)
            throws Exception {
        // The model index is read from the current column count before the column is added, so
        // columns get 0, 1, 2 in the order they are added; a model that already holds 2 columns
        // gives the next one index 2.
        BcTableColumn tableColumn = createTableColumnForCSV(columnName);

        // index
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());

        tableColumnModel.addColumn(tableColumn);

        return tableColumn;
    }

    public static void addColumnNameForCSV(BcTableColumnModel tableColumnModel,
            List<? extends CharSequence> columnNameList) throws Exception {
        for (int i = 0; i < columnNameList.size(); i++) {
            CharSequence columnName = columnNameList.get(i);

            addColumnNameForCSV(tableColumnModel, columnName);
        }
    }

    public static void addColumnNameForCSV(BcTableColumnModel tableColumnModel,
            CharSequence... columnNames) throws Exception {
        // Arrays.asList wraps the varargs array, so names are added in argument order.
        List<? extends CharSequence> columnNameList = Arrays.asList(columnNames);

        addColumnNameForCSV(tableColumnModel, columnNameList);
    }

}
