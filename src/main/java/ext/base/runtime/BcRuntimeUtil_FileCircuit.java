/*
 * Directory-walk callback that appends each found file whose name BcZipUtil.isZipFile accepts to
 * the caller's list, which it shares rather than copies.
 */
package ext.base.runtime;

import ext.base.io.BcFileCircuiter;
import ext.base.zip.BcZipUtil;

import java.io.File;
import java.util.List;

class BcRuntimeUtil_FileCircuit extends BcFileCircuiter {
	List<File> fileList;

	public BcRuntimeUtil_FileCircuit(List<File> list) {
		super();
		fileList = list;
	}

	@Override
	public void fileWasFound(File file, int swiftDirCount, int swiftFileCount) throws Exception {
		if (BcZipUtil.isZipFile(file.getName())) {
			fileList.add(file);
		}
	}
}
