/*
 * Runs one SQL text, possibly several semicolon-separated statements, on a statement and session
 * the caller sets beforehand, and reports only the last statement's outcome in result. Any
 * non-query statement triggers one commit after all have run. A final result set stays open in
 * result alongside column models built from its metadata; a final update count is stored as a
 * number.
 */
package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.List;
import java.util.Locale;

public class ScfSqlTask extends ScfAbstractQueryTask {
	public DtsSession dtsSession;
	public List<String> tableColumnNameList;

	// SQL文
	public String sql;
	// ステートメント オブジェクト
	public SqlStatement stmt;
	public Object result ;
	/**
	 * ユーザロケール
	 */
	public Locale locale;
	/**
	 * 翻訳管理用
	 */
	public DtsWordManager wordManager;

	/**
	 * 翻訳処理用セッション
	 */
	public DtsSession dtsSessionForWord;
	public ScfSqlTask() throws Exception {
	}

	@Override
	public Object taskProcess() throws Exception {

		// SQL文をセミコロン毎に分割
		List<String> sentenceList = SqlUtil.splitSentence(sql);

		 String aSql=null;
		// 返却するResultSateまたは 更新件数
		 Object tmpRes = null;

		int notSelectCnt=0;
		for (int i = 0; i < sentenceList.size(); i++) {

			aSql=sentenceList.get(i);

			// SQLの種類を問い合わせ、
			boolean isResultSet = stmt.execute(aSql);
			if (isResultSet) {
				// ResultSetオブジェクトを取得
				SqlResultSet rs = stmt.getResultSet();
				tmpRes = rs;
			} else {
				// 更新件数を取得
				tmpRes = stmt.getUpdateCount();
				notSelectCnt++;
			}
		}
		if (notSelectCnt>0) {
			// １件でも更新があればコミット
			dtsSession.commit();
		}
		// For example, an update then a select commits once and leaves the select's result set in
		// result; a select then an update leaves the update count.
		if (tmpRes instanceof SqlResultSet) {

			SqlResultSet rs = (SqlResultSet)tmpRes;
			 resultSetComplete(rs);
		} else if (tmpRes instanceof Number) {
			result = tmpRes;
		}

		return null;
	}

	public void resultSetComplete(SqlResultSet rs) throws Exception {
		// 使用しているセッション
		DtsSession wordSession=dtsSessionForWord;
		if (wordSession==null) {
			wordSession=dtsSession;
		}
		// SQLメタ情報より列モデルの一覧を作成
		tableColumnList =ScfMmdServerUtil.createTableColumnList(rs.getMetaData(),
				tableColumnNameList,
				wordSession.getSessionFactory().mmdFieldMap,
				wordManager, locale );

		result = rs;
	}


}
