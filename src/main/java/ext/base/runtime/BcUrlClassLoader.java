/*
 * URL class loader that reads class bytes itself out of zip-type URLs and defines classes from
 * them, caching the bytes by class name. findClass checks that cache first; addZipFile can fill it
 * ahead of time from a whole archive. On a cache miss, findClass_L2 walks the URLs in order and
 * findClass_L3 scans each archive's entries. Failures while reading are logged and end as
 * ClassNotFoundException.
 */
package ext.base.runtime;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.zip.BcZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BcUrlClassLoader extends URLClassLoader {
	private Map<String, byte[]> bytesMap = new HashMap<String, byte[]>();

	public BcUrlClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	@Override
	public Class findClass(String name) throws ClassNotFoundException {
		// The lock spans lookup, archive scanning and defineClass, so concurrent findClass calls
		// for any names run one at a time.
		synchronized (bytesMap) {
			byte[] bytes = bytesMap.get(name);
			if (bytes == null) {
				try {
					bytes = findClass_L2(name);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
				if (bytes != null) {
					bytesMap.put(name, bytes);
				}
			}
			if (bytes != null) {
				return defineClass(name, bytes, 0, bytes.length);
			}
		}
		throw new ClassNotFoundException(name);
	}

	/**
	 * Turns a binary name into an entry path, e.g. a.b.C gives a/b/C.class; non-zip URLs are
	 * skipped with a warning, and the first archive that has a match wins.
	 */
	protected byte[] findClass_L2(String name) throws Exception {
		String classFileName = name.replace('.', '/') + '.' + "class";

		byte[] bytes = null;

		URL[] urls = getURLs();
		for (int i = 0; i < urls.length; i++) {
			URL url = urls[i];
			if (BcZipUtil.isZipFile(url.getFile())) {
				bytes = findClass_L3(url, classFileName);
				if (bytes != null) {
					break;
				}
			} else {
				BcLogUtil.warning("Not suported file." + url.getFile());
			}
		}
		return bytes;
	}

	protected byte[] findClass_L3(URL url, String classFileName) throws Exception {
		ZipFile zipFile = new ZipFile(url.getFile());
		byte[] bytes = null;
		try {
			List<ZipEntry> zipEntryList = BcZipUtil.createEntryList(zipFile);

			for (int i = 0; i < zipEntryList.size(); i++) {
				ZipEntry zipEntry = zipEntryList.get(i);
				// Matching is by suffix, so an entry like x/a/b/C.class under an extra folder also
				// matches.
				if (!zipEntry.isDirectory() && zipEntry.getName().endsWith(classFileName)) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					BcZipUtil.extract(zipFile, zipEntry, baos);
					bytes = baos.toByteArray();
					break;
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
		return bytes;
	}

	public void addZipFile(File file) throws Exception {
		ZipFile zipFile = new ZipFile(file);
		try {
			List<ZipEntry> zipEntryList = BcZipUtil.createEntryList(zipFile);

			for (int i = 0; i < zipEntryList.size(); i++) {
				ZipEntry zipEntry = zipEntryList.get(i);
				// Turns p/q/C.class into a key by swapping slashes for dots and passing it through
				// BcFileUtil.getBaseName; a later entry with the same key overwrites the earlier
				// bytes.
				if (!zipEntry.isDirectory() && zipEntry.getName().endsWith(".class")) {
					String className = zipEntry.getName();
					className = className.replace('/', '.');
					className = BcFileUtil.getBaseName(className);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					BcZipUtil.extract(zipFile, zipEntry, baos);
					byte[] bytes = baos.toByteArray();
					bytesMap.put(className, bytes);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
	}
}
