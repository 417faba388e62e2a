/*
 * Exercises profiles, SQL execution, saved SQL, extraction conditions and timers through the
 * client stubs. Setup and the helpers putProfile, newProfile, RowLoader, execute and url come from
 * XdtsChainTestSupport. dataViewRequest builds the RMI request for XdtsDataViewRMO.dataView, and
 * RowLoader runs it, exposing the rows in rowList and any failure through getThrowable. A bad
 * statement is therefore checked as a recorded throwable instead of an exception. count opens its
 * own JDBC connection, so row counts are read outside the profile sessions. The db1 database is
 * expected to hold an emp table with the rows Yamada, Sato and Yano.
 */
package ext.module.xdts.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.model.SqlWherecClauseSql;
import ext.libx.etc.model.EtcColumnCondition;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsSqlCreator;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xdts.stub.XdtsCustomSqlStub;
import ext.module.xdts.stub.XdtsExtractionConditionStub;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsTimerStub;
import ext.module.xsys.validation.XwebValidator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * プロファイル、SQL の実行、保存した SQL、抽出条件（スタブ → エージェント → RMO → DAO）。
 */
class XdtsProfileAndSqlChainTest extends XdtsChainTestSupport {

	/**
	 * The request data is added in a fixed order, the process condition carrying the profile id
	 * first and then the SQL text.
	 */
	static RmiRequest dataViewRequest(int profileId, String sql) throws Exception {
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = profileId;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(sql);
		return rmiReq;
	}

	/**
	 * Re-saving the fetched profile with a group updates it in place. Saving a new profile under
	 * an existing name returns a result with an error instead of throwing. After the delete, the
	 * list must show the edited group and lack p-delete.
	 */
	@Test
	void profileAddEditListDeleteAndValidation() throws Exception {
		XdtsProfile profile = putProfile("p-edit", "db1");
		XdtsProfile other = putProfile("p-delete", "db2");
		assertTrue(profile.getDataId() > 0);

		profile = XdtsProfileStub.getInstance().getProfile(profile.getDataId());
		profile.group = "g1/g2";
		assertFalse(XdtsProfileStub.getInstance().putProfile(profile).hasError());
		// 同名の別プロファイルは登録できない
		assertTrue(XdtsProfileStub.getInstance().putProfile(newProfile("p-edit", "db2")).hasError());

		XdtsProfileStub.getInstance().deleteProfile(other.getDataId());
		List<XdtsProfile> profileList = XdtsProfileStub.getInstance().getProfileList();
		assertTrue(profileList.stream().anyMatch(p -> p.name.equals("p-edit") && "g1/g2".equals(p.group)));
		assertFalse(profileList.stream().anyMatch(p -> p.name.equals("p-delete")));

		// 「Profile詳細リスト」の一覧（行はハンドル経由）
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName(XdtsProfileRMO.Method.profileList.name());
		RowLoader loader = new RowLoader(rmiReq);
		loader.call();
		assertNull(loader.getThrowable());
		assertTrue(loader.rowList.stream().anyMatch(row -> row.contains("p-edit")));

		// ウィザードの検証：名前とURLは必須
		XdtsProfile empty = newProfile("", "db1");
		empty.url = null;
		BcResult result = XwebValidator.getInstance().validateForGui(empty);
		assertEquals(2, result.getErrorList().size(), result.getErrorList().toString());
		assertTrue(result.getErrorList().contains("プロファイル名は必須項目です。"), result.getErrorList().toString());
		// 必須項目も文字数を確かめる
		assertFalse(XwebValidator.getInstance().validateForGui(newProfile("p", "db1")).hasError());
		result = XwebValidator.getInstance().validateForGui(newProfile("p".repeat(256), "db1"));
		assertEquals(List.of("プロファイル名は最大 255 文字です。"), result.getErrorList());
	}

