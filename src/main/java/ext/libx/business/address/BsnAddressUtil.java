/*
 * Loads a CSV of prefecture and municipality codes bundled with this class into a table, then
 * groups its rows into a map from each prefecture name to the municipality names listed under it,
 * and caches that map in a static field. The path is getPrefectureMap, then createPrefectureMap,
 * then createMunicipalityTable; later calls to getPrefectureMap return the cached map. Calling
 * createPrefectureMap directly builds a new map each time and leaves the cache unchanged.
 */
package ext.libx.business.address;

import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> BsnAddressUtil - 日本市区町村関連ユーティリティ </p>
 *
 */
public final class BsnAddressUtil {
    private BsnAddressUtil() {
    }

    /**
     * <p> delimiter: , </p>
     * <p> 0: 都道府県コード 1: 都道府県名 2: 市区郡名 </p>
     *
     * @return
     * @throws Exception
     */
    public static BcTableModel createMunicipalityTable() throws Exception {
        // With no leading slash, the name is resolved relative to this class's package on the
        // classpath.
        String fileName = "都道府県コード及び市区町村コード_令和6年1月1日更新_000925835.csv";
        InputStream inputStream = BsnAddressUtil.class.getResourceAsStream(fileName);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        // bufferedReader未使用問題なし
        BcTableModel tableModel = BcCsvUtil.csvToTable(inputStreamReader, 1);
        return tableModel;
    }

    /**
     * <p> 都道府県リスト 市区町村リストのハッシュ表 </p>
     */
    public static Map<String, List<String>> prefectureMap;

    /**
     * <p> 都道府県リスト - 市区町村リストのハッシュ表 を作成 </p>
     *
     * @return
     * @throws Exception
     */
    public static Map<String, List<String>> createPrefectureMap() throws Exception {
        BcTableModel tableModel = createMunicipalityTable();
        // 読み込み順を保持
        Map<String, List<String>> prefectureMap = new LinkedHashMap<>();
        // Rows that share a prefecture go into one list, in row order. For example, rows (A, x),
        // (A, y), (B, z) give {A=[x, y], B=[z]}, and the keys keep the order in which each
        // prefecture first appears.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String prefecture = (String) tableModel.getValueAt(i, 1);
            String municipality = (String) tableModel.getValueAt(i, 2);
            List<String> municipalityList = prefectureMap.get(prefecture);
            if (municipalityList == null) {
                municipalityList = new ArrayList<>();
                prefectureMap.put(prefecture, municipalityList);
            }
            municipalityList.add(municipality);
        }

        return prefectureMap;
    }

    /**
     * <p> 都道府県リスト - 市区町村リストのハッシュ表を取得 </p>
     *
     * @return
     * @throws Exception
     */
    public static Map<String, List<String>> getPrefectureMap() throws Exception {
        // The outer check skips the lock once the map exists. The inner check stops a thread that
        // waited on the lock from building the map a second time.
        if (prefectureMap == null) {
            synchronized (BsnAddressUtil.class) {
                if (prefectureMap == null) {
                    prefectureMap = createPrefectureMap();
                }
            }
        }
        return prefectureMap;
    }

}
