/*
 * URL class loader over a set of local files, turned into URLs by BcFileUtil.toUrls, that
 * delegates to the given parent; the single-file constructor wraps its file in a one-element
 * array.
 */
package ext.base.runtime;

import ext.base.io.BcFileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLClassLoader;

public class BcJarFileClassLoader extends URLClassLoader {
	public BcJarFileClassLoader(File[] filles, ClassLoader parentClassLoader) throws MalformedURLException {
		super(BcFileUtil.toUrls(filles), parentClassLoader);
	}

	public BcJarFileClassLoader(File file, ClassLoader parentClassLoader) throws MalformedURLException {
		this(new File[] { file }, parentClassLoader);
	}
}
