/*
 * Holds one HAVING condition as a logical connector paired with its condition text; both are plain
 * mutable strings, null until set by the two-argument constructor or the setters.
 */
package ext.lib.sql.model;

import java.io.Serializable;

/**
 * SqlHavingElement
 */
public class SqlHavingElement implements Serializable {
	private static final long serialVersionUID = -7043731175488543302L;
	
	public SqlHavingElement() {
	}
	public SqlHavingElement(String logical, String str) {
		this.logical = logical;
		this.str = str;
	}
	
	protected String logical;
	protected String str;
	
	public String getLogical() {
		return logical;
	}
	public String getStr() {
		return str;
	}
	public void setLogical(String logical) {
		this.logical = logical;
	}
	public void setStr(String str) {
		this.str = str;
	}
	/**
	 * Stores the builder's current text, so later appends to sb do not change str.
	 */
	public void setStr(StringBuilder sb) {
		str = sb.toString();
	}
	
}
