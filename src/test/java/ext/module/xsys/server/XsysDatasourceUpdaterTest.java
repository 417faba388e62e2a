/*
 * Builds an empty H2 main database with the shared helper and registers it as the "main" session
 * factory. It then runs the server module's schema update twice, so the second call must leave
 * version 3 unchanged. One session checks the latest version row, the listed tables, a domain
 * property round trip, and the entity columns added in versions 2 and 3.
 */
package ext.module.xsys.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xdts.dao.XdtsCustomSqlDAO;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProfile;
import ext.scf.ScfTestSupport;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 空のH2データベースに、XsysServerModule と同じ手順でスキーマ(版1)を作成し、版3まで更新する。
 */
class XsysDatasourceUpdaterTest {

	@TempDir
	Path dir;

	/**
	 * Registered in the global session factory manager by the helper, so close must remove it from
	 * the map as well as close it.
	 */
	DtsSessionFactory sessionFactory;

	@BeforeEach
	void setupDatasource() throws Exception {
		sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
	}

	@AfterEach
	void close() throws Exception {
		// Removing the name first keeps a closed factory from staying reachable under "main" once
		// this test ends.
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	@Test
	void schemaIsCreatedAndUpdatedToVersion3() throws Exception {
		XsysServerModule serverModule = new XsysServerModule();
		serverModule.updateSchema();
		// 2回目は版3のままで何もしない
		serverModule.updateSchema();

		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			// The latest version row must be 3, which shows creation and every update step up to 3
			// ran.
			assertEquals(3, ScfSchemaVersionDAO.getInstance().getLatest(dtsSession).versionId);
			for (String tableName : new String[] { "xdts_word", "xdts_extraction_condition", "xdts_timer",
					"xdts_task", "xfil_uri_entity", "xmmd_model", "xmmd_field", "xmmd_index",
					"xmmd_index_field", "frwk_sequence_number" }) {
				assertTrue(dtsSession.getSqlContext().existTable(dtsSession.getConnection(), tableName), tableName);
			}

			// 印刷の署名（ドメインプロパティ）は frwk_property に読み書きできる
			ZScfDomainPropertyDAO.getInstance().putProperty2(dtsSession, 1400110, "Sales");
			// The read passes 201 as an extra argument that the put does not take; the assertion
			// holds only if both calls address the same stored value.
			assertEquals("Sales", ZScfDomainPropertyDAO.getInstance().getProperty2(dtsSession, 201, 1400110));

			// 版2の列(driver_file_path)を含めて、エンティティの全列が読み書きできる
			XdtsProfile profile = new XdtsProfile();
			profile.name = "h2";
			profile.driverFilePath = "lib/h2.jar";
			XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);

			// 版3の列(group_)は作り直したビューからも見える
			XdtsCustomSql customSql = new XdtsCustomSql();
			// The profile id is read after putEntity, so the custom SQL row refers to the stored
			// profile.
			customSql.profileId = profile.getDataId();
			customSql.name = "all";
			customSql.group = "g1";
			XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);
			// Committed before the lookups by name, so they read the rows written above.
			dtsSession.commit();

			XdtsProfile profile2 = XdtsProfileDAO.getInstance().getByName(dtsSession, "h2");
			assertEquals("lib/h2.jar", profile2.driverFilePath);
			assertTrue(profile2.getDataId() > 0);
			XdtsCustomSql customSql2 = XdtsCustomSqlDAO.getInstance().getByName(dtsSession, profile2.getDataId(), "all");
			assertEquals("g1", customSql2.group);
		} finally {
			// Runs even when an assertion fails, so the session is ended before close shuts the
			// factory.
			dtsSession.desturuct();
		}
	}
}
