/*
 * Decides which files and directories pass, using type switches, a hidden-file flag, an exclusive
 * modification-time window and two pattern lists. The checks run in order, and the first one that
 * fails rejects the entry. Each pattern is tried as a regular expression against the name and also
 * as a path suffix after toCommonPath. Exclusion patterns are checked before, and win over,
 * acceptance patterns.
 */
package ext.base.io;

import ext.base.log.BcLoggableObject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/*
 * ファイルフイルター
 */
public class BcFileFilter extends BcLoggableObject implements FileFilter {
	// ディレクトリー処理
	public boolean dirEnable;
	// ファイル処理
	public boolean fileEnable;
	// 不可視ファイル
	public boolean hiddenEnable;
	// フイルターパタン
	protected List<String> acceptPatternList = new ArrayList<String>();
	protected List<String> notAcceptPatternList = new ArrayList<String>();
	// 更新日時の範囲
	public Calendar lastModifiedStart;
	public Calendar lastModifiedEnd;

	// 全てのファイル
	public final static String ALL_FILES = ".*";

	public BcFileFilter() {
		// init
		this.dirEnable = true;
		this.fileEnable = true;
		this.hiddenEnable = false;
	}

	// call-back
	public boolean accept(File file) {
		// Files start out rejected and directories start out accepted, so a file needs a matching
		// accept pattern, while a directory passes unless an exclusion pattern matches.
		boolean isAccept = false;

		// ファイルの場合
		if (file.isFile()) {
			// is file enable?
			if (!this.isFileEnable())
				return isAccept;
		}
		// ディレクトリの場合
		else {
			// is dir enable?
			if (!this.isDirEnable())
				return isAccept;
			// auto accept
			isAccept = true;
		}
		// 不可視ファイルの場合
		if (file.isHidden() && !this.isHiddenEnable()) {
			return false;
		}
		// 時間ファイルの場合
		if (file.isFile() && lastModifiedStart != null) {
			if (file.lastModified() <= lastModifiedStart.getTimeInMillis()) {
				return false;
			}
		}
		if (file.isFile() && lastModifiedEnd != null) {
			if (file.lastModified() >= lastModifiedEnd.getTimeInMillis()) {
				return false;
			}
		}

		// not accept pattern
		for (int i = 0; i < this.notAcceptPatternList.size(); i++) {
			String pattern = this.notAcceptPatternList.get(i);
			// test ファイル名のみ
			boolean isMatch = Pattern.matches(pattern, file.getName());
			if (isMatch)
				return false;

			// test サブディレクトリも対応
			String lowerPath1 = BcFileUtil.toCommonPath(file.getPath());
			String lowerPath2 = BcFileUtil.toCommonPath(pattern);
			// The suffix test lets a pattern that holds a sub-path reject entries by the end of
			// their full path, not just by their name.
			isMatch = lowerPath1.endsWith(lowerPath2);
			if (isMatch)
				return false;

		}

		// accept pattern
		for (int i = 0; i < this.acceptPatternList.size(); i++) {
			String pattern = this.acceptPatternList.get(i);
			// test ファイル名のみ
			boolean isMatch = Pattern.matches(pattern, file.getName());
			if (isMatch)
				return true;

			// test パスの場合
			String lowerPath1 = BcFileUtil.toCommonPath(file.getPath());
			String lowerPath2 = BcFileUtil.toCommonPath(pattern);
			isMatch = lowerPath1.endsWith(lowerPath2);
			if (isMatch)
				return true;
		}

		// Reached only when no accept pattern matched: false for files, true for directories.
		return isAccept;
	}

	// getter
	public boolean isDirEnable() {
		return dirEnable;
	}

	// setter
	public void setDirEnable(boolean dirEnable) {
		this.dirEnable = dirEnable;
	}

	// getter
	public boolean isFileEnable() {
		return fileEnable;
	}

	// setter
	public void setFileEnable(boolean fileEnable) {
		this.fileEnable = fileEnable;
	}

	// getter
	public boolean isHiddenEnable() {
		return hiddenEnable;
	}

	// setter
	public void setHiddenEnable(boolean hiddenEnable) {
		this.hiddenEnable = hiddenEnable;
	}

	/**
	 * Duplicates are ignored, so each pattern is tested once per entry.
	 */
	public void addAcceptPattern(String ｐattern) {
		if (!this.acceptPatternList.contains(ｐattern)) {
			this.acceptPatternList.add(ｐattern);
		}
	}

	public void addNotAcceptPattern(String fileName) {
		if (!this.notAcceptPatternList.contains(fileName)) {
			this.notAcceptPatternList.add(fileName);
		}
	}
}
