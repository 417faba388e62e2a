/*
 * Walks a JSqlParser Select tree and collects the PlainSelects it reaches, in visiting order, into
 * a caller-supplied collection. The overloaded parse methods dispatch on node type. A SelectBody
 * is either a PlainSelect or a SetOperationList, whose branches are walked in turn. A FromItem may
 * be a SubSelect, a Table or a SubJoin, and a PlainSelect adds itself before descending into its
 * FROM item and any joins whose right side is a SubSelect. WITH items, table names and
 * set-operation details go only to the debug log. Node types with no matching branch raise an
 * Exception carrying the class name.
 */
package ext.module.xdts.common;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SetOperation;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubJoin;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

public class XdtsPlainSelectExtractor extends BcLoggableObject {
	
	/**
	 * Returns a new list in depth-first, parent-first order. Example: SELECT * FROM (SELECT a FROM
	 * t) x yields the outer PlainSelect, then the inner one.
	 */
	public List<PlainSelect> extractPlainSelect(Select select) throws Exception {
		getLogger().debug("");
		getLogger().debug("--------------------------------------------------");
		getLogger().debug("extractPlainSelect");
		getLogger().debug("select="+select);
		getLogger().debug("--------------------------------------------------");
		
		List<PlainSelect> plainSelecttList = new ArrayList<>();
		this.parse(select, plainSelecttList);
		
		return plainSelecttList;
	}

	/**
	 * Only the select body adds to the collection; the WITH items and table names after it are
	 * logged only.
	 */
	public void parse(Select select, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[Select]="+select+" class="+select.getClass().getSimpleName());
		SelectBody selectBody  = select.getSelectBody();
		
		this.parse(selectBody, selectCollection);
			
		// select.getWithItemsList()
		List<WithItem> withItemList = select.getWithItemsList();
		if(withItemList!=null) {
			for(WithItem withItem : withItemList){
				getLogger().debug("#withItem="+withItem);
			}
		}
		
		// TablesNamesFinder is used just to log the referenced table names.
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
		List<String> tableNames = tablesNamesFinder.getTableList(select);
		for(String tableName : tableNames) {
			getLogger().debug("#tableName="+tableName);
		}
	}
	
	// --------------------------------------------------------------------------------
	
	public void parse(SelectBody selectBody, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[SelectBody]="+selectBody+" class="+selectBody.getClass().getSimpleName());
		if(selectBody instanceof PlainSelect) {
			PlainSelect plainSelect =(PlainSelect) selectBody;
			this.parse(plainSelect, selectCollection);
		}
		else if(selectBody instanceof SetOperationList) {
			SetOperationList setOperationList =(SetOperationList) selectBody;
			List<SelectBody> selectBodyList  = setOperationList.getSelects();
			getLogger().debug("selectBodyList.size()="+selectBodyList.size());
			this.parse(setOperationList, selectCollection);
		}

		else {
			// Other SelectBody kinds raise an Exception rather than being skipped.
			throw new Exception(selectBody.getClass().getName());
		}
	}
	
	public void parse(SetOperationList setOperationList, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[SetOperationList]="+setOperationList+" class="+setOperationList.getClass().getSimpleName());
		
		List<SelectBody> selectBodyList  = setOperationList.getSelects();
		// Branches are walked in list order, so for A UNION B the PlainSelects of A come before
		// those of B.
		for(SelectBody wk : selectBodyList){
			this.parse(wk, selectCollection);
		}

		// Brackets, fetch, limit, offset, operators and ORDER BY of the set operation are logged,
		// not collected.
		List<Boolean> bracketList = setOperationList.getBrackets();
		getLogger().debug("bracketList="+bracketList);

		getLogger().debug("setOperationList.getFetch()="+setOperationList.getFetch());
		getLogger().debug("setOperationList.getLimit()="+setOperationList.getLimit());
		getLogger().debug("setOperationList.getOffset()="+setOperationList.getOffset());
		
		List<SetOperation> operationList = setOperationList.getOperations();
		getLogger().debug("operationList="+operationList);
		
		List<OrderByElement> orderByElement = setOperationList.getOrderByElements();
		getLogger().debug("orderByElement="+orderByElement);
	}
	
	// --------------------------------------------------------------------------------
	
	public void parse(FromItem fromItem, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[FromItem]="+fromItem+" class="+fromItem.getClass().getSimpleName());
		if(fromItem instanceof SubSelect) {
			SubSelect subSelect = (SubSelect)fromItem;
			parse(subSelect, selectCollection);
		}
		else if(fromItem instanceof Table) {
			// A plain table is a leaf and adds nothing to the collection.
			Table table = (Table)fromItem;
			getLogger().debug("[Table]="+table+" class="+table.getClass().getSimpleName());
		}
		else if(fromItem instanceof SubJoin) {
			SubJoin subJoin = (SubJoin)fromItem;
			getLogger().debug("[SubJoin]="+subJoin+" class="+subJoin.getClass().getSimpleName());
			// Only the left item of a SubJoin is followed.
			FromItem fromItem2  =subJoin.getLeft();
			parse(fromItem2, selectCollection);
		}
		else {
			// Any other FromItem kind raises an Exception naming its class.
			throw new Exception(fromItem.getClass().getName());
		}
	}
	
	public void parse(SubSelect subSelect, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[SubSelect]="+subSelect+" class="+subSelect.getClass().getSimpleName());
		getLogger().debug("subSelect.getAlias()="+subSelect.getAlias());
		getLogger().debug("subSelect.getPivot()="+subSelect.getPivot());
		getLogger().debug("subSelect.getUnPivot()="+subSelect.getUnPivot());
		
		// Alias, pivot, unpivot and WITH items of the sub-select are logged only; the inner body
		// is walked.
		SelectBody selectBody = subSelect.getSelectBody();
		this.parse(selectBody, selectCollection);

		List<WithItem> withItemsList = subSelect.getWithItemsList();		
		getLogger().debug("withItemsList="+withItemsList);
	}

	
	
	public void parse(PlainSelect plainSelect, Collection<PlainSelect> selectCollection) throws Exception {
		getLogger().debug("[PlainSelect]="+plainSelect+" class="+plainSelect.getClass().getSimpleName());
		
		// Adding before descending gives the parent-before-child order of the result.
		selectCollection.add(plainSelect);
		getLogger().debug("add plainSelect:"+plainSelect);
		
		FromItem fromItem = plainSelect.getFromItem();
		// A SELECT without FROM has a null FromItem and contributes no nested selects.
		if(fromItem!=null) {
			this.parse(fromItem, selectCollection);
		}
		
		List<Join> joins = plainSelect.getJoins();
		if(joins!=null) {
			for(Join join : joins) {
				// Join right items that are plain tables are not passed on, so only sub-selects
				// inside joins are walked.
				if(join.getRightItem() instanceof SubSelect) {
					this.parse(join.getRightItem(), selectCollection);
				}
			}
		}
	}	
	
}
