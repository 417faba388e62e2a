/*
 * Stores, physically deletes and reads rows of the impt_import_context table through the inherited
 * persistence proxy. Each read builds a SELECT from the entity's column phrase and the table name,
 * then hands it to getEntity, which returns one ImptImportContext. Rows are looked up by data id,
 * by file last-modified timestamp, by highest id, or by source preserve URL plus note. A shared
 * instance is available through a lazy holder, although the constructor stays public.
 */
package ext.module.impt.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.module.impt.model.ImptImportContext;

import java.util.Calendar;

public class ImptImportContextDAO extends OrmAbstractDAO<ImptImportContext> {
	
    /**
     * holder
     */
    private static final class SingletonHolder {
        /**
         * Created only when getInstance first touches SingletonHolder, because the JVM initialises
         * a nested class on first use.
         */
        private static final ImptImportContextDAO instance = new ImptImportContextDAO();
    }
    
    public ImptImportContextDAO() {
        // The zero-length array carries only its runtime type, ImptImportContext[].
        super(new ImptImportContext[0]);
        // Must be set here because every method below builds its SQL or delete call from
        // getTableName.
        setTableName("impt_import_context");
    }

    public static ImptImportContextDAO getInstance() {
        return SingletonHolder.instance;
    }
    
    public void putImportContext(DtsSession dtsSession, ImptImportContext importContext) throws Exception {
    	getPersistenceProxy().putEntitys_3(dtsSession, this.getTableName(), importContext);
    }

    public int deleteImportContext(DtsSession dtsSession, int importContextId) throws Exception {
        int resValue = getPersistenceProxy().physicalDeleteByDataId(dtsSession, this.getTableName(), importContextId);
        return resValue;
    }

    public ImptImportContext getImportContext(DtsSession dtsSession, int importContextId) throws Exception {
        String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                    .append(" FROM ").append(getTableName())
                    .append(getPersistenceProxy().createDataIdWhereClause(importContextId))
                    .toString();
        return getEntity(dtsSession, query);
    }

    public ImptImportContext getImportContextByLastModified(DtsSession dtsSession, Calendar lastModified) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                    .append(" FROM ").append(getTableName())
                    .append(" WHERE ").append(sqlContext.toCondition_timestamp("file_last_modified", lastModified))
                    .toString();
        return getEntity(dtsSession, query);
    }

    /**
     * 獲得 id 最大的一筆
     */
    public ImptImportContext getImportContextNewest(DtsSession dtsSession) throws Exception {
        // There is no WHERE clause, so sorting by id descending puts the row with the highest id
        // first.
        String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                    .append(" FROM ").append(getTableName())
                    .append(" ORDER BY ").append("id")
                    .append(" DESC")
                    .toString();
        return getEntity(dtsSession, query);
    }

    public ImptImportContext getImportContextBySourcePreserveUrlAndNote(DtsSession dtsSession, String sourcePreserveUrl, String note) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String query = new StringBuilder("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
                    .append(" FROM ").append(getTableName())
                    .append(" WHERE ").append("source_preserve_url")
                    .append(sqlContext.toCondition_string("=", sourcePreserveUrl))
                    .append(" AND ").append("note_")
                    .append(sqlContext.toCondition_string("=", note))
                    .append(" ORDER BY start_time DESC")
                    .toString();
        return getEntity(dtsSession, query);
    }
}
