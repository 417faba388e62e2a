/*
 * Server-side handlers for query column settings, reached by class and method name from the
 * client. putQueryColumn saves each entry of the request's list through the DAO in the request's
 * session. queryColumnList selects the column name and view index of every column of one query id,
 * sorted by column name, and writes the rows back through ScfSqlUtil.setRespons.
 */
package ext.scf8.rmo;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf8.dao.KscfQueryColumnDAO;
import ext.scf8.model.KscfQueryColumn;

import java.util.ArrayList;
import java.util.List;

// ==========================================================================
/**
 * クエリ―列設定クラス<br>
 * 表示するカラムの構成を指定
 */
public class KscfQueryColumnRMO extends RmiAbstractRMO {

	// --------------------------------------------------------------
	/**
	 * クエリ―列設定保存
	 * @param rmoArg 引数
	 */
	public void putQueryColumn(final RmiRmoArgument rmoArg) throws Exception {
		// The request data is expected to be the list sent by the client stub; it is cast without
		// checking.
		final List<KscfQueryColumn> queryColumnList =
			(List<KscfQueryColumn>) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		for(int i = 0; i < queryColumnList.size(); i++) {
			KscfQueryColumn queryColumn = queryColumnList.get(i);
			// Entries are saved one at a time in list order within the same session.
			KscfQueryColumnDAO.getInstance().putEntity(dtsSession, queryColumn);
		}
	}

	// --------------------------------------------------------------
	/**
	 * クエリカラム設定リスト取得
	 * @param rmoArg 引数
	 */
	public void queryColumnList(final RmiRmoArgument rmoArg) throws Exception {
		int queryId = rmoArg.getRequest().getDataAsInteger();

		// DB 接続インスタンスを取得。
		final DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();

		/* クエリ―生成 */
		StringBuilder query = new StringBuilder();

		/** 抽出カラム */
		List<String> columnNameList = new ArrayList<String>();

		// 検索項目
		columnNameList.add("frwk_query_column.column_name");
		// This list drives both the SELECT clause and the table column metadata built below, so
		// both stay in the same order.
		columnNameList.add("frwk_query_column.view_index");

		// select 句
		query.append("SELECT ").append(SqlUtil.enumerateByCommma(columnNameList));

		// from 句
		query.append(" FROM frwk_query_column");
		// queryId is an int, so it is appended as a number.
		query.append(" WHERE frwk_query_column.query_id = " + queryId);

		// 並びをカラム名順とする
		query.append(" ORDER BY frwk_query_column.column_name");

		BcLogUtil.debug("query=" + query);

		// DB へ呼び出し
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

		try {
			// On any failure the statement is closed and the exception rethrown to the caller.
			SqlResultSet rs = stmt.executeQuery(query.toString());

			// テーブル列情報生成
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			BcTableContext tableContext = new BcTableContext();

			// Builds the response from the result set and column list and places it into rmoArg.
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch(Exception ex) {
			stmt.close();
			throw ex;
		}
	}
}
