/*
 * Client-side stub that asks the server object ScfLockRMO to unlock a named lock over the client
 * container's RMI agent and returns the server's boolean answer.
 */
package ext.scf4.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf4.rmo.ScfLockRMO;

public class ScfLockStub
    {
    /**
     * 초기화 구현 
     * Lazy holding singleton pattern
     */
    private static final class SingletonHolder 
        {
        private static final ScfLockStub instance = new ScfLockStub();
        }
    private ScfLockStub() 
        {
        }
    public static ScfLockStub getInstance() 
        {
        return SingletonHolder.instance;
        }

    public boolean unlock(String lockName) 
        throws Exception
        {
        boolean success = false;
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfLockRMO.class.getName());
        rmiReq.setMethodName("unlock");
        rmiReq.addData(lockName);

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        // The result is whatever boolean the server returned; the initial false is only a
        // placeholder overwritten here.
        success = rmiRes.getDataAsBoolean();

        return success;
        }
    }
