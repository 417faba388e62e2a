/*
 * Reads rows of wbs1_workspace through a singleton DAO. createSelectSql filters on a positive
 * workspace id and orders by id in MODE_default. getList always uses that mode with alias "a",
 * logs the SQL at debug level and maps the rows, and getById returns the first of them.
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
import ext.module.wbs1.model.Wbs1Workspace;

import java.util.List;

public class Wbs1WorkspaceDAO extends OrmAbstractDAO<Wbs1Workspace> {
	/**
	 * This is the only mode; if createSelectSql is given any other value, it adds no ORDER BY.
	 */
	public static final int MODE_default = 1;

	/**
	 * The JVM builds the instance once, on the first getInstance call that reads this holder.
	 */
	private static final class SingletonHolder {
		private static final Wbs1WorkspaceDAO instance = new Wbs1WorkspaceDAO();
	}

	private Wbs1WorkspaceDAO() {
		super(new Wbs1Workspace[0]);

		this.setTableName("wbs1_" + "workspace");
	}

	public static Wbs1WorkspaceDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, //
			final int mode, //
			final String alias, //
			long workspaceId) //
			throws Exception //
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		{// 判断条件
			// Zero or negative ids skip the filter, so getList with workspaceId 0 lists every
			// workspace in id order.
			if (workspaceId > 0) {// 判断条件
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk + "id =" + workspaceId);
				selectSql.addWhereElement(whereElement);
			}
		}
		selectSql.setFromClause(getTableName() + " AS " + alias);
		if (mode == MODE_default) {
			selectSql.getOrderByList().add(aliasWk + "id");
		}
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, //
			long workspaceId //
	) //
			throws Exception //
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, MODE_default, //
				alias, workspaceId //
		);
		String query = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("query=" + query);
		return (List<T>) getEntityList(dtsSession, query);
	}

	public <T> T getById(DtsSession dtsSession, //
			long workspaceId //
	) //
			throws Exception //
	{
		// Keeps getById out of that list-all case by returning null without a query.
		if (workspaceId <= 0) {
			return null;
		}
		List<T> entityList = getList(dtsSession, workspaceId);
		return BcCollectionUtil.getFirst(entityList);
	}
}
