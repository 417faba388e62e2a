package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRandamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PointTicket;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * ポイントチケット
 */
public class Wbs1PointTicketDAO extends OrmAbstractDAO<Wbs1PointTicket> {
	
	public enum Mode {
		/** token順 */
		token("token"),
		;
		/** ORDER BY Clause */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1PointTicketDAO instance = new Wbs1PointTicketDAO();
	}
	private Wbs1PointTicketDAO() {
		super(new Wbs1PointTicket[]{});
		setTableName("wbs1_point_ticket");
	}
	public static Wbs1PointTicketDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SELECT文 生成
	 * @param sqlContext 実行用SQL文生成
	 * @param mode ソート順
	 * @param alias テーブル別名
	 * @param token 条件 トークン
	 * @return SELECT文 と データ列のペア
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, String token) 
				throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectSql selectSql = new SqlSelectSql();

		// token
		if (!BcStringUtil.isEmpty(token)) {
			// An empty token adds no filter, so every ticket is listed.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			// tokenと一致する。
			whereElement.setFormula(aliasWk + "token " + sqlContext.toCondition("=", token));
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
	 * @param token 条件 トークン
	 * @return リスト
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> List <T> getList(DtsSession dtsSession, Mode mode, String token) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, token);
		String sql = sqlContext.buildSelectSql(selectSql);
		BcLogUtil.debug("sql=" + sql);
		return (List <T>) getEntityList(dtsSession, sql);
	}

	/**
	 * トークン指定1件取得
	 * @param dtsSession セッション
	 * @param token トークン
	 * @return リストから1件取得
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByTokn(DtsSession dtsSession, String token) throws Exception {
		// An empty token returns null rather than the first ticket of the whole table.
		if (BcStringUtil.isEmpty(token)) {
			return null;
		}
		List<T> entityList = getList(dtsSession, Mode.token, token);
		return BcCollectionUtil.getFirst(entityList);
	}
	
	/**
	 * SecureRandom keeps generated tokens from being predictable from earlier ones. It is shared
	 * by all create calls on the single instance.
	 */
	Random random = new SecureRandom();

	/**
	 * create
	 * @param dtsSession セッション
	 * @return 登録したチケット
	 * @throws Exception
	 */
	public <T> Wbs1PointTicket create(DtsSession dtsSession)
				throws Exception {
		// Only the token is set before the ticket is stored.
		Wbs1PointTicket pointTicket = new Wbs1PointTicket();
		// 衝突しないtokenを生成
		while (true) {
			// A new code is drawn on each pass, and the first one with no existing row is kept.
			// The loop has no attempt limit and ends only when an unused token is found.
			String token = BcRandamUtil.createCode(random, 5, 8);
			List<T> wkList = getList(dtsSession, Mode.token, token);
			if (BcCollectionUtil.isEmpty(wkList)) {
				pointTicket.token = token;
				break;
			}
		}
		// オブジェクト登録
		putEntity(dtsSession, pointTicket);
		return pointTicket;
	}

}
