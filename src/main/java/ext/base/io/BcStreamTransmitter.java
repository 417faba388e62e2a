/*
 * Copies an input stream to an output stream through a buffer of bufferSize bytes, up to a byte
 * limit or to end of input. Each chunk passes through the dataConvert hook before it is written
 * and flushed. fireTransferd then receives the running total, and subclasses override both hooks.
 */
package ext.base.io;

import ext.base.log.BcLoggableObject;

import java.io.InputStream;
import java.io.OutputStream;

public class BcStreamTransmitter extends BcLoggableObject{
	private int bufferSize = 1024 * 10;

	public int getBufferSize() {
		return this.bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/*
	 * 最大長さまで転送する(0以下の場合は全て)
	 */
	public long transmit(InputStream is, OutputStream os, long maxLength)
			throws Exception {
		byte[] byteBuf = new byte[bufferSize];

		// 送信済みバイト数
		long transmitLength = 0;
		// 読み込み要求バイトサイズ
		long offerLength = byteBuf.length;

		do {
			// calc offerLength
			if (maxLength > 0) {
				// 残りバイトを計算する
				offerLength = maxLength - transmitLength;
				// MAX値を超える場合,MAX値となる
				if (offerLength > byteBuf.length)
					offerLength = byteBuf.length;
			}
			// オーバーフローチェック
			if (offerLength > Integer.MAX_VALUE)
				throw new Exception("offerLength=" + offerLength);

			// 読み込み
			int tmpReadLength = is.read(byteBuf, 0, (int) offerLength);
			// ここまでは読み込み完了
			if (tmpReadLength < 0 )
				return transmitLength;
				
			// データ変換
			byteBuf = dataConvert(byteBuf);
			// ストリームに出力
			os.write(byteBuf, 0, tmpReadLength);
			os.flush();
			
			// 送信カウントUP
			transmitLength += tmpReadLength;

			this.fireTransferd(transmitLength);

			// すでに完了
			if (transmitLength ==maxLength )
				return transmitLength;
			
		} while (true);
	}

	/*
	 * 全て転送する
	 */
	public long transmit(InputStream is, OutputStream os) throws Exception {
		return this.transmit(is,os,-1);
	}

	protected byte[] dataConvert(byte[] bytes){
		return bytes;
	}
	
	// callback
	protected void fireTransferd(long value) throws Exception{
	}

}
