package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;

import java.util.Arrays;
import java.util.List;

/**
 * CSV補助クラス2
 */
final class BcCsvUtil2 {
    private BcCsvUtil2() {
    }

    /**
     * 項目名からMMD項目を新規に生成する。<br>
     *
     * @param columnName
     * @return
     * @throws Exception
     */
    public static MmdField createMmdFieldForCSV(String columnName) throws Exception {
        MmdField mmdField = new MmdField();
        mmdField.dataClass = String.class;
        /** 項目を単純文字列に設定する。 */
        mmdField.columnName = BcStringUtil.toString(columnName);
        return mmdField;
    }

    /**
     * 項目名からテーブルの列(TableColumn)を新規に生成する。<br>
     * -単純文字列に設定<br>
     * -TableColumnに項目名を設定<br>
     *
     * @param columnName
     * @return
     * @throws Exception
     */
    public static BcTableColumn createTableColumnForCSV(String columnName) throws Exception {
        MmdField mmdField = createMmdFieldForCSV(columnName);
        BcTableColumn tableColumn = new BcTableColumn();
        /** TableColumnに項目名を設定する。 */
        tableColumn.setMmdField(mmdField);
        return tableColumn;
    }

    /**
     * 項目名をテーブルに追加する。<br>
     * -単純文字列に設定<br>
     * -TableColumnに項目名を設定<br>
     * -TableColumnのModelIndexには、TableのColumnCountの番号を設定する。<br>
     *
     * @param tableColumnModel
     * @param columnName
     * @throws Exception
     */
    public static BcTableColumn addColumnNameForCSV(BcTableColumnModel tableColumnModel, String columnName) throws Exception {
        BcTableColumn tableColumn = createTableColumnForCSV(columnName);
        /** TableColumnのModelIndexには、TableのColumnCountの番号を設定する。 */
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        /** テーブルに列を追加する。 */
        tableColumnModel.addColumn(tableColumn);
        return tableColumn;
    }

    /**
     * 項目名をテーブルに追加する。<br>
     *
     * @param tableColumnModel
     * @param columnNameList
     * @throws Exception
     */
    public static void addColumnNameForCSV(BcTableColumnModel tableColumnModel, List<? extends String> columnNameList) throws Exception {
        for (int i = 0; i < columnNameList.size(); i++) {
            String columnName = columnNameList.get(i);
            addColumnNameForCSV(tableColumnModel, columnName);
        }
    }

    /**
     * 項目名をテーブルに追加する。<br>
     *
     * @param tableColumnModel
     * @param columnNames
     * @throws Exception
     */
    public static void addColumnNameForCSV(BcTableColumnModel tableColumnModel, String... columnNames) throws Exception {
        List<? extends String> columnNameList = Arrays.asList(columnNames);
        addColumnNameForCSV(tableColumnModel, columnNameList);
    }
}
