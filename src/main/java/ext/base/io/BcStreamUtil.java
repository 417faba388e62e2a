package ext.base.io;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public final class BcStreamUtil {
	// static
	public static int bufferSizeDefault = 1024;

	private BcStreamUtil() {
	}

	/*
	 * availableCheck,bufSize,streamFilter
	 */
	public static long transmit(InputStream is, OutputStream os,
			boolean checkAavailable, int bufSize, BcStreamFilter streamFilter)
			throws Exception {
		int available = 0;

		// データが無ければ処理中止
		if (checkAavailable) {
			if (is.available() <= 0)
				return 0;
			available = is.available();
		}

		// default BufferSize
		if (bufSize <= 0)
			bufSize = 1024 * 4;

		// data buffer
		byte[] byteBuf = new byte[bufSize];

		int cnt = 0;
		long totalCnt = 0;
		try {

			do {
				cnt = is.read(byteBuf, 0, byteBuf.length);
				if (cnt < 0)
					break;
				totalCnt += cnt;
				// filter
				if (streamFilter != null)
					for (int i = 0; i < cnt; i++) {
						byteBuf[i] ^= streamFilter.getNextByte();
					}

				os.write(byteBuf, 0, cnt);

				// 可能データ数まで転送すれば中止
				if (checkAavailable && totalCnt >= available)
					break;
			} while (true);

			os.flush();
			return totalCnt;
		} catch (Exception ex) {
			throw ex;
		}
	}

	// availableCheck,bufSize
	public static long transmit(InputStream is, OutputStream os,
			boolean checkAavailable, int bufSize) throws Exception {
		return BcStreamUtil.transmit(is, os, checkAavailable, bufSize,null);
	}

	// bufSize
	public static long transmit(InputStream is, OutputStream os, int bufSize)
			throws Exception {
		return BcStreamUtil.transmit(is, os, true, bufSize,null);
	}

	/*
	 * メモリーコピー - bufSize - filter - event
	 */
	public static long transmit(Reader reader, Writer writer, int bufSize,BcStreamFilter streamFilter,BcEventHandler<BcProgressEvent> eventHandler) throws Exception {
		// default BufferSize
		if (bufSize <= 0)
			bufSize = 1024 * 4;

		// data buffer
		char[] byteBuf = new char[bufSize];
		int cnt = 0;
		long totalCnt = 0;
		try {
			do {
				cnt = reader.read(byteBuf, 0, byteBuf.length);
				if (cnt < 0)
					break;
				
				totalCnt += cnt;
				// filter
				if (streamFilter != null)
					for (int i = 0; i < cnt; i++) {
						byteBuf[i] ^= streamFilter.getNextByte();
					}
				
				// stream回す
				writer.write(byteBuf, 0, cnt);
				
				// event
				if ( eventHandler != null ){
					BcProgressEvent updateEvent=new BcProgressEvent(reader);
					updateEvent.max=-1;
					updateEvent.value=totalCnt;
					eventHandler.handle(updateEvent);
				}
				
			} while (true);

			writer.flush();
			return totalCnt;
		} catch (Exception ex) {
			throw ex;
		}
	}

	
	// bufSize
	public static long transmit(Reader reader, Writer writer, int bufSize) throws Exception {
		 return transmit(reader,writer,bufSize,null,null);
	}
	
	
	/*
	 * バイトを読み取る
	 */
	public static byte[] read(InputStream is, int bufferSize,boolean checkAavailable)
			throws Exception {
		// データが無ければ処理中止
		if (checkAavailable) {
			if (is.available() <= 0)
				return null;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// copy
		BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
		streamTransmitter.setBufferSize(bufferSize);
		streamTransmitter.transmit(is, baos);

		return baos.toByteArray();
	}


	public static byte[] read(InputStream is, int bufferSize)
			throws Exception {
		return read(is,bufferSizeDefault == 0 ? bufferSize : bufferSize,true);
	}


	/*
	 * available起动
	 */
	public static byte[] read(InputStream is,boolean checkAavailable) throws Exception {
		return read(is,bufferSizeDefault,checkAavailable);
	}
	
	
	// default
	public static byte[] read(InputStream is) throws Exception {
		return read(is,bufferSizeDefault,true);
	}

	public static byte[] readWithClose(InputStream is) throws Exception {
		byte[] bytes = null;
		try {
			bytes = read(is);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// close InputStream
			is.close();
		}

		return bytes;
	}

	/*
	 * 定数のバイトを読み取る
	 */
	public static int read(InputStream is, byte[] bytes) throws Exception {
		int readCnt = 0;
		int offset = 0;
		try {
			do {
				readCnt = is.read(bytes, offset, bytes.length - offset);
				// 完了
				if (readCnt < 0)
					return offset;

				offset += readCnt;

				// 完了したはず
				if (offset >= bytes.length)
					return offset;
			} while (true);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/*
	 * スタリームを内存に転送 - bufferSize
	 */
	public static ByteArrayOutputStream toBaos(InputStream is, int bufferSize)
			throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// データ転送
		BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
		streamTransmitter.setBufferSize(bufferSize);
		streamTransmitter.transmit(is, baos);

		// InputStreamが閉じる
		is.close();

		return baos;
	}

	/*
	 * スタリームを内存に転送 - default bufferSize
	 */
	public static ByteArrayOutputStream toBaos(InputStream is) throws Exception {
		return toBaos(is, bufferSizeDefault);

	}
	
	public static void skip(InputStream is,long skipSize) throws Exception{
		long readCnt=0;
		do{
			readCnt+=is.skip(skipSize-readCnt);
			if ( readCnt==skipSize) return;
			if ( readCnt>skipSize) throw new Exception("skip:readCnt=" + readCnt + "skipSize=" + skipSize);
			
		}while(true);
	}


	/*
	 * check BOM
	 */
	public static InputStream skipBom(InputStream is)throws Exception{
		// ３バイト未満の場合,処理しない
		if ( is.available() < 3){
			return is;
		}
	
		if ( !is.markSupported() ){
			is=new BufferedInputStream(is);
		}
		is.mark(3);//３バイトマークする
		
		byte[] bytes=new byte[3];
		is.read(bytes,0,3);
		// BOMなし場合、３バイト戻し
		if  (bytes[0]!=(byte)0xEF || bytes[1]!=(byte)0xBB || bytes[2]!=(byte)0xBF ){
			is.reset();
		}
		
		return is;
	}
	
	public static boolean hasBom(InputStream is)throws Exception{
		// ３バイト未満の場合,処理しない
		if ( is.available() < 3){
			return false;
		}

		if ( !is.markSupported() ){
			is=new BufferedInputStream(is);
		}
		is.mark(3);//３バイトマークする
		
		byte[] bytes=new byte[3];
		is.read(bytes,0,3);
		// BOMなし場合、処理中止
		if  (bytes[0]!=(byte)0xEF || bytes[1]!=(byte)0xBB || bytes[2]!=(byte)0xBF ){
			is.reset();
			return false;
		}

		return true;
	}

	
	
	/*
	 * close AutoCloseable.
	 */
	public static void close(Object CloseableObj){
		if ( CloseableObj==null ) return;
		
		if ( CloseableObj instanceof AutoCloseable){
			AutoCloseable autoCloseable=(AutoCloseable)CloseableObj;
			try{
				autoCloseable.close();
			}
			catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
		
	}
	

	
	/*
	 * 文字列として読み込む
	 */
	public static String readAsString(InputStream is,boolean checkAavailable, Charset charset) throws Exception {
		String resStr = null;
		try {
			byte[] bytes = read(is,checkAavailable);

			if (charset != null) {
				resStr = new String(bytes, charset);
			} else {
				resStr = new String(bytes);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// close InputStream
			is.close();
		}

		return resStr;
	}
	
	
	// check available.
	public static String readAsString(InputStream is,boolean checkAavailable,String charsetName) throws Exception {
		Charset charset = null;
		if (charsetName != null)
			charset = Charset.forName(charsetName);

		return readAsString(is,checkAavailable, charset);
	}
	
	public static String readAsString(InputStream is,Charset charset) throws Exception {
		return readAsString(is,true,charset);
	}


	// check available.
	public static String readAsString(InputStream is,boolean checkAavailable) throws Exception {
		Charset charset = null;
		return readAsString(is,checkAavailable,charset);
	}

	// check available.
	public static String readAsString(InputStream is,String charsetName) throws Exception {
		return readAsString(is,true,charsetName);
	}

	
	public static String readAsString(InputStream is) throws Exception {
		Charset charset = null;
		return readAsString(is,true,charset);
	}
	
	/*
	 * 最初に異なる位置を返す(同じ場合は-1)
	 */
	public static long compare(InputStream is1, InputStream is2)
			throws Exception {
		int cnt1 = 0;
		int cnt2 = 0;
		int totalCnt = 0;

		long pos = -1;

		byte[] buf1 = new byte[1];
		byte[] buf2 = new byte[1];

		try {
			do {
				cnt1 = is1.read(buf1, 0, buf1.length);
				// Streamが正常に完了した場合
				if (cnt1 < 0)
					return pos;

				cnt2 = is2.read(buf2, 0, buf2.length);
				// Streamが正常に完了した場合
				if (cnt2 < 0) {
					pos = totalCnt;
					return pos;
				}

				if (buf1[0] != buf2[0]) {
					pos = totalCnt;
					return pos;
				}

				totalCnt += cnt1;
			} while (true);
		} catch (Exception ex) {
			throw ex;
		}
	}

}
