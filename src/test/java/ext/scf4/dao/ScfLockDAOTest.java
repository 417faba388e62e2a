/*
 * Checks that a lock call with retries gets the lock once the current holder releases it: owner-1
 * takes "job", owner-2 retries on a pool thread, and the test thread unlocks in between. The
 * frwk_lock table is created first in its own session, which is committed and then released.
 */
package ext.scf4.dao;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.ScfTestSupport;

import java.nio.file.Path;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ScfLockDAO のロック（frwk_lock、H2 main）。
 */
class ScfLockDAOTest {

	@TempDir
	Path dir;

	@Test
	void retryingLockIsGrantedWhenTheHolderUnlocksMeanwhile() throws Exception {
		DtsSessionFactory sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		try {
			DtsSession dtsSession = sessionFactory.createSession(this);
			try (Statement stmt = dtsSession.getConnection().createStatement()) {
				stmt.execute("CREATE TABLE frwk_lock (name VARCHAR(255) PRIMARY KEY, status SMALLINT,"
						+ " start_timestamp TIMESTAMP, end_timestamp TIMESTAMP, group_name VARCHAR(255),"
						+ " owner VARCHAR(1024), note_ VARCHAR(1024))");
				dtsSession.commit();
			} finally {
				dtsSession.desturuct();
			}

			ScfLockDAO lockDAO = ScfLockDAO.getInstance();
			assertTrue(lockDAO.lock("job", "owner-1"));

			// 100ミリ秒おきに30回まで試す間に、保持者が解除する
			CompletableFuture<Boolean> retried = CompletableFuture.supplyAsync(() -> {
				try {
					return lockDAO.lock("job", "owner-2", 100L, 30);
				} catch (Exception ex) {
					// The supplier cannot throw checked exceptions, so a failure is wrapped here
					// and surfaces from get as an ExecutionException.
					throw new IllegalStateException(ex);
				}
			});
			// Waiting 300 ms lets about three attempts fail first, while the 30 × 100 ms retry
			// window of about 3 s is still open when unlock runs.
			Thread.sleep(300);
			assertTrue(lockDAO.unlock("job"));
			assertTrue(retried.get(10, TimeUnit.SECONDS));
		} finally {
			// Dropping the "main" entry before closing leaves no closed factory in the shared map.
			DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
			sessionFactory.close();
		}
	}
}
