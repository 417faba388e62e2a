/*
 * Queries wbs1_shop through a singleton DAO. createSelectSql builds the WHERE clause from an
 * optional id and from area and business type conditions handed to SqlConditionParser, and orders
 * by the Mode's column; it adds no select columns. getList supplies alias "a", adds the columns,
 * then renders and runs the query, and getById narrows this to one id.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Shop;

import java.util.List;

public class Wbs1ShopDAO extends OrmAbstractDAO<Wbs1Shop> {

	/**
	 * Each constant carries the single column used for ORDER BY.
	 */
	public static enum Mode {
		id("id"), //
		priority("priority"); //

		public final String orderBy;

		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1ShopDAO instance = new Wbs1ShopDAO();
	}

	private Wbs1ShopDAO() {
		super(new Wbs1Shop[0]);

		this.setTableName("wbs1_" + "shop");
	}

	public static Wbs1ShopDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final Mode mode, //
			final String alias, //
			long id, //
			String area, //
			String businessType //
	) throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		if (id > 0) {
			// Reached only for a positive id; zero or negative means no id filter.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + id);
			selectSql.addWhereElement(whereElement);
		}
		// Area and business type go to the parser exactly as given; getById passes null for both.
		SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, aliasWk + "area", area, null);
		SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, aliasWk + "business_type", businessType, null);
		selectSql.setFromClause(getTableName() + " AS " + alias);
		// ORDER BY
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, //
			final Mode mode, //
			long id, //
			String area, //
			String businessType //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, //
				alias, id, area, businessType //
		);
		// Needed because createSelectSql leaves the select list empty; a direct caller of
		// createSelectSql must add the columns the same way.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		String sql = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, sql);
	}

	public <T> T getById(DtsSession dtsSession, //
			long id //
	) //
			throws Exception //
	{
		// Ids of zero or less return null without a query, since they would otherwise drop the id
		// filter and match every shop.
		if (id <= 0) {
			return null;
		}
		Mode mode = Mode.id;
		String area = null;
		String businessType = null;
		List<T> entityList = getList(dtsSession, mode, //
				id, area, businessType //
		);
		return BcCollectionUtil.getFirst(entityList);
	}

}
