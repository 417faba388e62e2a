/*
 * Serves the articleList remote call. It reads an article condition from the request, builds a
 * SELECT over the table named in that condition, and passes the result to the shared list routine.
 * The condition is kept in a field, and each helper reads the table name from it. The helpers
 * therefore only work after articleList, or the setter, has stored a condition.
 */
package ext.module.wbs1.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.common.Wbs1Words;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class Wbs1ArticleListRMO extends RmiAbstractRMO {
	public final static String METHOD_articleList = "articleList";

	Wbs1ArticleCondition articleCondition;

	/**
	 * Builds the statement in a fixed order: columns, then the keyword filter, then FROM, then
	 * ORDER BY. The SQL text, selected columns, title and condition list are copied into the task
	 * before generalListNew writes the response.
	 */
	public void articleList(RmiRmoArgument rmoArg) throws Exception {
		articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSession);

		SqlSelectSql selectSql = new SqlSelectSql();
		setColumnNameList(selectSql);
		parseCondition(dtsSession, selectSql);
		getFromClause(selectSql);
		setOrderByPhrase(selectSql);

		sqlTask.sql = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("query=" + sqlTask.sql);
		sqlTask.tableColumnNameList = selectSql.getSelectColumnList();
		sqlTask.tableContext.title = Wbs1Words.getInstance().記事リスト;
		sqlTask.tableContext.setConditionList(selectSql.getConditionList());

		ScfSqlUtil.generalListNew(sqlTask, this);
	}

	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}

	public void parseCondition(DtsSession dtsSession, SqlSelectSql selectSql) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		// An empty keyword adds no WHERE element, so the list covers every row of the table.
		if (!BcStringUtil.isEmpty(articleCondition.keyword)) {
			String keywords = KscfKeywordUtil.conv(articleCondition.keyword);

			StringBuilder sb = new StringBuilder();
			sb.append("(");
			// For table t this yields a formula of the form (t.text_1<kw> OR t.text_2<kw>), where
			// <kw> is the fragment returned by toKeyword. The parentheses keep the OR grouped when
			// the element is joined to others with AND.
			sb.append(articleCondition.tableName + ".text_1" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append(articleCondition.tableName + ".text_2" + sqlContext.toKeyword(keywords));
			sb.append(")");

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sb);
			selectSql.addWhereElement(whereElement);
		}
	}

	/**
	 * Puts id, text_1 and text_2 at the front of the select list. Any columns already present are
	 * kept after them, in their previous order.
	 */
	public void setColumnNameList(SqlSelectSql selectSql) throws Exception {

		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		tmpSelectColumnNameList.addAll(selectSql.getSelectColumnList());

		selectSql.getSelectColumnList().clear();

		selectSql.getSelectColumnList().add(articleCondition.tableName + ".id");
		selectSql.getSelectColumnList()
				.add(articleCondition.tableName + ".text_1");
		selectSql.getSelectColumnList()
				.add(articleCondition.tableName + ".text_2");

		selectSql.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	/**
	 * Replaces the FROM clause with the table name alone, with no join.
	 */
	public void getFromClause(SqlSelectSql selectSql) throws Exception {
		selectSql.getFromClause();
		StringBuilder sb = new StringBuilder();
		sb.append(articleCondition.tableName);
		selectSql.setFromClause(sb.toString());
	}

	/**
	 * Appends ordering by id after any ordering entries already in the list.
	 */
	public void setOrderByPhrase(SqlSelectSql selectSql) {
		selectSql.getOrderByList().add(articleCondition.tableName + ".id");
	}
}
