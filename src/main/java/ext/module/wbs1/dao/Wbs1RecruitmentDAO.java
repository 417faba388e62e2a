/*
 * Reads rows of wbs1_recruitment through a singleton DAO. On one path, createSelectSql adds an id
 * filter and a person filter, each only when its value is positive, and takes the ORDER BY from an
 * int mode. getList renders that query with alias "a", and getById narrows it to one id. A second
 * getList joins wbs1_shop, builds its WHERE clause from shop and recruitment condition objects
 * through SqlConditionParser, and orders by recruitment id.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Recruitment;
import ext.module.wbs1.model.WbsRecruitmentCondition;
import ext.module.wbs1.model.WbsShopCondition;

import java.util.List;

public class Wbs1RecruitmentDAO extends OrmAbstractDAO<Wbs1Recruitment> {
	/**
	 * Mode value that orders by id; any mode other than this and MODE_personId adds no ORDER BY at
	 * all.
	 */
	public static final int MODE_default = 1;
	/**
	 * ORDER BY person_id
	 */
	public static final int MODE_personId = 2;

	private static final class SingletonHolder {
		private static final Wbs1RecruitmentDAO instance = new Wbs1RecruitmentDAO();
	}

	private Wbs1RecruitmentDAO() {
		super(new Wbs1Recruitment[0]);

		this.setTableName("wbs1_" + "recruitment");
	}

	public static Wbs1RecruitmentDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final int mode, //
			final String alias, //
			long dataId, //
			long personId) //
			throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{// 判断条件
			// Zero or negative ids skip their filter, and the two filters are joined with AND, so
			// dataId 5 with personId 9 matches row 5 only if it belongs to person 9.
			if (dataId > 0) {// 判断条件
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk + "id =" + dataId);
				selectSql.addWhereElement(whereElement);
			}
		}
		if (personId > 0) {// 判断条件
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "person_id =" + personId);
			selectSql.addWhereElement(whereElement);
		}
		selectSql.setFromClause(getTableName() + " AS " + alias);
		if (mode == MODE_default) {
			selectSql.getOrderByList().add(aliasWk + "id");
		} else if (mode == MODE_personId) {
			selectSql.getOrderByList().add(aliasWk + "person_id");
		}
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, //
			int mode, //
			long dataId, //
			long personId //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, //
				alias, dataId, personId //
		);
		String query = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, query);
	}

	public <T> T getById(DtsSession dtsSession, long dataId) throws Exception {
		if (dataId <= 0) {
			return null;
		}
		// -1 fails the personId > 0 test, so only the id filter applies.
		int personId = -1;
		List<T> entityList= getList(dtsSession, MODE_default, dataId, personId);
		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * Both condition objects are dereferenced for their fields, so neither may be null. The
	 * conditions name the aliases shop and rct, which must match the FROM clause set below.
	 */
	public <T> List<T> getList(DtsSession dtsSession, //
			WbsShopCondition shopCondition, //
			WbsRecruitmentCondition recruitmentCondition //
	) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{
			{
				// 都道府県
				SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, "shop.area", shopCondition.area, null);
			}
			{
				// 業種種別
				SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, "shop.business_type", shopCondition.businessType, null);
			}
			{
				// 職種
				SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, "rct.occupation", recruitmentCondition.occupation, null);
			}
		}
		// Only recruitment columns are selected; the shop join is there for the area and business
		// type conditions.
		selectSql.getSelectColumnList().addAll(getColumnNameList("rct"));
		selectSql.setFromClause(getTableName() + " AS rct"//
				+ " LEFT JOIN wbs1_shop AS shop ON shop.id = rct.shop_id");
		// ORDER BY
		selectSql.getOrderByList().add("rct.id");
		String query = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("query=" + query);
		return (List<T>) getEntityList(dtsSession, query);
	}
}
