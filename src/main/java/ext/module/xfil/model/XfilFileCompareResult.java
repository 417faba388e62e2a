/*
 * Sorts URI entities from a file comparison into three lists: not existing, changed and same.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ファイル比較
 * 
 */
public class XfilFileCompareResult extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -4056991999543441513L;

	public List<XfilUriEntity> notExistList;

	public List<XfilUriEntity> changedList;

	public List<XfilUriEntity> sameList;

	public XfilFileCompareResult() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		// clear builds fresh empty lists, so after construction or reset all three lists are
		// non-null and ready for adds.
		notExistList = new ArrayList<>();
		changedList = new ArrayList<>();
		sameList = new ArrayList<>();
	}
}
