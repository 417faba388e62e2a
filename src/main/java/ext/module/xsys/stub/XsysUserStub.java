/*
 * Client-side singleton that calls the user RMO over RMI. Each method builds an RmiRequest naming
 * XsysUserRMO and a method, adds its arguments as request data in order, and sends it through the
 * client container's agent. It then casts the response data to XsysUser. putUser gets back the
 * object the server saved; ｌogin sends userName then password under the method name "ｌogin",
 * spelled exactly as it is here.
 */
package ext.module.xsys.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsys.model.XsysUser;
import ext.module.xsys.rmo.XsysUserRMO;
import ext.scf.client.ScfClientContainer;

public final class XsysUserStub {

    private static final class SingletonHolder {
        private static final XsysUserStub instance = new XsysUserStub();
    }

    private XsysUserStub() {
    }

    public static XsysUserStub getInstance() {
        return SingletonHolder.instance;
    }

    public XsysUser putUser(XsysUser user) throws Exception {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XsysUserRMO.class.getName());
        rmiReq.setMethodName("putUser");

        rmiReq.addData(user);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        XsysUser resultUser = (XsysUser)rmiRes.getData();
        return resultUser;
    }

    public XsysUser ｌogin(String userName, String password) throws Exception {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XsysUserRMO.class.getName());
        rmiReq.setMethodName("ｌogin");

        rmiReq.addData(userName);
        rmiReq.addData(password);
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        XsysUser user = (XsysUser)rmiRes.getData();
        return user;
    }
}
