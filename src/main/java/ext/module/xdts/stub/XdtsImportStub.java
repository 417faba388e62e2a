/*
 * Client-side singleton for import requests to XdtsImportRMO. createTable sends a profile and an
 * import context through the agent and ignores the response. dataImport builds the same kind of
 * request and hands it to a progress dialog owned by the given window.
 */
package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsImportRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import javafx.stage.Window;

public class XdtsImportStub
{
    /**
     * シングルトン・パターンのためにstatic holder classの 定型利用です。
     * @member instance {@link XdtsImportStub}のインスタンス
     */
    private static final class SingletonHolder
    {
        /**
         * Created lazily on the first getInstance() call and only once, through JVM class
         * initialization of the holder.
         */
        private static final XdtsImportStub instance = new XdtsImportStub();
    }

    /** コンストラクタ */
    private XdtsImportStub()
    {
        super();
    }

    /** @return {@link XdtsImportStub}のインスタンス */
    public static XdtsImportStub getInstance()
    {
        return SingletonHolder.instance;
    }

    public void createTable(XdtsProfile profile, XdtsImportContext importContext) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsImportRMO.class.getName());
        // This method name is a literal string, not taken from an enum.
        rmiReq.setMethodName("createTable");

        rmiReq.addData(profile);
        rmiReq.addData(importContext);

        // Nothing is returned, and any response data is ignored.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    }

    public BcResult dataImport(XdtsProfile profile, XdtsImportContext importContext, Window ownerWindow) throws Exception
    {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsImportRMO.class.getName());
        rmiReq.setMethodName("dataImport");
        rmiReq.addData(profile);
        rmiReq.addData(importContext);

        // プログレスダイアログの表示
        HfxProcessingPane processingPane = new HfxProcessingPane();
        // The pane receives the request and is shown over ownerWindow; this method does not call
        // the agent itself.
        processingPane.setRequest(rmiReq);
        processingPane.show("データインポート中", ownerWindow);

        BcResult result = null;

        return result;
    }

}
