/*
 * Shared JUnit setup for tests that send requests from stubs through an in-process agent into the
 * server's RMO invoker and on to the database. The static @BeforeAll creates the main database in
 * the temporary folder and brings its schema up to date. It then starts an RmiServer, registers
 * StandAloneAgent with the client container, and builds two H2 databases, db1 and db2, for
 * profiles to point at. The @AfterAll closes the agent, stops the server and closes every
 * registered session factory. Subclasses share the static dir, server and agent, and reach the
 * databases through url, newProfile, putProfile and RowLoader.
 */
package ext.module.xdts.rmo;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAbstractLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiServer;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xsys.server.XsysServerModule;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * スタブ → エージェント → RmiRmoInvoker → RMO → DAO の経路の準備。
 * 主DB（版3のスキーマ）と、プロファイル用の H2 データベース2つを一時フォルダに作る。
 */
abstract class XdtsChainTestSupport {

	/**
	 * JUnit injects one temporary folder for the class, and every database file and output path
	 * built by the tests resolves under it.
	 */
	@TempDir
	static Path dir;

	static DtsSessionFactory mainSessionFactory;
	static RmiServer server;
	static StandAloneAgent agent;

	@BeforeAll
	static void setupChain() throws Exception {
		// Set before any server code runs, so AWT classes touched during setup do not need a
		// display.
		System.setProperty("java.awt.headless", "true");

		// The main database has to exist before the schema update below runs.
		mainSessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "pw");
		// XsysServerModule の起動時と同じくスキーマを最新版にする
		new XsysServerModule() {
			{
				// The call sits in an instance initializer of an anonymous subclass so that
				// updateSchema is called from inside the module; the module object itself is not
				// kept.
				updateSchema();
			}
		};

		// 1プロセス版と同じく、エージェントはサーバーの RmiRmoInvoker を直接呼ぶ（RmiAgentStandAlone と同じ）
		server = new RmiServer();
		// Port 0 on the loopback address, but requests never cross the network because the agent
		// calls the server's invoker directly.
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		agent = new StandAloneAgent();
		// Code that asks the client container for its agent, such as XdtsSchemaChainTest.invoke,
		// gets this agent and so reaches the server in this JVM.
		ScfClientContainer.getInstance().setAgent(agent);

		// プロファイル用: db1 に2つのテーブルとビュー、db2 は列の型が違う emp と別のテーブル
		execute("db1", "CREATE TABLE emp (id INTEGER PRIMARY KEY, name VARCHAR(20), age INTEGER)",
				"CREATE TABLE dept (id INTEGER PRIMARY KEY, name VARCHAR(20))",
				"INSERT INTO emp VALUES (1, 'Yamada', 30), (2, 'Sato', 40), (3, 'Yano', 30)",
				"INSERT INTO dept VALUES (1, 'sales')",
				"CREATE VIEW v_emp AS SELECT name, age FROM emp WHERE age = 30");
		// In db2, emp has name VARCHAR(40) and no age column, and dept is replaced by item, so a
		// schema comparison against db1 finds differences.
		execute("db2", "CREATE TABLE emp (id INTEGER PRIMARY KEY, name VARCHAR(40))",
				"CREATE TABLE item (id INTEGER PRIMARY KEY)");
	}

	@AfterAll
	static void closeChain() throws Exception {
		agent.close();
		server.stop();
		// The key set is copied first so that entries can be removed from the map while looping.
		for (String name : new ArrayList<>(DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().keySet())) {
			DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove(name).close();
		}
	}

	static String url(String dbName) {
		// H2 creates the file on first connection, so names such as db3 and db4 need no setup
		// step.
		return "jdbc:h2:file:" + dir.resolve(dbName).toString();
	}

	static void execute(String dbName, String... sqls) throws Exception {
		// Uses the same user and empty password as newProfile, so test SQL and profiles see the
		// same database.
		try (Connection con = java.sql.DriverManager.getConnection(url(dbName), "sa", ""); Statement stmt = con.createStatement()) {
			for (String sql : sqls) {
				stmt.execute(sql);
			}
		}
	}

	static XdtsProfile newProfile(String name, String dbName) {
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.driver = "org.h2.Driver";
		profile.url = url(dbName);
		profile.user = "sa";
		profile.password = "";
		return profile;
	}

	/** プロファイルを登録して返す */
	static XdtsProfile putProfile(String name, String dbName) throws Exception {
		// The result's user object is the stored profile, which carries the data ID assigned on
		// save.
		return (XdtsProfile) XdtsProfileStub.getInstance().putProfile(newProfile(name, dbName)).getUserObject();
	}

	/** RmiAgentStandAlone と同じく、同じ JVM のサーバーでリクエストを実行するエージェント */
	static class StandAloneAgent extends RmiAbstractLocalAgent {
		@Override
		public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
			// Runs the request on the server's invoker in the same thread; the inherited status
			// check runs before the response is returned.
			RmiRespons rmiRes = server.getRmoInvoker().executeRequest(this, rmiReq);
			checkResponsStatus(rmiReq, rmiRes);
			return rmiRes;
		}

		/**
		 * There is no connection to open or close, so isOpen always reports true.
		 */
		@Override
		public void open() throws Exception {
		}

		@Override
		public boolean isOpen() throws Exception {
			return true;
		}

		@Override
		public void close() throws Exception {
		}
	}

	/** 画面のテーブル読込みと同じく、ハンドル経由で全行を読む（例外は throwable に入る） */
	static class RowLoader extends ScfTableLoadTask {
		/**
		 * Collects every batch passed to rowListReceived, in the order the batches arrive.
		 */
		List<List> rowList = new ArrayList<>();

		RowLoader(RmiRequest rmiReq) throws Exception {
			setLocalAgent(agent);
			setRequest(rmiReq);
		}

		@Override
		protected void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			// The base handling runs first, so the load behaves as it does on screen before the
			// rows are kept.
			super.rowListReceived(tableLoadTask, rowList);
			this.rowList.addAll(rowList);
		}
	}
}
