/*
 * One WHERE condition: a formula string plus its logical connector, which only the two dedicated
 * setters assign, as "AND" or "OR"; it stays null until one of them is called.
 */
package ext.lib.sql.model;

import java.io.Serializable;

/**
 * SqlWhereElement
 */
public class SqlWhereElement implements Serializable {
	private static final long serialVersionUID = -3367016240389042574L;
	
	protected String logical;
	protected String formula;
	
	public String getLogical() {
		return logical;
	}
	public void setLogical_AND() {
		logical = "AND";
	}
	public void setLogical_OR() {
		logical = "OR";
	}
	/**
	 * 數式
	 * @return 數式
	 */
	public String getFormula() {
		return formula;
	}
	/**
	 * 數式
	 * @param value 數式
	 */
	public void setFormula(String value) {
		formula = value;
	}
	/**
	 * Stores the sequence's current text, so a StringBuilder can be passed and later changed
	 * without affecting the formula.
	 */
	public void setFormula(CharSequence value) {
		formula = value.toString();
	}
	
}
