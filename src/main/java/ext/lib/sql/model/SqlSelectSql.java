/*
 * Models a SELECT statement as lists of select columns, GROUP BY columns, HAVING elements and
 * ORDER BY entries, plus a FROM clause, a descending flag, a row limit and offset, and a FOR
 * UPDATE flag, on top of the WHERE data inherited from SqlWherecClauseSql. Callers fill it through
 * the adders, setters and public fields. usingTable checks the select columns first and then falls
 * back to the inherited WHERE formula check.
 */
package ext.lib.sql.model;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SqlSelectSql SELECT SQL
 */
public class SqlSelectSql extends SqlWherecClauseSql implements Serializable {
	private static final long serialVersionUID = 4385849596998189201L;
	
	protected List<String> selectColumnList = new ArrayList<String>();
	protected List<String> groupByColumnList = new ArrayList<String>();
	protected String fromClause;
	public List<SqlWhereElement> havingElementList = new ArrayList<SqlWhereElement>();
	protected List<String> orderByList = new ArrayList<String>();
	protected boolean isDesc;
	public int rowLimit;
	public int rowOffset;
	public boolean isForUpdate = false;
	public String note;
	
	public SqlSelectSql() {
	}
	
	public List<String> getSelectColumnList() { return selectColumnList; }
	public void addSelectColumn(String value) { selectColumnList.add(value); }
	public List<String> getGroupByColumnList() { return groupByColumnList; }
	/**
	 * 從句
	 * @return 結果從句
	 */
	public String getFromClause() {
		// A FROM clause that was never set is returned as null rather than as text.
		if (fromClause == null) return null;
		return fromClause.toString();
	}
	/**
	 * 從句
	 * @param value 從句
	 */
	public void setFromClause(String value) {
		fromClause = value;
	}
	
	/**
	 * 主テーブル名取得
	 * @return 主テーブル名
	 */
	public String getMainTableName() {
		// Takes the text after the first case-insensitive " AS " as the name; e.g. "users AS u"
		// gives "u", while "users" with no " AS " is returned whole.
		int asPos = fromClause.toString().toUpperCase().indexOf(" AS ");
		if (asPos < 0) return fromClause.toString();
		return fromClause.toString().substring(asPos + 4).trim();
	}
	
	/**
	 * ORDER BY 從句
	 * @return ORDER BY 從句
	 */
	public List<String> getOrderByList() {
		return orderByList;
	}
	
	/**
	 * ORDER BY DESC 從句か？
	 * @return ORDER BY DESC 從句か？
	 */
	public boolean isDesc() {
		return isDesc;
	}
	
	/**
	 * ORDER BY DESC 從句か？
	 * @param isDesc ORDER BY DESC 從句か？
	 */
	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}
	
	@Override
	public boolean usingTable(String tableName) {
		// Each select column goes through SqlUtil.extractTableName and is compared
		// case-insensitively with tableName; the first match ends the search with true.
		for (int i=0; i<selectColumnList.size();i++) {
			String str = selectColumnList.get(i);
			if (BcStringUtil.equalsIgnoreCase(tableName, SqlUtil.extractTableName(str))) return true;
		}
		// No select column matched, so the WHERE formulas decide.
		return super.usingTable(tableName);
	}
	
}
