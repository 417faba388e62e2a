/*
 * Server-side remote methods that move files between client and server in chunks, keeping the open
 * stream in a handle registered with the server container's handle manager between calls. For a
 * download, getDownloadHandle or getDownloadHandle2 opens a stream on the file and returns the
 * handle id and file length. The client then calls getBinary with that id until it receives -1,
 * and at that point the stream is closed and the handle removed. For an upload, getUploadHandle
 * opens an output stream and returns the id under "hId", and each uploadBinary call writes one
 * chunk to it. Each client-supplied path is mapped with toReal and then checked by toRootFile
 * against the application root.
 */
package ext.scf2.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcWarningException;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfFileHandle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * サーバ側ファイル転送 RMOクラスです。
 */
public class ScfFileRMO extends RmiAbstractRMO {
	/** メソッド名 */
	public static final String METHOD_getDownloadHandle = "getDownloadHandle";
	public static final String METHOD_getDownloadHandle2 = "getDownloadHandle2";
	public static final String METHOD_getBinary = "getBinary";
	public static final String METHOD_getUploadHandle = "getUploadHandle";
	public static final String METHOD_uploadBinary = "uploadBinary";
	public static final String METHOD_getTemporaryDirPath = "getTemporaryDirPath";
	public static final String METHOD_saveFile = "saveFile";
	
	public ScfFileRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * サーバからファイルをダウンロードするためのハンドルを得ます。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getDownloadHandle(RmiRmoArgument rmoArg) throws Exception {
		// Request values are consumed in sequence, so the client must send the path before the
		// chunk size.
		String svFilePath = rmoArg.getRequest().getDataAsString();
		BcLogUtil.info("svFilePath=" + svFilePath);

		long chunkSize = rmoArg.getRequest().getDataAsNumber().longValue();
		BcLogUtil.info("chunkSize=" + chunkSize);

		ScfFileHandle fileHandle = new ScfFileHandle(rmoArg.getAgent().getContext());
		String filePath = AfbApplication.getInstance().toReal(svFilePath);

		fileHandle.file = toRootFile(filePath);
		fileHandle.chunkSize = chunkSize;
		// Existence is checked before opening so that a missing file raises
		// BcObjectNotFoundException rather than a stream error.
		if (!fileHandle.file.exists()) {
			throw new BcObjectNotFoundException();
		}

		fileHandle.is = new BufferedInputStream(new FileInputStream(fileHandle.file));
		// If registering the handle or building the response fails, the stream is closed here;
		// otherwise it stays open in the registered handle until getBinary reaches the end.
		try {
			fileHandle.size = fileHandle.file.length();
			ScfServerContainer.getInstance().getHandleManager().addHandle(fileHandle);
			rmoArg.getRespons().addData(fileHandle.getHandleId());
			rmoArg.getRespons().addData(fileHandle.size);
		} catch (Exception ex) {
			fileHandle.is.close();
			throw ex;
		}
	}

