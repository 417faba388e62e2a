/*
 * Client-side singleton for profile management on XdtsProfileRMO: saving and deleting profiles,
 * looking them up by ID or name, listing them, connecting and disconnecting by profile ID, and
 * reading a profile's schema version. Each method names the RMO class, takes the method name from
 * Method's getMethodName(), adds its arguments, invokes the container's agent, and casts the
 * response data. Only disconnect ignores the response.
 */
package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfSchemaVersion;

import java.util.List;

public final class XdtsProfileStub
{
    /**
     * シングルトン・パターンのためにstatic holder classの 定型利用です。
     * @member instance {@link XdtsProfileStub}のインスタンス
     */
    private static final class SingletonHolder
    {
        /**
         * Created lazily on the first getInstance() call and only once, through JVM class
         * initialization of the holder.
         */
        private static final XdtsProfileStub instance = new XdtsProfileStub();
    }

    /** コンストラクタ */
    private XdtsProfileStub()
    {
        super();
    }

    /** @return {@link XdtsProfileStub}のインスタンス */
    public static XdtsProfileStub getInstance()
    {
        return SingletonHolder.instance;
    }

    public BcResult putProfile(XdtsProfile profile) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.putProfile.getMethodName());
        rmiReq.addData(profile);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The server returns a BcResult here, not the saved profile.
        BcResult result = (BcResult)rmiRes.getData();
        return result;
    }

    public XdtsProfile deleteProfile(int profileId) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.deleteProfile.getMethodName());
        rmiReq.addData(profileId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // Unlike deleteEntity in the other stubs, the response is cast to a profile rather than
        // read as a count.
        XdtsProfile deletedProfile = (XdtsProfile)rmiRes.getData();
        return deletedProfile;
    }

    public XdtsProfile getProfile(int profileId) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        // The request is sent as getProfileById, although this client method is named getProfile.
        rmiReq.setMethodName(XdtsProfileRMO.Method.getProfileById.getMethodName());
        rmiReq.addData(profileId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        XdtsProfile profile = (XdtsProfile)rmiRes.getData();
        return profile;
    }

    public XdtsProfile getProfileByName(String profileName) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.getProfileByName.getMethodName());
        rmiReq.addData(profileName);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        XdtsProfile profile = (XdtsProfile)rmiRes.getData();
        return profile;
    }

    public List<XdtsProfile> getProfileList() throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        // No data is added, so the request carries only the class name and method name.
        rmiReq.setMethodName(XdtsProfileRMO.Method.getProfileList.getMethodName());

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        // This raw cast is unchecked, so element types are checked only when elements are used.
        @SuppressWarnings("unchecked")
        List<XdtsProfile> profileList = (List)rmiRes.getData();
        return profileList;
    }

    /**
     * プロファイルのIDから接続を形成します。
     *
     * @param profileId - プロファイルID
     * @throws Exception
     */
    public XdtsProfile connectByProfileId(int profileId) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.connectByProfileId.getMethodName());
        rmiReq.addData(profileId);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // The profile is whatever the server sends back after connecting.
        XdtsProfile profile = (XdtsProfile)rmiRes.getData();
        return profile;
    }

    public void disconnect(int profileId) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.disconnect.getMethodName());
        rmiReq.addData(profileId);

        // Only the profile ID is sent, and the response is ignored.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    }

    public ScfSchemaVersion getSchemaVersion(XdtsProfile profile) throws Exception
    {

        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsProfileRMO.class.getName());
        rmiReq.setMethodName(XdtsProfileRMO.Method.getSchemaVersion.getMethodName());
        // The whole profile is sent rather than its ID.
        rmiReq.addData(profile);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        ScfSchemaVersion schemaVersion = (ScfSchemaVersion)rmiRes.getData();
        return schemaVersion;
    }
}
