/*
 * Callback that fills the caller's row list from the result set's current row.
 */
package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;

import java.util.List;

/**
 * SQLハンドルの内容を解釈する
 */
public interface ScfSqlHandleResolver {

	public void getCurrentRow(DtsSession dtsSession, SqlResultSet rs, List<Object> row) throws Exception;
}
