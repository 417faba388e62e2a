/*
 * Holds an open query's session, result set and column models so results can be read later through
 * a handle, and releases them together. setDBResource stores the caller's objects by reference;
 * releaseResource closes the result set, then its statement, then destroys the session, logging
 * each failure so the remaining steps still run, and finally empties and drops the column lists.
 */
package ext.scf3.server;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.scf.common.ScfHandleResource;

import java.sql.Statement;
import java.util.List;

/**
 * SQLの結果,構造も含めてScfHandleのResourceとして使用可能。
 */
public class ScfSqlHandleResource  implements ScfHandleResource {

	protected DtsSession dtsSession;
	protected SqlResultSet rs;
	/**
	 * 列モデル一覧
	 */
	protected List<BcTableColumn> tableColumnList;
	/**
	 * キー項目列モデル一覧
	 */
	protected List primaryKeyTableColumnList;
	/**
	 * ScfSqlTask
	 */
	public ScfSqlTask sqlTask;
	public ScfSqlHandleResolver sqlHandleResolver;
	/**
	 * 既に返却した件数数
	 */
	public long rowCount=0;

	public ScfSqlHandleResource() {


	}
	public void setDBResource(DtsSession dtsSession,
			SqlResultSet rs, List<BcTableColumn> tableColumnList) throws Exception {

		this.dtsSession =dtsSession;
		this.rs = rs;
		this.tableColumnList = tableColumnList;
	}


	public DtsSession getdtsSession() {
		return dtsSession;
	}

	public SqlResultSet getResultSet() {

		return rs;
	}

	public List<BcTableColumn> getTableColumnList() {
		return tableColumnList;
	}

	public List getPrimaryKeyTableColumnList() {
		return primaryKeyTableColumnList;
	}

	public void setPrimaryKeyTableColumnList(List primaryKeyTableColumnList) {
		this.primaryKeyTableColumnList= primaryKeyTableColumnList;
	}

	/**
	 * 問い合わせを解放
	 * @throws Exception
	 */
	public void releaseResource() throws Exception {
		Statement stmt=null;
		if (rs!=null) {
			try {
				// The statement is taken before the result set is closed; if this call throws,
				// stmt stays null and no statement close is attempted.
				stmt = rs.getStatement();
				rs.close();
			} catch (Exception ex) {

				BcLogUtil.error(ex);
			}
			rs = null;
		}
		if (stmt!=null) {
			try {
				stmt.close();
			} catch (Exception ex) {

				BcLogUtil.error(ex);
			}

			stmt = null;
		}
		if (dtsSession!=null) {
			try {
				dtsSession.desturuct();
			} catch (Exception ex) {

				BcLogUtil.error(ex);
			}
		}
		if (tableColumnList!=null) {
			// Clearing empties the list object passed to setDBResource, so any other holder of
			// that list sees it empty.
			tableColumnList.clear();
			tableColumnList = null;
		}
		if (primaryKeyTableColumnList!=null) {
			primaryKeyTableColumnList.clear();
			primaryKeyTableColumnList = null;
		}

		if (sqlTask!=null) {
			sqlTask = null;
		}
	}



}
