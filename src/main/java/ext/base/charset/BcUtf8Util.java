/*
 * Skips a leading UTF-8 byte order mark on a stream that supports mark and reset.
 */
package ext.base.charset;

import java.io.InputStream;
import java.util.Arrays;

/**
 * UTF-8の文字コード関連ユーティリティ。
 */
public class BcUtf8Util {

	/**
	 * UTF-8のBOM（EF BB BF）。
	 */
	public static byte[] bomBytes = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	private BcUtf8Util() {
	}

	/**
	 * ストリームの先頭がBOMなら読み飛ばします。BOMでなければ読んだ位置を戻します。<br>
	 * ストリームはmark/resetに対応していること。
	 * 
	 * @param is
	 *            入力ストリーム
	 * @throws Exception
	 */
	public static void skipBOM(InputStream is) throws Exception {

		// The read limit equals the BOM length, so reset stays valid after three bytes are read.
		is.mark(bomBytes.length);

		// At end of stream fewer than three bytes come back, the comparison fails and the stream
		// is reset.
		byte[] bytes = is.readNBytes(bomBytes.length);
		if (!Arrays.equals(bytes, bomBytes)) {
			is.reset();
		}
	}

}
