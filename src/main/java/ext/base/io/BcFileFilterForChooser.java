/*
 * Swing file-chooser filter that shows directories and any file whose extension equals one of the
 * added suffixes, then hides every entry whose name is on the exclusion list.
 */
package ext.base.io;

import ext.base.core.BcStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/*
 * ファイル選択用フイルター
 */
public class BcFileFilterForChooser extends FileFilter {
	protected List<String> acceptSuffixList = new ArrayList<String>();
	protected List<String> noAcceptFileNameList = new ArrayList<String>();

	// ファイルを許可？
	public boolean accept(File file) {
		boolean resValue = false;

		// Suffix判断
		if (!file.isDirectory()) {
			for (int i = 0; i < this.acceptSuffixList.size(); i++) {
				String suffix = this.acceptSuffixList.get(i);
				if (BcStringUtil.equals(BcFileUtil.getExtention(file.getName()), suffix)) {
					resValue = true;
					break;
				}
			}
		} else {
			resValue = true;
		}

		// FileName
		for (int i = 0; i < this.noAcceptFileNameList.size(); i++) {
			String fileName = this.noAcceptFileNameList.get(i);
			if (BcStringUtil.equals(file.getName(), fileName)) {
				resValue = false;
				break;
			}
		}

		return resValue;
	}

	public String getDescription() {
		// The chooser gets an empty description.
		return "";
	}

	/**
	 * Duplicate suffixes are ignored.
	 */
	public void addSuffix(String suffix) {
		if (!this.acceptSuffixList.contains(suffix))
			this.acceptSuffixList.add(suffix);
	}

	public void addNoAcceptFileName(String fileName) {
		if (!this.noAcceptFileNameList.contains(fileName))
			this.noAcceptFileNameList.add(fileName);
	}
}
