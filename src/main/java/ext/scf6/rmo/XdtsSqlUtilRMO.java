/*
 * Server-side remote methods that run a GROUP BY query described by an EtcQueryCondition against
 * that condition's data source. Both methods read the condition from the request, open a session
 * for the data source, build the select with SqlUtil and the session's SqlContext, and log the SQL
 * text. groupByList sets the SQL on a ScfSqlTask for the shared list routine. getGroupByData runs
 * the query itself and returns only the first column of each row as strings. The METHOD_ constants
 * name these methods for a client request.
 */
package ext.scf6.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;

import java.util.ArrayList;
import java.util.List;

public class XdtsSqlUtilRMO extends RmiAbstractRMO {

    public final static String METHOD_groupByList = "groupByList";

    /**
     * ApcmGeneralStub passes this name to setMethodName to reach getGroupByData.
     */
    public final static String METHOD_getGroupByData = "getGroupByData";

    /**
     * <p>
     * GROUP BY 検索を実行し、結果を一覧として返す。
     * 失敗時はセッションを破棄する。
     * </p>
     *
     * @param rmoArg
     * @throws Exception
     */
    public void groupByList(RmiRmoArgument rmoArg) throws Exception {
        // The request data is cast to EtcQueryCondition, so a caller must send that type; any
        // other type fails here with ClassCastException before a session is opened.
        EtcQueryCondition queryCondition = (EtcQueryCondition) rmoArg.getRequest().getData();
        DtsSessionFactory dtsSessionFactoryWk = DtsSessionFactoryManegaer.getInstance().getSessionFactory(queryCondition.datasourceName);
        // On success this method does not close the session itself; the session is handed to the
        // SQL task built below.
        DtsSession dtsSessionWk = dtsSessionFactoryWk.createSession(this);
        try {
            SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
            ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSessionWk);

            // The column list, ascending flag and row limit come straight from the condition; the
            // stub fills in one column, ascending false, and the caller's limit.
            SqlSelectSql selectSql = SqlUtil.createGroupByQuery(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);

            sqlTask.sql = sqlContextWk.buildSelectSql(selectSql);
            BcLogUtil.debug("query=" + sqlTask.sql);
            // generalListNew works from sqlTask.sql, so the SQL must be set on the task before
            // this call.
            ScfSqlUtil.generalListNew(sqlTask, this);
        } catch (Exception e) {
            // On any exception the session is destroyed before rethrowing, so a failed call does
            // not keep it; the caller still gets the original exception.
            dtsSessionWk.desturuct();
            throw e;
        }
    }

    /**
     * <p>
     * GROUP BY 検索を実行し、先頭列の値のリストをレスポンスに設定する。
     * </p>
     *
     * @param rmoArg
     * @throws Exception
     */
    public void getGroupByData(RmiRmoArgument rmoArg) throws Exception {
        EtcQueryCondition queryCondition = (EtcQueryCondition) rmoArg.getRequest().getData();
        // try-with-resources closes the session when the block ends, whether the query succeeds or
        // throws.
        try(DtsSession dtsSessionWk = DtsSessionFactoryManegaer.getInstance().createSession(queryCondition.datasourceName, this)) {

            SqlContext sqlContextWk = dtsSessionWk.getSqlContext();

            SqlSelectSql selectSql = SqlUtil.createGroupByQuery(queryCondition.tableName, queryCondition.columNameList, queryCondition.ascending, queryCondition.rowLimit);

            String query = sqlContextWk.buildSelectSql(selectSql);
            BcLogUtil.debug("query=" + query);

            SqlStatement stmt = dtsSessionWk.getConnection().createStatement();
            List<String> dataList = new ArrayList<String>();

            try {
                SqlResultSet rs = stmt.executeQuery(query);

                while (rs.next()) {
                    // Only column 1 is read, so with several names in columNameList every other
                    // column is dropped from the result.
                    String dataWk = rs.getString(1);
                    dataList.add(dataWk);
                }

                rs.close();
            } catch (Exception e) {
                throw e;
            } finally {
                // The statement is closed in finally, so it is released even when executeQuery or
                // the row loop throws.
                stmt.close();
            }

            // The list, which is empty when no rows match, becomes the response data that
            // ApcmGeneralStub casts back to List<String>.
            rmoArg.getRespons().addData(dataList);

        } catch (Exception e) {
            throw e;
        }
    }
}
