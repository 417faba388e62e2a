/*
 * Maps file extensions to datasource types and builds the matching record parser, turns
 * fixed-length byte records into per-field strings, parses date and time text, decides whether an
 * existing value may be overwritten, and loads CSV text into a table model. One shared instance is
 * reached through getInstance; it keeps no fields of its own, so its methods can be called in any
 * order. csvToTable wires an inner parser to a fresh BcTableModel, and that parser's parsedRow
 * callback skips rows before the header row, turns the header row into column names, widens the
 * columns when a row is longer, and appends each remaining row.
 */
package ext.module.impt.common;

import ext.base.core.BcInteger;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcEncoder;
import ext.base.util.BcParseEventHandler;
import ext.lib.poi.PoiConstants;
import ext.libx.etc.util.EtcPoiUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DateUtil;

/**
 * インポートユーティリティ
 */
public final class ImptImportUtil {

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the instance is
     * created lazily and exactly once, even under concurrent calls.
     */
    private static final class SingletonHolder {
        private static final ImptImportUtil instance = new ImptImportUtil();
    }

    /**
     * コンストラクタ
     */
    private ImptImportUtil() {
    }

    /**
     * @return this オブジェクト
     */
    public static ImptImportUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * ファイル拡張子をデータソースタイプに変換する。
     */
    public int toDatasourceType(String fileExtention) throws Exception {
        // Lowercasing first lets "CSV" and "csv" match the same enum name.
        String lowerExtention = BcStringUtil.toLowerCase(fileExtention);
        if (PoiConstants.Extention.csv.name().equals(lowerExtention) || PoiConstants.Extention.tsv.name().equals(lowerExtention)) {
            return ImptConstants.DATASOURCE_TYPE_csv;
        } else if (PoiConstants.Extention.xls.name().equals(lowerExtention) || PoiConstants.Extention.xlsx.name().equals(lowerExtention)) {
            return ImptConstants.DATASOURCE_TYPE_excelBook;
        } else {
            // Any other extension yields DATASOURCE_TYPE_null.
            return ImptConstants.DATASOURCE_TYPE_null;
        }
    }

    /**
     * ファイル名をデータソースタイプに変換する。
     */
    public int toDatasourceTypeByFileName(String fileNme) throws Exception {
        String fileExtention = BcFileUtil.getExtention(fileNme);
        return toDatasourceType(fileExtention);
    }

    /**
     * データソースタイプからレコードパーサオブジェクトを取得する。
     */
    public ImptAbstractRecordParser createParser(int datasourceType) throws Exception {
        // Stays null for any type other than csv or excelBook, because the switch has no default
        // branch, so callers get null for an unknown type.
        ImptAbstractRecordParser parser = null;
        switch (datasourceType) {
        case ImptConstants.DATASOURCE_TYPE_csv:
            // CSV and TSV both map to the csv type, so the parser built here keeps its default
            // delimiter; only createDataParser switches to tab.
            parser = new ImptImportDataParser();
            break;
        case ImptConstants.DATASOURCE_TYPE_excelBook:
            parser = new ImptWorkbookParser();
            break;
        }

        return parser;
    }

    /**
     * ファイル名からテキストデータのパーサを取得する。TSV はタブ区切り、それ以外はカンマ区切り。
     */
    public ImptImportDataParser createDataParser(String fileName) throws Exception {
        ImptImportDataParser parser = new ImptImportDataParser();
        // Only a "tsv" extension (in any case) changes the delimiter; every other name keeps the
        // default comma.
        if (PoiConstants.Extention.tsv.name().equals(BcStringUtil.toLowerCase(BcFileUtil.getExtention(fileName)))) {
            parser.setDelimiter(BcStringUtil.HORIZONTAL_TAB_STR);
        }
        return parser;
    }