	@Test
	void sqlRunsAndErrorsAreReportedNotThrown() throws Exception {
		XdtsProfile profile = putProfile("p-sql", "db1");

		// ORDER BY id fixes the expected order Yamada, Sato, Yano. The misspelled SELEC makes the
		// loader record a throwable, and call returns normally.
		RowLoader loader = new RowLoader(dataViewRequest(profile.getDataId(), "SELECT name FROM emp ORDER BY id"));
		loader.call();
		assertNull(loader.getThrowable());
		assertEquals(Arrays.asList("Yamada", "Sato", "Yano"), loader.rowList.stream().map(row -> row.get(0)).toList());

		RowLoader errorLoader = new RowLoader(dataViewRequest(profile.getDataId(), "SELEC name FROM emp"));
		errorLoader.call();
		assertNotNull(errorLoader.getThrowable());

		// Two statements joined by a semicolon fail SQL validation.
		assertTrue(XdtsUtil.validateSql("SELECT 1 FROM emp; SELECT 2 FROM emp").hasError());
	}

	@Test
	void savedSqlInFolderPutCopyListDelete() throws Exception {
		XdtsProfile profile = putProfile("p-lib", "db1");
		// The first put returns the saved entity with a new id. The second put on that entity
		// updates it, as the note read back shows.
		XdtsCustomSql customSql = new XdtsCustomSql();
		customSql.profileId = profile.getDataId();
		customSql.name = "all emp";
		customSql.group = "a/b";
		customSql.sql = "SELECT * FROM emp";
		customSql = XdtsCustomSqlStub.getInstance().putCustomSql(customSql);
		assertTrue(customSql.getDataId() > 0);

		customSql.note = "edited";
		XdtsCustomSqlStub.getInstance().putCustomSql(customSql);
		assertEquals("edited", XdtsCustomSqlStub.getInstance().getCustomSql(customSql.getDataId()).note);

		// The copy goes to group a/c. Deleting the original reports one deleted row, so the list
		// then holds only the copy, with the same SQL text.
		List<XdtsCustomSql> copyList = XdtsCustomSqlStub.getInstance().copyCustomSql(profile.getDataId(),
				Arrays.asList(customSql.getDataId()), "a/c");
		assertEquals("a/c", copyList.get(0).group);

		assertEquals(1, XdtsCustomSqlStub.getInstance().deleteEntity(Arrays.asList(customSql.getDataId())));
		List<XdtsCustomSql> customSqlList = XdtsCustomSqlStub.getInstance().getCustomSqlList(profile.getDataId());
		assertEquals(1, customSqlList.size());
		assertEquals("a/c", customSqlList.get(0).group);
		assertEquals("SELECT * FROM emp", customSqlList.get(0).sql);
	}

	@Test
	void extractionConditionFromSqlSavedReadAndRunWithChangedValue() throws Exception {
		// Connecting by id returns the connected profile. The session factory named for that
		// profile must have no sessions left open afterwards.
		XdtsProfile profile = XdtsProfileStub.getInstance().connectByProfileId(putProfile("p-cond", "db1").getDataId());
		// 接続で開いたプロファイルのセッションは返してある
		String datasourceName = XdtsSessionFactoryManager.getInstance().createDatasourceName(profile.getDataId());
		assertEquals(0, DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName).getSessionList().size());

		// The SQL is parsed into a condition whose list name is the table emp. Its first select
		// context holds, as the first control, the age = 30 condition with default "30" and the
		// column's INTEGER type.
		BcResult result = XdtsExtractionConditionStub.getInstance().createExtractionCondition(profile.getDataId(),
				"SELECT name, age FROM emp WHERE age = 30 AND name LIKE 'Ya%' ORDER BY id");
		assertFalse(result.hasError());
		XdtsExtractionCondition condition = (XdtsExtractionCondition) result.getUserObject();
		condition.group = "c1";
		condition = XdtsExtractionConditionStub.getInstance().putEntity(condition);
		assertTrue(condition.id > 0);
		assertEquals("emp", XdtsExtractionConditionStub.getInstance().getList(profile.getDataId()).get(0).name);

		XdtsExtractionCondition saved = XdtsExtractionConditionStub.getInstance().getEntity(condition.id);
		XdtsSelectContext selectContext = saved.selectContextList.get(0);
		XdtsControlContext age = selectContext.controlContextList.get(0);
		assertEquals(Types.INTEGER, age.sqlTypeId); // 型はデータベースの列から
		assertEquals("30", age.defaultValue);

