/*
 * Builds and runs SQL for generic records described by a metadata model, whose fields share their
 * positions with the values held in an OrmGeneralData. The insert path pairs each model column
 * with the value at the same index and has the session's SQL context render an INSERT, which
 * insert then runs. generalDataTransaction writes ordinary objects as an UPDATE of their
 * non-system columns, reading values through MmdUtil and taking the WHERE clause from the
 * persistence proxy. It hands OrmGeneralData to generalDataTransaction2, which first draws a new
 * sy_oid from a sequence, inserts a row with it and refreshes the system columns, and only then
 * issues the UPDATE. toWhere and getValueObject look up a value by field name for building
 * conditions.
 */
package ext.scf8.dao;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.persistence.OrmPersistenceAddition;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateSql;

import java.sql.Timestamp;

public class KscfGeneralDataDAO extends OrmAbstractDAO {
    
    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, on the first
     * getInstance call, and class initialization guarantees it is built once.
     */
    private static final class SingletonHolder {
        private static final KscfGeneralDataDAO instance = new KscfGeneralDataDAO();
    }

    /**
     * Carriage return followed by line feed, joined from the two BcStringUtil constants.
     */
    protected String         lineSep = BcStringUtil.CARRIAGE_RETURN_STR + BcStringUtil.LINE_FEED_STR;


    private KscfGeneralDataDAO() {
        super();
    }

    /**
     * Returns single instance of this class 
     * 
     * @return single instance of this class 
     */
    public static KscfGeneralDataDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Assumes field i of the model matches value i of generalData, and the loop is bounded by the
     * model's field count. For example, fields (a, b) with values (1, "x") give set clauses a=1,
     * b="x". System columns are not filtered here, unlike in the update paths.
     */
    public String createInsertQuery(DtsSession dtsSession, MmdModel mmdModel, OrmGeneralData generalData) throws Exception{
        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlUpdateSql updateSql = new SqlUpdateSql();
        updateSql.tableName = mmdModel.tableName;

        for(int cnt = 0; cnt < mmdModel.getFieldCount(); cnt++){
            MmdField mmdField = mmdModel.getField(cnt);
            Object value = generalData.getValue(cnt);

            SqlSetClause setClause = new SqlSetClause(mmdField.columnName, value);

            updateSql.addSetClause(setClause);
        }

        return sqlContext.buildInsertSql(updateSql);
    }

    /**
     * Returns the affected-row count reported by SqlUtil.executeUpdate for the generated INSERT.
     */
    public int insert(DtsSession dtsSession, MmdModel mmdModel, OrmGeneralData generalData) throws Exception{
        String query = createInsertQuery(dtsSession, mmdModel, generalData);
        BcLogUtil.debug("query=" + query);

        int cnt = SqlUtil.executeUpdate(dtsSession.getConnection(), query);

        return cnt;
    }

    public void update(DtsSession dtsSession, Object dataObject) throws Exception {
    }
    
    public void generalDataTransaction(DtsSession dtsSession, MmdModel model, Object dataObject) throws Exception {
        SqlUpdateSql updateSql = new SqlUpdateSql();
        updateSql.tableName = model.tableName;

        if (!(dataObject instanceof OrmGeneralData)){
            // The proxy adds its common set clauses before the loop appends the model's own
            // columns to the same SqlUpdateSql.
            getPersistenceProxy().createCommonSetPhrase(updateSql, dataObject);

            for(int cnt = 0; cnt < model.getFieldCount(); cnt++){
                MmdField mmdField = model.getField(cnt);
                if (OrmConstants.isSystemColumn(mmdField.columnName)){
                    //sy_*はupdate対象外
                    continue;
                }
    
                // Values come from the object through MmdUtil by field, not by position as in the
                // OrmGeneralData paths.
                Object valueObject = MmdUtil.getValue(mmdField, dataObject);
                updateSql.addSetClause(new SqlSetClause(mmdField.columnName, valueObject));
    
            }

            getPersistenceProxy().createWhereClause(dataObject, updateSql);

            String query = dtsSession.getSqlContext().buildUpdateSql(updateSql);
            BcLogUtil.debug("query=" + query);

            // The affected-row count is discarded, so an UPDATE that matches no row ends without
            // error.
            SqlUtil.executeUpdate(dtsSession.getConnection(), query);
        } else {
            OrmGeneralData generalData = (OrmGeneralData)dataObject;
            generalDataTransaction2(dtsSession, generalData);
        }        

    }
    
