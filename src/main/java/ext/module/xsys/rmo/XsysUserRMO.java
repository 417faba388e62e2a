/*
 * Server-side user save: putUser takes the XsysUser from the request data, writes it with
 * XsysUserDAO.putEntity on the caller's data source session, and adds that same object to the
 * response.
 */
package ext.module.xsys.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsys.dao.XsysUserDAO;
import ext.module.xsys.model.XsysUser;

/**
 * ユーザー.
 */
public class XsysUserRMO extends RmiAbstractRMO {

    /**
     * ユーザーの新規作成または更新
     */
    public void putUser(RmiRmoArgument rmoArg) throws Exception {
        XsysUser user = (XsysUser)rmoArg.getRequest().getData();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        XsysUserDAO.getInstance().putEntity(dtsSession, user);
        rmoArg.getRespons().addData(user);
    }

}
