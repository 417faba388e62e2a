/*
 * Empty class whose only constructor does nothing but declares Exception.
 */
package ext.lib.uwt.util;

public class UwtOptionPane  {

    public UwtOptionPane() throws Exception  {
    }
}
