/*
 * Template for tasks that run one SELECT on a session and handle the result rows one at a time.
 * taskProcess() calls, in order, started(), createSql(), resultSetCreated(), selected() for each
 * row, and finied() with the row count; subclasses override these hooks. setCondition must be
 * called first, since started() and the query both use dtsSession.
 */
package ext.module.xdts.server;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public abstract class XsysTableRowTask  extends TskAbstractCallable<BcResult>
{
    DtsSession dtsSession;

    SqlContext sqlContext;

    /** コンストラクタ */
    public XsysTableRowTask()
    {
    }

    /** 条件を設定します。 */
    public void setCondition(DtsSession dtsSession)
    {
        this.dtsSession = dtsSession;
    }

    /**
     * The result set and statement are closed in the finally block before finied runs, so finied
     * cannot read rows. If any step throws, finied is skipped and the exception propagates to the
     * caller.
     */
    @Override
    public BcResult taskProcess() throws Exception
    {
        this.started();
        BcResult result = new BcResult();

        String sql = this.createSql();
        this.getLogger().info("sql=" + sql);

        PreparedStatement ppst = this.dtsSession.getConnection().prepareStatement(sql);

        ResultSet rs = null;

        int rowNumber = 0;
        try
        {
            rs = ppst.executeQuery();
            this.resultSetCreated(rs);

            while (rs.next())
            {
                // rowNumber is one-based. Progress is logged at rows 1000, 2000 and so on, and
                // after the loop it equals the number of rows read.
                rowNumber++;
                if ((rowNumber % 1000) == 0)
                {
                    this.getLogger().info("Row Number=" + BcNumberUtil.toString(rowNumber));
                }

                this.selected(rs, rowNumber);
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception ex)
                {
                    this.getLogger().error(ex);
                }
            }

            if (ppst != null)
            {
                try
                {
                    ppst.close();
                }
                catch (Exception ex)
                {
                    this.getLogger().error(ex);
                }
            }
        }

        this.getLogger().info("rowCount=" + rowNumber);

        this.finied(rowNumber);
        return result;
    }

    protected void started() throws Exception
    {
        // Subclasses that override started() must call this first, since later steps use
        // sqlContext.
        this.sqlContext = this.dtsSession.getSqlContext();
    }

    protected abstract String createSql() throws Exception;

    protected void resultSetCreated(ResultSet rs) throws Exception
    {
    }

    protected void selected(ResultSet rs, int rowNumber) throws Exception
    {
    }

    protected void finied(int rowNumber) throws Exception
    {
    }
}