    /**
     * 固定長のデータテキストから各フィールドの文字列表現をリストとして取得する。
     * @param importDefine データ取込み定義
     * @param encoder デコードテーブル
     * @param bytes 固定長バイナリ
     * @return 各フィールドの文字列表現リスト
     * @throws Exception
     */
    public List<String> parseFixdText(ImptImportDefine importDefine, BcEncoder encoder, byte[] bytes) throws Exception {
        // The offset sits in a mutable holder and advances by each field's dataSize, so fields are
        // read back to back in definition order; with sizes 4, 2 and 8, bytes 0-3, 4-5 and 6-13
        // are taken.
        BcInteger offSet = new BcInteger();
        offSet.value = 0;

        List<String> valueList = new ArrayList<String>();
        for (int fieldIndex = 0; fieldIndex < importDefine.getModelMetaDataFieldCount(); fieldIndex++) {
            MmdField mmdField = importDefine.getModelMetaDataField(fieldIndex);

            byte[] fieldBytes = new byte[mmdField.dataSize];
            // A record shorter than the sum of the field sizes makes arraycopy throw
            // IndexOutOfBoundsException, and bytes beyond that sum are ignored.
            System.arraycopy(bytes, offSet.value, fieldBytes, 0, fieldBytes.length);
            offSet.value += fieldBytes.length;

            try {
                String strVal = null;

                // カスタム文字デコードを試行
                if (encoder != null) {
                    encoder.charMap.entrySet();
                    // A field matches only when its whole byte slice equals an entry's byte array;
                    // the loop does not stop at a hit, so if several entries match, the last one
                    // visited wins.
                    for (Iterator iterator = encoder.charMap.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<Character,byte[]> mapEntry = (Map.Entry<Character,byte[]>)iterator.next();
                        byte[] value = mapEntry.getValue();

                        if (Arrays.equals(fieldBytes, value)) {
                            // 一致
                            strVal = Character.toString(mapEntry.getKey());
                            BcLogUtil.debug("### hit:strVal=" + strVal);
                        }
                    }
                }

                // Reached when there is no encoder or no entry matched: an empty charsetName means
                // the platform default charset, otherwise the named charset is used, and an
                // unknown name raises UnsupportedEncodingException, which is passed on to the
                // caller.
                if (strVal == null) {
                    // 通常の文字コードでデコード
                    if (BcStringUtil.isEmpty(importDefine.charsetName)) {
                        strVal = new String(fieldBytes);
                    } else {
                        strVal = new String(fieldBytes, importDefine.charsetName);
                    }
                }

                // The list gets exactly one entry per field, in field order.
                valueList.add(BcStringUtil.toNull(strVal));

            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (Exception ex) {
                throw ex;
            }
        }

        return(valueList);
    }

    /**
     * 文字列表現の日時情報からカレンダーオブジェクトを作成する。
     * @param mapper マッパー
     * @param srcStr 文字列表現の日時情報
     * @param defaultParseFormat デフォルトフォーマット
     * @param importDefine データ取込み定義
     * @return 取得したカレンダーオブジェクト
     * @exception Exception 何らかの例外を検知した場合
     */
    public Calendar perseTime(ImptMapper mapper, String srcStr, String defaultParseFormat, ImptImportDefine importDefine) throws Exception {
        // Empty input returns null before any format or year is looked up.
        if (BcStringUtil.isEmpty(srcStr)) {
            return null;
        }

        String timeStr = srcStr; // 時刻文字列
        String parseFormat = null; // 変換フォーマット

        // フォーマット指定
        if (!BcStringUtil.isEmpty(defaultParseFormat)) {
            parseFormat = defaultParseFormat;
        }

        // The "year" property defaults to "-1", so a missing or non-positive year turns off the
        // year-prefix branch.
        int year = BcNumberUtil.parseInteger(mapper.props.getProperty("year", "-1"));
        // With a year set, text is cut at the first '-' and the year is prepended, so "3/15-3/20"
        // becomes year + "/3/15"; in this branch the field's formatPattern is not used, only
        // defaultParseFormat.
        if (year > 0) {
            // 指定年度を時刻文字列の先頭に付加
            if (timeStr.indexOf("-") >= 0) {
                // '-' 以降をカット
                timeStr = timeStr.substring(0, timeStr.indexOf("-"));
            }
            timeStr = Integer.toString(year) + "/" + timeStr;

        } else {
            // Without a year, the field's formatPattern takes precedence over defaultParseFormat.
            if (!BcStringUtil.isEmpty(mapper.mmdField.formatPattern)) {
                parseFormat = mapper.mmdField.formatPattern;
            }
        }

        Calendar calendar = null;
        Integer excelSerial = null;

        // Only workbook sources try the raw srcStr, not the year-prefixed text, as an integer
        // serial; if that fails, excelSerial stays null.
        if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_excelBook) {
            try {
                excelSerial = BcNumberUtil.parseInteger(srcStr);

            } catch (Exception ex) {
                // Excel時刻として認識できない場合は文字列と見なすため
            }
        }

        if (calendar == null) {
            try {
                if (!BcStringUtil.isEmpty(parseFormat)) {
                    // Text parsing is tried first, so the serial value is used only when the text
                    // cannot be parsed as a date.
                    calendar = BcTimeUtil.toCalendar(timeStr, parseFormat);
                } else {
                    calendar = BcTimeUtil.toCalendar(timeStr);
                }
            } catch (Exception ex) {
                // 文字列として識別できない数値は Excel 時刻(シリアル値)と見なす
                if (excelSerial == null) {
                    // For CSV sources, or workbook text that is not an integer, an unparseable
                    // value fails with the field name and the possibly year-prefixed text.
                    throw new Exception(mapper.mmdField.fieldName + " '" + timeStr + "' が日時として識別できません。");
                }
                // POI's DateUtil converts the Excel day number into a Calendar.
                calendar = DateUtil.getJavaCalendar(excelSerial);
            }
        }

        return calendar;
    }

