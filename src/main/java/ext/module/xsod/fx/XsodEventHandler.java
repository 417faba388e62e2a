/*
 * Listener contract for language changes; the default implementation ignores them.
 */
package ext.module.xsod.fx;

public interface XsodEventHandler
{
	default void langChanged(String langCode)throws Exception
	{
	}
}
