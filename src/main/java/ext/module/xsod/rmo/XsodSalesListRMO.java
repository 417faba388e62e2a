/*
 * Builds and runs the sales list query. salesList stores the request's Wbs1ArticleCondition in a
 * field and fills a new SqlSelectSql with columns, an optional keyword filter, the FROM table and
 * the ORDER BY. It then builds the SQL text through the session's SqlContext and hands it, with
 * the column list, title and conditions, to ScfSqlUtil.generalListNew. parseCondition reads the
 * field rather than a parameter, so salesList must set it first.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 売上一覧画面の取得処理サービス。<br>
 * 
 *
 */
public class XsodSalesListRMO extends RmiAbstractRMO
{
	public static final String METHOD_salesList = "salesList";
	/**
	 * Per-call state held on the instance. Each salesList call overwrites it.
	 */
	Wbs1ArticleCondition articleCondition;

	/**
	 * 売上一覧表示処理。<br>
	 * @param rmoArg
	 * @throws Exception
	 */
	public void salesList(RmiRmoArgument rmoArg) throws Exception
	{
		articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();

		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSession);
		SqlSelectSql selectSql = new SqlSelectSql();

		setColumnNameList(selectSql);
		// Must run after articleCondition is assigned above, since parseCondition reads that
		// field.
		parseCondition(dtsSession, selectSql);
		getFromClause(selectSql);
		setOrderByPhrase(selectSql);

		sqlTask.sql = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("query=" + sqlTask.sql);

		// The same column list the query selects is handed to the task.
		sqlTask.tableColumnNameList = selectSql.getSelectColumnList();
		sqlTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
		sqlTask.tableContext.setConditionList(selectSql.getConditionList());
		ScfSqlUtil.generalListNew(sqlTask, this);
	}

	/**
	 * The getter and setter share the field that salesList overwrites on each call.
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}

	public void parseCondition(DtsSession dtsSession, SqlSelectSql selectSql) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		// An empty keyword adds no WHERE element here.
		if (!BcStringUtil.isEmpty(articleCondition.keyword)) 
		{
			String keywords = KscfKeywordUtil.conv(articleCondition.keyword);
			StringBuilder sb = new StringBuilder();

			//text_1 または text_2 のキーワード一致
			sb.append("(");
			// Both columns are matched with the same converted keywords. The whole OR is wrapped
			// in parentheses so it stays one term when AND-ed with other elements.
			sb.append("xsod_sales.text_1" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append("xsod_sales.text_2" + sqlContext.toKeyword(keywords));
			sb.append(")");

			SqlWhereElement whereElement = new SqlWhereElement();
			// Combined with any other WHERE elements by AND.
			whereElement.setLogical_AND();
			whereElement.setFormula(sb);
			selectSql.addWhereElement(whereElement);
		}
	}

	public void setColumnNameList(SqlSelectSql selectSql) throws Exception
	{
		// id, amount and tax are placed first, ahead of any columns already in the list. For
		// example, an existing list [x] becomes [id, amount, tax, x].
		List<String> tmpSelectColumnNameList = new ArrayList<String>();

		//既存selecList保存
		tmpSelectColumnNameList.addAll(selectSql.getSelectColumnList());
		selectSql.getSelectColumnList().clear();

		//表題情報
		selectSql.getSelectColumnList().add("xsod_sales.id");
		selectSql.getSelectColumnList().add("xsod_sales.amount");
		selectSql.getSelectColumnList().add("xsod_sales.tax");
		selectSql.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	public void getFromClause(SqlSelectSql selectSql) throws Exception
	{
		selectSql.getFromClause();
		StringBuilder sb = new StringBuilder();

		sb.append("xsod_sales");

		// The FROM clause is just xsod_sales, so the xsod_sales.-qualified names used in the
		// columns, filter and ORDER BY all refer to this table.
		selectSql.setFromClause(sb.toString());
	}

	public void setOrderByPhrase(SqlSelectSql selectSql)
	{
		// The rows are ordered by sales id.
		selectSql.getOrderByList().add("xsod_sales.id");
	}
}
