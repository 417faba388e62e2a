/*
 * Checks that XmmdServerUtil.deleteModel removes only the models of the given schema id. Two
 * models with the same table name but schema ids 1 and 2 are stored in a fresh H2 main database
 * under the temp folder; deleting schema 1's leaves schema 2's. The finally block tears down the
 * session and the "main" factory so other tests can create their own.
 */
package ext.module.xmmd.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xmmd.dao.XmmdModelDAO;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.ScfTestSupport;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XmmdServerUtil のモデル削除（xmmd_model、H2 main）。
 */
class XmmdServerUtilTest {

	@TempDir
	Path dir;

	@Test
	void deleteModelKeepsTheSameNamedModelOfAnotherSchema() throws Exception {
		DtsSessionFactory sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			new XsysDatasourceUpdater().update(dtsSession, 1);
			// Same table name "emp" in two schemas, so the delete must match on both schema id and
			// table name.
			for (int schemaId : new int[] { 1, 2 }) {
				XmmdModel xmmdModel = new XmmdModel();
				xmmdModel.schemaId = schemaId;
				xmmdModel.tableName = "emp";
				XmmdModelDAO.getInstance().putEntity(dtsSession, xmmdModel);
			}

			XmmdServerUtil.getInstance().deleteModel(BcLogUtil.getDefaultLogger(), dtsSession, 1, "emp");

			assertEquals(0, XmmdModelDAO.getInstance().getList(dtsSession, 1, "emp").size());
			assertEquals(1, XmmdModelDAO.getInstance().getList(dtsSession, 2, "emp").size());
		} finally {
			// The session is destroyed first, then "main" is removed from the manager before its
			// factory is closed, so no later lookup gets a closed factory.
			dtsSession.desturuct();
			DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
			sessionFactory.close();
		}
	}
}
