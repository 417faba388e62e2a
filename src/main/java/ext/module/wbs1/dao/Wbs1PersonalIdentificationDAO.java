/*
 * Reads rows of wbs1_personal_identification through one shared DAO. createSelectSql turns a
 * WbsRecruitmentCondition into ANDed filters on person_id and on whether judgement_datetime is
 * set, ordered by person_id. getList renders that through the session's SqlContext and maps the
 * rows to entities, and getByPersonId narrows it to one row.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcConstants;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PersonalIdentification;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

public class Wbs1PersonalIdentificationDAO extends OrmAbstractDAO<Wbs1PersonalIdentification> {
	
	/**
	 * Each constant holds the bare sort column, which createSelectSql prefixes with the alias.
	 */
	public enum Mode {
		/** 個人ID順 */
		personId("person_id"),		
		;
		/** ORDER BY Clause */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * The single instance is created lazily, on the first getInstance call.
	 */
	private static final class SingletonHolder {
		private static final Wbs1PersonalIdentificationDAO instance = new Wbs1PersonalIdentificationDAO();
	}
	private Wbs1PersonalIdentificationDAO() {
		super(new Wbs1PersonalIdentification[]{});
		setTableName("wbs1_personal_identification");
	}
	public static Wbs1PersonalIdentificationDAO getInstance() {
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
	 * @param recruitmentCondition
	 *            条件
	 * @return SELECT文情報
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public SqlSelectSql createSelectSql(
			SqlContext sqlContext, Mode mode, String alias, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		// --このSQL文を記述
		SqlSelectSql selectSql = new SqlSelectSql();

		// --個人ID
		if (recruitmentCondition.personId > 0) {
			// A personId of zero or less adds no person filter, so every person's rows can match.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "person_id =" + recruitmentCondition.personId);
			selectSql.addWhereElement(whereElement);
		}
		// 判定済否
		if (recruitmentCondition.judgementStatusId == BcConstants.Existence.FALSE.value) {
			// A judgementStatusId equal to Existence.FALSE.value keeps only rows without
			// judgement_datetime, and TRUE.value keeps only rows with one. Any other value leaves
			// judgement unfiltered.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(2)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "judgement_datetime Is null");
			selectSql.addWhereElement(whereElement);
		} else if (recruitmentCondition.judgementStatusId == BcConstants.Existence.TRUE.value) {
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(2)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "judgement_datetime Is Not null");
			selectSql.addWhereElement(whereElement);
		}

		// The FROM clause is the table name, AS and the raw alias, e.g.
		// wbs1_personal_identification AS a.
		StringBuilder sbFrom = new StringBuilder();
		sbFrom.append(getTableName() + " AS " + alias);

		// --FROM句
		selectSql.setFromClause(sbFrom.toString());

		// --ソート順 (ORDER BY Clause)
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);

		// --選択列
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));

		// --このSQL文を返す
		return selectSql;
	}

	/**
	 * 検索する。
	 * @param dtsSession セッション
	 * @param mode 	ソート順
	 * @param recruitmentCondition 条件
	 * @return リスト
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> List <T>  getList(DtsSession dtsSession, Mode mode, WbsRecruitmentCondition recruitmentCondition) 
				throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The alias is fixed, so column names and ordering always come out under a.
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, recruitmentCondition);
		String query = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, query);
	}

	/**
	 * personIdによる1件取得
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByPersonId(DtsSession dtsSession, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		// Non-positive ids return null without a query. The whole condition is passed on, so a
		// judgement status set on it still filters, and a person whose row fails that check comes
		// back as no match.
		if (recruitmentCondition.personId <= 0) {
			return null;
		}
		List<T> entityList = getList(dtsSession, Mode.personId, recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}

}
