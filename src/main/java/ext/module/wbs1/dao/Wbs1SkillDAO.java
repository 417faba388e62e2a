/*
 * Queries wbs1_skill through a singleton DAO keyed by int ids. createSelectSql adds an id filter
 * and a person filter only for positive values, orders by id or person_id according to an int
 * mode, and fills the select list itself. getList renders that query with alias "a", logs it at
 * debug level and returns typed Wbs1Skill entities; getById reduces this to one row.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Skill;

import java.util.List;

public class Wbs1SkillDAO extends OrmAbstractDAO<Wbs1Skill> {
	/**
	 * Modes other than MODE_default and MODE_personId leave the query without an ORDER BY.
	 */
	public static final int MODE_default = 1;
	/**
	 * ORDER BY person_id
	 */
	public static final int MODE_personId = 2;

	private static final class SingletonHolder {
		private static final Wbs1SkillDAO instance = new Wbs1SkillDAO();
	}

	private Wbs1SkillDAO() {
		super(new Wbs1Skill[0]);

		this.setTableName("wbs1_" + "skill");
	}

	public static Wbs1SkillDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final int mode, //
			final String alias, //
			int dataId, //
			int personId) //
			throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{// 判断条件
			// Zero or negative values skip this filter; when both ids are positive, the two
			// conditions are combined with AND.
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

	public List<Wbs1Skill> getList(DtsSession dtsSession, //
			int mode, //
			int skillId, //
			int personId //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, //
				alias, skillId, personId //
		);
		String sql = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("sql=" + sql);
		return getEntityList(dtsSession, sql);
	}

	public Wbs1Skill getById(DtsSession dtsSession, int dataId) throws Exception {
		// Without this guard, an id of zero would drop the id filter and the first skill in id
		// order would come back.
		if (dataId <= 0) {
			return null;
		}
		// -1 fails the positive test, so no person filter is added.
		int personId = -1;
		List<Wbs1Skill> entityList= getList(dtsSession, MODE_default, dataId, personId);
		return BcCollectionUtil.getFirst(entityList);
	}

}
