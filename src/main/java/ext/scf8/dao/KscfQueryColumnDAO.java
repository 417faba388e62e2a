/*
 * Reads and deletes per-query column settings in the frwk_query_column table through a single
 * shared instance. deleteQueryColumn removes one column of a query, and getSelectQueryColumn lists
 * a query's visible columns as rows of a BcTableModel. Each method opens its own statement on the
 * session's connection and closes it in finally.
 */
package ext.scf8.dao;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf8.model.KscfQueryColumn;

import java.util.ArrayList;
import java.util.List;

public class KscfQueryColumnDAO extends OrmAbstractDAO<KscfQueryColumn> {

    private static final class SingletonHolder {
        private static final KscfQueryColumnDAO instance = new KscfQueryColumnDAO();
    }

    private KscfQueryColumnDAO() {
        super(new KscfQueryColumn[0]);
        // Sets the tableName that both queries below concatenate into their SQL.
        setTableName("frwk_query_column");
    }

    /**
     * Returns single instance of this class 
     * 
     * @return single instance of this class 
     */
    public static KscfQueryColumnDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Matches on both query id and column name, with the name rendered as a literal by the SQL
     * context. Returns the number of deleted rows, which is 0 when nothing matches.
     */
    public int deleteQueryColumn(DtsSession dtsSession, int queryId, String columnName) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        String query = 
            "DELETE FROM " + tableName + 
            " WHERE" + " query_id=" + queryId + 
            " AND" + " column_name=" + sqlContext.toSet(columnName);

        int deletedCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try{
            deletedCount = stmt.executeUpdate(query);
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            stmt.close();
        }
        
        return deletedCount;
    }
    
    /**
     * Returns select query columnリスト
     */
    public BcTableModel getSelectQueryColumn(DtsSession dtsSession, int queryId) throws Exception {

        dtsSession.getSqlContext();
        BcTableModel tableModel = new BcTableModel();

        //column name
        BcTableColumn tableColumn = new BcTableColumn();
        // The column's MmdField carries only its data class, String, which describes the values in
        // the first position of each row.
        MmdField mmdField = new MmdField();
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("column name");
        tableModel.addColumn(tableColumn);

        //index
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = Integer.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("index");

        StringBuilder query = new StringBuilder();
        // Only rows with view_index above 0 are returned, in ascending view_index order. For
        // example, stored indexes 2, 0 and 1 yield the rows for 1 and then 2.
        query.append(
            "SELECT column_name,view_index" +  
            " FROM " + tableName + 
            " WHERE " + "query_id = " + queryId + 
            " AND " + "view_index > 0" + 
            " ORDER BY " + "view_index"
        );

        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try{
            SqlResultSet rs = stmt.executeQuery(query.toString());
            while(rs.next()){

                // Each row holds the column name followed by the view index, in SELECT order.
                List<Object> valueList = new ArrayList<Object>();

                valueList.add(rs.getString(1));
                valueList.add(rs.getInt(2));
                
                tableModel.addRow(valueList);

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

        return tableModel;
    }

}
