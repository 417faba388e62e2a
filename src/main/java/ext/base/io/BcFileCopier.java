/*
 * Copies a file or a directory tree into a target directory by reusing the walk: each directory
 * found is created under the target, and each file is copied through one shared stream
 * transmitter. Directories are reported before their contents, so parents exist before their
 * children are written. An existing destination file is deleted first only when doOverwrite is
 * set.
 */
package ext.base.io;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.io.File;

public class BcFileCopier extends BcFileCircuiter {
	// stream transmitter
	private BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();
	private File fromFile;
	private File toDir;

	public boolean doOverwrite;

	public void doCopy(File fromFile, File toDir) throws Exception {
		this.fromFile = fromFile;
		this.toDir = toDir;
		this.start(fromFile);
	}

	@Override
	public void fileWasFound(File targetFile, int dirCount, int fileCount)
			throws Exception {
		super.fileWasFound(targetFile, dirCount, fileCount);

		// ディレクトリの場合
		if (targetFile.isDirectory()) {
			File destFile = this.toDestFile(targetFile);
			if (!destFile.exists()) {
				boolean isSuccess = destFile.mkdirs();
				if (!isSuccess)
					throw new Exception("Can't create dir."
							+ destFile.getPath());
			}
		}
		// ファイルの場合
		else {
			// 複写先の取得
			File destFile = this.toDestFile(targetFile);
			// 上書き指定の場合削除
			if (destFile.exists() && this.doOverwrite) {
				boolean isSuccess = destFile.delete();
				if (!isSuccess)
					throw new Exception("Can't delete " + destFile.getPath());
			}

			// copy
			BcFileUtil.copyFile(targetFile, destFile, this.streamTransmitter);
		}
	}

	protected File toDestFile(File targetFile) throws Exception {
		String pathLower = "";
		// The root maps to toDir plus its own name, and descendants add their path below the root.
		// Example: copying /a/src to /b turns /a/src into /b + fileSep + src, and /a/src/x/y.txt
		// into /b + fileSep + src + /x/y.txt.
		if (BcStringUtil.equals(fromFile.getPath(), targetFile.getPath())) {
			pathLower = BcFileUtil.fileSep + targetFile.getName();
		} else {
			pathLower = BcFileUtil.fileSep + fromFile.getName()
					+ targetFile.getPath().substring(fromFile.getPath().length());
		}

		String destFilePath = toDir.getPath() + pathLower;
		BcLogUtil.debug("toDestFile:destFilePath=" + destFilePath);
		return new File(destFilePath);
	}
}
