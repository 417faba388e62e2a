/*
 * Base for statements with a WHERE clause, keeping an ordered list of formula elements and a
 * separate list of BcConditionElement conditions that subclasses share. usingTable scans only the
 * formula elements, not the condition list.
 */
package ext.lib.sql.model;

import ext.base.util.BcConditionElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SqlWherecClauseSql WHERE句を持つ SQL
 */
public class SqlWherecClauseSql extends SqlAbstractSql implements Serializable {
	private static final long serialVersionUID = 9089323190957605551L;
	
	protected List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>();
	protected List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();
	
	public List<SqlWhereElement> getWhereElementList() { return whereElementList; }
	public void addWhereElement(SqlWhereElement value) { whereElementList.add(value); }
	public List<BcConditionElement> getConditionList() { return conditionList; }
	public void addCondition(BcConditionElement value) { conditionList.add(value); }
	
	@Override
	public boolean usingTable(String tableName) {
		for (int i=0; i<whereElementList.size();i++) {
			SqlWhereElement element = whereElementList.get(i);
			// Matching is a case-insensitive substring test on the formula text, so "user" also
			// matches a formula that mentions "users".
			if (element.getFormula().toLowerCase().indexOf(tableName.toLowerCase()) >= 0) return true;
		}
		// Reached for an empty element list or when no formula contains the name.
		return false;
	}
}
