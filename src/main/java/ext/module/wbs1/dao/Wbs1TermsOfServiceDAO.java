/*
 * Reads rows of wbs1_terms_of_service through a singleton DAO. createSelectSql adds an id filter
 * for positive ids and an ORDER BY from Mode. getList adds the columns under alias "tos", then
 * renders and runs the query, and getById returns the first row for one id.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1TermsOfService;

import java.util.List;

public class Wbs1TermsOfServiceDAO extends OrmAbstractDAO<Wbs1TermsOfService> {
	/**
	 * id is the only constant, so every query here orders by id.
	 */
	public static enum Mode {
		/** id */
		id("id"), //
		;

		public final String orderBy;

		Mode(final String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1TermsOfServiceDAO instance = new Wbs1TermsOfServiceDAO();
	}

	private Wbs1TermsOfServiceDAO() {
		super(new Wbs1TermsOfService[0]);

		this.setTableName("wbs1_" + "terms_of_service");
	}

	public static Wbs1TermsOfServiceDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final Mode mode, //
			final String alias, long id //
	) throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{// 判断条件
			// A zero or negative id adds no filter, and all rows are selected.
			if (id > 0) {// 判断条件
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk + "id = " + id);
				selectSql.addWhereElement(whereElement);
			}
		}
		selectSql.setFromClause(getTableName() + " AS " + alias);
		// ORDER BY
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);

		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, //
			final Mode mode, //
			long id //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "tos";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, //
				alias, id //
		);
		// The select list is empty after createSelectSql, so the columns must be added before
		// buildSelectSql.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		String query = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, query);
	}

	public <T> T getById(DtsSession dtsSession, long id) throws Exception {
		// Returns null for ids of zero or less, instead of letting the missing filter return the
		// first row of the table.
		if (id <= 0) {
			return null;
		}
		List<T> entityList = getList(dtsSession, Mode.id, id //
		);
		return BcCollectionUtil.getFirst(entityList);
	}
}
