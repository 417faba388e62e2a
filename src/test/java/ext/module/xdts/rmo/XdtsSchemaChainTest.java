/*
 * Drives XdtsSchemaRMO through the client agent with the same requests the stub sends, then checks
 * the effects through XdtsSchemaStub, the files written under dir and the database contents.
 * invoke packs a method name and its arguments into one RmiRequest, and processCondition builds
 * the condition most tests send: enabled schema objects for a profile, output under out/, and
 * per-table commit. The tests use databases db1, db2 and db3 from the support class. The
 * assertions expect db1 to hold DEPT, EMP and the view V_EMP, db2 to hold EMP and ITEM, and db3 to
 * start with no tables.
 */
package ext.module.xdts.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.scf.client.ScfClientContainer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * スキーマの処理（XdtsSchemaStub が処理監視ウィンドウに渡すのと同じリクエストを、エージェント経由で XdtsSchemaRMO へ）。
 */
class XdtsSchemaChainTest extends XdtsChainTestSupport {

	/** XdtsSchemaStub と同じリクエストを送る（処理監視ウィンドウの代わり） */
	static RmiRespons invoke(String methodName, Object... data) throws Exception {
		// Arguments are added in call order; the RMO method reads them by position, so the varargs
		// order must match its parameter order.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName(methodName);
		for (Object object : data) {
			rmiReq.addData(object);
		}
		// Goes through whatever agent ScfClientContainer holds, so the support class must have
		// installed one before any test calls this.
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * names must hold at least one entry, because names[0] gives the output file name; with no
	 * names, names[0] throws ArrayIndexOutOfBoundsException. For example, ("DEPT", "EMP") writes
	 * to out/DEPT.sql, and the error file is always out/error.txt.
	 */
	static XdtsProcessCondition processCondition(XdtsProfile profile, String... names) {
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = profile.getDataId();
		processCondition.schemaObjectList = new java.util.ArrayList<>();
		for (String name : names) {
			XdtsSchemaObject schemaObject = new XdtsSchemaObject();
			schemaObject.name1 = name;
			schemaObject.enabled = true;
			processCondition.schemaObjectList.add(schemaObject);
		}
		processCondition.destFilePath = dir.resolve("out/" + names[0] + ".sql").toString();
		processCondition.errorFilePath = dir.resolve("out/error.txt").toString();
		// Per-table commit is the default here; the copy test switches to FINAL.
		processCondition.commitMode = XdtsConstants.CommitMode.TABLE;
		return processCondition;
	}

	@Test
	void namesModelsAndViewDataAsSql() throws Exception {
		XdtsProfile profile = putProfile("s-names", "db1");
		// Table names come back in name order, and views are listed apart from tables.
		assertEquals(Arrays.asList("DEPT", "EMP"), XdtsSchemaStub.getInstance().getTableNameList(profile.getDataId()));
		assertEquals(Arrays.asList("V_EMP"), XdtsSchemaStub.getInstance().getViewNameList(profile.getDataId()));
		// EMP's model has 3 fields, which matches the 3 rows in EMP's field comparison further
		// down.
		assertEquals(3, XdtsSchemaStub.getInstance().getXmmdModelMap(profile.getDataId(), Arrays.asList("EMP")).get("EMP").getFieldCount());

		// ビューのデータ（Data View(SQL Pain) と同じ SQL）
		MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), "V_EMP");
		// Builds the same SELECT the data view would run, using the H2 dialect and the view's
		// metadata.
		SqlContext sqlContext = SqlContextFactory.getSqlContext(SqlConstants.DatabaseProduct.H2);
		String sql = sqlContext.buildSelectSql(EtcSqlConditionUtil.createSelectSql(sqlContext, mmdModel));
		RowLoader loader = new RowLoader(XdtsProfileAndSqlChainTest.dataViewRequest(profile.getDataId(), sql));
		// call() loads the rows into rowList before returning; V_EMP yields 2 rows.
		loader.call();
		assertEquals(2, loader.rowList.size());
	}

	@Test
	void dropViewWritesOutputAndRuns() throws Exception {
		// An extra view is created so the drop removes V_DROP and leaves V_EMP in place.
		execute("db1", "CREATE VIEW v_drop AS SELECT id FROM dept");
		XdtsProfile profile = putProfile("s-drop", "db1");
		XdtsProcessCondition processCondition = processCondition(profile, "V_DROP");
		processCondition.sql = XdtsConstants.SQL_DROP_VIEW;
		// With executeQuery set, the DROP statement is both written to destFilePath and run
		// against db1; the assertions below check both.
		processCondition.executeQuery = true;
		invoke("updateQuery", processCondition);

		// Only V_EMP remains, which shows the statement was actually run and not just written to
		// the file.
		assertEquals(Arrays.asList("V_EMP"), XdtsSchemaStub.getInstance().getViewNameList(profile.getDataId()));
		assertEquals("DROP VIEW V_DROP;", Files.readAllLines(Path.of(processCondition.destFilePath)).get(0));
		assertTrue(Files.exists(Path.of(processCondition.errorFilePath)));
	}

	@Test
	@SuppressWarnings("unchecked")
	void compareSchemasListsDifferences() throws Exception {
		XsysCompareCondition compareCondition = new XsysCompareCondition();
		compareCondition.profile1 = newProfile("c1", "db1");
		compareCondition.profile2 = newProfile("c2", "db2");
		// Only tables are compared, so the view part of the response is read and discarded below.
		compareCondition.isTable = true;
		RmiRespons rmiRes = invoke("compareSchema", compareCondition);

		// Each getData() call returns the next response item, so these reads must stay in this
		// order: result, table comparison, view part, then per-table field models.
		BcResult result = (BcResult) rmiRes.getData();
		BcTableModel tableTable = (BcTableModel) rmiRes.getData();
		rmiRes.getData(); // ビューは比較しない
		Map<String, BcTableModel> tableFieldMap = (Map<String, BcTableModel>) rmiRes.getData();
		assertTrue(result.getErrorList().contains("DB2に存在しないTABLE：DEPT"), result.getErrorList().toString());
		assertTrue(result.getErrorList().contains("DB1に存在しないTABLE：ITEM"));
		assertTrue(result.getErrorList().stream().anyMatch(e -> e.toString().startsWith("データサイズが異なる")));
		// 3 rows: DEPT (only in db1), ITEM (only in db2) and EMP (in both).
		assertEquals(3, tableTable.getRowCount());
		assertEquals(3, tableFieldMap.get("EMP").getRowCount());
	}

	@Test
	void createTableAndInsertScriptsCopyRowsAndCountSize() throws Exception {
		XdtsProfile profile = putProfile("s-copy", "db1");

		XdtsProcessCondition createCondition = processCondition(profile, "EMP");
		// Asks for PostgreSQL DDL even though the source is H2.
		createCondition.databaseProduct = SqlConstants.DatabaseProduct.PostgreSQL;
		invoke("createCrateTableSql", createCondition);
		String createSql = Files.readString(Path.of(createCondition.destFilePath), StandardCharsets.UTF_8);
		assertTrue(createSql.startsWith("CREATE TABLE EMP ("), createSql);

		XdtsProcessCondition insertCondition = processCondition(profile, "DEPT", "EMP");
		// Without this override the output would go to out/DEPT.sql, because DEPT is the first
		// name.
		insertCondition.destFilePath = dir.resolve("out/insert.sql").toString();
		// 複写先のテーブル名へ INSERT する
		insertCondition.newTableName = "COPY_" + XdtsConstants.SYMBOL_tableName;
		invoke("createInsertSql", insertCondition);
		List<String> lines = Files.readAllLines(Path.of(insertCondition.destFilePath));
		// 4 INSERT lines: EMP's 3 rows (see the count below) plus 1 DEPT row.
		assertEquals(4, lines.stream().filter(line -> line.startsWith("INSERT INTO COPY_")).count(), lines.toString());

		// 別のプロファイルのデータベース（空）へ行を複写する
		XdtsProcessCondition copyCondition = processCondition(profile, "EMP");
		copyCondition.profile2 = newProfile("s-copy-to", "db3");
		copyCondition.copyRows = true;
		// FINAL commit, in contrast with the TABLE mode set by processCondition.
		copyCondition.commitMode = XdtsConstants.CommitMode.FINAL;
		invoke("copyToOther", copyCondition);
		// The profile given as profile2 was only built with newProfile; storing it under the same
		// name gives a data id the stub can query.
		XdtsProfile profile3 = putProfile("s-copy-to", "db3");
		assertEquals(Arrays.asList("EMP"), XdtsSchemaStub.getInstance().getTableNameList(profile3.getDataId()));

		BcTableModel sizeTable = (BcTableModel) invoke("countSize", profile3.getDataId(),
				processCondition(profile3, "EMP").schemaObjectList).getData();
		// Column 1 holds the row count (3 EMP rows copied), and column 2 must be a positive size.
		assertEquals(3L, sizeTable.getValueAt(0, 1));
		assertFalse((Long) sizeTable.getValueAt(0, 2) <= 0);
	}
}
