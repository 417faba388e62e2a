/*
 * Models an UPDATE statement as a target table name and an ordered list of SET clauses, inheriting
 * the WHERE elements and condition list from SqlWherecClauseSql.
 */
package ext.lib.sql.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SqlUpdateSql UPDATE SQL
 */
public class SqlUpdateSql extends SqlWherecClauseSql implements Serializable {
	private static final long serialVersionUID = 1398604564521069414L;
	
	public String tableName;
	protected List<SqlSetClause> setClauseList = new ArrayList<SqlSetClause>();
	
	public SqlUpdateSql() {
	}
	
	public List<SqlSetClause> getSetClauseList() { return setClauseList; }
	public void addSetClause(SqlSetClause value) { setClauseList.add(value); }
	
	@Override
	public boolean usingTable(String tableName) {
		return super.usingTable(tableName);
	}
}