    /**
     * 文字列表現の時刻情報からカレンダーオブジェクトを作成する。
     * @param srcStr 文字列表現の時刻情報
     * @return 取得したカレンダーオブジェクト
     * @exception Exception 何らかの例外を検知した場合
     */
    public Calendar perseTime(ImptMapper mapper, String srcStr, ImptImportDefine importDefine) throws Exception {
        // Passes no default format, so only the field's formatPattern or the year setting guide
        // parsing.
        return perseTime(mapper, srcStr, null, importDefine);
    }

    /**
     * 行番号なしでログ出力する。
     */
    public void nonLineNumberLog(Object logObj) {
        BcLogUtil.debug(logObj);
    }

    /**
     * 上書き判定
     */
    public boolean doseUpdate(int updateModeId, Object oldValue, Object newValue) throws Exception {
        // Modes other than the three handled below, such as DUM_non or
        // DUM_warningLogWhenDifferent, leave this false.
        boolean doUpdate = false;
        switch (updateModeId) {
            case ImptConstants.DUM_updateWhenOldValuIsNull:
                // 未入力の場合は、更新
                doUpdate = BcStringUtil.isEmpty(oldValue);
                break;
            case ImptConstants.DUM_updateWhenNewValuIsNotNull:
                // 読み込み値が not null の場合は、更新
                doUpdate = !BcStringUtil.isEmpty(newValue);
                break;
            case ImptConstants.DUM_updateWhenDifferent:
                // 常に更新
                doUpdate = true;
                break;
            default:
                doUpdate = false;
                break;
        }

        return doUpdate;
    }

    /**
     * 上書き判定
     */
    public boolean doseUpdate(int updateModeId, int oldValue, int newValue) throws Exception {
        boolean doUpdate = false;
        switch (updateModeId) {
        case ImptConstants.DUM_updateWhenOldValuIsNull:
            // 未入力の場合は、更新
            doUpdate = oldValue <= 0;
            break;
        case ImptConstants.DUM_updateWhenNewValuIsNotNull:
            // 読み込み値が有効な場合は、更新
            doUpdate = newValue > 0;
            break;
        case ImptConstants.DUM_updateWhenDifferent:
            // 常に更新
            doUpdate = true;
            break;
        default:
            doUpdate = false;
            break;
        }

        return doUpdate;
    }

