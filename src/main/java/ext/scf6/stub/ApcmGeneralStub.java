/*
 * Client-side singleton that asks the server to run a GROUP BY query and returns the values of the
 * result's first column as strings. A request naming XdtsSqlUtilRMO and its getGroupByData method
 * carries the EtcQueryCondition through the agent from ScfClientContainer. The response data is
 * cast back to List<String>. The four-argument overload builds a one-column condition with
 * ascending false and delegates to the first overload.
 */
package ext.scf6.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf.client.ScfClientContainer;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.util.ArrayList;
import java.util.List;

public final class ApcmGeneralStub {

    /**
     * <p>
     * シングルトンインスタンスの保持クラス
     * </p>
     */
    private static final class SingletonHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and
         * class initialization guarantees that happens once.
         */
        private static final ApcmGeneralStub instance = new ApcmGeneralStub();
    }

    private ApcmGeneralStub() {
    }

    /**
     * <p>
     * インスタンスを取得する
     * </p>
     *
     * @return
     */
    public static ApcmGeneralStub getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * <p>
     * サーバーで GROUP BY 検索を実行し、結果のリストを取得する
     * </p>
     *
     * @param queryCondition
     * @return
     * @throws Exception
     */
    public List<String> getGroupByData(EtcQueryCondition queryCondition) throws Exception {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
        rmiReq.setMethodName(XdtsSqlUtilRMO.METHOD_getGroupByData);
        rmiReq.addData(queryCondition);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        @SuppressWarnings("unchecked")
        List<String> dataList = (List<String>) rmiRes.getData();
        return dataList;
    }

    /**
     * <p>
     * 指定した列で GROUP BY 検索を実行し、結果のリストを取得する
     * </p>
     *
     * @param datasourceName
     * @param tableName
     * @param columnName
     * @param rowLimit
     * @return
     * @throws Exception
     */
    public List<String> getGroupByData(String datasourceName, String tableName, String columnName, int rowLimit) throws Exception {
        EtcQueryCondition queryCondition = new EtcQueryCondition();
        queryCondition.datasourceName = datasourceName;
        queryCondition.tableName = tableName;
        queryCondition.columNameList = new ArrayList<>();
        queryCondition.columNameList.add(columnName);
        // The single column is queried with ascending false, and rowLimit is passed on unchanged
        // to the server's query builder.
        queryCondition.ascending = false;
        queryCondition.rowLimit = rowLimit;
        return getGroupByData(queryCondition);
    }

}