		// 簡易検索：年齢を 40 に変えて実行する
		SqlContext sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		// A fresh where clause holding only age = 40 replaces the parsed one in the saved
		// condition. The single result row Sato, 40 shows the earlier name LIKE 'Ya%' filter is
		// gone, because Sato does not match it.
		selectContext.wherecClauseSql = new SqlWherecClauseSql();
		EtcColumnCondition columnCondition = new EtcColumnCondition();
		columnCondition.tableColumnName = age.tableColumnName;
		columnCondition.sqlTypeId = age.sqlTypeId;
		columnCondition.value = "40";
		EtcSqlConditionUtil.createWhereClause_L2(sqlContext, selectContext.wherecClauseSql, columnCondition);
		String sql = new XdtsSqlCreator().createSelectString(sqlContext, saved, null);
		RowLoader loader = new RowLoader(dataViewRequest(profile.getDataId(), sql));
		loader.call();
		assertEquals(Arrays.asList(Arrays.asList("Sato", 40)), loader.rowList);

		// The condition is copied into group c2 and the original is deleted, one row. The copy
		// must still be readable with its new group.
		List<XdtsExtractionCondition> copyList = XdtsExtractionConditionStub.getInstance()
				.copyQueryContext(profile.getDataId(), Arrays.asList(condition.id), "c2");
		assertEquals(1, XdtsExtractionConditionStub.getInstance().deleteEntity(Arrays.asList(condition.id)));
		assertEquals("c2", XdtsExtractionConditionStub.getInstance().getEntity(copyList.get(0).id).group);

		// Unparsable SQL gives an error result with no user object rather than an exception.
		BcResult errorResult = XdtsExtractionConditionStub.getInstance().createExtractionCondition(profile.getDataId(), "SELEC x");
		assertTrue(errorResult.hasError());
		assertNull(errorResult.getUserObject());
	}

	/**
	 * The table name is concatenated into the query, and the connection uses the sa user with an
	 * empty password.
	 */
	static long count(String dbName, String table) throws Exception {
		try (Connection con = DriverManager.getConnection(url(dbName), "sa", ""); Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table)) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/** タイマーは接続中のプロファイルでタスクの SQL を間隔ごとに実行し、削除すると止まる */
	@Test
	void timerRunsItsTaskUntilItIsDeleted() throws Exception {
		// Each task run inserts one auto-numbered row into tick in db2. With value1 "100" the
		// timer fires every 100 ms.
		execute("db2", "CREATE TABLE tick (id INTEGER AUTO_INCREMENT PRIMARY KEY)");
		XdtsProfile profile = XdtsProfileStub.getInstance().connectByProfileId(putProfile("p-timer", "db2").getDataId());
		XdtsTimer timer = new XdtsTimer();
		timer.name = XdtsTimerStub.getInstance().createTimerName();
		timer.startTime = Calendar.getInstance();
		timer.triggerId = 11; // ミリ秒指定
		timer.value1 = "100";
		XdtsTask task = new XdtsTask();
		task.profileId = profile.getDataId();
		task.query = "INSERT INTO tick VALUES (DEFAULT)";
		// The test waits up to about ten seconds (100 × 100 ms) for at least two rows, proving the
		// timer fired more than once.
		timer = XdtsTimerStub.getInstance().putTimer(timer, new ArrayList<>(List.of(task)));
		for (int i = 0; i < 100 && count("db2", "tick") < 2; i++) {
			Thread.sleep(100);
		}
		assertTrue(count("db2", "tick") >= 2);

		// After deleting the timer, the 300 ms pause lets a run already in progress finish. The
		// count then has to stay the same over the next 500 ms, which is five intervals.
		XdtsTimerStub.getInstance().deleteTimer(timer.getDataId());
		Thread.sleep(300);
		long ticks = count("db2", "tick");
		Thread.sleep(500);
		assertEquals(ticks, count("db2", "tick"));
	}
}
