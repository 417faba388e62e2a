/*
 * Runs a data import on a background thread. It uploads each file in the panel's source list to a
 * server path, then passes the panel's import condition and definition to the server import
 * through a processing frame. Before each upload, a server call returns an import context and a
 * target path, and the file and context id are appended to the import condition, so the later
 * request names them. Any exception ends the sequence and shows an error dialog, and the panel is
 * closed afterwards either way.
 */
package ext.module.impt.swg;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.rmo.ImptGeneralRMO;
import ext.module.impt.rmo.ImptImportProcessRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf4.swg.HswgProcessingPane;

import java.io.File;

import javax.swing.JOptionPane;

public class ImptImportExecuteThread extends Thread {

    ScfFileUploader fileUpoader;
    ImptImportPanel pa;

    public ImptImportExecuteThread(ImptImportPanel pa) throws Exception {
    this.pa = pa;
    this.fileUpoader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
    }

    @Override
    public void run() {
    try {
        // Files go up one at a time in list order, and the first failure skips the remaining files
        // and the import.
        for(int i=0; i<pa.sourceFileList.size(); i++) {
        File file = pa.sourceFileList.get(i);
        fileUpload(file);
        }

        // Reached only after every upload has returned without error.
        executeImport();
    } catch(Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(pa, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }

    pa.close();
    }

    protected void fileUpload(File dataSourceFile) throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(ImptGeneralRMO.class.getName());
    rmiReq.setMethodName("getSourceRegistDirectry");
    rmiReq.addData(pa.defineIndex.getDataId());
    RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    ImptImportContext importContext = (ImptImportContext)rmiRes.getData();
    // Recorded before the upload starts, so a failed upload still leaves its entry in the
    // condition, though the import is then skipped.
    pa.importCondition.importContextdList.add(importContext.getDataId());
    pa.importCondition.souceFileList.add(dataSourceFile);
    String svFilePath = rmiRes.getDataAsString();

    BcMonitor mon = new BcMonitor();
    BcLogUtil.debug("データソースをアップロード中...");
    fileUpoader.upload(dataSourceFile, svFilePath, mon, null);
    // Waits on the monitor given to upload, then rethrows any error the uploader stored so that
    // run stops.
    mon.sync();
    if (fileUpoader.getException() != null) {
        throw fileUpoader.getException();
    }
    }

    protected void executeImport() throws Exception {
    // リクエスト作成
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(ImptImportProcessRMO.class.getName());
    rmiReq.setMethodName("doImport");
    rmiReq.addData(pa.importCondition);
    rmiReq.addData(pa.importDefine);

    // 処理中画面で取り込み実行
    HswgProcessingPane processingPane = new HswgProcessingPane();
    // The request is handed to the processing pane, and this method reads no response from it.
    processingPane.setRequest(rmiReq);
    processingPane.showAsFrame(ImptWords.getInstance().データ取込 + "を実行中");
    }
}
