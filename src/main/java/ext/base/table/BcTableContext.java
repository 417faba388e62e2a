/*
 * Carries descriptive state for a table query: a title, a table name, a condition list and an
 * elapsed time.
 */
package ext.base.table;

import java.io.Serializable;
import java.util.List;

public class BcTableContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 5828839469939147706L;

	public long elapsedTime;

	public String title;

	public String tableName;

	public List conditionList;

	public BcTableContext() {
		clear();
	}

	/**
	 * elapsedTime is left unchanged.
	 */
	public void clear() {
		this.title = null;
		this.tableName = null;
		this.conditionList = null;
	}

	public void setConditionList(List conditionList) {
		this.conditionList = conditionList;
	}

	public List getConditionList() {
		return conditionList;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares the same conditionList instance.
		return super.clone();
	}

}
