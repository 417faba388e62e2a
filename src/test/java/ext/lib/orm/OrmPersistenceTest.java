/*
 * Runs DAO save, load, update and delete against an embedded H2 file database that is made fresh
 * in a temporary folder for each test. setUp builds a connection manager and session factory,
 * opens a session and creates the tables the DAOs use, including the sequence table for numbering.
 * The profile test shows an update in place, where one row is kept and the object id is unchanged,
 * followed by a physical delete. The terminal test shows an edit that adds a new version row and
 * links the old one, followed by a delete after which the terminal can't be found but its rows
 * remain.
 */
package ext.lib.orm;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.module.tmnl.dao.TmnlTerminalDAO;
import ext.module.tmnl.model.TmnlTerminal;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DAO と OrmPersistenceProxy による登録・取得・更新・削除（組込み H2）。
 * データソースは ScfDatasourceConfigParser と同じ手順で用意する。
 */
class OrmPersistenceTest {

	/**
	 * JUnit supplies a new folder for each test, so every test starts from empty tables and
	 * numbering begins at 1.
	 */
	@TempDir
	Path tempDir;

	private DtsSessionFactory sessionFactory;
	private DtsSession dtsSession;

	@BeforeEach
	void setUp() throws Exception {
		Properties props = new Properties();
		// Only the user property is set, with no password, which is enough for a new H2 database.
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "sa");
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setConnectionMax(5);
		// The H2 URL points to a file named main inside the temporary folder.
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:" + tempDir.resolve("main"), props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		dtsSession = sessionFactory.createSession(this);

