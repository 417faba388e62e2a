package ext.scf2.client;

import ext.base.event.BcEventHandler;
import ext.base.event.BcEventHandlerList;
import ext.base.event.BcProgressEvent;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf2.rmo.ScfFileRMO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * RMIを使用して、サーバーからファイルをダウンロードします。
 */
public class ScfFileDownloader extends BcThread {

    // ======================================================================
    // static
    // ======================================================================

    // ======================================================================
    // nested
    // ======================================================================

    // ======================================================================
    // field
    // ======================================================================

    /**
     * <pre>
     * RMIエージェント。
     * </pre>
     */
    protected RmiAgent rmixAgent;

    /**
     * <pre>
     * チャンクサイズ。
     * </pre>
     */
    protected long chunkSize;

    /**
     * <pre>
     * ハンドル。
     * </pre>
     */
    protected String handleId;

    /**
     * <pre>
     * ファイルサイズ。
     * </pre>
     */
    protected long fileSize;

    /**
     * <pre>
     * チャンクロード済みサイズ。
     * </pre>
     */
    protected long loadedSize;

    /**
     * <pre>
     * オフセット。
     * </pre>
     */
    protected long offset;

    /**
     * <pre>
     * サーバーファイルパス。
     * </pre>
     */
    protected String svFilePath;

    /**
     * <pre>
     * 出力ストリーム。
     * </pre>
     */
    protected OutputStream os;

    /**
     * <pre>
     * ダウンロード先ファイル。
     * </pre>
     */
    protected File destFile;

    /**
     * <pre>
     * 親モニター。
     * </pre>
     */
    protected BcMonitor parentMonitor;

    /**
     * Set true only when the server returns a non-positive byte count. It stays false if the loop
     * ended on an exception, which tells a failed download from a finished one.
     */
    protected boolean isComplete;

    /**
     * <pre>
     * 進行イベントハンドラーリスト。
     * </pre>
     */
    protected BcEventHandlerList updateEventHandlerList = new BcEventHandlerList();

    // ======================================================================
    // constructor
    // ======================================================================

    /**
     * <pre>
     * 機能。 コンストラクター。
     * </pre>
     *
     * @param agent エージェント。
     * @throws Exception 例外。
     */
    public ScfFileDownloader(RmiAgent agent) throws Exception {

        super();
        this.rmixAgent = agent;
        // The handle is requested on the caller's thread by download; run2 then reads chunks on
        // this thread.
        this.setPriority(Thread.NORM_PRIORITY);
    }

    // ======================================================================
    // method
    // ======================================================================

    /**
     * <pre>
     * 機能。 サーバーから転送されるチャンクのサイズ。
     * </pre>
     *
     * @return long チャンクサイズ。
     */
    public long getChunkSize() {
        // Never initialised here, so it stays 0 unless setChunkSize is called before download. The
        // value is sent unchanged to getBinary.
        return chunkSize;
    }

    /**
     * <pre>
     * サーバーから転送されるチャンクのサイズ。
     * </pre>
     *
     * @param chunkSize チャンクサイズ。
     */
    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    /**
     * <pre>
     * 機能。 ダウンロードの進行イベントハンドラ(BcProgressEvent)を追加します。
     * </pre>
     *
     * @param eventHandler イベントハンドラ。
     * @throws Exception 例外。
     */
    public void addProgressEventHandler(BcEventHandler eventHandler) throws Exception {

        this.updateEventHandlerList.addEventHandler(eventHandler);
    }

    /**
     * <pre>
     * 機能。 登録済みのダウンロード進行イベントハンドラ(BcProgressEvent)を削除します。
     * </pre>
     *
     * @param eventHandler イベントハンドラ。
     * @return boolean 削除に成功した場合はTrue、それ以外はFalse。
     * @throws Exception 例外。
     */
    public boolean removeProgressEventHandler(BcEventHandler eventHandler) throws Exception {

        return this.updateEventHandlerList.removeEventHandler(eventHandler);
    }

    /**
     * <pre>
     * 機能。 サーバーのファイルをダウンロードします。
     * </pre>
     *
     * @param parentMonitor 親モニター。
     * @param svFilePath サーバーファイルのパス。
     * @param os ダウンロードしたファイルの出力ストリーム。
     * @throws Exception 例外。
     */
    public synchronized void download(BcMonitor parentMonitor, String svFilePath, OutputStream os) throws Exception {

        // The parent monitor stays locked for the whole download. It is released either in the
        // catch below or at the end of run2, and every path must reach exactly one unlock.
        if (parentMonitor != null) {
            parentMonitor.lock();
        }
        this.parentMonitor = parentMonitor;
        this.svFilePath = svFilePath;
        this.os = os;
        // Cleared so a failed getHandle leaves no handle from an earlier download.
        this.handleId = null;

        this.isComplete = false;
        
        // ハンドルを取得。
        try {
            // The handle is fetched before the thread starts, so server errors reach the caller
            // and no thread is started.
            this.getHandle();
        }
        catch (Exception ex) {
            this.parentUnLock();
            throw ex;
        }

        // スレッド開始。
        this.startThread();
    }

