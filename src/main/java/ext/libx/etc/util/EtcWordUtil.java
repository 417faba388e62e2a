/*
 * Helpers for word data. createNewList trims each string and drops the ones that end up empty.
 * getBaseName strips a trailing integer subscript such as A(1) and returns null whenever the name
 * lacks that form. setWordCollection copies each EtcWord's code, lang and value into a
 * DtsWordManager. The one-argument getBaseName uses the start and end markers of EtcEnumStrUtil.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.libx.etc.model.EtcWord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EtcWordUtil {

    // instance を作らせない
    private EtcWordUtil() throws Exception {
    }

    /**
     * trim して、長さが0のものを除く
     * 
     * @param dataList
     * @return
     * @throws Exception
     */
    public static List<String> createNewList(List<String> dataList) throws Exception {
        // A new list is returned in the same order, and the input list is left unchanged.
        List<String> newList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            String str = dataList.get(i);
            str = BcStringUtil.trim(str);

            if (BcStringUtil.isEmpty(str)) {
                continue;
            }

            newList.add(str);
        }

        return newList;
    }

    /**
     * 「A(1)」などにおいて「(」より前の部分を返す
     * 
     * @param origName
     * @param subscriptStart
     * @param subscriptEnd
     * @return
     * @throws Exception
     */
    public static String getBaseName(String origName, String subscriptStart, String subscriptEnd)
            throws Exception {
        if (BcStringUtil.isEmpty(origName)) {
            return null;
        }

        // endsWith checks the whole subscriptEnd, but only one character is cut off below.
        if (!origName.endsWith(subscriptEnd)) {
            // not match
            return null;
        }

        String str1 = origName.substring(0, origName.length() - 1);

        // str1 -> A(1

        int lastIndex = str1.lastIndexOf(subscriptStart);

        if (lastIndex < 0) {
            // not match
            return null;
        }

        // The subscript text starts one character after the start marker. With markers ( and ),
        // A(12) gives str1 A(12, lastIndex 1 and str2 12, so the base name is A; () gives an empty
        // str2, whose parse fails and returns null.
        String str2 = str1.substring(lastIndex + 1);

        // Long.parseLong accepts a leading sign, so A(-3) still yields A; a failed parse such as
        // A(x) is logged as an error before null is returned.
        try {
            // 整数チェック
            Long.parseLong(str2);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            // not match
            return null;
        }

        String baseName = str1.substring(0, lastIndex);

        return baseName;
    }

    /**
     * 「A(1)」などにおいて「(」より前の部分を返す
     * 
     * @param origName
     * @return
     * @throws Exception
     */
    public static String getBaseName(String origName) throws Exception {
        return getBaseName(origName, EtcEnumStrUtil.STRAT, EtcEnumStrUtil.END);
    }

    /**
     * wordManager に word を追加する
     * 
     * @param wordManager
     * @param wordCollection
     * @throws Exception
     */
    public static void setWordCollection(DtsWordManager wordManager, Collection<EtcWord> wordCollection)
            throws Exception {

        for (EtcWord word : wordCollection) {
            // Words are put in the collection's iteration order; how a repeated code and lang pair
            // is handled is decided by putWord.
            wordManager.putWord(word.code, word.lang, word.value);
        }
    }
}
