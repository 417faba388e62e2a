/*
 * Defines classes from byte arrays kept in a map keyed by class name, and throws
 * ClassNotFoundException for any name the map lacks.
 */
package ext.base.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * 类装入器。
 */
public class BcClassLoader extends ClassLoader {
	private Map<String, byte[]> bytesMap = new HashMap<String, byte[]>();

	public BcClassLoader() {
		super();
	}

	@Override
	public Class findClass(String name) throws ClassNotFoundException {
		synchronized (bytesMap) {
			byte[] bytes = bytesMap.get(name);
			if (bytes != null) {
				return defineClass(name, bytes, 0, bytes.length);
			}
		}
		throw new ClassNotFoundException(name);
	}
}
