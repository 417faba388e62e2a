/*
 * Reads CSV text into BcTableModel tables and handles single CSV rows. Every csvToTable overload
 * ends in one method that parses with a given or default RFC 4180 format. That method turns the
 * record at headerRowNumber into columns and appends later records as rows, adding columns when a
 * row is wider than the header. parseCsvRow, getElementIndex and hasElement work on one line, and
 * toCsv joins values back into a line. The addColumnNameForCSV helpers build String-typed columns
 * from header names.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.text.StringEscapeUtils;

/**
 * CSV補助
 */
public class BcCsvUtil {
    /** RFC4180のCSVフォーマット */
    private static CSVFormat csvFormat_RFC4180 = null;

    private BcCsvUtil() {
    }

    /**
     * Built on first call and cached in the static field, so later calls return the same instance.
     * Header-record skipping is off, so the header line comes back as an ordinary record.
     */
    public static CSVFormat getCsvFormat_RFC4180() throws Exception {
        if (csvFormat_RFC4180 != null) {
            return csvFormat_RFC4180;
        }
        CSVFormat.Builder formatBuilder = CSVFormat.RFC4180.builder();
        /** ヘッダーをスキップしない */
        formatBuilder.setSkipHeaderRecord(false);
        csvFormat_RFC4180 = formatBuilder.build();
        return csvFormat_RFC4180;
    }

    /**
     * CSVの内容をテーブルを読み込む
     *
     * @param csvFormat
     * @param reader
     * @param tableModel
     * @param headerRowNumber ヘッダーの行番号(1始まり)
     * @throws Exception
     */
    public static void csvToTable(CSVFormat csvFormat, Reader reader, BcTableModel tableModel, int headerRowNumber) throws Exception {
        BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
        Iterable<CSVRecord> csvRecords = csvFormat.parse(reader);
        for (CSVRecord csvRecord : csvRecords) {
            List tableRow = new ArrayList<>();
            for (int i = 0; i < csvRecord.size(); i++) {
                String value = csvRecord.get(i);
                tableRow.add(value);
            }
            // Record numbers are 1-based, like headerRowNumber. With headerRowNumber 2, record 1
            // is dropped, record 2 becomes the columns and records from 3 on become rows. With 0
            // or less no record is a header, so every record is data and columns come only from
            // the widening step.
            if (csvRecord.getRecordNumber() >= headerRowNumber) {
                if (csvRecord.getRecordNumber() == headerRowNumber) {
                    addColumnNameForCSV(tableColumnModel, tableRow);
                } else {
                    // Each field beyond the current column count gets a new column named one past
                    // that count, so with 3 columns a 5-field row first adds a column named "4".
                    // Rows with fewer fields go to addRow unchanged.
                    int gap = tableRow.size() - tableColumnModel.getColumnCount();
                    if (gap > 0) {
                        for (int i = 0; i < gap; i++) {
                            MmdField mmdField = createMmdFieldForCSV(Integer.toString(tableColumnModel.getColumnCount() + 1));
                            BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
                            tableColumn.setMmdField(mmdField);
                            tableColumnModel.addColumn(tableColumn);
                        }
                    }
                    tableModel.addRow(tableRow);
                }
            }
        }
    }

    /**
     * CSVの内容をテーブルを読み込む
     *
     * @param csvFormat
     * @param reader
     * @param headerRowNumber ヘッダーの行番号(1始まり)
     * @return
     * @throws Exception
     */
    public static BcTableModel csvToTable(CSVFormat csvFormat, Reader reader, int headerRowNumber) throws Exception {
        BcTableModel tableModel = new BcTableModel();
        csvToTable(csvFormat, reader, tableModel, headerRowNumber);
        return tableModel;
    }

    /**
     * CSVの内容をテーブルを読み込む
     *
     * @param reader
     * @param headerRowNumber
     * @return
     * @throws Exception
     */
    public static BcTableModel csvToTable(Reader reader, int headerRowNumber) throws Exception {
        CSVFormat csvFormat = getCsvFormat_RFC4180();
        return csvToTable(csvFormat, reader, headerRowNumber);
    }

    /**
     * CSVの内容をテーブルを読み込む
     *
     * @param csvFormat
     * @param csv
     * @param headerRowNumber
     * @return
     * @throws Exception
     */
    public static BcTableModel csvToTable(CSVFormat csvFormat, String csv, int headerRowNumber) throws Exception {
        // The string is wrapped in an in-memory reader so the Reader overload does the parsing.
        CharArrayReader charArrayReader = new CharArrayReader(csv.toCharArray());
        BufferedReader bufferedReader = new BufferedReader(charArrayReader);
        return csvToTable(csvFormat, bufferedReader, headerRowNumber);
    }

