/*
 * Drives a PostgreSQL two-phase commit across several DtsSession objects, handing each SQL step to
 * the session's SqlContext. A caller calls beginTransaction, then prepareTransaction with one
 * transaction id, then commitPrepared, or rollback on failure. repairTransaction commits prepared
 * transactions still listed in pg_prepared_xacts. The enabled flag switches each step: when false,
 * begin, prepare and repair do nothing, commitPrepared falls back to an ordinary commit, and
 * rollback does a plain rollback. Each step walks the sessions in argument order, stops at the
 * first failure and rethrows it as an XAException carrying only the message.
 */
package ext.lib.datasource;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

import javax.transaction.xa.XAException;

/**
 * 2相コミットヘルパー。
**/
public class DtsTwoPhaseCommitHelper extends BcLoggableObject {

    /** 有効フラグ [ true=有効 ]
    **/
    private boolean enabled= true;

    /** コンストラクタ
    **/
    public DtsTwoPhaseCommitHelper () {
        super();
    }
    public boolean isEnabled () {
        return enabled;
    }
    public void setEnabled (boolean enabled) {
        this.enabled= enabled;
    }
    /** トランザクション開始
     * @throws Exception
    **/
    public void beginTransaction (DtsSession... dtsSessions) throws Exception {
        if (!isEnabled()) {
            getLogger().info("2相コミット無効");
            return;
        }
        getLogger().debug("beginTransaction:dtsSessions.length=" + dtsSessions.length);
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            getLogger().debug("connection=" + dtsSession.getSessionFactory().getName());
            try {
                SqlContext sqlContext= dtsSession.getSqlContext();
                sqlContext.beginTransaction(dtsSession.getConnection());
            } catch (Exception ex) {
                // Only the message is passed on, so the original exception type and stack trace
                // are lost, and sessions after the failing one are not begun.
                throw new XAException(ex.getMessage());
            }
        }
    }
    /** トランザクションの事前コミット
     * @throws Exception
    **/
    public void prepareTransaction (String transactionId, DtsSession... dtsSessions) throws Exception {
        if (!isEnabled()) {
            getLogger().info("2相コミット無効");
            return;
        }
        getLogger().debug("prepareTransaction:TRX=" + transactionId);
        //
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            getLogger().debug("connection=" + dtsSession.getSessionFactory().getName());
            try {
                SqlContext sqlContext= dtsSession.getSqlContext();
                // The same transactionId becomes the prepared-transaction gid on every session, so
                // commitPrepared and rollback must be given that same id.
                sqlContext.prepareTransaction(dtsSession.getConnection(), transactionId);
            } catch (Exception ex) {
                throw new XAException(ex.getMessage());
            }
        }
    }
    /** トランザクションの事前コミット済みコミット
     * @throws Exception
    **/
    public void commitPrepared (String transactionId, DtsSession... dtsSessions) throws Exception {
        if (!isEnabled()) {
            getLogger().info("2相コミット無効");
            // Without a prepare step there is no prepared transaction to commit, so each session's
            // open transaction is committed directly.
            commit(dtsSessions);
            return;
        }
        getLogger().info("commitPrepared:TRX=" + transactionId);
        //
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            getLogger().debug("connection=" + dtsSession.getSessionFactory().getName());
            try {
                SqlContext sqlContext= dtsSession.getSqlContext();
                // PostgreSQL refuses COMMIT PREPARED inside a transaction block, so auto-commit is
                // switched on for this statement.
                dtsSession.getConnection().setAutoCommit(true);
                sqlContext.commitPrepared(dtsSession.getConnection(), transactionId);
            } catch (Exception ex) {
                throw new XAException(ex.getMessage());
            } finally {
                // Restores manual transaction mode even when the commit failed, so later work on
                // the connection is not auto-committed.
                dtsSession.getConnection().setAutoCommit(false);
            }
        }
    }
    /** 通常のコミット
     * @throws Exception
    **/
    public void commit (DtsSession... dtsSessions) throws Exception {
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            try {
                dtsSession.commit();
            } catch (Exception ex) {
                throw new XAException(ex.getMessage());
            }
        }
    }
    /** トランザクションのロールバック
     * @throws XAException
    **/
    public void rollback (String transactionId, DtsSession... dtsSessions) throws XAException {
        //
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            try {
                getLogger().debug("connection=" + dtsSession.getSessionFactory().getName());
                // Suppose prepare fails on the second of three sessions. Only the first then has a
                // row for this id in pg_prepared_xacts. The second and third are rolled back
                // normally, and the first gets ROLLBACK PREPARED.
                if (!isEnabled() || !existTransaction(dtsSession, transactionId)) {
                    getLogger().debug("rollback:transaction not exist.");
                    // 事前コミットしていないトランザクションは通常のロールバック
                    dtsSession.rollback();
                    continue;
                }
                SqlContext sqlContext= dtsSession.getSqlContext();
                sqlContext.rollbackPrepared(dtsSession.getConnection(), transactionId);
            } catch (Exception ex) {
                throw new XAException(ex.getMessage());
            }
        }
    }
    /** プリペアド・トランザクションの修復
     * @throws Exception
    **/
    public void repairTransaction (DtsSession... dtsSessions) throws Exception {
        if (!isEnabled()) {
            getLogger().info("2相コミット無効");
            return;
        }
        for (int ii= 0; ii < dtsSessions.length; ++ii) {
            DtsSession dtsSession= dtsSessions[ii];
            getLogger().debug("connection=" + dtsSession.getSessionFactory().getName());
            try {
                // A failure stops the repair, and sessions after this one are left unrepaired.
                repairTransaction_L2(dtsSession);
            } catch (Exception ex) {
                throw new XAException(ex.getMessage());
            }
        }
    }
    /** 残っているプリペアド・トランザクションをすべてコミットする。
     * @throws Exception
    **/
    protected static void repairTransaction_L2 (DtsSession dtsSession) throws Exception {
        //
        SqlContext sqlContext= dtsSession.getSqlContext();
        String query= "SELECT * FROM pg_prepared_xacts";
            // PostgreSQLのプリペアド・トランザクション一覧
        dtsSession.getConnection().setAutoCommit(true);
        SqlStatement stmt= dtsSession.getConnection().createStatement();   //SqlStatement生成
        //
        try {
            SqlResultSet rs= stmt.executeQuery(query);
            int gidCnt= 0;
            while (rs.next()) {
                //
                String gid= rs.getString("gid");
                BcLogUtil.debug("repairTransaction_L2:gid=" + gid);
                ++gidCnt;
                // Every gid the view returns is committed, not only ids used by this helper, so a
                // transaction prepared at repair time is committed rather than rolled back.
                sqlContext.commitPrepared(dtsSession.getConnection(), gid);
            }
            // Zero rows means nothing was committed. The hash code identifies which session found
            // nothing.
            if (gidCnt <= 0) {
                BcLogUtil.info("修復が必要なトランザクションは存在しません。"
                                + "(hashCode:" + dtsSession.hashCode() + ")"
                            );
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
            // Runs after the statement is closed, even when a commit failed, so the session
            // returns to manual transaction mode.
            dtsSession.getConnection().setAutoCommit(false);
        }
    }
    /** 指定したgidのプリペアド・トランザクションが存在するか否か。
     * @throws Exception
    **/
    public static boolean existTransaction (DtsSession dtsSession, String gid) throws Exception {
        //
        String escapedGid= (gid == null) ? null : gid.replace("'", "''");
        String query= "SELECT * FROM pg_prepared_xacts WHERE gid='" + escapedGid + "'";
        SqlStatement stmt= dtsSession.getConnection().createStatement();   //SqlStatement生成
        //
        boolean exist= false;
        try {
            SqlResultSet rs= stmt.executeQuery(query);
            // The loop breaks after the first row, so the result is true when at least one
            // prepared transaction matches the gid.
            while (rs.next()) {
                exist= true;
                break;
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return exist;
    }
}
