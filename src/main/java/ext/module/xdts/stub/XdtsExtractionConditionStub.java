/*
 * Client-side singleton for extraction conditions: saving, fetching, listing, deleting, copying
 * them between profiles, and creating one from SQL text. Every method builds an RmiRequest naming
 * XdtsExtractionConditionRMO and a method, adds its arguments in parameter order, calls invoke on
 * the container's agent, and casts the response data to the expected type.
 */
package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.rmo.XdtsExtractionConditionRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Collection;
import java.util.List;

public final class XdtsExtractionConditionStub
{
    /**
     * シングルトン・パターンのためにstatic holder classの 定型利用です。
     * @member instance {@link XdtsExtractionConditionStub}のインスタンス
     */
    private static final class SingletonHolder
    {
        /**
         * Created lazily on the first getInstance() call and only once, through JVM class
         * initialization of the holder.
         */
        private static final XdtsExtractionConditionStub instance = new XdtsExtractionConditionStub();
    }

    /** コンストラクタ */
    private XdtsExtractionConditionStub()
    {
        super();
    }

    /** @return {@link XdtsExtractionConditionStub}のインスタンス */
    public static XdtsExtractionConditionStub getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * {@link XdtsExtractionCondition}を保存し、IDを持たせて返します。
     *
     * @param {@link XdtsExtractionCondition} - クエリ・コンテキスト
     * @return クエリ・コンテキスト
     * @throws Exception
     */
    public XdtsExtractionCondition putEntity(XdtsExtractionCondition queryContext) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        // This method name is a literal string here and in getEntity, while the other calls use
        // the Method enum, so renaming an enum constant does not change these two.
        rmiReq.setMethodName("putEntity");
        // Sent as given. The ID is on the condition the server returns.
        rmiReq.addData(queryContext);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        XdtsExtractionCondition savedQueryContext = (XdtsExtractionCondition)rmiRes.getData();
        return savedQueryContext;
    }

    /**
     * {@link Collection}のIDで指定されたエンティティを削除します。
     *
     * @param entityIdCollection - 削除する {@link Integer}のコレクション
     * @return int - 削除した数
     * @throws Exception
     */
    public int deleteEntity(Collection<Integer> entityIdCollection) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        rmiReq.setMethodName(XdtsExtractionConditionRMO.Method.deleteEntity.name());
        rmiReq.addData(entityIdCollection);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The number of deleted entities is read as an integer from the response.
        int cnt = rmiRes.getDataAsInteger();
        return cnt;
    }

    /**
     * IDで指定されたEntityを取得します。
     *
     * @param int - エンティティID
     * @return {@link XdtsExtractionCondition} - 検索のコンテクスト
     * @throws Exception
     */
    public XdtsExtractionCondition getEntity(int entityId) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        rmiReq.setMethodName("getEntity");
        rmiReq.addData(entityId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The cast throws ClassCastException if the data has another type; a null value passes
        // through.
        XdtsExtractionCondition queryContext = (XdtsExtractionCondition)rmiRes.getData();
        return queryContext;
    }

    /**
     * 指定されたプロファイルの全ての{@link XdtsExtractionCondition}を 取得します。
     *
     * @param int - プロファイルのID
     * @return {@link List}<{@link XdtsExtractionCondition}>
     * @exception Exception
     */
    public List<XdtsExtractionCondition> getList(int profileId) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        rmiReq.setMethodName(XdtsExtractionConditionRMO.Method.getList.name());

        rmiReq.addData(profileId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        @SuppressWarnings("unchecked")
        List<XdtsExtractionCondition> queryContextList = (List)rmiRes.getData();
        return queryContextList;
    }

    /**
     * 指定された{@link XdtsExtractionCondition}を指定されたプロファイルに コピーします。
     *
     * @param profileId {@link XdtsProfile}のID
     * @param queryContextIdList {@link XdtsExtractionCondition}のIDの{@link Collection}
     * @param group グループ
     * @return {@link List}<{@link XdtsExtractionCondition}> - 複写された {@link XdtsExtractionCondition} 
     * @exception Exception
     */
    public List<XdtsExtractionCondition> copyQueryContext(int profileId, Collection<Integer> queryContextIdList, String group) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        rmiReq.setMethodName(XdtsExtractionConditionRMO.Method.copyQueryContext.name());

        // Arguments go in parameter order: profile ID, ID collection, group.
        rmiReq.addData(profileId);
        rmiReq.addData(queryContextIdList);
        rmiReq.addData(group);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        @SuppressWarnings("unchecked")
        List<XdtsExtractionCondition> extractionConditionList = (List)rmiRes.getData();
        return extractionConditionList;
    }

    /**
     * 指定されたSQLから{@link XdtsExtractionCondition}を作成します。
     *
     * @param profileId プロファイルのID
     * @param sql SQL
     * @return 処理結果
     * @throws Exception
     */
    public BcResult createExtractionCondition(int profileId, String sql) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsExtractionConditionRMO.class.getName());
        rmiReq.setMethodName(XdtsExtractionConditionRMO.Method.createExtractionCondition.name());
        // The profile ID is sent first, then the SQL text. The outcome comes back as a BcResult
        // rather than a condition object.
        rmiReq.addData(profileId);
        rmiReq.addData(sql);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        BcResult result = (BcResult)rmiRes.getData();
        return result;
    }
}
