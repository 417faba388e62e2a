/*
 * Checks that the schema version table is absent on a fresh H2 main database, exists after
 * createTable, and has VERSION_ID as its only primary key column.
 */
package ext.scf5.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.ScfTestSupport;

import java.nio.file.Path;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * スキーマ版のテーブル（frwk_version）を H2 に作る。
 */
class ScfSchemaVersionDAOTest {

	@TempDir
	Path dir;

	@Test
	void createdTableHasVersionIdAsItsPrimaryKey() throws Exception {
		DtsSessionFactory sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			assertFalse(ScfSchemaVersionDAO.getInstance().existTable(dtsSession));
			ScfSchemaVersionDAO.getInstance().createTable(dtsSession);
			assertTrue(ScfSchemaVersionDAO.getInstance().existTable(dtsSession));

			// The table name is given in upper case because H2 stores unquoted identifiers that
			// way.
			try (ResultSet rs = dtsSession.getConnection().getMetaData().getPrimaryKeys(null, null, "FRWK_VERSION")) {
				assertTrue(rs.next());
				assertEquals("VERSION_ID", rs.getString("COLUMN_NAME"));
				// No second row means the key is not composite.
				assertFalse(rs.next());
			}
		} finally {
			// The session is released before the "main" factory is removed from the shared map and
			// closed.
			dtsSession.desturuct();
			DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
			sessionFactory.close();
		}
	}
}
