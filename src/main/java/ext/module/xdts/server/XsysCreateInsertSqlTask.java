/*
 * Exports the rows of a source table as INSERT statements written to a Writer. setCondition must
 * run first: started reads the source table's column model, createSql selects from it,
 * resultSetCreated builds an INSERT template for the target table, selected fills that template
 * for each row, and finied terminates and closes the writer.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcThrowableUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsProcessCondition;

import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

public class XsysCreateInsertSqlTask extends XsysTableRowTask
{
    /**
     * Builds the INSERT template and formats values, while the inherited sqlContext builds the
     * source SELECT.
     */
    SqlContext targetSqlContext;
    MmdModel sourceModel;
    MmdModel targetModel;
    XdtsProcessCondition processCondition;

    String sourceTableName, targetTableName;

    /**
     * Built once per result set, with one "?n" placeholder per column, and copied for each row.
     */
    String baseSql;

    Writer writer;

    /** コンストラクタ */
    public XsysCreateInsertSqlTask()
    {
    }

    /** 条件を設定します。 */
    public void setCondition(
        SqlContext targetSqlContext,
        XdtsProcessCondition processCondition,
        String sourceTableName,
        String targetTableName,
        Writer writer)
    {
        this.targetSqlContext = targetSqlContext;
        this.processCondition = processCondition;

        this.sourceTableName = sourceTableName;
        this.targetTableName = targetTableName;

        this.writer = writer;
    }

    /** {inheritDoc} */
    @Override
    protected void started() throws Exception
    {
        super.started();

        /* SourceModelの作成 */
        this.sourceModel = this.sqlContext.createModelMetaData(this.dtsSession.getConnection(), this.sourceTableName);
    }

    /** {inheritDoc} */
    @Override
    protected String createSql() throws Exception
    {
        StringBuilder query = new StringBuilder();
        // Relies on sourceModel from started; a null model here means started did not run.
        query.append(this.sqlContext.createSelectSql(this.sourceModel));

        // A null or empty condition gives an unfiltered SELECT; otherwise the condition text is
        // appended as-is after WHERE.
        if (!BcStringUtil.isEmpty(this.processCondition.sql))
        {
            query.append(" WHERE ");
            query.append(this.processCondition.sql);
        }

        return query.toString();
    }

    /** {inheritDoc} */
    @Override
    protected void resultSetCreated(ResultSet rs) throws Exception
    {
        super.resultSetCreated(rs);

        // Cloning keeps the rename to the target table from changing sourceModel, which the SELECT
        // was built from.
        MmdModel targetModel = (MmdModel) this.sourceModel.clone();
        targetModel.tableName = this.targetTableName;
        baseSql = this.targetSqlContext.createInsertSqlForPrepareStatement(targetModel, BcStringUtil.lineSeparator, true);
        this.getLogger().info("baseSql="+baseSql);
    }

    /** {inheritDoc} */
    @Override
    protected void selected(ResultSet rs, int rowNumber) throws Exception
    {
        try
        {
            super.selected(rs, rowNumber);
            this.createInsertSql(rs);
        }
        catch (Exception ex)
        {
            String stackTrace = BcThrowableUtil.getStackTrace(ex);
            this.getLogger().error(stackTrace);

            // With iqnoreException set, a failing row is logged and skipped, and later rows are
            // still exported.
            if (!this.processCondition.iqnoreException)
            {
                throw ex;
            }
        }
    }

    /** {inheritDoc} */
    @Override
    protected void finied(int rowNumber) throws Exception
    {
        super.finied(rowNumber);
        // Each row already ends with ';' and a separator, so this adds one more terminator after
        // all rows; closing the writer means no row can be written afterwards.
        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
        writer.close();
    }

    /** ResultSetの現在行からINSERT文のSQLを作成して書き出します。<BR> */
    public void createInsertSql(ResultSet rs) throws Exception
    {
        ResultSetMetaData metaData = rs.getMetaData();

        StringBuilder insertQuery = new StringBuilder(this.baseSql);
        // ?10 が ?1 で置き換わらないよう、後ろの列から置き換える
        for (int i = metaData.getColumnCount() - 1; i >= 0; i--)
        {
            // Converts the zero-based loop counter to JDBC's 1-based index: with 3 columns, i = 2,
            // 1, 0 gives columns 3, 2, 1.
            int colmunIndex = i+1;
            insertQuery = this.createInsertSql_L2(rs, colmunIndex, insertQuery);
        }
        this.getLogger().debug("insertQuery=" + insertQuery);
        writer.write(insertQuery.toString());
        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
    }

    /**
     * ResultSetの指定列の値をINSERT文のSQLに埋め込みます。<BR>
     */
    protected StringBuilder createInsertSql_L2(ResultSet rs, int colmunIndex, StringBuilder insertQuery)throws Exception
    {
        ResultSetMetaData rsmd = rs.getMetaData();

        int sqlType = rsmd.getColumnType(colmunIndex);
        // For column 12 this is "?12"; going backwards means "?1" is replaced only after "?12" is
        // gone.
        String target = new StringBuilder("?").append(colmunIndex).toString();

        switch (sqlType)
        {
        // These long and binary types are refused with an exception, so the whole row fails and is
        // either skipped or aborts the export, depending on iqnoreException.
        case Types.LONGVARBINARY:
        case Types.LONGVARCHAR:
        case Types.BLOB:
            String columnName = rsmd.getColumnName(colmunIndex);

            final String msg = String.format("Not supported SQL type '%s'. columnName='%s'", SqlConstants.SqlType.getById(sqlType), columnName);
            throw new Exception(msg);

        default:
            Object value = rs.getObject(colmunIndex);
            if (value == null)
            {
                // A SQL NULL column becomes the bare literal null instead of a formatted value.
                insertQuery = BcStringUtil.replace(insertQuery, target, "null");
            }
            else
            {
                // The target context renders the value as SQL text for the target database.
                insertQuery = BcStringUtil.replace(insertQuery, target, this.targetSqlContext.toSet(value));
            }
            return insertQuery;
        }
    }

}
