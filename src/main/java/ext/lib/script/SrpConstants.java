/*
 * Holds a script engine name constant, and the class cannot be instantiated.
 */
package ext.lib.script;

/**
 * Script Constants
 */
public class SrpConstants {
  public static final String javascript = "javascript";

  private SrpConstants() {

  }
}
