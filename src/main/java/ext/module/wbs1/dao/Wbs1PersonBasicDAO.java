/*
 * Reads rows of wbs1_person_basic through one shared DAO. createSelectSql builds a SELECT with an
 * optional id filter, id ordering and the mapped columns. getList renders it through the session's
 * SqlContext and maps the rows to entities, and getById narrows that to one person.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PersonBasic;

import java.util.List;

public class Wbs1PersonBasicDAO extends OrmAbstractDAO<Wbs1PersonBasic> {
	
	public enum Mode {
		/** ID順 */
		id("id"),
		;
		/** ORDER BY Clause */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * The single instance is created when this holder class is first initialised, which happens on
	 * the first getInstance call.
	 */
	private static final class SingletonHolder {
		private static final Wbs1PersonBasicDAO instance = new Wbs1PersonBasicDAO();
	}
	private Wbs1PersonBasicDAO() {
		super(new Wbs1PersonBasic[]{});
		setTableName("wbs1_person_basic");
	}
	public static Wbs1PersonBasicDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SELECT文生成
	 * 
	 * @param sqlContext
	 *            実行用SQL文生成
	 * @param mode
	 *            ソート順 等
	 * @param alias
	 *            テーブル別名
	 * @param personId
	 *            個人ID
	 * @return SELECT文情報
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode,
			String alias, long personId)
			throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		// --このSQL文
		SqlSelectSql selectSql = new SqlSelectSql();

		// --WHERE句
		// ID
		if (personId > 0) {
			// Only a positive personId adds this filter. With zero, the query returns every row,
			// ordered by id.
			SqlWhereElement whereElement = new SqlWhereElement(); // --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + personId);
			selectSql.addWhereElement(whereElement);
		}

		// --FROM句(テーブル列)
		selectSql.setFromClause(getTableName() + " AS " + alias);

		// --ORDER BY句
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);

		// --選択列
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectSql;
	}

	/**
	 * 個人基本情報リスト
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param personId
	 *            個人ID
	 * @return 個人基本情報リスト
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> List <T> getList(DtsSession dtsSession, long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		// Mode.id is fixed here, so results are always ordered by id under alias a.
		SqlSelectSql selectSql = createSelectSql(sqlContext, Mode.id, alias, personId);
		String query = sqlContext.buildSelectSql(selectSql);
		return (List <T>) getEntityList(dtsSession, query);
	}

	/**
	 * ID検索
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param personId
	 *            完全一致ID
	 * @return リストから1件だけ取出
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(DtsSession dtsSession, long personId) throws Exception {
		// Zero or negative ids return null instead of calling getList, which would otherwise read
		// the whole table. For a positive id, the first matching row is returned.
		if (personId <= 0) {
			return null;
		}
		List<T> entityList = getList(dtsSession, personId);
		return BcCollectionUtil.getFirst(entityList);
	}

}
