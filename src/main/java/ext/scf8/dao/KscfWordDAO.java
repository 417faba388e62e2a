/*
 * Stores and lists localized word entries in the frwk_word table through a single shared instance.
 * putWord writes a value keyed by domain id, word code and language code. It first tries an UPDATE
 * and falls back to an INSERT only when no row matched. getWordList loads the table's rows into
 * KscfWord objects. Every statement is created per step and closed in finally, with exceptions
 * rethrown as they are.
 */
package ext.scf8.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf8.model.KscfWord;

import java.util.ArrayList;
import java.util.List;

public class KscfWordDAO extends OrmAbstractDAO {
    
    private static final class SingletonHolder {
        private static final KscfWordDAO instance = new KscfWordDAO();
    }

    private KscfWordDAO() {
        super();
        setTableName("frwk_word");
    }

    /**
     * Returns single instance of this class 
     * 
     * @return single instance of this class 
     */
    public static KscfWordDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 単語を更新し、無ければ追加する
     */
    public int putWord(DtsSession dtsSession, KscfWord fwWord) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        
        //まず、更新処理を行う
        StringBuilder query = new StringBuilder();
        query.append(
            "UPDATE " + tableName + 
            " SET " + "value_=" + sqlContext.toSet(fwWord.value) + 
            " WHERE " + "domain_id=" + fwWord.domainId +
            " AND " + "word_code" + sqlContext.toCondition_string("=", fwWord.wordCode) + 
            " AND " + "language_code" + sqlContext.toCondition_string("=", fwWord.languageCode)
        );

        int recCnt = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try{
            recCnt = stmt.executeUpdate(query.toString());
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            stmt.close();
        }
        
        // A positive count means an existing row was updated, so that count is returned and no
        // INSERT runs. For example, a matching row returns 1 from the UPDATE step.
        if (recCnt > 0){
            return recCnt;
        }

        //insert処理を行う

        query = new StringBuilder();
        // The column list and the value list follow the same order: domain_id, word_code,
        // language_code, value_.
        query.append(
            "INSERT INTO " + tableName + 
            " (" + 
            " domain_id" + ",word_code" + ",language_code" + ",value_" + 
            ") VALUES (" +
            fwWord.domainId + "," + sqlContext.toSet(fwWord.wordCode) + "," + sqlContext.toSet(fwWord.languageCode) + "," + sqlContext.toSet(fwWord.value) + 
            ")"
        );

        // A fresh statement is needed because the first one was closed in the finally block above.
        stmt = dtsSession.getConnection().createStatement();

        try{
            recCnt = stmt.executeUpdate(query.toString());
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            stmt.close();
        }

        // On this path the result is the INSERT's count, normally 1 for the new row.
        return recCnt;
        
    }

    /**
     * Reads every row with no filter and returns an empty list when the table is empty.
     */
    public List<KscfWord> getWordList(DtsSession dtsSession) throws Exception {
        dtsSession.getSqlContext();

        StringBuilder query = new StringBuilder();
        query.append("SELECT word_code, language_code, value_ FROM " + tableName);

        String wordValue = null;
        
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        List<KscfWord> wordList = new ArrayList<KscfWord>();

        try{
            SqlResultSet rs = stmt.executeQuery(query.toString());
            while(rs.next()){
                KscfWord fwWord = new KscfWord();
                
                // Result positions 1 to 3 follow the SELECT list, so each KscfWord gets word code,
                // language code and value, but no domain id.
                fwWord.wordCode = rs.getString(1);
                fwWord.languageCode = rs.getString(2);
                fwWord.value = rs.getString(3);
                
                wordList.add(fwWord);
            }

            rs.close();
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            stmt.close();
        }
        
        return wordList;
       
    }

}
