/*
 * Integer codes for the binaryType of a binary index entry.
 */
package ext.module.arcv.common;

public final class ArcvConstants {
	private ArcvConstants() {}
	public static final int BINARY_TYPE_null = -1;
    public static final int BINARY_TYPE_file = 1;
}
