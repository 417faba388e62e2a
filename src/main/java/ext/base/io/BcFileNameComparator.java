/*
 * Orders files by name string alone with case-sensitive String.compareTo, ignoring their
 * directories.
 */
package ext.base.io;

import java.io.File;
import java.util.Comparator;

/**
 * ファイル名で比較するコンパレータ。
 */
public class BcFileNameComparator implements Comparator<File> {

	@Override
	public int compare(File file1, File file2) {
		return file1.getName().compareTo(file2.getName());
	}

}