    /**
     * The order of steps matters: the sequence value, the inserted row and the next-id update all
     * need the record's old sy_oid. That value is read before sy_oid is overwritten with the new
     * one.
     */
    public void generalDataTransaction2(DtsSession dtsSession, OrmGeneralData generalData) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();

        SqlUpdateSql updateSql = new SqlUpdateSql();
        updateSql.tableName = generalData.getModel().tableName;
        
        String dataName = MmdUtil.createTableColumnName(generalData.getModel().tableName, "sy_oid");
        // Must hold a non-null Number, because oid.intValue() below dereferences it.
        Number oid = (Number)generalData.getValue("sy_oid");
        // Sequence name is built from the table and "sy_oid" through
        // MmdUtil.createTableColumnName.
        int newOid = OrmSequenceDAO.getInstance().
                    generateNumber_int(dtsSession, dataName);

        // The row with the new oid exists before the UPDATE at the end writes the remaining
        // columns.
        OrmPersistenceUtil.insertNewRecord(dtsSession, generalData.getModel().tableName, "sy_oid", newOid);
        OrmPersistenceAddition.updateNextObjectId(dtsSession, generalData.getModel().tableName, oid.intValue(), newOid);
        generalData.setValue("sy_oid", newOid);
        generalData.setValue("sy_noid", -1);
        generalData.setValue("sy_timestamp", new Timestamp(BcTimeUtil.createCalendar().getTimeInMillis()));
        // Only models that have an "id" column get an id. A value of 0 or below is replaced from
        // the table's "id" sequence, while a positive value such as 15 is kept. The value must be
        // non-null.
        if(generalData.getModel().getFieldByColumnName("id") != null){
            Number dataId = (Number)generalData.getValue("id");            
            if(dataId.intValue() <= 0){
                int newDataId = OrmSequenceDAO.getInstance().
                            generateNumber_int(dtsSession, MmdUtil.createTableColumnName(generalData.getModel().tableName, "id"));
                generalData.setValue("id", newDataId);
            }
            
        }

        getPersistenceProxy().createCommonSetPhrase(updateSql, generalData);

        for(int cnt = 0; cnt < generalData.getModel().getFieldCount(); cnt++){
            MmdField mmdField = generalData.getModel().getField(cnt);
            Object valueObject = generalData.getValue(cnt);

            // System columns are left to createCommonSetPhrase and are not added again here.
            if (!OrmConstants.isSystemColumn(mmdField.columnName)){
               updateSql.addSetClause(new SqlSetClause(mmdField.columnName, valueObject));
            }
        }

        getPersistenceProxy().createWhereClause(generalData, updateSql);

        String query = sqlContext.buildUpdateSql(updateSql);
        BcLogUtil.debug("query=" + query);
        
        // The statement is closed in finally whether the update succeeds or throws, and the catch
        // rethrows the exception unchanged.
        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try{
            stmt.executeUpdate(query);
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            stmt.close();
        }

    }

    /**
     * Resolves the value by field name, then lets SqlUtil render the operator and value according
     * to the field's sqlTypeId.
     */
    public static String toWhere(String operator, MmdModel mmdModel, MmdField mmdField, OrmGeneralData generalData) throws Exception {
        Object value = getValueObject(mmdModel, mmdField, generalData);
        return SqlUtil.toWhere(operator, value, mmdField.sqlTypeId);
    }
    
    public static Object getValueObject(MmdModel mmdModel, MmdField mmdField, OrmGeneralData generalData) throws Exception {
        // The position comes from looking up the field name in mmdModel, so mmdField only has to
        // share a name with a field of that model.
        int index = mmdModel.getFieldIndexByName(mmdField.fieldName);

        Object value = generalData.getValue(index);

        return value;
    }

}
