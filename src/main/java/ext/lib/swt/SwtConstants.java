/*
 * Compile-time flags; isDebug2 gates the debug logging in SwtContainer's event handlers.
 */
package ext.lib.swt;

public class SwtConstants {
    public static final boolean isDebug=false;
    public static final boolean isDebug2=true;

}
