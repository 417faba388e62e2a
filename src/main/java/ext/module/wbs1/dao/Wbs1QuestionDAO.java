/*
 * Builds and runs SELECT queries on wbs1_question through a singleton DAO. createSelectSql
 * assembles the filters, the ordering and the column list. getList fixes the alias "a" and
 * Mode.displayOrder, renders the SQL with the session's SqlContext, logs it at debug level and
 * maps the rows through getEntityList.
 */
package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Question;

import java.util.List;

public class Wbs1QuestionDAO extends OrmAbstractDAO<Wbs1Question> {
	public static enum Mode {
		/**
		 * The whole string is appended after the alias prefix, so only display_order is qualified
		 * by it; number_ stays unqualified and breaks ties.
		 */
		displayOrder( //
				"display_order, number_"); //

		public final String orderBy;

		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * The JVM creates the single instance when getInstance first reads this holder.
	 */
	private static final class SingletonHolder {
		private static final Wbs1QuestionDAO instance = new Wbs1QuestionDAO();
	}

	private Wbs1QuestionDAO() {
		super(new Wbs1Question[0]);

		this.setTableName("wbs1_" + "question");
	}

	public static Wbs1QuestionDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final Mode mode, //
			final String alias, //
			long setId) //
			throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{// 判断条件
			// A setId of zero or less adds no filter, so questions of every set are returned.
			if (setId > 0) {// 判断条件
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk + "set_id =" + setId);
				selectSql.addWhereElement(whereElement);
			}
			// In this mode, rows whose display_order is zero or negative are left out.
			if (mode == Mode.displayOrder) {// 判断条件
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk + "display_order > 0");
				selectSql.addWhereElement(whereElement);
			}
		}
		selectSql.setFromClause(getTableName() + " AS " + alias);
		// ORDER BY
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, //
			long setId //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, Mode.displayOrder, //
				alias, setId //
		);
		String sql = sqlContext.buildSelectSql(selectSql);
		getLogger().debug("sql=" + sql);
		return (List<T>) getEntityList(dtsSession, sql);
	}

}
