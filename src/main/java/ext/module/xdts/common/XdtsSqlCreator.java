/*
 * Builds one SQL SELECT string from an extraction condition made of several select contexts, where
 * one context's SQL can be pasted into another through placeholders. createSelectString walks the
 * contexts from last to first and turns each into a PlainSelect with createPlainSelect. It applies
 * an optional row limit through SqlContext, replaces the placeholders of contexts already built
 * with their SQL text, then stores its own SQL under its placeholder. The returned string is the
 * one built for the first context. createPlainSelect wraps template text in JSqlParser Column and
 * Table nodes, so WHERE, GROUP BY, HAVING and ORDER BY text is printed as given rather than
 * parsed.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcSortUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;

public class XdtsSqlCreator extends BcLoggableObject {
	 
	XdtsSqlParser sqlParser = new XdtsSqlParser();
	
	XdtsPlainSelectExtractor plainSelectExtractor = new XdtsPlainSelectExtractor();
	
	// --------------------------------------------------------------------------------
	
	public String createSelectString(SqlContext sqlContext, XdtsExtractionCondition extractionCondition, XdtsUserSetting userSetting) throws Exception {
		
		Map<String, String> subSelectrMap = new HashMap<>();
		// Stays null for an empty context list; otherwise ends as the SQL of index 0.
		String selectStr = null;
		for(int i=0;i<extractionCondition.selectContextList.size();i++) {
			// idx counts down: with 3 contexts, i=0,1,2 gives idx=2,1,0, so later contexts are
			// built before earlier ones that refer to them.
			int idx = extractionCondition.selectContextList.size()+-i-1;
			XdtsSelectContext selectContext = extractionCondition.selectContextList.get(idx);

			PlainSelect plainSelect = createPlainSelect(selectContext);
			selectStr = plainSelect.toString();
			
			// A limit or an offset above zero triggers setLimit; both values are narrowed to int.
			if(selectContext.rowLimit>0 || selectContext.rowOffset> 0) {
				// 表示件数を制限する
				selectStr = sqlContext.setLimit(selectStr, (int)selectContext.rowLimit, (int)selectContext.rowOffset).toString();
			}
			
			// サブクエリーは対応するSQLに置き換える

			for(Map.Entry<String, String> mapEntry:  subSelectrMap.entrySet()) {
				// Plain text substitution of each placeholder collected so far, so a context can
				// only embed contexts that sit later in the list.
				selectStr = BcStringUtil.replace(selectStr, mapEntry.getKey(), mapEntry.getValue()).toString();
			}
			
			String placeholder = XdtsSqlParserUtil.toPlaceholderSubSelect(selectContext.id);
			BcLogUtil.debug(placeholder+" = "+selectStr);
			subSelectrMap.put(placeholder, selectStr);
		}

	
		return selectStr;
	}

	// --------------------------------------------------------------------------------
	public PlainSelect createPlainSelect(XdtsSelectContext selectContext) throws Exception {
		
		PlainSelect plainSelect = new PlainSelect();
		
		List<XdtsSelectColumn> selectColumnListWk = new ArrayList<>();
		
		for(int i=0;i<selectContext.selectColumnList.size();i++) {
			XdtsSelectColumn selectColumn = selectContext.selectColumnList.get(i);
			// Only columns with order above zero are selected; order zero or less leaves a column
			// out.
			if(selectColumn.order>0) {
				selectColumnListWk.add(selectColumn);
			}
		}
		
		// Sorted by order, then alias, then tableColumnName, which fixes the SELECT list sequence.
		BcSortUtil.sort(selectColumnListWk, true, new Object[] { "order","alias","tableColumnName"} );
		
		
		
		// SELECT句
		List<SelectItem> selectExpressionItemList = new ArrayList<SelectItem>();
		for(int i=0;i<selectColumnListWk.size();i++) {
			XdtsSelectColumn selectColumn = selectColumnListWk.get(i);
			// The template text becomes the whole select expression, so it may be any SQL
			// fragment.
			Column column = new Column(selectColumn.tableColumnName.template);
			SelectExpressionItem selectExpressionItem = new SelectExpressionItem(column);
			
			if(BcStringUtil.isEmpty(selectColumn.alias)==false) {
				Alias alias = new Alias(selectColumn.alias, true);
				selectExpressionItem.setAlias(alias);
			}
			selectExpressionItemList.add(selectExpressionItem);
		}
		
		plainSelect.setSelectItems(selectExpressionItemList);
		
		// FROM句
		Table table = new Table(selectContext.from.template);
		plainSelect.setFromItem(table);
		
		plainSelect.setJoins(null);
		
		// WHERE句
		StringBuilder sb =new StringBuilder();


		// whereBase comes first, and each element after text is present is joined by its own
		// logical operator on a new line. Example: whereBase a=1 and element (AND, b=2) give "a=1
		// \nAND b=2"; with an empty whereBase the first element's operator is dropped.
		if(selectContext.whereBase!=null && BcStringUtil.isEmpty(selectContext.whereBase.template)==false) {
			sb.append(selectContext.whereBase.template);
		}
		if(selectContext.wherecClauseSql!=null) {
			for(int i=0;i<selectContext.wherecClauseSql.getWhereElementList().size();i++){
				SqlWhereElement whereElement = selectContext.wherecClauseSql.getWhereElementList().get(i);
				
				if(sb.length()>0) {
					sb.append(" \n");
					sb.append(whereElement.getLogical());
					sb.append(" ");
				}
				sb.append(whereElement.getFormula());
			}
		}
		
		if(BcStringUtil.isEmpty(sb)) {
			plainSelect.setWhere(null);
		}
		else {
			// The combined condition is wrapped as a Column so it prints verbatim.
			Column where = new Column(sb.toString());
			plainSelect.setWhere(where);
		}

		// GroupBy句
		if(BcStringUtil.isEmpty(selectContext.groupBy)) {
			plainSelect.setGroupByElement(null);
		}
		else {
			GroupByElement groupByElement = new GroupByElement();
			// groupBy is one string printed as a single element, so several comma-separated items
			// pass through unchanged.
			Column column = new Column(selectContext.groupBy);
			groupByElement.addGroupByExpression(column);
			
			plainSelect.setGroupByElement(groupByElement);
		}
		
		// Having句
		if(selectContext.having!=null) {
			
			if(BcStringUtil.isEmpty(selectContext.having.template)) {
				plainSelect.setHaving(null);
			}
			else {
				Column having = new Column(selectContext.having.template);
				plainSelect.setHaving(having);
			}
		}
		
		// order句
		if(BcStringUtil.isEmpty(selectContext.orderBy)==false) {
			List<OrderByElement> orderByElementList = new ArrayList<>();
			OrderByElement orderByElement = new OrderByElement();
			// orderBy is printed as one element, so its text may hold several items with their own
			// directions.
			Column column = new Column(selectContext.orderBy);
			orderByElement.setExpression(column);
			orderByElementList.add(orderByElement);
			
			
			plainSelect.setOrderByElements(orderByElementList);
		}
		
		return plainSelect; 
	}

}