		// Sequence table used for numbering the id and sy_oid values asserted below.
		execute("CREATE TABLE frwk_sequence_number (sequence_name VARCHAR(255) PRIMARY KEY,"
				+ " sequence_number BIGINT, lock_flag SMALLINT)");
		// Column names with a trailing underscore are the ones the DAO mapping expects. They must
		// match or loads and saves will fail.
		execute("CREATE TABLE xdts_profile (id INT, sy_oid BIGINT, sy_noid BIGINT, sy_timestamp TIMESTAMP,"
				+ " sy_user_id INT, name VARCHAR(255), driver VARCHAR(255), url_ VARCHAR(1024), user_ VARCHAR(255),"
				+ " password_ VARCHAR(255), parameters_ VARCHAR(255), product_id INT, group_ VARCHAR(255),"
				+ " note_ VARCHAR(255), driver_file_path VARCHAR(2048), connection_timestamp TIMESTAMP,"
				+ " connection_count INT)");
		execute("CREATE TABLE tmnl_terminal (id INT, sy_oid BIGINT, sy_noid BIGINT, sy_timestamp TIMESTAMP,"
				+ " sy_user_id INT, sy_apply_start TIMESTAMP, sy_apply_end TIMESTAMP, native_id VARCHAR(255),"
				+ " terminal_type_id INT, code VARCHAR(255), name VARCHAR(255), ip_address VARCHAR(255), person_id INT)");
		execute("CREATE TABLE tmnl_terminal_property (terminal_id INT, item_id INT, value_ VARCHAR(255))");
		// The DDL is committed before any test runs so that the tables are there for the DAO calls
		// in the same session.
		dtsSession.commit();
	}

	@AfterEach
	void tearDown() throws Exception {
		// The session is closed before the factory whose connection manager it uses.
		dtsSession.close();
		sessionFactory.close();
	}

	@Test
	void profileIsInsertedUpdatedInPlaceAndDeleted() throws Exception {
		XdtsProfileDAO dao = XdtsProfileDAO.getInstance();
		XdtsProfile profile = new XdtsProfile();
		profile.name = "local";
		profile.url = "jdbc:h2:mem:a";
		profile.user = "sa";
		profile.group = "dev";
		profile.note = "it's a note";
		// putEntity returns 1 for the single saved entity and fills in the numbered ids on the
		// object passed in.
		assertEquals(1, dao.putEntity(dtsSession, profile));
		// id と sy_oid はシーケンスで採番、最新の版は sy_noid=-1
		assertEquals(1, profile.getDataId());
		assertEquals(1L, profile.getObjectId());
		assertEquals(-1L, profile.getNoid());
		dtsSession.commit();

		XdtsProfile loaded = dao.getById(dtsSession, 1);
		assertEquals("jdbc:h2:mem:a", loaded.url);
		assertEquals("sa", loaded.user);
		assertEquals("it's a note", loaded.note);
		// A null connection timestamp comes back as null, not as a default time.
		assertNull(loaded.connectionTimestamp);
		assertNotNull(loaded.getAddTimestamp());

		Calendar connected = Calendar.getInstance();
		loaded.url = "jdbc:h2:mem:b";
		loaded.connectionTimestamp = connected;
		loaded.connectionCount++;
		// Saving the loaded entity again updates its row in place, so the table still has one row.
		assertEquals(1, dao.putEntity(dtsSession, loaded));
		assertEquals(1, count("SELECT COUNT(*) FROM xdts_profile"));

		XdtsProfile updated = dao.getByName(dtsSession, "local");
		assertEquals("jdbc:h2:mem:b", updated.url);
		assertEquals(1, updated.connectionCount);
		assertEquals(connected.getTimeInMillis(), updated.connectionTimestamp.getTimeInMillis());
		// The object id stays 1 after the update, unlike the terminal case, where an edit adds a
		// new version.
		assertEquals(1L, updated.getObjectId());

		assertEquals(1, dao.deleteEntity(dtsSession, updated));
		// After deleteEntity, getById returns null.
		assertNull(dao.getById(dtsSession, 1));
	}

	@Test
	void terminalEditAddsVersionAndLogicalDeleteHidesIt() throws Exception {
		TmnlTerminalDAO dao = TmnlTerminalDAO.getInstance();
		TmnlTerminal terminal = new TmnlTerminal();
		terminal.code = "K01";
		terminal.name = "kitchen";
		terminal.terminalTypeId = 2;
		// The start of the validity period is set before the first save.
		terminal.setApplyTermStart(Calendar.getInstance());
		// putTerminal returns the terminal id, which is 1 for the first entry.
		int terminalId = dao.putTerminal(dtsSession, terminal);
		assertEquals(1, terminalId);

		TmnlTerminal loaded = dao.getTerminal2(dtsSession, terminalId);
		assertEquals("kitchen", loaded.name);
		assertEquals(2, loaded.terminalTypeId);
		// SET 句のリテラル（SqlContext.toSet）は秒まで
		assertEquals(terminal.getAppliTermStart().getTimeInMillis() / 1000,
				loaded.getAppliTermStart().getTimeInMillis() / 1000);

		loaded.name = "table";
		assertEquals(terminalId, dao.putTerminal(dtsSession, loaded));
		// 追記型: 新しい版が増え、古い版の sy_noid は新しい版の sy_oid
		assertEquals(2, count("SELECT COUNT(*) FROM tmnl_terminal WHERE id=1"));
		// The old version, oid 1, now points to the new version, oid 2, through sy_noid.
		assertEquals(2, count("SELECT sy_noid FROM tmnl_terminal WHERE sy_oid=1"));
		TmnlTerminal newest = dao.getTerminal2(dtsSession, terminalId);
		assertEquals("table", newest.name);
		// getTerminal2 returns the newest version, whose object id is 2.
		assertEquals(2L, newest.getObjectId());

		assertEquals(1, dao.deleteTerminal(dtsSession, terminalId));
		assertNull(dao.getTerminal2(dtsSession, terminalId));
		// The delete hides the terminal from getTerminal2 but leaves both version rows in the
		// table.
		assertEquals(2, count("SELECT COUNT(*) FROM tmnl_terminal"));
	}

	/**
	 * Runs DDL or other SQL on the session's connection so it shares the transaction that the
	 * commit in setUp ends.
	 */
	private void execute(String sql) throws Exception {
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			stmt.execute(sql);
		}
	}

	/**
	 * Returns the first column of the first row. The queries passed in each return exactly one
	 * row.
	 */
	private int count(String sql) throws Exception {
		try (Statement stmt = dtsSession.getConnection().createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
