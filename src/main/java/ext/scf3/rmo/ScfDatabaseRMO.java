/*
 * Server methods that run database queries and page their results through handles in the server
 * container's handle manager. The ScfSqlHandleResource at index 0 of a handle is shared by every
 * method: it holds the session, the result set, the column list, a running row count and the
 * optional async ScfSqlTask. getTableHeader waits for an async task and moves its result into that
 * resource. After that, getNextRecord pages rows forward and getRow/getRowByRowNumber(s) jump to
 * absolute rows. stopQuery cancels a running statement and removes the handle, and that removal
 * ends any wait in getTableHeader.
 */
package ext.scf3.rmo;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.model.SqlSelectSql;
import ext.scf.common.ScfHandle;
import ext.scf.server.ScfHandleManager;
import ext.scf.server.ScfServerContainer;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfSqlTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * データベース問い合わせ(ハンドル)のRMO
 */
public class ScfDatabaseRMO extends RmiAbstractRMO {

	/**
	 * 問い合わせ完了待ちの間隔(ミリ秒)
	 */
	protected static final long WAIT_MILLIS = 50;

	public ScfDatabaseRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * 問い合わせの完了を待ち、列の一覧を返す。
	 * 中断された場合は false を返す。
	 */
	public void getTableHeader(RmiRmoArgument rmoArg) throws Exception {
		String handleId = rmoArg.getRequest().getDataAsString();
		RmiRespons rmiRes = rmoArg.getRespons();

		ScfHandleManager handleManager = ScfServerContainer.getInstance().getHandleManager();
		ScfHandle handle = handleManager.getHandle(handleId);
		ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handle.getHandleResource(0);

		ScfSqlTask sqlTask = sqlHandleResource.sqlTask;
		// A task whose session is not yet stored in the resource means this is the first call
		// after an async start. Once setDBResource stores the session, later calls skip straight
		// to building the response.
		if (sqlTask != null && sqlHandleResource.getdtsSession() == null) {
			// 非同期の問い合わせが終わるまで待つ
			while (sqlTask.result == null && sqlTask.getThrowable() == null
					&& handleManager.getHandle(handleId, false) != null) {
				// Polls every WAIT_MILLIS (50 ms) until the task finishes, fails, or the handle
				// disappears.
				Thread.sleep(WAIT_MILLIS);
			}

			// stopQueryで中断された
			if (handleManager.getHandle(handleId, false) == null) {
				// A vanished handle means stopQuery removed it, and the client gets false instead
				// of columns.
				rmiRes.addData(false);
				return;
			}

			if (sqlTask.getThrowable() != null) {
				// セッションはハンドル削除時に解放する
				sqlHandleResource.setDBResource(sqlTask.dtsSession, null, null);
				Throwable throwable = sqlTask.getThrowable();
				// Errors and other non-Exception throwables are wrapped, because the method only
				// declares Exception.
				throw throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
			}

			if (sqlTask.result instanceof SqlResultSet) {
				SqlResultSet rs = (SqlResultSet) sqlTask.result;
				sqlHandleResource.setDBResource(sqlTask.dtsSession, rs, sqlTask.tableColumnList);
			} else {
				// 更新件数など
				sqlHandleResource.setDBResource(sqlTask.dtsSession, null, null);
				ScfSqlUtil.setRespons(rmiRes, handle, sqlTask.result);
				return;
			}
		}

		// Without a task there is no stored context, so an empty BcTableContext is used.
		BcTableContext tableContext = sqlTask != null ? sqlTask.tableContext : new BcTableContext();
		ScfSqlUtil.setRespons(sqlHandleResource.getdtsSession().getSqlContext(), rmiRes, handle,
				sqlHandleResource.getTableColumnList(), tableContext, sqlHandleResource.getResultSet());
	}

	/**
	 * 問い合わせを中断し、ハンドルを削除する。
	 */
	public void stopQuery(RmiRmoArgument rmoArg) throws Exception {
		String handleId = rmoArg.getRequest().getDataAsString();

		ScfHandleManager handleManager = ScfServerContainer.getInstance().getHandleManager();
		ScfHandle handle = handleManager.getHandle(handleId, false);
		if (handle == null) {
			return;
		}

		ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handle.getHandleResource(0);
		ScfSqlTask sqlTask = sqlHandleResource.sqlTask;
		if (sqlTask != null && sqlTask.stmt != null && sqlTask.result == null) {
			sqlTask.stmt.cancel();
		}

		handleManager.removeHandle(handleId);
	}

	/**
	 * 次の行を指定行数まで返す。
	 */
	public void getNextRecord(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String handleId = rmiReq.getDataAsString();
		// Data items are read in order: handle ID first, then the requested row count.
		int requireRowCount = rmiReq.getDataAsInteger();

		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handle.getHandleResource(0);
		SqlResultSet rs = sqlHandleResource.getResultSet();

		// 件数の上限
		long rowLimit = sqlHandleResource.sqlTask != null ? sqlHandleResource.sqlTask.rowLimit : -1;

		List<List> rowList = new ArrayList<List>();
		boolean eod = rs == null;
		// Example: 100 rows are requested with a limit of 250 and 200 rows already sent. Rows 201
		// to 250 are added, the next pass sees rowCount at 250, and eod becomes true with 50 rows
		// returned.
		while (!eod && rowList.size() < requireRowCount) {
			if (rowLimit > 0 && sqlHandleResource.rowCount >= rowLimit) {
				eod = true;
				break;
			}
			// If exactly requireRowCount rows are read, eod stays false even when none remain. The
			// next call then returns an empty list with eod true.
			if (!rs.next()) {
				eod = true;
				break;
			}
			rowList.add(getCurrentRow(sqlHandleResource, rs));
			sqlHandleResource.rowCount++;
		}

		RmiRespons rmiRes = rmoArg.getRespons();
		// eod travels as the int value of the Existence flag, and rows go under the "tb_rl" key.
		rmiRes.putData("eod", (int) (eod ? BcConstants.Existence.TRUE.value : BcConstants.Existence.FALSE.value));
		rmiRes.putData("tb_rl", rowList);
	}

