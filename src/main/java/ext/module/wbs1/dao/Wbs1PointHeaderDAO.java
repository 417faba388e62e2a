package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PointHeader;

import java.util.List;

/**
 * wbs ポイント サマリー
 */
public class Wbs1PointHeaderDAO extends OrmAbstractDAO<Wbs1PointHeader> {
	
	public enum Mode {
		/** ID順(昇順) */
		personId("person_id"),
		;
		/** ORDER BY Clause */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1PointHeaderDAO instance = new Wbs1PointHeaderDAO();
	}
	/**
	 * One shared instance, bound to wbs1_point_header.
	 */
	private Wbs1PointHeaderDAO() {
		super(new Wbs1PointHeader[]{});
		setTableName("wbs1_point_header");
	}
	public static Wbs1PointHeaderDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SELECT文 生成
	 * @param sqlContext 実行用SQL文生成
	 * @param mode ソート順
	 * @param alias テーブル別名
	 * @param personId 個人ID
	 * @return SELECT文 と データ列のペア
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, long personId) 
				throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectSql selectSql = new SqlSelectSql();

		// --このWHERE句 個人ID
		if (personId > 0) {
			// A personId of 0 or less adds no filter, so every header row is returned, ordered by
			// person_id.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "person_id =" + personId );
			selectSql.addWhereElement(whereElement);
		}
		// FROM句
		selectSql.setFromClause(getTableName() + " AS " + alias);

		// ソート順 ORDER BY Clause
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);

		// --選択列
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));


		return selectSql;
	}

	/**
	 * リスト検索
	 * @param dtsSession セッション
	 * @param mode ソート順
	 * @param personId ID
	 * @return リスト
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> List <T> getList(DtsSession dtsSession, Mode mode, long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, personId);
		String sql = sqlContext.buildSelectSql(selectSql);
		// The built SQL is logged at debug level.
		BcLogUtil.debug("sql=" + sql);
		return (List <T>) getEntityList(dtsSession, sql);
	}

	/**
	 * 個人ID指定1件取得
	 * @param dtsSession セッション
	 * @param personId 個人ID
	 * @return リストから1件取得
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByPersonId(DtsSession dtsSession, long personId) throws Exception {
		// A non-positive id returns null instead of running an unfiltered query whose first row
		// would belong to another person.
		if (personId <= 0) {
			return null;
		}
		List<T> entityList = getList(dtsSession, Mode.personId, personId);
		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * Returns the stored header, or a new one with only personId set. The new header is not
	 * written here; the caller must call putEntity, as addPointDetail does.
	 */
	public Wbs1PointHeader getByPersonIdCreate(DtsSession dtsSession, long personId) throws Exception {
		Wbs1PointHeader pointHeader = (Wbs1PointHeader)getByPersonId(dtsSession, personId);
		if (pointHeader == null) {
			pointHeader = new Wbs1PointHeader();
			pointHeader.personId = personId;
		}
		return pointHeader;
	}
}
