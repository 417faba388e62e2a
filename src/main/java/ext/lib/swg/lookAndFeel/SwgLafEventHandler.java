/*
 * Callback that receives the current font size and theme name after each change.
 */
package ext.lib.swg.lookAndFeel;

public interface SwgLafEventHandler {
	void lafChanged(int fontSize, String themeName) throws Exception;

}
