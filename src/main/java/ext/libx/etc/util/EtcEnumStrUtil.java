/*
 * Converts between collections of values and one delimited string in which each value is wrapped
 * in the start and end markers and the wrapped elements are joined by the delimiter. It also reads
 * such strings back as element lists, plain values or integers. The write path runs toElement for
 * each value and then elementCollectionToEnum, while every read path starts with
 * toElementList(String) splitting on the delimiter. Lookups and WHERE generation work on the
 * wrapped form, so the markers bound each value in a match.
 */
package ext.libx.etc.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 列挙型でデータベースに格納するためのデリミタ付きのユーティリティクラスです。
 * 
 */
public class EtcEnumStrUtil {

    /**
     * The delimiter is later passed to String.split, which reads it as a regular expression.
     */
    public static final String DELIMITER = BcStringUtil.COMMA_STR;
    public static final String STRAT = BcStringUtil.PARENTHESES_STRAT_STR;
    public static final String END = BcStringUtil.PARENTHESES_END_STR;

    // instance を作らせない
    private EtcEnumStrUtil() {
    }

    /**
     * 一つのデータを文字列データに変換します。
     * 
     * @param value
     * @return
     * @throws Exception
     */
    public static String toElement(Object value) throws Exception {
        // Null is rejected here, so toElementList(Collection), addValue and a non-empty getIndex
        // all fail with an exception on a null value.
        if (value == null) {
            String msg = "value is null.";
            throw new Exception(msg);
        }

        String valueStr = BcStringUtil.toString(value);

        return STRAT + valueStr + END;

    }

    public static List<String> toElementList(Collection<?> valueCollection) throws Exception {
        List<String> elementList = new ArrayList<>();

        for (Object value : valueCollection) {
            elementList.add(toElement(value));
        }

        return elementList;
    }

    public static String elementCollectionToEnum(Collection<?> elementCollection) throws Exception {
        // An empty collection gives null rather than an empty string, so valueCollectionToEnum of
        // an empty collection also yields null.
        if (elementCollection.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int index = -1;
        for (Object element : elementCollection) {
            // index starts at -1, so the pre-increment makes the first element index 0 and it gets
            // no delimiter; each later element gets one in front, giving e1, delimiter, e2,
            // delimiter, e3 for three elements.
            if (++index > 0) {
                sb.append(DELIMITER);
            }
            // append(Object) goes through String.valueOf, so a null element is written as the text
            // null.
            sb.append(element);
        }
        return sb.toString();
    }

    public static String valueCollectionToEnum(Collection<?> valueCollection) throws Exception {
        List<String> elementList = toElementList(valueCollection);

        return elementCollectionToEnum(elementList);
    }

    /**
     * データベースの列挙型(デリミタ付き)をデリミタで要素に分解します。
     * 
     * @param enumStr
     * @return
     * @throws Exception
     */
    public static List<String> toElementList(String enumStr) throws Exception {
        List<String> elementList = null;

        // Null or empty input yields a new empty list rather than null, so callers can iterate
        // over it or add to it without a check.
        if (BcStringUtil.isEmpty(enumStr)) {
            elementList = new ArrayList<>();
            return elementList;
        }

        // 分解
        String[] elementArray = enumStr.split(DELIMITER, 0);

        // Copied into an ArrayList because Arrays.asList is fixed-size and addValue appends to the
        // returned list.
        elementList = new ArrayList<>(Arrays.asList(elementArray));

        return elementList;
    }

    /**
     * データベースの列挙型(デリミタ付き)からデリミタを取り除き、一データずつで表します。
     * 
     * @see #toElementList(String)
     * @param enumStr
     * @return
     */
    public static List<String> toValueList(String enumStr) throws Exception {
        List<String> elementList = toElementList(enumStr);

        List<String> valueList = new ArrayList<>();
        for (int i = 0; i < elementList.size(); i++) {
            String element = elementList.get(i);
            // Drops the first and last character of each element, which removes the markers when
            // each is one character long; an element shorter than two characters makes substring
            // throw.
            String valus = element.substring(1, element.length() - 1);
            valueList.add(valus);
        }

        return valueList;
    }

    /**
     * 指定の値の存在する位置を返します。
     * 
     * @param enumStr
     * @param value
     * @return 存在しない場合は -1 を返す。
     * @throws Exception
     */
    public static int getIndex(String enumStr, String value) throws Exception {
        // The emptiness check runs before toElement, so an empty enumStr returns -1 even for a
        // null value instead of throwing.
        if (BcStringUtil.isEmpty(enumStr)) {
            return -1;
        }

        String element = toElement(value);

        // The result is a character offset in enumStr, not a position in the element list;
        // contains relies only on it being non-negative.
        return enumStr.indexOf(element);
    }

    public static boolean contains(String enumStr, String value) throws Exception {
        if (getIndex(enumStr, value) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * enumStr の最後に値を追加します。
     * 
     * @param enumStr
     * @param value
     * @return
     * @throws Exception
     */
    public static String addValue(String enumStr, String value, boolean duplicate) throws Exception {
        String element = toElement(value);

        List<String> elementList = toElementList(enumStr);

        // With duplicate false, whole wrapped elements are compared, and when a match is found the
        // original enumStr is returned unchanged.
        if (!duplicate) {
            if (elementList.contains(element)) {
                // すでに存在しているため、そのまま帰す。
                return enumStr;
            }
        }

        // For a null or empty enumStr the list is empty, so the result is just the new element.
        elementList.add(element);

        String resultStr = elementCollectionToEnum(elementList);

        return resultStr;
    }

    /**
     * WHERE 文を生成します。各要素の条件を OR で連結します。
     * 
     * @param sqlContext
     * @param tableName
     *            テーブル名
     * @param columnName
     *            カラム名
     * @param enumStr
     * @return
     * @throws Exception
     */
    public static String createWhereCondition(SqlContext sqlContext, String tableName, String columnName,
            String enumStr) throws Exception {
        // Null or empty input returns null, so the caller gets no condition at all rather than an
        // empty pair of parentheses.
        if (BcStringUtil.isEmpty(enumStr)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        List<String> elementList = toElementList(enumStr);

        for (int i = 0; i < elementList.size(); i++) {
            String element = elementList.get(i);

            if (i > 0) {
                sb.append(" OR ");
            }

            if (!BcStringUtil.isEmpty(tableName)) {
                sb.append(tableName + ".");
            }

            // Each element is handed to sqlContext.toKeyword still wrapped in its markers, and the
            // result is appended straight after the column name; with table t and two elements the
            // output has the form (t.c k1 OR t.c k2).
            sb.append(columnName + sqlContext.toKeyword(element));
        }

        // The whole OR chain is wrapped in parentheses so it keeps its grouping when joined to
        // other conditions.
        return new StringBuilder("(").append(sb).append(")").toString();
    }

    /**
     * 一つの列に数値が格納されているときに使用します。
     * 各要素から括弧を取り除き、整数のリストに変換します。
     * 
     * @param enumStr
     * @return
     * @throws Exception
     */
    public static List<Integer> toIdList(String enumStr) throws Exception {
        List<String> elementList = toElementList(enumStr);

        List<Integer> valueList = new ArrayList<>();
        for (int i = 0; i < elementList.size(); i++) {
            String valueStr = elementList.get(i);
            // replace removes every occurrence of each marker, not just the outer pair, before
            // BcNumberUtil.parseInteger reads what is left.
            valueStr = valueStr.replace(STRAT, "");
            valueStr = valueStr.replace(END, "");
            valueList.add(BcNumberUtil.parseInteger(valueStr));
        }

        return valueList;
    }

}
