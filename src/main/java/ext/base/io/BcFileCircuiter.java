/*
 * Walks a file tree depth-first from a start entry, passing each entry that the optional
 * FileFilter accepts to the fileWasFound hook, which subclasses override. A directory is reported
 * before its children, and a rejected directory is skipped along with its whole subtree. stop()
 * sets a flag that is checked before each entry, after each callback and between children, so
 * calling it from the hook ends the walk.
 */
package ext.base.io;

import ext.base.log.BcLoggableObject;

import java.io.File;
import java.io.FileFilter;

/*
 * ロカールのファイルとフォルダを回るユテイリティ
 */
public class BcFileCircuiter extends BcLoggableObject {
	// フイルター処理
	protected FileFilter fileFilter;

	public FileFilter getFileFilter() throws Exception {
		return fileFilter;
	}

	public void setFileFilter(FileFilter fileFilter) throws Exception {
		this.fileFilter = fileFilter;
	}

	private boolean isStop;
	private int dirCount;
	private int fileCount;

	public synchronized void start(File file) throws Exception {
		isStop = false;
		circuitFile(file);
	}

	public void stop() throws Exception {
		isStop = true;
	}

	// call-back
	public void fileWasFound(File file, int dirCount, int fileCount)
			throws Exception {

	}

	protected void circuitFile(File file) throws Exception {
		// 停止指令
		if (isStop)
			return;
		// フイルターチェック
		if (fileFilter != null) {
			boolean accept = fileFilter.accept(file);
			if (!accept)
				return;
		}

		// カウントトアップ
		if (file.isDirectory()) {
			dirCount++;
		} else {
			fileCount++;
		}

		// call-back
		fileWasFound(file, dirCount, fileCount);

		// 停止指令
		if (isStop)
			return;

		// 再帰処理
		if (file.isDirectory()) {
			// listFiles gives null when a directory cannot be listed; in that case the directory
			// is only logged and the walk goes on.
			File chiledFiles[] = file.listFiles();
			if (chiledFiles != null) {
				for (int i = 0; i < chiledFiles.length; i++) {
					// 停止指令
					if (isStop)
						return;
					circuitFile(chiledFiles[i]);
				}
			} else {
				// 一覧を取得できない場合
				getLogger().debug(
						"startCircuit:err file=" + file.getPath());
			}
		}
	}
}
