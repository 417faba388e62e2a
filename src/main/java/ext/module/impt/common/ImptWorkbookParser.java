package ext.module.impt.common;

import ext.base.log.BcLogUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.impt.model.ImptImportDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * ExcelWorkbook用のレコードパーサー
 */
public class ImptWorkbookParser extends ImptAbstractRecordParser {

    /** インポート設定 */
    protected ImptImportDefine importDefine;

    /** カラム数最大値 */
    int clolumnMax;
    /** 行数最大値 */
    int rowMax;

    /** 
     * ワークブックを解析する。
     * @param importDefine インポート設定
     * @param is 入力ストリーム
     * @throws Exception 予期する例外を検知した場合
     */
    @Override
    public void doParse(ImptImportDefine importDefine, InputStream is) throws Exception {
        this.importDefine = importDefine;

        // The whole workbook is loaded from the stream before any sheet is parsed.
        Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(is);
        
        // The column and row maxima are computed across the whole workbook before any rows are
        // delivered, and stay in fields for subclasses.
        clolumnMax = PoiWorkbookUtil.getColumnSizeMax(ssWorkbook);
        rowMax = PoiWorkbookUtil.getRowSizeMax(ssWorkbook);

        for (int i = 0; i < ssWorkbook.getNumberOfSheets(); i++) {
            Sheet ssSheet = ssWorkbook.getSheetAt(i);
            BcLogUtil.info("(" + (i + 1) + "/" + ssWorkbook.getNumberOfSheets() + ") sheetName=" + ssWorkbook.getSheetName(i)); 
            // Sheet numbers passed on are 1-based and follow workbook order.
            parseSheet(ssWorkbook, ssSheet, i + 1);
        }
    }

    /**
     * ワークブックを解析する。
     * @param importDefine インポート設定
     * @param file ファイル
     * @throws Exception 予期する例外を検知した場合
     */
    @Override
    public void doParse(ImptImportDefine importDefine, File file) throws Exception {
        // try-with-resources closes the stream even when parsing throws.
        try (FileInputStream fis = new FileInputStream(file)) {
            doParse(importDefine, fis);
        }
    }

    /**
     * シートを解析する。
     * @param workbook ワークブック
     * @param sheet シート
     * @param sheetNo シート番号
     * @throws Exception 予期する例外を検知した場合
     */
    public void parseSheet(Workbook workbook, Sheet sheet, int sheetNo) throws Exception {
        // getLastRowNum is a 0-based inclusive index, hence "<=". Absent rows are skipped with no
        // event, so row numbers seen downstream can have gaps.
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            if (row != null) {
                parseRow(workbook, sheet, sheetNo, row, i + 1);
            }
        }
    }

    /**
     * 行を解析する。
     * @param workbook ワークブック
     * @param sheet シート
     * @param sheetNo シート番号
     * @param row
     * @param rowNo
     * @throws Exception 予期する例外を検知した場合
     */
    protected void parseRow(Workbook workbook, Sheet sheet, int sheetNo, Row row, int rowNo) throws Exception {
        List<String> valueList = new ArrayList<String>();

        // getLastCellNum is one past the last cell, and is negative for a row with no cells, so
        // the loop does not run for such a row. Absent cells add null so later values keep their
        // column positions.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            String strValue = null;
            if (cell != null) {
                strValue = parseCell(workbook, sheet, sheetNo, row, rowNo, cell, i + 1);
            }
            valueList.add(strValue);
        }

        // The sheet number goes on as the page and rowNo is 1-based.
        newRow(sheetNo, rowNo, valueList);
    }

    /**
     * セルの内容を解析する。
     * @param workbook ワークブック
     * @param sheet シート
     * @param sheetNo シート番号
     * @param row
     * @param rowNo
     * @param cell
     * @param colNo
     * @throws Exception 予期する例外を検知した場合
     */
    protected String parseCell(Workbook workbook, Sheet sheet, int sheetNo, Row row, int rowNo, Cell cell, int colNo) throws Exception {
        // This is a hook that subclasses can override; it returns null for a null cell.
        String strValue = null;
        if (cell != null) {
            strValue = PoiWorkbookUtil.getCellValueAsString(cell);
        }

        return strValue;
    }
}