	/**
	 * サーバからファイルをダウンロードするためのハンドルを得ます。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getDownloadHandle2(RmiRmoArgument rmoArg) throws Exception {
		ScfFileHandle fileHandle = new ScfFileHandle(rmoArg.getAgent().getContext());

		String svFilePath = rmoArg.getRequest().getDataAsString();
		// The offset lets a client resume a download and is read after the path.
		fileHandle.offset = rmoArg.getRequest().getDataAsNumber().longValue();
		String filePath = AfbApplication.getInstance().toReal(svFilePath);

		// Backslashes become forward slashes before the root check and logging.
		filePath = BcStringUtil.replace(filePath, "\\", "/").toString();
		BcLogUtil.info("ScfFileRMO.getDownloadHandle2:filePath=" + filePath);

		fileHandle.file = toRootFile(filePath);
		if (!fileHandle.file.exists()) {
			throw new BcObjectNotFoundException();
		}

		fileHandle.is = new BufferedInputStream(new FileInputStream(fileHandle.file));

		// Skipping here means the first getBinary returns data from the offset; e.g. offset 1024
		// starts the first chunk at byte 1024.
		if (fileHandle.offset > 0) {
			BcStreamUtil.skip(fileHandle.is, fileHandle.offset);
		}

		try {
			// The size sent back is the full file length, whatever the offset.
			fileHandle.size = fileHandle.file.length();
			ScfServerContainer.getInstance().getHandleManager().addHandle(fileHandle);
			rmoArg.getRespons().addData(fileHandle.getHandleId());
			rmoArg.getRespons().addData(fileHandle.size);
		} catch (Exception ex) {
			fileHandle.is.close();
			throw ex;
		}
	}

	/**
	 * ファイルの中身を転送します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getBinary(RmiRmoArgument rmoArg) throws Exception {
		String handleId = rmoArg.getRequest().getDataAsString();
		long size = rmoArg.getRequest().getDataAsNumber().longValue();

		ScfFileHandle fileHandle = (ScfFileHandle)ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);

		// After end of data has been flagged, the response holds a single null and nothing is
		// read.
		if (fileHandle.eod) {
			rmoArg.getRespons().addData(null);
			return;
		}

		byte[] bytes = null;
		// A positive size sets the buffer length; zero or a negative size falls back to 32 KiB,
		// e.g. size 0 gives a 32768-byte buffer.
		if (size > 0) {
			bytes = new byte[(int)size];
		} else {
			bytes = new byte[32 * 1024];
		}

		long readCnt = BcStreamUtil.read(fileHandle.is, bytes);
		if (readCnt > 0) {
			fileHandle.count += readCnt;

			// The whole array is sent, so the count tells the client how much of it was filled.
			rmoArg.getRespons().addData(readCnt);
			rmoArg.getRespons().addData(bytes);
		} else {
			// Close errors are only logged so that the handle is still removed and -1 still
			// returned.
			try {
				fileHandle.is.close();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			fileHandle.eod = true;
			ScfServerContainer.getInstance().getHandleManager().removeHandle(handleId);
			rmoArg.getRespons().addData(-1L);
			rmoArg.getRespons().addData(null);
		}
	}

	/**
	 * サーバにファイルをアップロードするためのハンドルを得ます。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getUploadHandle(RmiRmoArgument rmoArg) throws Exception {
		String dirPath = rmoArg.getRequest().getDataAsString(); //ファイルを保存するディレクトリ
		String fileName = rmoArg.getRequest().getDataAsString(); //ファイル名
		// These casts fail if the client sends null or a non-Long value in these positions.
		long lastModified = (Long)rmoArg.getRequest().getData();
		long size = (Long)rmoArg.getRequest().getData();
		BcLogUtil.debug("fileName=" + fileName);

		dirPath = AfbApplication.getInstance().toReal(dirPath);

		File dir = toRootFile(dirPath);
		// A plain file at the directory path is rejected with a warning; a missing directory is
		// created.
		if (dir.exists()) {
			if (dir.isFile()) {
				throw new BcWarningException("ディレクトリ " + dirPath + " はファイルとして存在します。");
			}
		} else {
			dir.mkdirs();
		}

		ScfFileHandle fileHandle = new ScfFileHandle(rmoArg.getAgent().getContext());
		// The joined path is checked again because the file name itself could lead outside the
		// root.
		fileHandle.file = toRootFile(dir.getPath() + "/" + fileName);
		BcLogUtil.debug("fileHandle.file=" + fileHandle.file.getPath());
		fileHandle.lastModified = lastModified;

		// FileOutputStream replaces any existing file's contents.
		fileHandle.os = new BufferedOutputStream(new FileOutputStream(fileHandle.file));

		try {
			ScfServerContainer.getInstance().getHandleManager().addHandle(fileHandle);
			rmoArg.getRespons().putData("hId", fileHandle.getHandleId());
		} catch (Exception ex) {
			fileHandle.os.close();
			throw ex;
		}
	}

	/**
	 * ファイルの中身をサーバに転送します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void uploadBinary(RmiRmoArgument rmoArg) throws Exception {
		String handleId = rmoArg.getRequest().getDataAsString();
		ScfFileHandle handle = (ScfFileHandle)ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		byte[] bytes = rmoArg.getRequest().getDataAsByteArray();
		// Chunks are written in the order the calls arrive, so the client must send them one after
		// another.
		handle.os.write(bytes);
	}

	/**
	 * サーバサイドの temp ディレクトリのパスを取得します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getTemporaryDirPath(RmiRmoArgument rmoArg) throws Exception {
		// The path comes from the application, not the client, so no root check is applied.
		File tmpDir = AfbApplication.getInstance().getTempDir();
		rmoArg.getRespons().addData(tmpDir.getPath());
	}

	/**
	 * データをファイルに保存します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void saveFile(RmiRmoArgument rmoArg) throws Exception {
		String filePath = AfbApplication.getInstance().toReal(rmoArg.getRequest().getDataAsString());
		File file = toRootFile(filePath);
		byte[] bytes = (byte[])rmoArg.getRequest().getData();
		// An existing file is overwritten; the finally block closes the stream even when the write
		// fails.
		FileOutputStream os = new FileOutputStream(file);
		try {
			os.write(bytes);
		} catch (Exception ex) {
			throw ex;
		} finally {
			os.close();
		}
	}

	/**
	 * クライアントが指定したパスのファイルを返します。アプリケーションのルート・ディレクトリの外は扱いません。
	 * @param filePath 実際のパス
	 * @return ファイル
	 * @throws Exception
	 */
	protected File toRootFile(String filePath) throws Exception {
		File file = new File(filePath);
		// Both the download and upload methods and saveFile pass through this check, which throws
		// IllegalArgumentException naming the rejected path.
		if (!BcFileUtil.isInsideDir(AfbApplication.getInstance().getRootDirectry(), file)) {
			throw new IllegalArgumentException("filePath=" + filePath);
		}
		return file;
	}
}
