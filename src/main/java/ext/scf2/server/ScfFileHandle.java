/*
 * Carries the state of one transfer between calls: downloads use is, size, offset, count and eod,
 * while uploads use os, file and lastModified. close() runs the superclass close, closes and nulls
 * both streams, then sets the file's modification time to lastModified, logging any failure.
 */
package ext.scf2.server;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.scf.common.ScfHandleImpl;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * サーバ側の、ファイル転送用のハンドルです。
 */
public class ScfFileHandle extends ScfHandleImpl {
	private static final long serialVersionUID = 8562825303739459838L;

	/** サーバ→クライアント方向 */
	public InputStream is;
	
	public long size;

	/** true で転送すべきデータが尽きた */
	public boolean eod;
	
	/** クライアント→サーバ方向 */
	public OutputStream os;

	public long offset;

	public long chunkSize;

	public int count;

	public File file;

	public long lastModified;

	/**
	 * コンストラクタです。
	 */
	public ScfFileHandle() {
	}
	
	public ScfFileHandle(Object owner) {
		setOwner(owner);
	}
	
	/**
	 * 本インタンスを閉じます。
	 */
	@Override
	public void close() throws Exception {
		super.close();
		
		BcStreamUtil.close(is);
		is = null;
		
		BcStreamUtil.close(os);
		os = null;
		
		if (file != null) {
			try {
				file.setLastModified(lastModified);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			file = null;
		}
	}
}