    /**
     * CSVの内容をテーブルを読み込む。
     *
     * @param csv
     * @param headerRowNumber
     * @return
     * @throws Exception
     */
    public static BcTableModel csvToTable(String csv, int headerRowNumber) throws Exception {
        CSVFormat csvFormat = getCsvFormat_RFC4180();
        return csvToTable(csvFormat, csv, headerRowNumber);
    }

    /**
     * 1行分の値を要素単位でリストを作成する。
     *
     * @param csvRow CSV形式の要素単位の値
     * @param allowEmpty true=csvRowが空文字の時にリストを返し、false=例外を投げる
     * @return
     * @throws Exception
     */
    public static List<String> parseCsvRow(String csvRow, boolean allowEmpty) throws Exception {
        List<String> valueList = new ArrayList<>();
        // Null or empty input gives an empty list, or with allowEmpty false an exception whose
        // message holds the value.
        if (BcStringUtil.isEmpty(csvRow)) {
            if (allowEmpty) {
                return valueList;
            }
            throw new Exception("csvRow=" + csvRow);
        }
        CharArrayReader charArrayReader = new CharArrayReader(csvRow.toCharArray());
        BufferedReader bufferedReader = new BufferedReader(charArrayReader);
        CSVFormat csvFormat = getCsvFormat_RFC4180();
        // Only the first record is returned; text after the first unquoted line break is ignored,
        // so a,b followed by a newline and c gives [a, b].
        Iterable<CSVRecord> csvRecords = csvFormat.parse(bufferedReader);
        for (CSVRecord csvRecord : csvRecords) {
            for (int i = 0; i < csvRecord.size(); i++) {
                String value = csvRecord.get(i);
                valueList.add(value);
            }
            /** 1行読み取ったので終わる */
            return valueList;
        }
        // Reached only when the parser yields no record.
        return valueList;
    }

    /**
     * 指定した要素でCSV形式に変換する。
     *
     * @param collection
     * @param force true=必要な場合のみ""で括る、false=括らない
     * @param delimiter 区切り文字
     * @return
     */
    public static String toCsv(Collection<String> collection, boolean force, String delimiter) {
        // With force true each value goes through StringEscapeUtils.escapeCsv, which quotes only
        // values holding a comma, double quote, CR or LF and doubles inner quotes, so a"b becomes
        // "a""b". With force false values are joined unchanged.
        List<String> newList = new ArrayList<>();
        for (String str : collection) {
            String newStr = str;
            if (force) {
                newStr = StringEscapeUtils.escapeCsv(str);
            }
            newList.add(newStr);
        }
        return BcStringUtil.marge(newList, delimiter).toString();
    }

    /**
     * 指定した要素でCSV形式に変換する。
     *
     * @param collection
     * @param force true=必要な場合のみ""で括る、false=括らない
     * @return
     */
    public static String toCsv(Collection<String> collection, boolean force) {
        return toCsv(collection, force, BcStringUtil.COMMA_STR);
    }

    /**
     * 指定した要素でCSV形式に変換する。
     *
     * @param collection
     * @return
     */
    public static String toCsv(Collection<String> collection) {
        // The one-argument form escapes values and joins them with a comma.
        return toCsv(collection, true);
    }

    /**
     * 1行のCSV形式の値に要素があるインデックスを取得する。<br>
     * 見つからない場合は-1。
     *
     * @param csvRow
     * @param element
     * @return
     * @throws Exception
     */
    public static int getElementIndex(String csvRow, Object element) throws Exception {
        // Parses with allowEmpty true, so an empty row gives -1 instead of throwing. Matching
        // compares element.toString() exactly and case-sensitively against the unquoted fields, so
        // "b" in the row a,"b",c gives 1.
        List<String> elementList = parseCsvRow(csvRow, true);
        for (int i = 0; i < elementList.size(); i++) {
            String csvElement = elementList.get(i);
            if (element.toString().equals(csvElement)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 1行のCSV形式の値に要素が存在するかチェックする。
     *
     * @param csvRow
     * @param element
     * @return
     * @throws Exception
     */
    public static boolean hasElement(String csvRow, Object element) throws Exception {
        // True when getElementIndex finds the element at any position.
        if (getElementIndex(csvRow, element) >= 0) {
            return true;
        }
        return false;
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
        // CSV columns are typed as String, matching the raw string values csvToTable stores.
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
        // Arrays.asList wraps the varargs array so the list overload adds the names in the given
        // order.
        List<? extends String> columnNameList = Arrays.asList(columnNames);
        addColumnNameForCSV(tableColumnModel, columnNameList);
    }
}
