/*
 * Constants for the logger channel: big-endian byte order, UTF-8 charset and integer command
 * codes, plus a helper that turns any object into bytes.
 */
package ext.lib.rmi.common;

import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class RmiLoggerConstants {
    private RmiLoggerConstants() throws Exception {
    }

    public static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public static final Charset CHARSET = Charset.forName("UTF-8");

    // command
    /**
     * msg handle id
     */
    public static final int COMMAND_handleId = 11;

    /**
     * logger debug [String context]
     */
    public static final int COMMAND_debug = 21;
    /**
     * logger info [String context]
     */
    public static final int COMMAND_info = 22;
    /**
     * logger warning [String context]
     */
    public static final int COMMAND_warning = 23;
    /**
     * logger error [String context]
     */
    public static final int COMMAND_error = 24;

    // ------------------------------------------------------------------------------------------------
    public static byte[] toByteArray(Object data) throws Exception {
        byte[] bytes = null;
        // Null becomes an empty array rather than null. Other data is encoded as its toString text
        // in UTF-8, so 42 gives the two bytes of "42".
        if (data != null) {
            bytes = data.toString().getBytes(CHARSET);
        } else {
            bytes = new byte[] {};
        }
        return bytes;
    }
}
