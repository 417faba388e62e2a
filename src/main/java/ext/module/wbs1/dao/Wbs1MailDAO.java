/*
 * Reads mail rows from a table chosen at run time. getInstance keeps one DAO per table name, and
 * createSelectSql turns a WbsMailCondition into ANDed WHERE elements, a FROM clause, one ORDER BY
 * column and the mapped column list. getList renders that through the session's SqlContext and
 * maps the rows to entities, and getById reuses it with an id-only condition.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.common.Wbs1MailConstants;
import ext.module.wbs1.model.Wbs1Mail;
import ext.module.wbs1.model.WbsMailCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wbs1MailDAO extends OrmAbstractDAO<Wbs1Mail> {
	
	/**
	 * Each constant holds the bare sort column, which createSelectSql prefixes with the alias, so
	 * from sorts on from_.
	 */
	public enum Mode {
		/** ID順 */
		id("id"),
		/** 送信者順 */
		from("from_"),
		/** 受信者順 */
		to("to_"),
		;
		/** ORDER BY Clause */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	static Map<String, Wbs1MailDAO> instanceMap = new HashMap<String, Wbs1MailDAO>();
	
	private Wbs1MailDAO() {
		super(new Wbs1Mail[]{});
	}
	/**
	 * The first request for a table name builds a DAO, binds it to that table and caches it, so
	 * later calls with the same name return that same object.
	 */
	public static Wbs1MailDAO getInstance(String tableName) {
		Wbs1MailDAO instance = instanceMap.get(tableName);
		if (instance == null) {
			instance = new Wbs1MailDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}
		return instance;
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
	 * @param mailCondition
	 *            条件
	 * @return SELECT文情報
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public SqlSelectSql createSelectSql(
			SqlContext sqlContext, Mode mode, String alias, WbsMailCondition mailCondition) throws Exception {
				
		// This prefix goes before every column in WHERE and ORDER BY, while FROM below uses the
		// raw alias.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		// --このSQL文
		SqlSelectSql selectSql = new SqlSelectSql();

		
		// --WHERE句
		// ID
		if (mailCondition.mailId > 0) {
			// A mailId of zero or less adds no id filter. The id is appended as a number, so 42
			// gives the prefix followed by id =42.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + mailCondition.mailId);
			selectSql.addWhereElement(whereElement);
		}
		// 送信者メルアド
		if (!BcStringUtil.isEmpty(mailCondition.mailFrom)) {
			// Sender and recipient filters are added only for non-empty addresses, and
			// sqlContext.toCondition builds the comparison text after the column.
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(2)
			whereElement.setLogical_AND();
			// 送信者メルアドと一致する
			whereElement.setFormula(aliasWk + "from_ " + sqlContext.toCondition("=", mailCondition.mailFrom));
			selectSql.addWhereElement(whereElement);
		}
		// 受信者メルアド
		if (!BcStringUtil.isEmpty(mailCondition.mailTo)) {
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(3)
			whereElement.setLogical_AND();
			// 受信者メルアドと一致する
			whereElement.setFormula(aliasWk + "to_ " + sqlContext.toCondition("=", mailCondition.mailTo));
			selectSql.addWhereElement(whereElement);
		}
		// --メール状態で検索
		getLogger().debug("mailCondition.mailStatus=" + mailCondition.mailStatus);
		// Each status picks a stage by null checks on timestamps: Draft has no fair copy, Unsent
		// has a fair copy but no send end, NotOpened was sent but not opened, and Opened has an
		// open time. Any other status, such as NULL, adds no filter.
		if (mailCondition.mailStatus == Wbs1MailConstants.MailStatus.Draft) {
			// 下書き保存 (清書未)
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "fair_copy_datetime Is Null");
			selectSql.addWhereElement(whereElement);
		} else if (mailCondition.mailStatus == Wbs1MailConstants.MailStatus.Unsent) {
			// 送信待ち(清書完了後)
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "fair_copy_datetime Is Not Null");
			selectSql.addWhereElement(whereElement);
			whereElement = new SqlWhereElement();	// --WHERE句(2)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "send_end_datetime Is Null");
			selectSql.addWhereElement(whereElement);
		} else if (mailCondition.mailStatus == Wbs1MailConstants.MailStatus.NotOpened) {
			// 未開封
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "send_end_datetime Is Not Null");
			selectSql.addWhereElement(whereElement);
			whereElement = new SqlWhereElement();	// --WHERE句(2)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "open_datetime Is Null");
			selectSql.addWhereElement(whereElement);
		} else if (mailCondition.mailStatus == Wbs1MailConstants.MailStatus.Opened) {
			// 開封済
			SqlWhereElement whereElement = new SqlWhereElement();	// --WHERE句(1)
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "open_datetime Is Not Null");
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
	 * 検索する。
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param mode
	 *            検索モード
	 * @param mailCondition
	 *            指定条件
	 * @return リスト
	 * @throws Exception
	 */
	public <T> List<T> getList(DtsSession dtsSession, Mode mode, WbsMailCondition mailCondition) throws Exception {
		// The alias is always a. The unchecked cast lets the caller choose T, and a wrong choice
		// fails only where the elements are used.
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, mailCondition);
		String query = sqlContext.buildSelectSql(selectSql);
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	public <T> T getById(DtsSession dtsSession, long id) throws Exception {
		// Ids of zero or less return null without a query, because createSelectSql would drop the
		// id filter and match every row.
		if (id <= 0) {
			return null;
		}
		WbsMailCondition mailCondition = new WbsMailCondition();
		mailCondition.mailId = id;
		// NULL matches no status branch, so only the id filter applies, and the first row of the
		// list is returned.
		mailCondition.mailStatus = Wbs1MailConstants.MailStatus.NULL;
		List<T> entityList =  getList(dtsSession, Mode.id, mailCondition);
		return BcCollectionUtil.getFirst(entityList);
	}

}
