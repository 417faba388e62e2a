/*
 * Contract for a dictionary that stores and looks up text by word code and language code.
 */
package ext.lib.datasource.util;

/** DtsWordManagerImplのインターフェース。
 *
**/
public interface DtsWordManager {

    /**
     * @throws Exception
     **/
    void clear() throws Exception ;

    void putWord(String wordCode, String langCode, String wordValue);

    String getWord(String wordCode, String langCode);

}
