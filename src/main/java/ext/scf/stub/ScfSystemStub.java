/*
 * Client-side proxy for two server operations on ScfSystemRMO: fetching the boot configuration as
 * a DOM Document and asking the server to shut down. Both build an RmiRequest that carries only a
 * class name and a method name, with no arguments. Both send it through the agent held by the
 * ScfClientContainer singleton, so that container must be set up before either call.
 */
package ext.scf.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfSystemRMO;

import org.w3c.dom.Document;

public class ScfSystemStub {

    // ======================================================================
    // static
    // ======================================================================

    private static final class SingletonHolder {

        /**
         * Created lazily on the first getInstance call, once, through JVM class initialisation of
         * the holder.
         */
        private final static ScfSystemStub instance = new ScfSystemStub();
    }

    public static ScfSystemStub getInstance() {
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

    private ScfSystemStub() {

        super();
    }

    // ======================================================================
    // method
    // ======================================================================

    // ========================================
    // public

    // ----------------------------------------
    // normal

    public Document getBootConfig() throws Exception {

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfSystemRMO.class.getName());
        // The method name is matched as a string on the server, so a renamed server method fails
        // only at run time.
        rmiReq.setMethodName("getBootConfig");

        // respons
        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        // If the server returns data that is not a Document, the cast throws ClassCastException to
        // the caller.
        Document bootConfig = (Document) rmiRes.getData();
        return bootConfig;
    }

    /**
     * The response is discarded, so failure shows up only as an exception from invoke.
     */
    public void shutdown() throws Exception {

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfSystemRMO.class.getName());
        rmiReq.setMethodName("shutdown");

        // respons
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    }

    // ----------------------------------------

    // ========================================
    // private
}
