/*
 * Checks that skipBOM consumes the three UTF-8 BOM bytes when they are present and leaves every
 * byte unread otherwise. This includes a stream that ends partway through a BOM.
 */
package ext.base.charset;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * UTF-8 の取込みファイル先頭の BOM 読み飛ばし（BOM がなければ何も読まない）。
 */
class BcUtf8UtilTest {

	private static InputStream stream(byte[] bytes) {
		// A BufferedInputStream supports mark and reset, so bytes that are read ahead can be
		// returned to the stream.
		return new BufferedInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	void bomIsSkipped() throws Exception {
		InputStream is = stream(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a', 'b' });
		BcUtf8Util.skipBOM(is);
		assertArrayEquals("ab".getBytes("UTF-8"), is.readAllBytes());
	}

	@Test
	void withoutBomNothingIsConsumed() throws Exception {
		InputStream is = stream("abcd".getBytes("UTF-8"));
		BcUtf8Util.skipBOM(is);
		assertArrayEquals("abcd".getBytes("UTF-8"), is.readAllBytes());
		// BOM より短いストリーム、BOM の途中までしか一致しないストリーム
		InputStream shortIs = stream(new byte[] { (byte) 0xEF, (byte) 0xBB });
		BcUtf8Util.skipBOM(shortIs);
		assertEquals(2, shortIs.readAllBytes().length);
	}
}
