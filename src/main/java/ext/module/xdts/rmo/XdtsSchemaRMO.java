/*
 * Server-side schema operations on a profile's database: listing tables and views, building
 * metadata models, running templated SQL per object, writing CREATE TABLE and INSERT scripts,
 * copying rows to a second profile, measuring row counts and data sizes, and comparing two
 * profiles. Most handlers open a session through createProfileSession and close it with
 * try-with-resources, while copyToOther and compareSchema also build factories from profile
 * objects in the condition and close them in finally. Progress goes to the logger named by the
 * request's handle id, and files are written through createWriter in the base charset.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.base.util.BcThrowableUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.server.XdtsServerUtil;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xdts.server.XsysCompareTask;
import ext.module.xdts.server.XsysCreateInsertSqlTask;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * プロファイルのデータベースのスキーマ（テーブル、ビュー）に対する処理の RMO です。
 */
public class XdtsSchemaRMO extends RmiAbstractRMO {

	// ---------------------------------------------------------------------------
	/** テーブル名のリストを返します（{@link XdtsConstants#LIMIT_tableCount} まで）。 */
	public void getTableNameList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		try (DtsSession profileSession = createProfileSession(rmoArg, profileId)) {
			List<String> tableNameList = profileSession.getSqlContext().getTableNameList(profileSession.getConnection());
			// A negative LIMIT_tableCount disables the cap; with a cap of 500 and 812 tables, only
			// the first 500 in listed order are sent. The sublist is copied because subList is
			// only a view of the full list.
			if (XdtsConstants.LIMIT_tableCount >= 0 && tableNameList.size() > XdtsConstants.LIMIT_tableCount) {
				tableNameList = new ArrayList<>(tableNameList.subList(0, XdtsConstants.LIMIT_tableCount));
			}
			rmoArg.getRespons().addData(tableNameList);
		}
	}

	// ---------------------------------------------------------------------------
	/** ビュー名のリストを返します。 */
	public void getViewNameList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		try (DtsSession profileSession = createProfileSession(rmoArg, profileId)) {
			List<String> viewNameList = profileSession.getSqlContext().getViewNameList(profileSession.getConnection());
			rmoArg.getRespons().addData(viewNameList);
		}
	}

	// ---------------------------------------------------------------------------
	/** テーブル名をキーとする {@link MmdModel} のマップを返します。 */
	public void getMmdModelMap(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<String> tableNameCollection = (Collection<String>) rmoArg.getRequest().getData();
		try (DtsSession profileSession = createProfileSession(rmoArg, profileId)) {
			Map<String, MmdModel> mmdMap = XdtsServerUtil.getInstance().createMmdModelMap(profileSession, tableNameCollection);
			rmoArg.getRespons().addData(mmdMap);
		}
	}

	// ---------------------------------------------------------------------------
	/** テーブル名をキーとする {@link XmmdModel} のマップを返します。 */
	public void getXmmdModelMap(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<String> tableNameCollection = (Collection<String>) rmoArg.getRequest().getData();
		try (DtsSession profileSession = createProfileSession(rmoArg, profileId)) {
			Map<String, XmmdModel> xmmdMap = new HashMap<>();
			// Keys are the names as requested, so a name listed twice leaves one entry, the model
			// built last.
			for (String tableName : tableNameCollection) {
				XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(profileSession.getConnection(), tableName,
						true, profileSession.getSqlContext());
				xmmdMap.put(tableName, xmmdModel);
			}
			rmoArg.getRespons().addData(xmmdMap);
		}
	}

	// ---------------------------------------------------------------------------
	/**
	 * 対象オブジェクトごとに SQL（${tableName}、${viewName} を名前に置き換える）を出力ファイルに書き、
	 * 「SQLを実行」の場合は実行します。例外は例外出力ファイルに書き、無視しない場合は中断します。
	 */
	public void updateQuery(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);
		BcResult result = new BcResult();

		// Both files are opened, truncating any old content, before any statement runs, and all
		// three resources close in reverse order when the block ends, normally or by exception.
		try (DtsSession profileSession = createProfileSession(rmoArg, processCondition.profileId);
				Writer writer = createWriter(processCondition.destFilePath, false);
				Writer errorWriter = createWriter(processCondition.errorFilePath, false)) {
			// Only AUTO switches the connection to auto-commit; TABLE commits after each object,
			// FINAL once after the loop, and any other mode commits nothing in this method.
			if (processCondition.commitMode == XdtsConstants.CommitMode.AUTO) {
				profileSession.getConnection().setAutoCommit(true);
			}
			for (XdtsSchemaObject schemaObject : processCondition.schemaObjectList) {
				// Both placeholders become name1, so one template serves tables and views; e.g.
				// 'DELETE FROM ${tableName}' for object orders runs 'DELETE FROM orders'.
				String sql = processCondition.sql.replace(XdtsConstants.SYMBOL_tableName, schemaObject.name1)
						.replace(XdtsConstants.SYMBOL_viewName, schemaObject.name1);
				logger.info("sql=" + sql);
				// Each statement is written with a trailing semicolon before the executeQuery
				// check, so with executeQuery off the method only produces a script.
				writer.append(sql).append(';').append(BcStringUtil.lineSeparator);

				if (!processCondition.executeQuery) {
					continue;
				}
				try {
					int cnt = SqlUtil.executeUpdate(profileSession.getConnection(), sql);
					logger.info("件数=" + cnt);
				} catch (Exception ex) {
					// The SQL and stack trace go to the error file first; unless iqnoreException
					// is set the exception is rethrown, ending the loop and closing writers and
					// session without the TABLE or FINAL commit.
					errorWriter.append(sql).append(BcStringUtil.lineSeparator);
					errorWriter.append(BcThrowableUtil.getStackTrace(ex));
					if (!processCondition.iqnoreException) {
						throw ex;
					}
					// An ignored failure becomes a warning naming the object, and the loop moves
					// on.
					result.addWarn(schemaObject.name1 + " : " + ex.getMessage());
				}
				if (processCondition.commitMode == XdtsConstants.CommitMode.TABLE) {
					profileSession.commit();
				}
			}
			if (processCondition.commitMode == XdtsConstants.CommitMode.FINAL) {
				profileSession.commit();
			}
		}
		// The result is put in the response under DMK_result only when warnings exist, with the
		// error file path added; a run without warnings adds nothing.
		if (result.hasWarn()) {
			result.addWarn("例外出力ファイル=" + processCondition.errorFilePath);
			rmoArg.getRespons().putData(RmiConstants.DMK_result, result);
		}
	}

	// ---------------------------------------------------------------------------
	/** 対象テーブルの CREATE TABLE 文を、対象製品（未指定はプロファイルの製品）の方言で出力します。 */
	public void createCrateTableSql(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);

		try (DtsSession profileSession = createProfileSession(rmoArg, processCondition.profileId)) {
			SqlContext sqlContext = profileSession.getSqlContext();
			// Metadata is always read with the profile's own context, while the statement is
			// generated with the context of databaseProduct when given, so DDL can be produced for
			// another product.
			SqlContext targetSqlContext = sqlContext;
			if (processCondition.databaseProduct != null) {
				targetSqlContext = SqlContextFactory.getSqlContext(processCondition.databaseProduct);
			}
			for (int i = 0; i < processCondition.schemaObjectList.size(); i++) {
				XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);
				logger.info("テーブル名=" + schemaObject.name1);
				MmdModel mmdModel = sqlContext.createModelMetaData(profileSession.getConnection(), schemaObject.name1, true);
				// Renaming the model before generation makes the CREATE TABLE use the name from
				// toTargetTableName, not the source name.
				mmdModel.tableName = toTargetTableName(processCondition, schemaObject);
				String sql = targetSqlContext.createCreateTableSql(mmdModel);
				// i > 0 makes later tables append, so a shared output file starts fresh with the
				// first table and then collects all statements; per-table files ignore the flag.
				try (Writer writer = createWriter(processCondition, schemaObject.name1, i > 0)) {
					writer.append(sql).append(';').append(BcStringUtil.lineSeparator);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------
	/** 対象テーブルの行の INSERT 文を出力します（条件は WHERE 句として processCondition.sql）。 */
	public void createInsertSql(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);

		try (DtsSession profileSession = createProfileSession(rmoArg, processCondition.profileId)) {
			SqlContext targetSqlContext = profileSession.getSqlContext();
			if (processCondition.databaseProduct != null) {
				targetSqlContext = SqlContextFactory.getSqlContext(processCondition.databaseProduct);
			}
			for (int i = 0; i < processCondition.schemaObjectList.size(); i++) {
				XdtsSchemaObject schemaObject = processCondition.schemaObjectList.get(i);
				logger.info("テーブル名=" + schemaObject.name1);
				// タスクが書き出しの終わりで閉じる（例外の時はここで閉じる）
				Writer writer = createWriter(processCondition, schemaObject.name1, i > 0);
				XsysCreateInsertSqlTask createInsertSqlTask = new XsysCreateInsertSqlTask();
				createInsertSqlTask.setLogger(logger);
				createInsertSqlTask.setCondition(profileSession);
				createInsertSqlTask.setCondition(targetSqlContext, processCondition, schemaObject.name1,
						toTargetTableName(processCondition, schemaObject), writer);
				// The finally block closes the writer whether the task finishes or throws, so a
				// failing table does not leave its file open; an exception still ends the loop.
				try {
					createInsertSqlTask.taskProcess();
				} finally {
					writer.close();
				}
			}
		}
	}

	// ---------------------------------------------------------------------------
	/** 対象テーブルを、別のプロファイル（processCondition.profile2）のデータベースに複写します。 */
	public void copyToOther(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition processCondition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);

		// This factory is created from profile2 rather than looked up, so the method owns it;
		// finally closes it after try-with-resources has closed both sessions.
		DtsSessionFactory sessionFactory2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(processCondition.profile2);
		try (DtsSession profileSession = createProfileSession(rmoArg, processCondition.profileId);
				DtsSession profileSession2 = sessionFactory2.createSession(this)) {
			XdtsServerUtil.getInstance().copyRows(processCondition, profileSession, profileSession2, logger);
		} finally {
			sessionFactory2.close();
		}
	}

	// ---------------------------------------------------------------------------
	/**
	 * 対象テーブルの行数とサイズの表を返します。<br>
	 * サイズは全ての行の値のバイト数（文字列は UTF-8、バイナリはその長さ、その他は文字列表現）の合計です。
	 */
	public void countSize(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		List<XdtsSchemaObject> schemaObjectList = (List<XdtsSchemaObject>) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);

		BcTableModel tableModel = new BcTableModel(XdtsUtil.createSizeTableColumnModel());
		try (DtsSession profileSession = createProfileSession(rmoArg, profileId)) {
			for (XdtsSchemaObject schemaObject : schemaObjectList) {
				logger.info("テーブル名=" + schemaObject.name1);
				long rowCount = 0;
				long size = 0;
				// Every row and column of the table is read to total the sizes, so the cost grows
				// with the table's whole data; the statement is closed in finally either way.
				SqlStatement stmt = profileSession.getConnection().createStatement();
				try {
					SqlResultSet rs = stmt.executeQuery("SELECT * FROM " + schemaObject.name1);
					int columnCount = rs.getMetaData().getColumnCount();
					while (rs.next()) {
						rowCount++;
						for (int i = 1; i <= columnCount; i++) {
							size += toByteSize(rs.getObject(i));
						}
					}
					rs.close();
				} finally {
					stmt.close();
				}
				// Each result row holds the name, the row count and the byte size, in that order.
				List<Object> row = new ArrayList<>();
				row.add(schemaObject.name1);
				row.add(rowCount);
				row.add(size);
				tableModel.addRow(row);
			}
		}
		rmoArg.getRespons().addData(tableModel);
	}

	// ---------------------------------------------------------------------------
	/** 2つのプロファイルのスキーマを比較し、結果、テーブルとビューの表、カラムの表のマップを返します。 */
	public void compareSchema(RmiRmoArgument rmoArg) throws Exception {
		XsysCompareCondition compareCondition = (XsysCompareCondition) rmoArg.getRequest().getData();
		BcLogger logger = getServerLogger(rmoArg);

		// Both factories are created from the profile objects in the condition, not looked up, and
		// closed in finally after the sessions.
		DtsSessionFactory sessionFactory1 = XdtsSessionFactoryManager.getInstance().createSessionFactory(compareCondition.profile1);
		DtsSessionFactory sessionFactory2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(compareCondition.profile2);
		try (DtsSession dtsSession1 = sessionFactory1.createSession(this);
				DtsSession dtsSession2 = sessionFactory2.createSession(this)) {
			XsysCompareTask compareTask = new XsysCompareTask();
			compareTask.setLogger(logger);
			compareTask.setCondition(compareCondition, dtsSession1, dtsSession2);
			BcResult result = compareTask.taskProcess();

			// Five response entries are added in this order: result, table and view tables, then
			// table and view field maps.
			rmoArg.getRespons().addData(result);
			rmoArg.getRespons().addData(compareTask.tableTable);
			rmoArg.getRespons().addData(compareTask.viewTable);
			rmoArg.getRespons().addData(compareTask.tableFieldMap);
			rmoArg.getRespons().addData(compareTask.viewFieldMap);
		} finally {
			sessionFactory1.close();
			sessionFactory2.close();
		}
	}

	// ---------------------------------------------------------------------------
	// ユーティリティ
	// ---------------------------------------------------------------------------

	/** プロファイルのデータベースのセッションを作成します（未接続なら接続する）。 */
	protected DtsSession createProfileSession(RmiRmoArgument rmoArg, int profileId) throws Exception {
		// The factory is looked up by profile id through the caller's session; the caller owns the
		// returned session, and each handler here closes it with try-with-resources.
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		DtsSessionFactory profileSessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,
				profileId, true);
		return profileSessionFactory.createSession(this);
	}

	/** 処理監視ウィンドウへ送るロガーを取得します。 */
	protected BcLogger getServerLogger(RmiRmoArgument rmoArg) throws Exception {
		// The logger is found by the request's DMK_loggerHandleId entry.
		String loggerHandleId = (String) rmoArg.getRequest().getObject(RmiConstants.DMK_loggerHandleId);
		return ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
	}

	/** 複写先（出力先）のテーブル名（name2、または新テーブル名の ${tableName} を置き換えたもの）。 */
	protected String toTargetTableName(XdtsProcessCondition processCondition, XdtsSchemaObject schemaObject) {
		// name2 wins, then newTableName with ${tableName} replaced, else the source name; e.g.
		// newTableName 'bk_${tableName}' with name1 orders gives bk_orders.
		if (!BcStringUtil.isEmpty(schemaObject.name2)) {
			return schemaObject.name2;
		}
		if (!BcStringUtil.isEmpty(processCondition.newTableName)) {
			return processCondition.newTableName.replace(XdtsConstants.SYMBOL_tableName, schemaObject.name1);
		}
		return schemaObject.name1;
	}

	/**
	 * テーブルの SQL の出力先を開きます。出力ファイルの指定があれば全テーブルをそこへ（2つ目以降は追記）、
	 * なければ出力フォルダの「テーブル名.sql」へ書きます。
	 */
	protected Writer createWriter(XdtsProcessCondition processCondition, String tableName, boolean append) throws Exception {
		// Without destFilePath each table gets destDirPath/<table>.sql, always truncated, e.g.
		// orders goes to orders.sql; the append flag applies only to the shared file.
		if (BcStringUtil.isEmpty(processCondition.destFilePath)) {
			return createWriter(new File(processCondition.destDirPath, tableName + ".sql").getPath(), false);
		}
		return createWriter(processCondition.destFilePath, append);
	}

	/**
	 * append false truncates an existing file, true adds to its end; text is encoded in
	 * BcConstants.baseCharset.
	 */
	protected Writer createWriter(String filePath, boolean append) throws Exception {
		File file = new File(filePath);
		BcFileUtil.makeParent(file);
		return new OutputStreamWriter(new FileOutputStream(file, append), BcConstants.baseCharset.name());
	}

	/**
	 * null counts 0, byte arrays and Blobs their length, Clobs their whole text encoded in the
	 * base charset, and anything else its toString encoded the same way; e.g. Integer 12345 counts
	 * 5 bytes in an ASCII-compatible charset.
	 */
	private static long toByteSize(Object value) throws Exception {
		if (value == null) {
			return 0;
		} else if (value instanceof byte[]) {
			return ((byte[]) value).length;
		} else if (value instanceof Blob) {
			return ((Blob) value).length();
		} else if (value instanceof Clob) {
			return ((Clob) value).getSubString(1, (int) ((Clob) value).length()).getBytes(BcConstants.baseCharset).length;
		}
		return value.toString().getBytes(BcConstants.baseCharset).length;
	}
}
