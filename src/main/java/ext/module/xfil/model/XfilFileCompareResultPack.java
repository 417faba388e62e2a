/*
 * Pairs two file comparison results. The notes say the first covers entries missing on the source
 * side and the second a further comparison of the files. Both are null after clear.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * ファイル比較の結果
 * 
 */
public class XfilFileCompareResultPack extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = 3014535802272668576L;

	public XfilFileCompareResult result1; // 比較元に存在しない

	public XfilFileCompareResult result2; // 再度、ファイルも比較

	public XfilFileCompareResultPack() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		result1 = null;
		result2 = null;
	}
}
