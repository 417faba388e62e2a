/*
 * Builds and runs a list query over the URI entity table. fileList reads the request condition and
 * creates an SQL task. It then fills one shared SqlSelectSql through parseCondition, getFromClause
 * and setColumnNameList before turning it into SQL text. The helpers read the dtsSession and
 * selectSql fields set at the start of fileList, so they only work after it. Each instance also
 * holds per-request state between calls.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ファイル一覧の取得
 */
public class XfilFileListRMO extends RmiAbstractRMO {
	public static final String METHOD_fileList = "fileList";

	/**
	 * Set in fileList and read by the helper methods; null until fileList runs.
	 */
	DtsSession dtsSession;
	SqlContext sqlContext;
	SqlSelectSql selectSql;

	Wbs1ArticleCondition eventCondition;

	public Wbs1ArticleCondition getEventCondition() {
		return eventCondition;
	}

	/**
	 * 
	 * @param eventCondition
	 */
	public void setEventCondition(Wbs1ArticleCondition eventCondition) {
		this.eventCondition = eventCondition;
	}

	/**
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void fileList(RmiRmoArgument rmoArg) throws Exception {
		// **クエリ条件を復元**
		eventCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		// **SQLタスクを生成**
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg);
		// The session and an empty SqlSelectSql must exist before the helpers fill them.
		// buildSelectSql comes only after all clauses are set.
		dtsSession = sqlTask.dtsSession;
		sqlContext = dtsSession.getSqlContext();
		selectSql = new SqlSelectSql();

		// **条件を解析**
		this.parseCondition();

		// **FROM句の構築**
		this.getFromClause();

		// **SELECTカラム一覧の構築**
		this.setColumnNameList();

		// **ORDER BY句の構築**
		this.setOrderByPhrase();

		// **クエリを構築**

		sqlTask.sql = sqlContext.buildSelectSql(selectSql);

		BcLogUtil.debug("query=" + sqlTask.sql);

		// **テーブルリスト情報を復元**

		sqlTask.tableColumnNameList = selectSql.getSelectColumnList();
		// The selected columns and WHERE conditions are copied onto the task, so the list step
		// sees the same columns and filters the query used.
		sqlTask.tableContext.setConditionList(selectSql.getConditionList());

		// **クエリを実行**

		ScfSqlUtil.generalListNew(sqlTask, this);
	}

	/**
	 * 条件を解析
	 */
	public void parseCondition() throws Exception {
		// When the keyword is empty, no WHERE element is added and the query has no filter at all.
		SqlContext sqlContext = dtsSession.getSqlContext();

		// **キーワード**
		if (!BcStringUtil.isEmpty(eventCondition.keyword)) {
			String keywords = KscfKeywordUtil.conv(eventCondition.keyword);
			String tableName = XfilUriEntityDAO.getInstance().getTableName();
			StringBuilder sb = new StringBuilder();

			// Parentheses keep the OR between the two column tests grouped when this element is
			// joined to others with AND.
			sb.append("(");
			sb.append(tableName + ".subject" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append(tableName + ".body" + sqlContext.toKeyword(keywords));
			sb.append(")");

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sb);
			selectSql.addWhereElement(whereElement);
		}
	}

	public void setColumnNameList() throws Exception {
		List<String> selectColumnNameList = new ArrayList<>();

		// "*" selects every column of the table named in the FROM clause.
		selectColumnNameList.add("*");

		selectSql.getSelectColumnList().addAll(selectColumnNameList);
	}

	public void getFromClause() throws Exception {
		selectSql.getFromClause();

		StringBuilder sb = new StringBuilder(); // 対象テーブル

		sb.append(XfilUriEntityDAO.getInstance().getTableName());
		selectSql.setFromClause(sb.toString());
	}

	public void setOrderByPhrase() {
	}
}
