/*
 * Uploads a local file to the server in chunks on a background thread. upload locks the parent
 * monitor if one is given, asks the server for an upload handle over RMI, opens the file and
 * starts the thread. run2 then sends one chunk per call to uploadNextBinary until the stream
 * reports end of data or a call fails. After that it closes the stream, releases the server
 * handle, suspends the thread and unlocks the parent monitor. A waiter on that monitor can then
 * call getException to see whether the upload failed.
 */
package ext.scf2.client;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.stub.ScfHandleStub;
import ext.scf2.rmo.ScfFileRMO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * サーバーへファイルを送信します。
 */
public class ScfFileUploader extends BcThread {

    // ======================================================================
    // static
    // ======================================================================

    // ======================================================================
    // nested
    // ======================================================================

    // ======================================================================
    // field
    // ======================================================================

    protected RmiAgent agent;

    /**
     * Server-side handle id from getUploadHandle; every uploadBinary request and the final
     * removeHandle call use it.
     */
    protected String handleId;

    /**
     * Set only when a read returns -1, which ends the loop in run2.
     */
    protected boolean eod;

    protected int fileSize;

    protected int transferdSize;

    protected int tmpCnt;

    protected BufferedInputStream is;

    protected File localFile;

    protected String svFilePath;

    protected BcMonitor paMon;

    protected BcEventHandler eventHandler;

    /**
     * Number of bytes read and sent per uploadBinary request.
     */
    protected int chunkSize = 4096;

    /** 送信に失敗した場合の例外。 */
    protected Exception exception;

    // ======================================================================
    // constructor
    // ======================================================================

    public ScfFileUploader(RmiAgent agent) throws Exception {

        super();

        this.agent = agent;
        this.setPriority(Thread.NORM_PRIORITY);
    }

    // ======================================================================
    // method
    // ======================================================================
    public synchronized void upload(File localFile, String svFilePath, BcMonitor paMon, BcEventHandler eventHandler) throws Exception {

        BcLogUtil.debug("upload:localFile.getPath()=" + localFile.getPath());

        this.localFile = localFile;

        this.svFilePath = svFilePath;

        this.paMon = paMon;
        this.eventHandler = eventHandler;

        // These fields are reset on each call, so one instance can run another upload once the
        // previous one has finished.
        this.eod = false;
        this.exception = null;
        this.handleId = null;
        this.transferdSize = 0;

        // The lock is held for the whole upload; run2 releases it only after cleanup, so a waiter
        // on paMon resumes only after the transfer has finished.
        if (paMon != null) {
            paMon.lock();
        }

        try {
            // ハンドルを取得。
            this.getHandle();

            this.is = new BufferedInputStream(new FileInputStream(localFile));
        }
        catch (Exception ex) {
            // The thread has not started, so run2 cannot release the lock; it must be released
            // here before rethrowing.
            this.parentUnLock();
            throw ex;
        }

        // スレッド開始。
        this.startThread();
    }

    /**
     * 送信に失敗した場合の例外を取得。 成功した場合は null。
     *
     * @return 例外。
     */
    public Exception getException() {

        return this.exception;
    }

    // protected

    /**
     * 親モニターをアンロック。
     */
    protected void parentUnLock() {

        if (this.paMon != null) {
            this.paMon.unLock();
        }
    }

    /**
     * ハンドルを取得。 初回のみ実行。
     * 
     * @throws Exception 例外。
     */
    protected void getHandle() throws Exception {

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfFileRMO.class.getName());
        rmiReq.setMethodName("getUploadHandle");
        rmiReq.addData(this.svFilePath);
        rmiReq.addData(this.localFile.getName());
        // Besides the server path, the request carries the file name, last-modified time and
        // length, in that order.
        rmiReq.addData(new Long(this.localFile.lastModified()));
        rmiReq.addData(new Long(this.localFile.length()));

        RmiRespons rmiRes = agent.invoke(rmiReq);

        this.handleId = rmiRes.getDataAsString("hId");
    }

    /**
     * 単一スレッド実行。
     *
     * @throws Exception 例外。
     */
    @Override
    protected void run2() throws Exception {

        while (true) {

            try {
                // 次のデータを送信。
                this.uploadNextBinary();
            }
            catch (Exception ex) {
                // 例外は常にログし、呼び出し元に返す。
                BcLogUtil.error(ex);
                // The loop stops at the first failure, and the exception is kept for getException
                // instead of being rethrown.
                this.exception = ex;
                break;
            }

            // 送信終了なら終了。
            if (this.eod) {
                break;
            }
        }

        // ----------------------------------------

        // ローカルファイルの読み込みストリーム。
        try {
            // Each cleanup step catches and logs its own error, so a failed close still lets the
            // handle be released and the monitor unlocked.
            is.close();
        }
        catch (Exception ex) {
            BcLogUtil.error(ex);
        }

        // サーバーのハンドル解放。
        try {
            // The handle is released on success and on failure alike.
            ScfHandleStub.getInstance().removeHandle(this.handleId);
        }
        catch (Exception ex) {
            BcLogUtil.error(ex);
        }

        // スレッド停止。
        this.suspendThread();

        // 親モニターをアンロック。
        this.parentUnLock();
    }

    /**
     * 未送信データを転送。
     * 
     * @throws Exception 例外。
     */
    protected void uploadNextBinary() throws Exception {

        // ローカルファイルから読み込み。
        byte[] byteArray = new byte[this.chunkSize];
        // read returns between 1 and chunkSize bytes, or -1 once the file is exhausted.
        this.tmpCnt = this.is.read(byteArray, 0, byteArray.length);
        this.transferdSize += this.tmpCnt;

        // 読み込みデータありの場合。
        if (this.tmpCnt >= 0) {

            // request
            RmiRequest rmiReq = new RmiRequest();
            rmiReq.setClassName(ScfFileRMO.class.getName());
            rmiReq.setMethodName("uploadBinary");
            rmiReq.addData(this.handleId);
            // A full chunk is sent as is. For a 10000-byte file, the reads give 4096, 4096 and
            // 1808 bytes, so only the last one is copied into a smaller array. A fourth read then
            // returns -1.
            if (this.tmpCnt == byteArray.length) {
                rmiReq.addData(byteArray);
            }
            else {
                // 最後のチャンクは送信サイズが異なるので、サイズ調整。
                byte[] tmpByteArray = new byte[this.tmpCnt];
                System.arraycopy(byteArray, 0, tmpByteArray, 0, this.tmpCnt);
                rmiReq.addData(tmpByteArray);
            }

            agent.invoke(rmiReq);
        }
        // 読み込みデータなしの場合。
        else {
            // No request is sent for this read; run2 sees eod and stops.
            this.eod = true;
        }
    }
}
