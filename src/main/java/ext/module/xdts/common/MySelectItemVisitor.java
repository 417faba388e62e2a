/*
 * Records one SELECT-list item from a JSqlParser traversal into the shared selectColumn field.
 * Wildcard items (* and table.*) are only printed to standard output. For an expression item it
 * stores the expression text as the column template, stores the alias name when there is one, and
 * then passes the expression on to a MyExpressionVisitor. selectColumn must be assigned before any
 * visit call, because the expression branch writes into it.
 */
package ext.module.xdts.common;

import ext.module.xdts.model.v0001.XdtsSelectColumn;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitor;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitorAdapter;

/**
 * カラム名要素のvisitorで呼ばれる
 * 
 * SELECT name, address AS adr FROM m_person_mmd WHERE note = 'ほげ'
 * 
 * visit()がコールされる
 * allColumns=*
 * allTableColumns=PERSON.*
 * allTableColumns=m_person_mmd.*
 * selectExpressionItem=m_person_mmd.name ← myColumnNameExpressionVisitorに渡す
 * expression=m_person_mmd.name
 * selectExpressionItem=m_person_mmd.address AS adr ← myColumnNameExpressionVisitorに渡す
 * expression=m_person_mmd.address
 * alias=adr ← エイリアスを設定する
 * alias.getName()=adr
 * alias.isUseAs()=true
 * 
 */
class MySelectItemVisitor extends SelectItemVisitorAdapter {
	/** SELECT句のカラム名宣言 */
	XdtsSelectColumn selectColumn;

	/**
	 * One visitor instance is reused for every expression this item visitor handles.
	 */
	private ExpressionVisitor myColumnNameExpressionVisitor = new MyExpressionVisitor();

	public void visit(AllColumns allColumns) {
		System.out.println("allColumns="+allColumns);
	}

	public void visit(AllTableColumns allTableColumns) {
		System.out.println("allTableColumns="+allTableColumns);
	}

	public void visit(SelectExpressionItem selectExpressionItem) {
		System.out.println("selectExpressionItem="+selectExpressionItem);
		Expression expression = selectExpressionItem.getExpression();
		System.out.println("expression="+expression);
		// The full expression text is kept as written, including any table qualifier, e.g.
		// "m_person_mmd.name".
		selectColumn.tableColumnName.template = expression.toString();
	
		Alias alias = selectExpressionItem.getAlias();
		// Without an alias, selectColumn.alias is left at whatever value it already held.
		if (alias != null) {
			System.out.println("alias="+alias);
			System.out.println("alias.getName()="+alias.getName());
			System.out.println("alias.isUseAs()="+alias.isUseAs());
			selectColumn.alias = alias.getName();
		}
		// The expression visitor runs only after the template and alias are set.
		expression.accept(myColumnNameExpressionVisitor);
	}
}
