/*
 * Wraps one SQL fragment string; toString returns it unchanged, so an element built by the no-arg
 * constructor prints as null.
 */
package ext.module.xdts.model.v0001;

import java.io.Serializable;

/**
 * 抽出条件の SELECT 文の要素（FROM句、WHERE句などの SQL 断片）です。
 */
public class XdtsSelectElemet implements Serializable, Cloneable {

	private static final long serialVersionUID = 4806325520573018212L;

	/** SQL の断片（サブクエリーはプレースホルダーで表す） */
	public String template;

	public XdtsSelectElemet() {
		clear();
	}

	/**
	 * Skips clear(); the argument is stored as is.
	 */
	public XdtsSelectElemet(String template) {
		this.template = template;
	}

	public void clear() {
		template = null;
	}

	@Override
	public String toString() {
		return template;
	}
}
