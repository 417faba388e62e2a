/*
 * Builds and runs the merchandise list query for a remote call. merchandiseList stores the
 * request's condition in the articleCondition field and fills a SqlSelectSql. It adds the
 * xsod_merchandise columns, an optional keyword condition over two text columns, the FROM table
 * and ordering by id, then builds the SQL. It passes that SQL, with the column list, title and
 * conditions, to the shared list routine. parseCondition reads the field rather than a parameter,
 * so merchandiseList or setEventCondition must set the field before parseCondition runs.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * カスタマイズ内容の概要。
 *   商品リストの取得に特化したＲＭＩクラス
 * RMOクラス対象モデルクラス[XsodMerchandise]
 * Attention【サーバーサイド側での例外を処理できる】
 *
 * @module †商品マスタモジュール†
 * </PRE>
 */
public class XsodMerchandiseListRMO extends RmiAbstractRMO {
	public static final String METHOD_merchandiseList = "merchandiseList";


	/**
	 * Set by merchandiseList or setEventCondition and read by parseCondition and
	 * getEventCondition. It stays null until one of the setters runs, and parseCondition
	 * dereferences it without a check.
	 */
	Wbs1ArticleCondition articleCondition;


	public XsodMerchandiseListRMO() {
		super();
	}


	/**
	 * 商品リストを取得する。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void merchandiseList(RmiRmoArgument rmoArg) throws Exception {

		// Stored before the builder steps because parseCondition reads the condition from this
		// field.
		this.articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSession);
		// The word manager is taken from the session factory of the argument's own session,
		// obtained with getDtsSession(this).
		sqlTask.wordManager = rmoArg.getDtsSession(this).getSessionFactory().wordManager; // ワードマネージャ

		// 共通句を取得する。
		SqlSelectSql selectSql = new SqlSelectSql();

		// SQL句を取得する。
		setColumnNameList(selectSql);
		// Each builder step fills a separate part of selectSql: the columns, the WHERE elements,
		// the FROM clause and the ORDER BY list.
		parseCondition(dtsSession, selectSql);
		getFromClause(selectSql);
		setOrderByPhrase(selectSql);

		// SQL句をセットする。
		sqlTask.sql = sqlContext.buildSelectSql(selectSql);

		// ログ表示する。
		BcLogUtil.debug("query=" + sqlTask.sql);

		// 共通情報をセットする。
		sqlTask.tableColumnNameList = selectSql.getSelectColumnList();
		sqlTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
		sqlTask.tableContext.setConditionList(selectSql.getConditionList());

		// The task now carries the SQL, the column list, the title and the condition list, and the
		// shared routine runs the list from it.
		ScfSqlUtil.generalListNew(sqlTask, this);
	}


	/**
	 * Returns the condition last stored by merchandiseList or setEventCondition, or null if
	 * neither has run.
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return this.articleCondition;
	}


	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;

	}


	/**
	 * リクエスト情報の条件の内容を解析する。
	 * @exception Exception
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectSql selectSql) throws Exception {
		// When BcStringUtil.isEmpty reports the keyword empty, no WHERE element is added, and the
		// list has no condition from this method.
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder tmpStr;

		// キーワード
		if (!BcStringUtil.isEmpty(articleCondition.keyword)) { // キーワード検索与える場合
			String keywords = KscfKeywordUtil.conv(articleCondition.keyword);
			// Both text columns are passed to SqlConditionUtil.createKeywordClause, which builds
			// the whole keyword formula from the converted keyword.
			List<String> columnNameList = BcCollectionUtil.asList(new String[] { "xsod_merchandise.text_1", "xsod_merchandise.text_2", });
			tmpStr = SqlConditionUtil.createKeywordClause(sqlContext, columnNameList, keywords);

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND(); // ＡＮＤ
			whereElement.setFormula(tmpStr); // 条件式をセット
			selectSql.addWhereElement(whereElement);
		}
	}


	/**
	 * SQL文のSELECT句をセットする。
	 * @exception Exception
	 */
	public void setColumnNameList(SqlSelectSql selectSql) throws Exception {
		// 本メソッドではシステム管理用のカラムを抜き、カスタムの画面に出てくべき予定のカラムのみをセットする。
		// 理由は、システム管理用的カラムを抜き、画面用カラムを効率良くコントロールするため。

		List<String> tmpSelectColumnNameList = new ArrayList<>();
		// Columns already in the list are saved and the list is cleared, so the eight merchandise
		// columns come first and the saved ones follow. For example, an existing [x] becomes [id,
		// code, name_01, name_02, unit_amount, image_file_name, description_01, description_02,
		// x].
		tmpSelectColumnNameList.addAll(selectSql.getSelectColumnList());
		selectSql.getSelectColumnList().clear();

		// 本タイプなのタイプ別カラムをセットする。
		selectSql.getSelectColumnList().add("xsod_merchandise.id");
		selectSql.getSelectColumnList().add("xsod_merchandise.code");
		selectSql.getSelectColumnList().add("xsod_merchandise.name_01");
		selectSql.getSelectColumnList().add("xsod_merchandise.name_02");
		selectSql.getSelectColumnList().add("xsod_merchandise.unit_amount");
		selectSql.getSelectColumnList().add("xsod_merchandise.image_file_name");
		selectSql.getSelectColumnList().add("xsod_merchandise.description_01");
		selectSql.getSelectColumnList().add("xsod_merchandise.description_02");

		// Appends the saved columns after the merchandise columns; if nothing was saved, nothing
		// is appended.
		selectSql.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}


	/**
	 * SQL文のFROM句をセットする。
	 * @exception Exception
	 */
	public void getFromClause(SqlSelectSql selectSql) throws Exception {
		selectSql.getFromClause();
		StringBuilder sb = new StringBuilder();
		sb.append("xsod_merchandise");
		// The FROM clause is the single table xsod_merchandise, which matches the prefix on every
		// selected column.
		selectSql.setFromClause(sb.toString());
	}


	/**
	 * ORDER BYの句を取得し、セットする。
	 *
	 * @param selectSql SQL句
	 */
	public void setOrderByPhrase(SqlSelectSql selectSql) {
		// Rows are sorted by id only.
		selectSql.getOrderByList().add("xsod_merchandise.id");
	}

}
