/*
 * Client-side proxy that asks the server to drop a handle: it builds a request naming ScfHandleRMO
 * and its removeHandle method, sends it through an RmiAgent and reads a boolean back. The
 * one-argument overload takes its agent from the ScfClientContainer singleton, so that container
 * must already hold an agent before it is called.
 */
package ext.scf.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfHandleRMO;

public class ScfHandleStub {

    // ======================================================================
    // static
    // ======================================================================

    private static final class SingletonHolder {

        /**
         * Built on the first getInstance call, because the holder class is initialised only then;
         * JVM class initialisation makes sure it is created once without explicit locking.
         */
        private final static ScfHandleStub instance = new ScfHandleStub();
    }

    public static ScfHandleStub getInstance() {
        return SingletonHolder.instance;
    }

    // ======================================================================
    // nested
    // ======================================================================

    // ======================================================================
    // field
    // ======================================================================

    // ======================================================================
    // constructor
    // ======================================================================

    private ScfHandleStub() {

        super();
    }

    // ======================================================================
    // method
    // ======================================================================

    // ========================================
    // public

    // ----------------------------------------
    // normal

    public boolean removeHandle(RmiAgent agent, Object handleId) throws Exception {

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfHandleRMO.class.getName());
        // The server matches the class and method by these plain strings, so renaming the server
        // method breaks this call at run time, not at compile time.
        rmiReq.setMethodName("removeHandle");
        // The handle id is the single argument of the server call.
        rmiReq.addData(handleId);

        // respons
        RmiRespons rmiRes = agent.invoke(rmiReq);

        // Any exception from invoke or from reading the boolean reaches the caller unchanged.
        return rmiRes.getDataAsBoolean();
    }

    public boolean removeHandle(Object handleId) throws Exception {

        return removeHandle(ScfClientContainer.getInstance().getAgent(), handleId);
    }

    // ----------------------------------------

    // ========================================
    // private
}
