/*
 * Serves remote commands that delete, fetch and list import context records through
 * ImptImportContextDAO. Single-record commands read their key from the request, use the DTS
 * session taken from the argument, and add the DAO result to the response. A context can be looked
 * up by id, as the newest record, or by a last-modified time. The list command builds a SELECT
 * over the impt_import_context table and hands it to ScfSqlUtil.generalList.
 */
package ext.module.impt.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportContext;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.Calendar;

/**
 * ImptImportContextRMO
 *
 */
public class ImptImportContextRMO extends RmiAbstractRMO {
	// -------------------------------------------------------------------------
	// コマンド（削除 deleteImportContext）
	// -------------------------------------------------------------------------
	/**
	 * ImptImportContextを削除します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteImportContext(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int importContextId = rmoArg.getRequest().getDataAsNumber().intValue();
		// 削除して呼び出し元の第一戻り値に件数をセットし返却
		int cnt = ImptImportContextDAO.getInstance().deleteImportContext(rmoArg.getDtsSession(this), importContextId);
		// The id arrives as a Number and is narrowed with intValue; the response carries the DAO's
		// count rather than the deleted record.
		rmoArg.getRespons().addData(cnt);
	}

	// -------------------------------------------------------------------------
	// コマンド（取得 getImportContext）
	// -------------------------------------------------------------------------
	/**
	 * ImptImportContextを取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getImportContext(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int importId = rmoArg.getRequest().getDataAsNumber().intValue();
		// インポートコンテキストを取得
		ImptImportContext importContext = ImptImportContextDAO.getInstance().getImportContext( rmoArg.getDtsSession(this), importId );

		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(importContext);
	}

	// -------------------------------------------------------------------------
	// コマンド（取得 getImportContextNewest）
	// -------------------------------------------------------------------------
	/**
	 * 最新のコンテキストを取得
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getImportContextNewest(RmiRmoArgument rmoArg) throws Exception {
		// 最新のコンテキストを取得
		ImptImportContext importContext = ImptImportContextDAO.getInstance().getImportContextNewest( rmoArg.getDtsSession(this) );

		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(importContext);
	}

	// -------------------------------------------------------------------------
	// コマンド（取得 getImportContextByLastModified）
	// -------------------------------------------------------------------------
	/**
	 * 最終更新日からコンテキストを取得
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getImportContextByLastModified(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		java.util.Calendar lastModified = rmoArg.getRequest().getDataAsCalendar();
		long componentId		= rmoArg.getRequest().getDataAsLong();
		// コンテキストを取得
		ImptImportContext importContext = ImptImportContextDAO.getInstance().getImportContextByLastModified( rmoArg.getDtsSession(this), lastModified );

		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(importContext);
	}

	// -------------------------------------------------------------------------
	// コマンド（インポートコンテキストリストの取得 importContextList）
	// -------------------------------------------------------------------------
	/**
	 * インポートコンテキストリストの取得
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void importContextList(RmiRmoArgument rmoArg) throws Exception {
		// Selects the context columns for a generic table listing: the source and preserved
		// locations, file time and size, definition file name, run times, processing mode, data
		// number range, completed rows, user, name and note.
		SqlSelectSql selectSql = new SqlSelectSql();
		selectSql.addSelectColumn("impt_import_context.id");
		selectSql.addSelectColumn("impt_import_context.source_url");
		selectSql.addSelectColumn("impt_import_context.source_preserve_url");
		selectSql.addSelectColumn("impt_import_context.file_last_modified");
		selectSql.addSelectColumn("impt_import_context.file_size");
		selectSql.addSelectColumn("impt_import_context.define_file_name");
		selectSql.addSelectColumn("impt_import_context.start_time");
		selectSql.addSelectColumn("impt_import_context.end_time");
		selectSql.addSelectColumn("impt_import_context.process_mode_id");
		selectSql.addSelectColumn("impt_import_context.start_data_no");
		selectSql.addSelectColumn("impt_import_context.end_data_no");
		selectSql.addSelectColumn("impt_import_context.complete_row");
		selectSql.addSelectColumn("impt_import_context.user_id");
		selectSql.addSelectColumn("impt_import_context.name");
		selectSql.addSelectColumn("impt_import_context.note_");
		
		// Unlike the definition index list, this reads the table directly rather than a view, and
		// the rows are sorted by id before generalList runs the query with rmoArg and fills the
		// response.
		selectSql.setFromClause("impt_import_context");
		selectSql.getOrderByList().add("id");
		// SqlSelectSqlとRmiRmoArgumentを渡し、一覧を取得して返却
		ScfSqlUtil.generalList(rmoArg, selectSql);
	}

}
