/*
 * Reads rows of fwk1_event through one shared DAO instance. createSelectSql builds a select model:
 * it filters on id only when eventId is positive, and only in MODE_default does it set the FROM
 * clause and the ordering by id. getList adds the entity's columns under the alias "ev", lets the
 * SqlContext render the SQL and maps every row. getById takes the first entity of that list.
 */
package ext.scf4.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf4.model.ScfEvent;

import java.util.List;

public class ScfEventDAO extends OrmAbstractDAO<ScfEvent> {
	/**
	 * モード：デフォルト。
	 */
	public static final int MODE_default = 1;
	
	private static final class SingletonHolder {
		private static final ScfEventDAO instance = new ScfEventDAO();
	}

	private ScfEventDAO() {
		super(new ScfEvent[0]);
		setTableName("fwk1_event");
	}

	public static ScfEventDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, int mode, String alias, long eventId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();

		// An eventId of zero or less adds no filter, so every event is selected.
		if (eventId > 0L) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The filter is ANDed with any other where elements, and aliasWk is put directly
			// before the column name.
			whereElement.setFormula(new StringBuilder().append(aliasWk).append("id = ").append(eventId).toString());
			selectSql.addWhereElement(whereElement);
		}

		// For any other mode neither the FROM clause nor the ordering is set here.
		if (mode == MODE_default) {
			selectSql.setFromClause(SqlUtil.createTableName(getTableName(), alias));
			selectSql.getOrderByList().add(new StringBuilder().append(aliasWk).append("id").toString());
		}
		return selectSql;
	}

	public List<ScfEvent> getList(DtsSession dtsSession, int mode, long eventId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "ev";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, eventId);

		// Entity columns are added after createSelectSql, using the same alias as the FROM clause,
		// so column and table prefixes match.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		String sql = sqlContext.buildSelectSql(selectSql);
		return getEntityList(dtsSession, sql);
	}

	public ScfEvent getById(DtsSession dtsSession, long eventId) throws Exception {
		List<ScfEvent> entityList = getList(dtsSession, MODE_default, eventId);
		// Because rows are ordered by id, a non-positive eventId gives the event with the lowest
		// id.
		return BcCollectionUtil.getFirst(entityList);
	}
}
