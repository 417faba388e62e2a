/*
 * Static helpers that run one query on a statement from the session's connection and either turn
 * the whole result into a table model or collect one column's values into a list. Both paths close
 * the statement in finally, close the result set only after reading succeeds, and rethrow any
 * failure unchanged.
 */
package ext.scf3.server;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.util.ArrayList;
import java.util.List;

public final class EtcSqlUtil  {
	private EtcSqlUtil() {

	}
	/**
	 * BcTableModelを生成
	 * @param dtsSession
	 * @param query
	 * @return BcTableModel
	 * @throws Exception
	 */
	public static BcTableModel createTableModel(DtsSession dtsSession, String query) throws Exception {

		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		// SQL実行
		BcTableModel tableModel = null;
		try {
			// Column models are built from the result set's metadata before the rows are copied,
			// with each column named as table.column and resolved against the session's field
			// mappings, word manager and locale.
			SqlResultSet rs = stmt.executeQuery(query);
			// SQLメタ情報より列モデルの一覧を作成
			List<BcTableColumn> tableColumnList =ScfMmdServerUtil.createTableColumnList(dtsSession,
					rs.getMetaData());

			// テーブルモデル作成
			tableModel = SqlUtil.getAsTable(rs, tableColumnList);

			// 後始末
			rs.close();

		} catch (Exception ex) {

			throw ex;
		} finally {
			stmt.close();

		}

		return tableModel;
	}

/**
 * getValueList
 * @param dtsSession
 * @param query
 * @param columnIndex
 * @param valueList
 * @throws Exception
 */
public static void getValueList(DtsSession dtsSession, String query, int columnIndex,
		 List valueList) throws Exception {
	dtsSession.getSqlContext();
	SqlStatement stmt = dtsSession.getConnection().createStatement();

	// SQL実行
	try {
		SqlResultSet rs = stmt.executeQuery(query);
		// 指定列の値を一覧に取得
		SqlUtil.getValueList(rs, columnIndex, valueList);

		// 後始末
		rs.close();

	} catch (Exception ex) {

		throw ex;
	} finally {
		stmt.close();

	}
}

/**
 * getValueList
 * @param dtsSession
 * @param query
 * @param columnIndex
 * @throws Exception
 */
public static List getValueList(DtsSession dtsSession, String query, int columnIndex) throws Exception {

	// Delegates to the list-filling overload with a new ArrayList, so each call returns a fresh
	// list.
	List valueList = new ArrayList();
	getValueList( dtsSession, query, columnIndex, valueList);

	return valueList;
}

}
