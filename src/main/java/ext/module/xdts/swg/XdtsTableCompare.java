/*
 * Compares two tables loaded from CSV files cell by cell. Each difference is recorded under a
 * row-column key in pointMap and, in order, in pointList, and the collected messages are written
 * to a timestamped text file in the user directory. test1 drives the whole flow: it loads both
 * files, runs compare, then gives the same pointMap to two side-by-side views so the differing
 * cells are highlighted in both.
 */
package ext.module.xdts.swg;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.poi.PoiWorkbookUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XdtsTableCompare extends BcLoggableObject {
    
    /**
     * Rebuilt by each compare call; keys come from createKey and values are difference messages,
     * and a later point for the same key replaces the earlier one.
     */
    Map<String, Object> pointMap;
    /**
     * Holds the same points as pointMap, kept in discovery order for the report file.
     */
    List<Object> pointList;
    
    public XdtsTableCompare() throws Exception {
    }
    
    XdtsTableComparePanel tableComparePanel;
    
    public void test1() throws Exception {
        
        File baseDir = new File("X:/ext_develop/ews_ext_g32/63_91_11_test/temp");
        
        File csv1 = new File(baseDir, "NLS_処103040_InLightデータレビュー明細_AP更新前.csv");
        File csv2 = new File(baseDir, "NLS_処103040_InLightデータレビュー明細_AP更新後.csv");

        BcTableModel table1 = createTable1(csv1);
        BcTableModel table2 = createTable1(csv2);

        compare(table1, table2);
        
        tableComparePanel = new XdtsTableComparePanel();
        tableComparePanel.tableView1 = new XdtsTablePanelCompare(table1, table1.getTableColumnModel());
        // Both views share one map, so each difference highlights the same cell position on both
        // sides.
        tableComparePanel.tableView1.pointMap = pointMap;
        tableComparePanel.tableView2 = new XdtsTablePanelCompare(table2, table2.getTableColumnModel());
        tableComparePanel.tableView2.pointMap = pointMap;
        tableComparePanel.init();
        tableComparePanel.showAsFrame();
    }
    
    public BcTableModel createTable1(File csvFile) throws Exception {
        getLogger().info("CSVファイルを読み込み中... ファイル=" + csvFile.getPath());
        
        FileInputStream fileInputStream = new FileInputStream(csvFile);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        // The table is read from the InputStreamReader, which decodes with the platform default
        // charset because none is given.
        BcTableModel table = BcCsvUtil.csvToTable(inputStreamReader, 1);
        
        return table;
    }
    
    public void compare(BcTableModel table1, BcTableModel table2) throws Exception {
        pointMap = new HashMap<String, Object>();
        pointList = new ArrayList<Object>();
        
        // Both loops run to the larger row and column counts, so extra rows or columns in either
        // table are still visited.
        for (int rowId = 0; rowId < Math.max(table1.getRowCount(), table2.getRowCount()); rowId++) {
            for (int j = 0; j < Math.max(table1.getColumnCount(), table2.getColumnCount()); j++) {
                
                if (j == 0 || j == 56) {
                    // 列0と列56は比較しない
                    continue;
                }
                // A row present in only one table yields a single "行無し" point at the first
                // compared column, and the break skips its other columns; with 3 and 5 rows, rows
                // 3 and 4 get keys "3-1" and "4-1".
                if (table1.getRowCount() <= rowId || table2.getRowCount() <= rowId) {
                    addPoint(rowId, j, "行無し");
                    break;
                }

                // A column beyond one table's width is compared as null on that side.
                Object value1 = j < table1.getColumnCount() ? table1.getValueAt(rowId, j) : null;
                Object value2 = j < table2.getColumnCount() ? table2.getValueAt(rowId, j) : null;
                
                if (!BcCompareUtil.equals(value1, value2, false)) {
                    StringBuilder sb = new StringBuilder();
                    // The message uses one-based row and column numbers plus the spreadsheet-style
                    // column name from PoiWorkbookUtil, so j of 2 is reported as column 3.
                    sb.append("行=" + (rowId + 1) + " 列=" + (j + 1) + "(" + PoiWorkbookUtil.toColumnName(j) + ")");
                    sb.append("\n value1=" + value1);
                    sb.append("\n value2=" + value2);
                    getLogger().info(sb);
                    addPoint(rowId, j, sb);
                }
            }
        }
        
        getLogger().info("pointMap.size()=" + pointMap.size());
        

        // Each message is followed by a blank line in the report.
        StringBuilder sb = new StringBuilder();
        for (Object point : pointList) {
            sb.append(point);
            sb.append("\n");
            sb.append("\n");
        }
        
        File userDir = BcRuntimeUtil.getUserDir();
        File destFile = new File(userDir,"csv比較結果" + "_" + BcFileUtil.createYyyyMMddHHmmssSSS() + ".txt");

        getLogger().info("destFile=" + destFile.getPath());

        BcFileUtil.save(destFile, sb.toString());
        
    }
    
    public void addPoint(int rowId, int columnId, Object point) throws Exception {
        String key = createKey(rowId, columnId);
        pointMap.put(key, point);
        pointList.add(point);
    }
    
    /**
     * Builds "row-column" keys such as "4-1"; the renderer calls this same method, so both sides
     * always agree on the format.
     */
    public static String createKey(int rowId, int columnnId) {
        String key = "" + rowId + "-" + columnnId;
        return key;
    }
}
