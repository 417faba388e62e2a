/*
 * Lazily created singleton with no state; the holder class delays construction until the first
 * getInstance call.
 */
package ext.module.xsod.server;

public class XsodServerUtil {
	private static final class SingletonHolder {
		private static final XsodServerUtil instance = new XsodServerUtil();
	}

	private XsodServerUtil() {
	}

	public static XsodServerUtil getInstance() {
		return SingletonHolder.instance;
	}

	
	
}
