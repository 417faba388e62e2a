/*
 * Serializable SELECT-clause column holding an expression element, an alias and a display order;
 * clear(), run by the constructor, leaves them null, null and 0.
 */
package ext.module.xdts.model.v0001;

import java.io.Serializable;

/**
 * 抽出条件の SELECT 句のカラム宣言です。
 */
public class XdtsSelectColumn implements Serializable, Cloneable {

	private static final long serialVersionUID = -3418306474016203347L;

	/** カラム名（式） */
	public XdtsSelectElemet tableColumnName;

	/** エイリアス */
	public String alias;

	/** 表示順（0 以下は表示しない） */
	public int order;

	public XdtsSelectColumn() {
		clear();
	}

	public void clear() {
		tableColumnName = null;
		alias = null;
		order = 0;
	}
}
