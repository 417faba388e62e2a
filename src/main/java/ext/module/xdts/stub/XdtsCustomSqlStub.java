/*
 * Client-side singleton that forwards custom SQL operations to the server. Each method fills an
 * RmiRequest with XdtsCustomSqlRMO's class name, a method name from that RMO's Method enum, and
 * its own arguments in parameter order. It then sends the request through the container's agent
 * and casts the response data to the expected type. Callers obtain the single instance through
 * getInstance().
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.rmo.XdtsCustomSqlRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Collection;
import java.util.List;

public class XdtsCustomSqlStub
{
    /**
     * シングルトン・パターンのためにstatic holder classの 定型利用です。
     * @member instance {@link XdtsCustomSqlStub}のインスタンス
     */
    private static final class SingletonHolder
    {
        /**
         * The holder class is loaded only on the first getInstance() call, so the instance is
         * created lazily, and JVM class initialization guarantees it is created exactly once.
         */
        private static final XdtsCustomSqlStub instance = new XdtsCustomSqlStub();
    }

    /** コンストラクタ */
    private XdtsCustomSqlStub()
    {
        super();
    }

    /** @return {@link XdtsCustomSqlStub}のインスタンス */
    public static XdtsCustomSqlStub getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * {@link XdtsCustomSql}を保存し、IDを持たせて返します。
     *
     * @param {@link XdtsCustomSql}
     * @return 保存した{@link XdtsCustomSql}
     * @throws Exception 
     */
    public XdtsCustomSql putCustomSql(XdtsCustomSql customSql) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
        rmiReq.setMethodName(XdtsCustomSqlRMO.Method.putEntity.name());
        // The object is the only argument. The ID is on the object the server returns, not
        // necessarily on this argument.
        rmiReq.addData(customSql);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        // The cast throws ClassCastException if the data has another type; a null value passes
        // through.
        XdtsCustomSql savedCustomSql = (XdtsCustomSql)rmiRes.getData();
        return savedCustomSql;
    }

    /**
     * 指定されたIDの{@link XdtsCustomSql}を取得します。
     *
     * @param {@link XdtsCustomSql}のID
     * @return 取得した{@link XdtsCustomSql}
     * @throws Exception 
     */
    public XdtsCustomSql getCustomSql(int customSqlId) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
        rmiReq.setMethodName(XdtsCustomSqlRMO.Method.getEntity.name());
        rmiReq.addData(customSqlId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        XdtsCustomSql customSql = (XdtsCustomSql)rmiRes.getData();
        return customSql;
    }

    /**
     * 指定されたIDの{@link XdtsCustomSql}を削除します。
     *
     * @param {@link XdtsCustomSql}の ID のコレクション
     * @return 削除した数
     * @throws Exception 
     */
    public int deleteEntity(Collection<Integer> entityIdCollection) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
        rmiReq.setMethodName(XdtsCustomSqlRMO.Method.deleteEntity.name());
        // The whole collection is sent as a single argument, and the count comes back through
        // getDataAsInteger.
        rmiReq.addData(entityIdCollection);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        int cnt = rmiRes.getDataAsInteger();
        return cnt;
    }

    /**
     * 指定された {@code profileId} に含まれる全ての {@link XdtsCustomSql} になります。
     *
     * @param profileId {@link XdtsProfile} のID
     * @return {@link List}<{@link XdtsCustomSql}>
     * @throws Exception
     */
    public List<XdtsCustomSql> getCustomSqlList(int profileId) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
        rmiReq.setMethodName(XdtsCustomSqlRMO.Method.getCustomSqlList.name());

        rmiReq.addData(profileId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        @SuppressWarnings("unchecked")
        List<XdtsCustomSql> customSqlList = (List)rmiRes.getData();
        return customSqlList;
    }

    /**
     * {@link XdtsCustomSql}を指定されたプロファイルにコピーします。
     *
     * @param {@link XdtsProfile}のID
     * @param {@link XdtsCustomSql}のIDの、 {@link Collection}
     * @param group グループ
     * @return 複製された {@link XdtsCustomSql} 
     * @throws Exception
     */
    public List<XdtsCustomSql> copyCustomSql(int profileId, Collection<Integer> customSqlIdCollection, String group) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsCustomSqlRMO.class.getName());
        rmiReq.setMethodName(XdtsCustomSqlRMO.Method.copyCustomSql.name());

        // The order is profile ID, then the ID collection, then the group, following this method's
        // parameters.
        rmiReq.addData(profileId);
        rmiReq.addData(customSqlIdCollection);
        rmiReq.addData(group);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        @SuppressWarnings("unchecked")
        List<XdtsCustomSql> customSqlList = (List)rmiRes.getData();
        return customSqlList;
    }
}
