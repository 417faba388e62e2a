/*
 * Checks that a lock on a free name is granted and written to frwk_lock with status 1 and the
 * given owner. The table is created and committed through one session, the lock is taken through
 * that same session, and the row is read back through a second session.
 */
package ext.scf4.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.ScfTestSupport;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ScfLockRMO.lock が使う ZscfLockManager のロック（frwk_lock、H2 main）。
 */
class ZscfLockManagerTest {

	@TempDir
	Path dir;

	@Test
	void freeLockIsGrantedAndRecorded() throws Exception {
		DtsSessionFactory sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		DtsSession dtsSession = sessionFactory.createSession(this);
		// A second session reads the result, so the assertions need the lock row to be visible
		// outside the session that took the lock.
		DtsSession checkSession = sessionFactory.createSession(this);
		try {
			try (Statement stmt = dtsSession.getConnection().createStatement()) {
				stmt.execute("CREATE TABLE frwk_lock (name VARCHAR(255) PRIMARY KEY, status SMALLINT,"
						+ " start_timestamp TIMESTAMP, end_timestamp TIMESTAMP, group_name VARCHAR(255),"
						+ " owner VARCHAR(1024), note_ VARCHAR(1024))");
			}
			dtsSession.commit();

			assertTrue(ZscfLockManager.getInstance().lock(dtsSession, "job", "default", "owner-1", "note"));

			try (Statement stmt = checkSession.getConnection().createStatement();
					ResultSet rs = stmt.executeQuery("SELECT status, owner FROM frwk_lock WHERE name = 'job'")) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt(1));
				assertEquals("owner-1", rs.getString(2));
			}
		} finally {
			// Both sessions are released before the "main" factory is removed from the shared map
			// and closed.
			checkSession.desturuct();
			dtsSession.desturuct();
			DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
			sessionFactory.close();
		}
	}
}
