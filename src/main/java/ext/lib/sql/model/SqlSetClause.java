/*
 * One SET assignment for an UPDATE: a column name with the value to assign, plus a separate
 * untyped function field.
 */
package ext.lib.sql.model;

import java.io.Serializable;

/**
 * SqlSetClause
 */
public class SqlSetClause implements Serializable {
	private static final long serialVersionUID = 8580718855847764412L;
	
	public String columnName;
	public Object value;
	
	public Object function;
	
	public SqlSetClause(){
	}
	
	public SqlSetClause(String columnName, Object value) {
		this.columnName = columnName;
		this.value = value;
	}
}
