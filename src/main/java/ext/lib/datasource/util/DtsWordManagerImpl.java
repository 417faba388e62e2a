/*
 * Keeps an in-memory dictionary of word code, then language code, then text, in nested HashMaps.
 * getWord tries the requested language first and then the other languages in the order of
 * langCodeList. putWord never adds to langCodeList, so fallback languages come only from entries
 * placed directly in that public list.
 */
package ext.lib.datasource.util;

import ext.base.core.BcStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 *   言語辞書。<br>
**/
public class DtsWordManagerImpl implements DtsWordManager {

    /**
     * <言語コードマップ>
     * [ {@link String} : 言葉コード, {@link String} : 言語コード, {@link String} : 言語表現(val) ]
     **/
    public Map<String, Map<String, String>> wordMap = new HashMap<String, Map<String, String>>();

    /** 言語コード・リスト */
    public List<String> langCodeList = new ArrayList<String>();

    /** コンストラクタ
    **/
    public DtsWordManagerImpl() {
        super();
    }
    /**
     * @throws Exception
     **/
    public void clear () throws Exception {
        // Both collections are emptied while holding the lock on wordMap.
        synchronized (wordMap) {
            wordMap.clear();
            langCodeList.clear();
        }
    }
    public void putWord (String wordCode, String langCode
                            , String wordValue) {
        //
        Map<String, String> langMap= wordMap.get(wordCode);
        // The first putWord for a word code creates its inner map; a later putWord with the same
        // word and language overwrites the earlier text.
        if (langMap == null) {
            langMap= new HashMap<String, String>();
            wordMap.put(wordCode, langMap);
        }
        langMap.put(langCode, wordValue);
    }
    /** 指定言語に無い場合は、言語コード・リストの他の言語で探す。 **/
    public String getWord (String wordCode, String langCode) {
        String wordValue= this.getWord_L2(wordCode, langCode);
        // The direct hit is returned only when BcStringUtil.isEmpty rejects it; otherwise the
        // fallback languages are tried.
        if (!BcStringUtil.isEmpty(wordValue)) {
            return wordValue;
        }
        //
        for (int ii= 0; ii < this.langCodeList.size(); ++ii) {
            String langCode2= this.langCodeList.get(ii);
            // The requested language was already tried, so it is skipped.
            if (langCode2.equals(langCode)) {
                continue;
            }
            Map<String, String> langMap= this.wordMap.get(wordCode);
            if (langMap != null) {
                wordValue= langMap.get(langCode2);
                if (!BcStringUtil.isEmpty(wordValue)) {
                    return wordValue;
                }
            }
        }
        // Example: "OK" is stored only under "en" and langCodeList is [ja, en]; getWord("OK","ja")
        // misses on ja, skips ja in the list and returns the en text. If nothing matches, the last
        // value looked up is returned.
        return wordValue;
    }
    public String getWord_L2 (String wordCode, String langCode) {
        Map<String, String> langMap= this.wordMap.get(wordCode);
        if (langMap == null) {
            // An unknown word code gives null rather than an exception.
            return null;
        }
        return langMap.get(langCode);
    }
    /**
     * Builds a text dump: each word has a "--- wordCode=" header followed by "lang=value" lines,
     * with words separated by newlines and ordered by HashMap iteration, which is unspecified.
     */
    public StringBuilder listWords () {
        //
        StringBuilder sb= new StringBuilder();
        Iterator iteWord= this.wordMap.entrySet().iterator();
        while (iteWord.hasNext()) {
            Map.Entry mapEntry= (Map.Entry)iteWord.next();
            Object wordCode= mapEntry.getKey();
            Map<String, String> langMap= (Map<String, String>) mapEntry.getValue();
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("--- wordCode=" + wordCode);
            Iterator iteLang= langMap.entrySet().iterator();
            while (iteLang.hasNext()) {
                Map.Entry mapEntry2= (Map.Entry)iteLang.next();
                Object langCode= mapEntry2.getKey();
                Object wordValue= mapEntry2.getValue();
                sb.append("\n" + langCode + "=" + wordValue);
            }
        }
        return sb;
    }
}
