/*
 * Serves remote calls on merchandise categories: one saves a category and commits, one looks a
 * category up by its code, and one builds a SELECT over xsod_category and hands it to the shared
 * list routine. Each call reads its input from the request data and returns its result through the
 * response with addData. The list call builds its query in a fixed sequence of steps: the column
 * list, an optional keyword WHERE element, the FROM table and the ORDER BY columns. It then turns
 * them into SQL text with the session's SqlContext.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.model.XsodCategory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * カスタマイズ内容の概要。
 * RMOクラス対象モデルクラス[XsodCategory]
 * Attention【サーバーサイド側での例外を処理できる】
 *
 * @module †商品マスタモジュール†
 * </PRE>
 */
public class XsodCategoryRMO extends RmiAbstractRMO {
	/**
	 * Each constant's value is the name of a public method of this class, so callers can name the
	 * operation as a string.
	 */
	public static final String METHOD_getMerchandiseCategory = "getMerchandiseCategory";
	public static final String METHOD_putMerchandiseCategory = "putMerchandiseCategory";
	public static final String METHOD_merchandiseCategoryList = "merchandiseCategoryList";


	public XsodCategoryRMO() {
		super();
	}


	/**
	 * 商品カテゴリーオブジェクトを保存する。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void putMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		// The request data is cast to XsodCategory, so any other type throws ClassCastException
		// before a session is opened.
		XsodCategory merchandiseCategory = (XsodCategory) rmoArg.getRequest().getData();
		// try-with-resources closes the session when the block ends, even if putEntity or commit
		// throws; the category is added to the response only after commit returns.
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {

			// 商品カテゴリー登録
			XsodCategoryDAO.getInstance().putEntity(dtsSession, merchandiseCategory);

			// 永続化
			dtsSession.commit();

			// クライアントに返却
			rmoArg.getRespons().addData(merchandiseCategory);
		}
	}


	/***
	 * 商品カテゴリーを取得する。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void getMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		// The category code arrives as the request's string data and is passed to the lookup as it
		// is.
		String merchandiseCategoryCode = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {

			// 商品カテゴリーを取得する。
			XsodCategory merchandiseCategory = XsodCategoryDAO.getInstance().getByCode(dtsSession, merchandiseCategoryCode);

			// クライアントに返却
			rmoArg.getRespons().addData(merchandiseCategory);
		}
	}


	/**
	 * 商品カテゴリーリストを取得する。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void merchandiseCategoryList(RmiRmoArgument rmoArg) throws Exception {
		// parseCondition reads only the keyword field of this condition.
		Wbs1ArticleCondition articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();

		// The session supplies the SqlContext used to build the SQL text and also feeds the SQL
		// task created next.
		DtsSession dtsSessionWk = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSessionWk.getSqlContext();
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg, dtsSessionWk);
		// The word manager is taken from the session factory of the argument's own session,
		// obtained with getDtsSession(this).
		sqlTask.wordManager = rmoArg.getDtsSession(this).getSessionFactory().wordManager; // ワードマネージャ

		// 共通句を取得する。
		SqlSelectSql selectSql = new SqlSelectSql();

		// SQL句を取得する。
		setColumnNameList(selectSql);
		// Each builder step fills a separate part of selectSql: the columns, the WHERE elements,
		// the FROM clause and the ORDER BY list.
		parseCondition(dtsSessionWk, selectSql, articleCondition);
		getFromClause(selectSql);
		setOrderByPhrase(selectSql);

		// SQL句をセットする。
		sqlTask.sql = sqlContext.buildSelectSql(selectSql);

		// ログ表示する。
		BcLogUtil.debug("query=" + sqlTask.sql);

		// 共通情報をセットする。
		sqlTask.tableColumnNameList = selectSql.getSelectColumnList();
		sqlTask.tableContext.title = XsodWords.getInstance().カテゴリリスト.toString(); // タイトル
		sqlTask.tableContext.setConditionList(selectSql.getConditionList());

		// The task now carries the SQL, the column list, the title and the condition list, and the
		// shared routine runs the list from it.
		ScfSqlUtil.generalListNew(sqlTask, this);
	}


	/**
	 * リクエスト情報の条件の内容を解析する。
	 * @exception Exception
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectSql selectSql, Wbs1ArticleCondition articleCondition) throws Exception {
		// When BcStringUtil.isEmpty reports the keyword empty, nothing is added here, and this
		// method puts no condition on the query.
		SqlContext sqlContext = dtsSession.getSqlContext();

		// キーワード
		if (!BcStringUtil.isEmpty(articleCondition.keyword)) { // キーワード検索与える場合
			// The raw keyword is converted once by KscfKeywordUtil.conv, and the same converted
			// text is applied to both text columns.
			String keywords = KscfKeywordUtil.conv(articleCondition.keyword);
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			// The formula takes the shape (xsod_category.text_1<k> OR xsod_category.text_2<k>),
			// where <k> is whatever toKeyword appends. The parentheses keep the OR grouped when
			// this element is joined to others with AND.
			sb.append("xsod_category.text_1" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append("xsod_category.text_2" + sqlContext.toKeyword(keywords));
			sb.append(")");
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND(); // ＡＮＤ
			whereElement.setFormula(sb); // 条件式をセット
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
		// Columns already in the list are saved and the list is cleared, so the eight category
		// columns come first and the saved ones follow. For example, an existing [x] becomes
		// [set_id, parent_code, code, name_01, name_02, merchandise_codes, image_file_name,
		// priority, x].
		tmpSelectColumnNameList.addAll(selectSql.getSelectColumnList());
		selectSql.getSelectColumnList().clear();

		// 本タイプなのタイプ別カラムをセットする。
		selectSql.getSelectColumnList().add("xsod_category.set_id");        // 商品セット
		selectSql.getSelectColumnList().add("xsod_category.parent_code");  // 親コード
		selectSql.getSelectColumnList().add("xsod_category.code");         // コード
		selectSql.getSelectColumnList().add("xsod_category.name_01");      // 名称１
		selectSql.getSelectColumnList().add("xsod_category.name_02");      // 名称２
		selectSql.getSelectColumnList().add("xsod_category.merchandise_codes");// 商品コード群
		selectSql.getSelectColumnList().add("xsod_category.image_file_name");// イメージファイル名
		selectSql.getSelectColumnList().add("xsod_category.priority");     // 優先順位

		// Appends the saved columns after the category columns; if nothing was saved, nothing is
		// appended.
		selectSql.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}


	/**
	 * SQL文のFROM句をセットする。
	 * @exception Exception
	 */
	public void getFromClause(SqlSelectSql selectSql) throws Exception {
		selectSql.getFromClause();
		StringBuilder sb = new StringBuilder();
		sb.append("xsod_category");
		// The FROM clause is the single table xsod_category, which matches the table prefix used
		// by every column and ORDER BY entry in this class.
		selectSql.setFromClause(sb.toString());
	}


	/**
	 * ORDER BYの句を取得し、セットする。
	 * @param selectSql SQL句
	 */
	public void setOrderByPhrase(SqlSelectSql selectSql) {
		// Rows are sorted by set, then by parent code, then by code, so categories of one set and
		// parent sit together.
		selectSql.getOrderByList().add("xsod_category.set_id");
		selectSql.getOrderByList().add("xsod_category.parent_code");
		selectSql.getOrderByList().add("xsod_category.code");
	}

}
