/*
 * Reads rows of wbs1_terms_agreement through a singleton DAO. createSelectSql filters on person
 * and terms ids when they are positive and orders by the Mode's column list. getList adds the
 * columns under alias "tmag" before rendering and running the query, and getByPersonId takes the
 * first row of that list.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1TermsAgreement;

import java.util.List;

public class Wbs1TermsAgreementDAO extends OrmAbstractDAO<Wbs1TermsAgreement> {
	public static enum Mode {
		/**
		 * The alias prefix is prepended to the whole string, so only person_id is qualified;
		 * terms_id or agreement_datetime follows unqualified.
		 */
		personId_termsId( //
				"person_id, terms_id" //
		), //
		personId_agreementDatetime( //
				"person_id, agreement_datetime" //
		), //
		;

		public final String orderBy;

		Mode(//
				String orderBy//
		) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final Wbs1TermsAgreementDAO instance = new Wbs1TermsAgreementDAO();
	}

	private Wbs1TermsAgreementDAO() {
		super(new Wbs1TermsAgreement[0]);

		this.setTableName("wbs1_" + "terms_agreement");
	}

	public static Wbs1TermsAgreementDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectSql createSelectSql(SqlContext sqlContext, final Mode mode, //
			final String alias//
			, final long personId //
			, final long termsId //
	) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectSql selectSql = new SqlSelectSql();
		// WHERE
		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "person_id = " + personId);
			selectSql.addWhereElement(whereElement);
		}
		// A terms id of zero or less keeps agreements for all terms.
		if (termsId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "terms_id = " + termsId);
			selectSql.addWhereElement(whereElement);
		}
		selectSql.setFromClause(getTableName() + " AS " + alias);
		// ORDER BY
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		return selectSql;
	}

	public <T> List<T> getList(DtsSession dtsSession, final Mode mode, //
			final long personId //
			, final long termsId //
	) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "tmag";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias//
				, personId//
				, termsId //
		);
		// createSelectSql adds no columns, so they are added here under the same alias.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		String query = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, query);
	}

	/**
	 * Neither id is checked here. With termsId 0, the person's agreement with the lowest terms_id
	 * is returned; with both ids 0, no filter applies and the first row of the whole table,
	 * ordered by person_id and then terms_id, is returned.
	 */
	public <T> T getByPersonId(DtsSession dtsSession, final long personId, long termsId) throws Exception {
		List<T> entityList = getList(dtsSession, Mode.personId_termsId, personId, termsId);
		return BcCollectionUtil.getFirst(entityList);
	}
}
