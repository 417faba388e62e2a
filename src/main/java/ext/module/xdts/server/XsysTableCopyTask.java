/*
 * Copies rows from a source table into a target table on another session, executing one INSERT per
 * row. createSql() selects the source model's columns with an optional WHERE clause, and
 * resultSetCreated() prepares a single INSERT for the target model and may turn on auto-commit.
 * selected_L2() binds each row's columns by name and executes the statement, and finied() commits
 * once per table when asked and closes the statement. The base setCondition must also be called,
 * because it supplies the source session.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class XsysTableCopyTask extends XsysTableRowTask
{
    DtsSession targetDtsSession;
    SqlContext targetSqlContext;

    MmdModel sourceModel;
    MmdModel targetModel;

    XdtsProcessCondition processCondition;

    PreparedStatement targetStatement;

    /** コンストラクタ */
    public XsysTableCopyTask()
    {
    }

    /** 条件を設定します。 */
    public void setCondition(
        DtsSession targetDtsSession,
        XdtsProcessCondition processCondition,
        MmdModel sourceModel,
        MmdModel targetModel)
    {
        this.targetDtsSession = targetDtsSession;
        // The target SqlContext is taken from the target session, so the INSERT text and value
        // binding follow the target database.
        this.targetSqlContext = targetDtsSession.getSqlContext();
        this.processCondition = processCondition;

        this.sourceModel = sourceModel;
        this.targetModel = targetModel;
    }

    /** {inheritDoc} */
    @Override
    protected String createSql() throws Exception
    {
        StringBuilder sql = new StringBuilder();
        sql.append(this.sqlContext.createSelectSql(this.sourceModel));

        if (!BcStringUtil.isEmpty(this.processCondition.sql))
        {
            sql.append(" WHERE ");
            sql.append(this.processCondition.sql);
        }

        return sql.toString();
    }

    /** {inheritDoc} */
    @Override
    protected void resultSetCreated(ResultSet rs) throws Exception
    {
        super.resultSetCreated(rs);

        // Prepared once per run and reused for every row.
        String insertSql = this.targetSqlContext.createInsertSqlForPrepareStatement(this.targetModel);
        this.getLogger().info("insertSql=" + insertSql);
        targetStatement = this.targetDtsSession.getConnection().prepareStatement(insertSql);

        // With AUTO, each executeUpdate commits on its own. TABLE commits once in finied, and this
        // class issues no commit for any other mode.
        if (this.processCondition.commitMode == XdtsConstants.CommitMode.AUTO)
        {
            this.targetDtsSession.getConnection().setAutoCommit(true);
        }
    }

    /** {inheritDoc} */
    @Override
    protected void selected(ResultSet rs, int rowNumber) throws Exception
    {
        try
        {
            super.selected(rs, rowNumber);
            this.selected_L2(rs, rowNumber);
        }
        catch (Exception ex)
        {
            // The failure is logged. When iqnoreException is set, the row is skipped and copying
            // continues; otherwise the exception ends the run and finied is not reached.
            this.getLogger().error(ex);

            if (!this.processCondition.iqnoreException)
            {
                throw ex;
            }
        }
    }

    /** 現在行の各列をコピー先のステートメントに設定し、INSERTを実行します。 */
    protected void selected_L2(ResultSet rs, int rowNumber) throws Exception
    {
        ResultSetMetaData rsmd = rs.getMetaData();

        for (int i = 0; i < rsmd.getColumnCount(); i++)
        {
            int colmunIndex1 = i + 1;
            String columnName = rsmd.getColumnName(colmunIndex1);
            // Columns are matched by name, not position, so the source and target column order may
            // differ. A source column that is absent from the target model fails the row.
            MmdField mmdField = this.targetModel.getFieldByColumnName(columnName);

            if (mmdField == null)
            {
                throw new Exception("存在しません。columnName=" + columnName);
            }

            // copyRow gets the target field's ordinalPosition as the position in targetStatement;
            // for example, a field whose ordinalPosition is 3 goes to parameter 3.
            this.sqlContext.copyRow(rs, colmunIndex1, this.targetSqlContext, targetStatement, mmdField.ordinalPosition, this.getLogger());
        }

        targetStatement.executeUpdate();
    }

    /** {inheritDoc} */
    @Override
    protected void finied(int rowNumber) throws Exception
    {
        if (this.processCondition.commitMode == XdtsConstants.CommitMode.TABLE)
        {
            this.targetDtsSession.commit();
        }

        try
        {
            // Errors on close are only logged, so they do not turn a completed copy into a
            // failure.
            this.targetStatement.close();
        }
        catch (Exception ex)
        {
            this.getLogger().error(ex);
        }
    }
}
