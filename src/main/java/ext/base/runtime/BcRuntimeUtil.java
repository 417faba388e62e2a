/*
 * Static helpers for inspecting and extending the running JVM: process id, class presence, Java
 * version and OS checks, user directories, and finding the jar, manifest and main class of loaded
 * code. The class path is extended by calling URLClassLoader.addURL reflectively on a loader, and
 * createJarUrls feeds that by walking a directory with BcRuntimeUtil_FileCircuit to collect
 * zip-type files as URLs. osType keeps the OS detection result between calls.
 */
package ext.base.runtime;

import ext.base.core.BcLangUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public final class BcRuntimeUtil {
	private BcRuntimeUtil() {
	}

	public static final Class[] addURLParameters = new Class[] { URL.class };

	/**
	 * Parses the pid from the runtime MXBean name only when it has the form digits@text; for
	 * example "4321@box" gives 4321, and any other form returns -1.
	 */
	public static int getProcessId() {
		RuntimeMXBean rt = ManagementFactory.getRuntimeMXBean();
		String name = rt.getName();
		int pid = -1;
		if (name.matches("\\d+@.*")) {
			pid = Integer.parseInt(name.substring(0, name.indexOf('@')));
		}
		return pid;
	}

	/**
	 * Class.forName also initializes a class it finds; only ClassNotFoundException maps to false,
	 * while errors such as linkage failures propagate.
	 */
	public static boolean classExist(String className) {
		boolean classExist = false;
		try {
			Class.forName(className);
			classExist = true;
		} catch (ClassNotFoundException classNFEX) {
		}
		return classExist;
	}
	
	/**
	 * A parent that is already a URLClassLoader gets the URLs added directly; otherwise a new
	 * URLClassLoader is built over the URLs and becomes the current thread's context loader, after
	 * which the same URLs are passed to addURL again.
	 */
	public static URLClassLoader addClassPath(ClassLoader parentClassLoader, URL[] urls) throws Exception {
		URLClassLoader urlClassLoader = null;
		if (parentClassLoader instanceof URLClassLoader) {
			urlClassLoader = (URLClassLoader) parentClassLoader;
		} else {
			urlClassLoader = URLClassLoader.newInstance(urls, parentClassLoader);
			Thread.currentThread().setContextClassLoader(urlClassLoader);
		}
		String methodName = "addURL";
		// addURL is protected on URLClassLoader, so it is fetched reflectively and made accessible
		// before each URL is added in order.
		Method addURLMethod = URLClassLoader.class.getDeclaredMethod(methodName, addURLParameters);
		addURLMethod.setAccessible(true);
		for (int i = 0; i < urls.length; i++) {
			URL url = urls[i];
			addURLMethod.invoke(urlClassLoader, url);
		}
		return urlClassLoader;
	}

	public static URLClassLoader addClassPath(ClassLoader classLoader, URL url) throws Exception {
		return addClassPath(classLoader, new URL[] { url });
	}

	public static URLClassLoader addClassPath(ClassLoader classLoader, File dir) throws Exception {
		URL[] urls = createJarUrls(dir);
		return addClassPath(classLoader, urls);
	}

	/**
	 * Looks up the class's own .class resource by the name from BcLangUtil.toClassFileName;
	 * Class.getResource returns null when the resource is not found.
	 */
	public static URL getResourceUrl(Class clazz) throws Exception {
		URL url = clazz.getResource(BcLangUtil.toClassFileName(clazz));
		return url;
	}

	/**
	 * Yields a URL only when the resource opens as a JarURLConnection, e.g.
	 * jar:file:/a/b.jar!/x/Y.class gives file:/a/b.jar; a plain file resource gives null.
	 */
	public static URL getJarFileUrl(URL urlResource) throws Exception {
		URLConnection urlConnection = urlResource.openConnection();
		URL url = null;
		if (urlConnection instanceof JarURLConnection) {
			JarURLConnection jarURLConnection = (JarURLConnection) urlConnection;
			url = jarURLConnection.getJarFileURL();
		}
		return url;
	}

	public static URL getJarFileUrl(Class clazz) throws Exception {
		URL urlResource = getResourceUrl(clazz);
		if (urlResource == null)
			return null;

		return getJarFileUrl(urlResource);
	}

	/**
	 * sun.java.command holds the main class or jar followed by arguments, so the whole value is
	 * tried first as a path and then only its first whitespace-separated token; null is returned
	 * if neither file exists.
	 */
	public static URL getStartJarUrl() throws Exception {
		String sunJavaCommand = System.getProperty("sun.java.command");
		File file = new File(sunJavaCommand);
		if (!file.exists()) {
			file = new File(sunJavaCommand.split("[\\s]+")[0]);
		}
		URL url = null;
		if (file.exists()) {
			url = file.toURI().toURL();
		}
		return url;
	}

	/**
	 * Files go through the filter with hidden files disabled and any name accepted, and the
	 * circuit then keeps only the ones BcZipUtil.isZipFile accepts.
	 */
	public static List<URL> createJarUrlList(File dir) throws Exception {
		BcFileFilter fileFilter = new BcFileFilter();
		fileFilter.setHiddenEnable(false);
		fileFilter.addAcceptPattern(".*");
		List<File> fileList = new ArrayList<File>();
		BcRuntimeUtil_FileCircuit fileCircuit = new BcRuntimeUtil_FileCircuit(fileList);
		fileCircuit.setFileFilter(fileFilter);
		fileCircuit.start(dir);
		List<URL> urlList = BcFileUtil.toUrlList(fileList);
		return urlList;
	}

	public static URL[] createJarUrls(File dir) throws Exception {
		List<URL> urlList = createJarUrlList(dir);
		URL[] urls = urlList.toArray(new URL[0]);
		return urls;
	}

	/**
	 * Resolves only when the first token of sun.java.command is a class name, not a jar path.
	 */
	public static Class getMainClass() throws Exception {
		String sunJavaCommand = System.getProperty("sun.java.command");
		String[] texts = sunJavaCommand.split("[\\s]+");
		Class clazz = Class.forName(texts[0]);
		return clazz;
	}

	public static final String ATTRIBUTE_MainClass = "Main-Class";

	public static String getMainClassValue(Class clazz) throws Exception {
		Manifest manifest = getManifest(clazz);
		if (manifest == null)
			return null;

		return manifest.getMainAttributes().getValue(ATTRIBUTE_MainClass);
	}

	/**
	 * Cuts the class resource URL just before the package path, e.g. jar:file:/a.jar!/p/q/C.class
	 * with package p.q becomes jar:file:/a.jar!/ plus META-INF/MANIFEST.MF; a manifest that cannot
	 * be read gives null.
	 */
	public static Manifest getManifest(Class clazz) throws Exception {
		URL url = getResourceUrl(clazz);
		String text = url.toExternalForm();
		String jar = text.substring(0, text.lastIndexOf(clazz.getPackage().getName().replace('.', '/')));
		URL manifestUrl = new URL(jar + "META-INF/MANIFEST.MF");
		Manifest manifest = null;
		try {
			InputStream inputStream = manifestUrl.openStream();
			manifest = new Manifest(inputStream);
		} catch (IOException ioEX) {
		}
		return manifest;
	}
	
	/**
	 * Both checks compare a java.version prefix, so they match only the 1.x numbering.
	 */
	public static boolean isJava_1_7() {
		String javaVersion = System.getProperties().getProperty("java.version");
		return javaVersion.startsWith("1.7");
	}
	public static boolean isJava_1_8() {
		String javaVersion = System.getProperties().getProperty("java.version");
		return javaVersion.startsWith("1.8");
	}
	
	public static final int OS_TYPE_null = -1;
	public static final int OS_TYPE_linux = 11;
	public static final int OS_TYPE_mac = 21;
	public static final int OS_TYPE_windows = 31;
	protected static int osType = OS_TYPE_null;

	/**
	 * A cached value at or above OS_TYPE_linux counts as resolved; an unmatched os.name leaves
	 * OS_TYPE_null, so detection is repeated on every later call, checking linux before mac before
	 * windows.
	 */
	public static int getOsType() {
		if (osType >= OS_TYPE_linux) {
			return osType;
		}
		String osName = System.getProperty("os.name", "").toLowerCase();
		if (osName.indexOf("linux") >= 0) {
			osType = OS_TYPE_linux;
		} else if (osName.indexOf("mac") >= 0) {
			osType = OS_TYPE_mac;
		} else if (osName.indexOf("windows") >= 0) {
			osType = OS_TYPE_windows;
		}
		return osType;
	}

	/**
	 * Logs only the per-entry sections returned by getEntries, not the main attributes.
	 */
	public static void manifestLog(Manifest manifest) throws Exception {
		Map<String, Attributes> map = manifest.getEntries();
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) iterator.next();
			BcLogUtil.debug(mapEntry.getKey() + "=" + mapEntry.getValue());
		}
	}

	public static File getUserHomeDir() {
		File dir = new File(System.getProperty("user.home"));
		return dir;
	}

	public static File getUserDir() {
		File dir = new File(System.getProperty("user.dir"));
		return dir;
	}
}
