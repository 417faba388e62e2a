/*
 * Holds the search and compare settings handed to the processing side. The constructor calls
 * clear, so a new instance starts with its search fields reset.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.Calendar;

/**
 * 実処理側に渡す条件
 * 
 */
public class XfilAnalysisCondition extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -7690462251193507388L;

	/**
	 * 検索対象ディレクトリ
	 */
	public String directory;

	/**
	 * フィルより検索.ファイル名
	 */
	public String fileName;

	/**
	 * フィルより検索.拡張子
	 */
	public String fileExtention;

	/**
	 * フィルより検索.ファイルサイズ
	 */
	public long fileSize;

	/**
	 * フィルより検索.最終更新日
	 */
	public Calendar lastModified;

	/**
	 * チェックボックスの状態
	 */
	public boolean flag;

	/**
	 * 比較元ディレクトリ
	 */
	public Path targerPath;

	/**
	 * 比較先ディレクトリ
	 */
	public Path basePath;

	/**
	 * 削除対象ディレクトリ
	 */
	public Path deletePath;

	/**
	 * 最低ファイルサイズ
	 */
	public long minLenfth;

	/**
	 * 空ディレクトリ削除フラグ
	 */
	public boolean emptyDirdel;

	public XfilAnalysisCondition() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();

		// Only the search fields and flag are reset here. The path fields, minimum length and
		// empty-directory flag keep whatever value they held.
		directory = null; // 検索対象ディレクトリ
		// フィルより検索
		fileName = null; // ファイル名
		fileExtention = null; // 拡張子
		// -1 stands apart from a real zero-byte size, so an unset size differs from an empty file.
		fileSize = -1; // ファイルサイズ
		lastModified = null; // 最終更新日

		flag = false;
	}
}