    /**
     * <pre>
     * 機能。 サーバーのファイルをダウンロードします。
     * </pre>
     *
     * @param parentMonitor 親モニター。
     * @param svFilePath サーバーファイルのパス。
     * @param destFile ダウンロードしたファイルの出力後の格納先。
     * @param append true の場合は、出力が書き込まれたバイトが既存のファイルの末尾が指定された destFile に追記されます。
     * @throws Exception 例外。
     */
    public void download(BcMonitor parentMonitor, String svFilePath, File destFile, boolean append) throws Exception {

        BcLogUtil.debug("download:svFilePath=" + svFilePath);
        BcLogUtil.debug("download:destFile=" + destFile.getPath());

        this.destFile = destFile;
        
        BcFileUtil.makeParent(destFile);

        // Only this overload resets offset and loadedSize. The OutputStream overload keeps the
        // values from the previous call.
        this.loadedSize = 0;
        this.offset = 0;
        // Resume: the existing file length becomes the offset sent to the server, and progress
        // starts from it. For example, 1000 bytes already on disk with a 4096-byte chunk give a
        // first progress value of 5096.
        if (append) {
            this.offset = destFile.length();
            this.loadedSize = offset;
        }
        FileOutputStream fileOutputStream;
        // With append false the file is truncated here, before the server has been contacted.
        fileOutputStream = new FileOutputStream(destFile.getPath(), append);
        OutputStream os = new BufferedOutputStream(fileOutputStream);

        this.download(parentMonitor, svFilePath, os);
    }

    /**
     * <pre>
     * 機能。 サーバーのファイルをダウンロードします。
     * </pre>
     *
     * @param parentMonitor 親モニター。
     * @param svFilePath サーバーファイルのパス。
     * @param destFile ダウンロードしたファイルの出力後の格納先。
     * @throws Exception 例外。
     */
    public void download(BcMonitor parentMonitor, String svFilePath, File destFile) throws Exception {

        this.download(parentMonitor, svFilePath, destFile, false);
    }

    /**
     * <pre>
     * 機能。 サーバーのファイルをダウンロードします。
     * </pre>
     *
     * @param parentMonitor 親モニター。
     * @param svFile サーバーファイル。
     * @param destFile ダウンロードしたファイルの出力後の格納先。
     * @param append ファイルの末尾から追記するか。
     * @throws Exception 例外。
     */
    public void download(BcMonitor parentMonitor, File svFile, File destFile, boolean append) throws Exception {

        this.download(parentMonitor, svFile.getPath(), destFile, append);
    }

    /**
     * <pre>
     * 機能。 親モニターをアンロック。
     * </pre>
     */
    protected void parentUnLock() {
        if (parentMonitor != null) {
            parentMonitor.unLock();
        }
    }

    /**
     * <pre>
     * 機能。 サーバーからハンドルを取得します。
     * </pre>
     *
     * @throws Exception 例外。
     */
    protected void getHandle() throws Exception {

        BcLogUtil.debug("RmiFileDownloader.getHandle:svFilePath=" + this.svFilePath);

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfFileRMO.class.getName());
        rmiReq.setMethodName("getDownloadHandle2");
        rmiReq.addData(this.svFilePath);
        // The offset is sent together with the path, so a resumed download asks from the end of
        // the existing file.
        rmiReq.addData(this.offset);

        // get
        RmiRespons rmiRes = rmixAgent.invoke(rmiReq);

        this.handleId = rmiRes.getDataAsString();
        this.fileSize = rmiRes.getDataAsNumber().intValue();
    }

    /**
     * <pre>
     * 機能。 スレッド実行中処理。
     * </pre>
     *
     * @throws Exception 例外。
     */
    @Override
    protected void run2() throws Exception {

        try {
            // The loop ends on completion or on the first exception. The exception is only logged,
            // not rethrown, and isComplete stays false.
            while (true) {
                try {
                    this.binaryDataLoad();
                }
                catch (Exception ex) {
                    BcLogUtil.error(ex);
                    break;
                }
                if (isComplete) {
                    break;
                }
            }
        }
        finally {
            // The stream is closed on every path, including failure. Close errors are only logged.
            try {
                this.os.close();
            }
            catch (Exception ex2) {
                BcLogUtil.error(ex2);
            }
        }

        // スレッド停止。
        this.stopThread();

        // 親モニターをアンロック。
        this.parentUnLock();
    }

    /**
     * <pre>
     * 機能。 バイナリ・データを１チャンク分ダウンロードします。
     * </pre>
     *
     * @throws Exception 例外。
     */
    protected void binaryDataLoad() throws Exception {

        // request
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfFileRMO.class.getName());
        rmiReq.setMethodName("getBinary");
        rmiReq.addData(this.handleId);
        rmiReq.addData(this.getChunkSize());

        // respons
        RmiRespons rmiRes = rmixAgent.invoke(rmiReq);

        // The response carries the byte count and the data separately. Only the first byteSize
        // bytes of the array are written.
        long byteSize = rmiRes.getDataAsNumber().longValue();
        byte[] bytes = rmiRes.getDataAsByteArray();

        // A count of 0 or less marks the end of the file, and no progress event is fired for it.
        if (byteSize > 0) {
            this.os.write(bytes, 0, (int) byteSize);
            this.loadedSize += byteSize;

            BcProgressEvent updateEvent = new BcProgressEvent(this);
            
            // max is the size from the handle, and value is the running total including any
            // resumed offset. Handlers are called on the download thread.
            updateEvent.max = fileSize;
            updateEvent.value = loadedSize;
            this.updateEventHandlerList.fireEvent(updateEvent);
        }
        else {
            isComplete = true;
        }
    }

    public boolean isComplete() {
        return this.isComplete;
    }
}
