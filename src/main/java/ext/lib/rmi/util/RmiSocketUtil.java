/*
 * Writes and reads a simple framed message: a command int, a payload length int, then the payload
 * bytes, with both ints in big-endian order. The toByteArrayOutputStream overloads build a frame
 * from raw bytes, from a packet, or from a UTF-8 string. readSimpalePacket parses one frame back
 * into a RmiSimpalePacket, reading the fields in the same order.
 */
package ext.lib.rmi.util;

import ext.base.core.BcByteUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamTransmitter;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.ByteOrder;

@SuppressWarnings({ "unused" })
public class RmiSocketUtil {
  public static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

  private static BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

  private RmiSocketUtil() {

  }

  public static ByteArrayOutputStream toByteArrayOutputStream(int command, byte[] dataBytes) throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(BcByteUtil.toByteArray(command, byteOrder));
    // A null payload and a zero-length array are both sent as length 0 with no data, and the
    // reader turns either one back into a null dataBytes.
    if (dataBytes != null) {
      baos.write(BcByteUtil.toByteArray(dataBytes.length, byteOrder));
      baos.write(dataBytes);
    } else {
      baos.write(BcByteUtil.toByteArray(0, byteOrder));
    }
    return baos;
  }

  public static ByteArrayOutputStream toByteArrayOutputStream(RmiSimpalePacket simpalePacket) throws Exception {
    return toByteArrayOutputStream(simpalePacket.command, simpalePacket.dataBytes);
  }

  public static ByteArrayOutputStream toByteArrayOutputStream(int command, String str) throws Exception {
    byte[] dataBytes = null;
    // Strings that BcStringUtil.isEmpty accepts become a null payload, so they are sent as length
    // 0.
    if (!BcStringUtil.isEmpty(str)) {
      dataBytes = str.getBytes("UTF-8");
    }
    return toByteArrayOutputStream(command, dataBytes);
  }

  /*
   * ソケット通信からコマンドとデータ配列を取り出す
   */
  public static RmiSimpalePacket readSimpalePacket(InputStream is) throws Exception {
    RmiSimpalePacket simpalePacket = new RmiSimpalePacket();

    // 1:コマンド
    byte[] commandBytes = new byte[Integer.SIZE / Byte.SIZE];
    int readCnt = readFully(is, commandBytes);
    simpalePacket.command = BcByteUtil.toInt(commandBytes, byteOrder);

    // 2:データ長
    byte[] dataSizeBytes = new byte[Integer.SIZE / Byte.SIZE];
    readCnt = readFully(is, dataSizeBytes);
    int dataSize = BcByteUtil.toInt(dataSizeBytes, byteOrder);

    // 3:データ
    if (dataSize > 0) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(dataSize);
      streamTransmitter.transmit(is, baos, dataSize);
      simpalePacket.dataBytes = baos.toByteArray();
    }

    return simpalePacket;
  }

  // Loops because InputStream.read may return fewer bytes than asked for. A -1 before the buffer
  // is full throws EOFException, so a cut-off header never becomes a partial int.
  private static int readFully(InputStream is, byte[] bytes) throws Exception {
    int off = 0;
    while (off < bytes.length) {
      int n = is.read(bytes, off, bytes.length - off);
      if (n < 0) {
        throw new EOFException();
      }
      off += n;
    }
    return off;
  }

}
