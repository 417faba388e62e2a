/*
 * Each test starts with table t created and committed, then one uncommitted insert on the same
 * session, and expects that rollback leaves zero rows. The first test rolls back through
 * DtsTwoPhaseCommitHelper with two-phase commit disabled. The second ends an XA branch on the
 * connection and rolls it back without preparing it. After each test the session is destructed,
 * the factory is removed from the manager's map under "main", and the factory is closed.
 */
package ext.lib.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.xa.SqlXAResource;
import ext.scf.ScfTestSupport;

import java.nio.file.Path;

import javax.transaction.xa.Xid;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 失敗の後のロールバック：事前コミットしていないトランザクションは通常のロールバックで取り消す（H2）。
 */
class DtsTwoPhaseCommitHelperTest {

	@TempDir
	Path dir;

	DtsSessionFactory sessionFactory;
	DtsSession dtsSession;

	@BeforeEach
	void open() throws Exception {
		// Creates an H2 main database under the temporary directory with password "pw".
		sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("main"), "pw");
		dtsSession = sessionFactory.createSession(this);
		SqlUtil.executeUpdate(dtsSession.getConnection(), "CREATE TABLE t (id INTEGER)");
		// The commit keeps the table through the later rollback, so only the insert is open work.
		dtsSession.commit();
		SqlUtil.executeUpdate(dtsSession.getConnection(), "INSERT INTO t VALUES (1)");
	}

	@AfterEach
	void close() throws Exception {
		dtsSession.desturuct();
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	/**
	 * Counts through the session's own connection, which would still see its uncommitted insert as
	 * one row; zero therefore shows the rollback took effect.
	 */
	int count() throws Exception {
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM t");
		rs.next();
		int count = rs.getInt(1);
		stmt.close();
		return count;
	}

	@Test
	void rollbackWithTwoPhaseCommitDisabledUndoesTheOpenWork() throws Exception {
		DtsTwoPhaseCommitHelper helper = new DtsTwoPhaseCommitHelper();
		helper.setEnabled(false);
		helper.rollback("trx-1", dtsSession);
		assertEquals(0, count());
	}

	@Test
	void xaRollbackOfAnUnpreparedBranchUndoesTheOpenWork() throws Exception {
		SqlConnection dbCon = dtsSession.getConnection();
		SqlXAResource xaResource = new SqlXAResource();
		xaResource.addConnection(dbCon);
		// A minimal Xid: format 1, the bytes of "trx-2" as the global id, and an empty branch
		// qualifier.
		Xid xid = new Xid() {
			public int getFormatId() { return 1; }
			public byte[] getGlobalTransactionId() { return "trx-2".getBytes(); }
			public byte[] getBranchQualifier() { return new byte[0]; }
		};
		// The branch is ended with flag 0 and rolled back without a prepare call.
		xaResource.end(xid, 0);
		xaResource.rollback(xid);
		assertEquals(0, count());
	}
}