    /**
     * カラム名を登録する。
     */
    public static void addMmdField(ImptImportDefine importDefine, List<? extends CharSequence> columnNameList) throws Exception {
        // Each name becomes a CSV-style field, added in list order; packData runs once, after all
        // fields are added.
        for (int i = 0; i < columnNameList.size(); i++) {
            CharSequence columnName = columnNameList.get(i);
            MmdField mmdField = EtcPoiUtil.createMmdFieldForCSV(columnName);
            importDefine.addModelMetaDataField(mmdField);
        }
        importDefine.packData();
    }
    
    /**
     * カラム名を登録する。
     */
    public static void addMmdField(ImptImportDefine importDefine, CharSequence... columnNames) throws Exception {
        // The varargs array is wrapped as a fixed-size list view and passed to the list overload.
        List<? extends CharSequence> columnNameList = Arrays.asList(columnNames);
        addMmdField(importDefine, columnNameList);
    }

    /**
     * CSVテキストをテーブルモデルに変換する。
     */
    public BcTableModel csvToTable(ImptImportDefine importDefine, InputStream is) throws Exception {
        BcTableModel tableModel = new BcTableModel();
        
        // The parser keeps a reference to tableModel and writes rows into it while doParse runs.
        InnerCsvParser csvParser = new InnerCsvParser(importDefine, tableModel);
        csvParser.doParse(importDefine, is);
        
        return tableModel;
    }

    /**
     * CSVテキストをテーブルモデルに変換する。
     */
    public BcTableModel csvToTable(InputStream is) throws Exception {
        // Only datasourceType is set here; headerRow and the other settings keep the values
        // ImptImportDefine starts with.
        ImptImportDefine importDefine = new ImptImportDefine();
        importDefine.datasourceType = ImptConstants.DATASOURCE_TYPE_csv;
        return csvToTable(importDefine, is);
    }

    /**
     * CSVパーサ
     */
    class InnerCsvParser extends ImptImportDataParser implements BcParseEventHandler{
        ImptImportDefine importDefine;
        BcTableColumnModel tableColumnModel;
        BcTableModel tableModel;
        
        public InnerCsvParser(ImptImportDefine importDefine, BcTableModel tableModel) {
            this.importDefine = importDefine;
            this.tableModel = tableModel;
            // The column model is taken from tableModel once, so the columns added later land
            // directly in that model.
            tableColumnModel = tableModel.getTableColumnModel();
        }
        
        @Override
        public void parseStarted() throws Exception{
        }
        
        @Override
        public void parseFinished() throws Exception{
        }
        
        @Override
        public void parsedRow(int page, int rowNumber, int totalCnt, List<String> valueList) throws Exception {
            // Rows numbered before a positive headerRow are logged and dropped.
            if (importDefine.headerRow > 0 && rowNumber < importDefine.headerRow) {
                BcLogUtil.info("行 " + rowNumber + " はヘッダ行指定 " + importDefine.headerRow + " よりも前のため、読み捨てます。");
                return;
            }
            
            // The row whose number equals headerRow supplies the column names and is not stored as
            // data.
            if (rowNumber == importDefine.headerRow) {
                EtcPoiUtil.addColumnNameForCSV(tableColumnModel, valueList);
                return;
            }
            
            // Longer rows get numbered columns; with 3 columns and a 5-value row, columns named
            // "4" and "5" are appended, while shorter rows add nothing and are stored as they are.
            int gap = valueList.size() - tableColumnModel.getColumnCount();
            if (gap > 0) {
                for (int i = 0; i < gap; i++) { 
                    MmdField mmdField = EtcPoiUtil.createMmdFieldForCSV(Integer.toString(tableColumnModel.getColumnCount() + 1));
                    
                    BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
                    tableColumn.setMmdField(mmdField);
                    tableColumnModel.addColumn(tableColumn);
                }
            }

            List<Object> rowValues = new ArrayList<Object>();
            // The values are copied into a List<Object> because addRow takes that element type.
            rowValues.addAll(valueList);
            tableModel.addRow(rowValues);
        }
        
        @Override
        public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable e) throws Exception {
            // Decoding failures are only logged; this handler does not rethrow them.
            BcLogUtil.error(e);
        }
    }
}