	/**
	 * 行番号(1から、カンマ区切り)の行を返す。
	 */
	public void getRowByRowNumbers(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String handleId = rmiReq.getDataAsString();
		// The second read takes the next data item, a comma-separated list such as "3, 7".
		String rowNumbers = rmiReq.getDataAsString();

		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handle.getHandleResource(0);

		List<List> rowList = new ArrayList<List>();
		String[] rowNumberArray = BcStringUtil.split(rowNumbers, ",");
		for (int i = 0; i < rowNumberArray.length; i++) {
			// Each part is trimmed before parsing, so "3, 7" yields rows 3 and 7. A part that is
			// not a number throws NumberFormatException.
			int rowNumber = Integer.parseInt(rowNumberArray[i].trim());
			// A missing row adds null, so the output list keeps one entry per requested number.
			rowList.add(getRow(sqlHandleResource, rowNumber));
		}

		rmoArg.getRespons().addData(rowList);
	}

	/**
	 * 行番号(1から)の行を返す。
	 */
	public void getRowByRowNumber(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String handleId = rmiReq.getDataAsString();
		int rowNumber = rmiReq.getDataAsInteger();

		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handle.getHandleResource(0);

		rmoArg.getRespons().addData(getRow(sqlHandleResource, rowNumber));
	}

	/**
	 * データソース名の問い合わせ(SQL文またはSqlSelectSql)を実行し、ハンドルを返す。
	 */
	public void generalList(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String datasourceName = rmiReq.getDataAsString();
		Object queryObj = rmiReq.getData();

		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, this);
		try {
			if (queryObj instanceof SqlSelectSql) {
				ScfSqlUtil.generalList(rmoArg, dtsSession, (SqlSelectSql) queryObj);
			} else {
				// Any query that is not a SqlSelectSql is sent as its string form with a fresh
				// table context.
				ScfSqlUtil.generalList(rmoArg, dtsSession, String.valueOf(queryObj), new BcTableContext());
			}
		} catch (Exception ex) {
			// The session is destroyed only on failure. On success it stays open for the work
			// started by ScfSqlUtil.generalList.
			dtsSession.desturuct();
			throw ex;
		}
	}

	/**
	 * データソースの接続情報(driver, url, user, password ...)を返す。 無い場合は null。
	 */
	public void getDatasourceProperties(RmiRmoArgument rmoArg) throws Exception {
		String datasourceName = rmoArg.getRequest().getDataAsString();

		Properties dtsProps = null;
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		if (sessionFactory != null) {
			DtsConnectionManager connectionManager = sessionFactory.getConnectionManager();
			// A new Properties object is filled, so the response does not share the connection
			// manager's own instance.
			dtsProps = new Properties();
			if (connectionManager.getDtsProps() != null) {
				dtsProps.putAll(connectionManager.getDtsProps());
			}
			// Driver class name and URL are set after putAll, so they override any same-named
			// stored keys.
			dtsProps.setProperty(SqlConstants.DatasourceProperty.driver.name(),
					connectionManager.getDriver().getClass().getName());
			dtsProps.setProperty(SqlConstants.DatasourceProperty.url.name(), connectionManager.getDtsUrl());
		}

		rmoArg.getRespons().addData(dtsProps);
	}

	/**
	 * データソースのMMDフィールドマップ、ワードマップ、言語コード一覧を返す。
	 */
	public void getMmdFieldMap(RmiRmoArgument rmoArg) throws Exception {
		String datasourceName = rmoArg.getRequest().getDataAsString();

		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		DtsWordManagerImpl wordManager = (DtsWordManagerImpl) sessionFactory.wordManager;

		RmiRespons rmiRes = rmoArg.getRespons();
		// Three items in a fixed order: field map, word map, language codes. The client must read
		// them in that order.
		rmiRes.addData(sessionFactory.mmdFieldMap);
		rmiRes.addData(wordManager.wordMap);
		rmiRes.addData(wordManager.langCodeList);
	}

	/**
	 * シーケンス表の番号を各表の現在の番号に合わせる。
	 */
	public void remakeSequenceTable(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		OrmSequenceDAO.getInstance().conpareNumber(dtsSession, true);
	}

	/**
	 * 行番号(1から)の行を取得する。 行が無い場合は null。
	 */
	protected List getRow(ScfSqlHandleResource sqlHandleResource, int rowNumber) throws Exception {
		SqlResultSet rs = sqlHandleResource.getResultSet();
		// absolute uses 1-based row numbers and returns false when the row does not exist.
		if (!rs.absolute(rowNumber)) {
			return null;
		}
		return getCurrentRow(sqlHandleResource, rs);
	}

	/**
	 * 現在の行の値の一覧を取得する。
	 */
	protected List<Object> getCurrentRow(ScfSqlHandleResource sqlHandleResource, SqlResultSet rs) throws Exception {
		List<Object> row = new ArrayList<Object>();
		// A resolver, if present, builds the row itself. Otherwise columns 1 to columnCount are
		// copied as raw objects.
		if (sqlHandleResource.sqlHandleResolver != null) {
			sqlHandleResource.sqlHandleResolver.getCurrentRow(sqlHandleResource.getdtsSession(), rs, row);
		} else {
			int columnCount = rs.getMetaData().getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				row.add(rs.getObject(i));
			}
		}
		return row;
	}
}
