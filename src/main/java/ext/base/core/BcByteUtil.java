/*
 * Converts between an int and four bytes in a chosen byte order.
 */
package ext.base.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * バイト列のユーティリティクラスです。
 */
public final class BcByteUtil {

	private BcByteUtil() {
	}

	/**
	 * intを４バイトのバイト列にします。
	 */
	public static byte[] toByteArray(int value, ByteOrder byteOrder) {
		// toByteArray(1, BIG_ENDIAN) gives 0,0,0,1; LITTLE_ENDIAN gives 1,0,0,0.
		return ByteBuffer.allocate(Integer.BYTES).order(byteOrder).putInt(value).array();
	}

	/**
	 * バイト列の先頭４バイトをintにします。
	 */
	public static int toInt(byte[] bytes, ByteOrder byteOrder) {
		// Fewer than four bytes make getInt throw BufferUnderflowException; later bytes are
		// ignored.
		return ByteBuffer.wrap(bytes).order(byteOrder).getInt();
	}
}
