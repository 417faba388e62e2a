/*
 * Stores file index entries through XfilFileStub into a fresh H2 main database and reads them back
 * with XfilUriEntityDAO directly. setup builds the database at schema version 1, starts an
 * RmiServer on the loopback address, opens an agent and registers it with ScfClientContainer,
 * through which the stub calls travel. close tears the same pieces down in reverse order.
 */
package ext.module.xfil.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.server.RmiServer;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ファイルインデックスの格納と削除：XfilFileStub → RmiAgentNet → RmiServer → XfilUriEntityRMO → XfilUriEntityDAO（H2 main）。
 */
class XfilFileStubTest {

	@TempDir
	Path dir;

	DtsSessionFactory sessionFactory;
	RmiServer server;
	RmiAgentNet agent;

	/**
	 * Runs before each test, so each test gets its own database inside its own temporary folder.
	 */
	@BeforeEach
	void setup() throws Exception {
		System.setProperty("java.awt.headless", "true");

		// **main データベース（スキーマ版1）**
		sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		DtsSession dtsSession = sessionFactory.createSession(this);
		// The session is released in finally even when the schema update fails.
		try {
			new XsysDatasourceUpdater().update(dtsSession, 1);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}

		// **RMIサーバーとエージェント**
		server = new RmiServer();
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		agent = ScfTestSupport.openNetAgent(server);
		assertTrue(agent.isOpen());
		// The agent is registered only after it is confirmed open.
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterEach
	void close() throws Exception {
		agent.close();
		server.stop();
		// Removing the main entry from the shared factory registry keeps the closed factory from
		// being found by a later setup.
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	@Test
	void putFileIndexThenDeleteIt() throws Exception {
		Path filesDir = Files.createDirectories(dir.resolve("files"));
		List<XfilUriEntity> uriEntityList = new ArrayList<>();
		for (String name : new String[] { "a.txt", "b.png" }) {
			// Each file's content is its own name, so b.png holds five bytes, the size asserted
			// below.
			uriEntityList.add(XfilUtil.toUriEntity(Files.write(filesDir.resolve(name), name.getBytes()).toUri()));
		}
		// Only the second entry gets the flag that getListByLimit is expected to filter on.
		uriEntityList.get(1).short01 = 1; // 状態

		XfilFileStub.getInstance().putUriEntity(uriEntityList);

		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			// Read through a new session of the same factory, bypassing the stub.
			List<XfilUriEntity> stored = XfilUriEntityDAO.getInstance().getListByDirectory(dtsSession, filesDir.toString(), false);
			assertEquals(Arrays.asList("a.txt", "b.png"), stored.stream().map((e) -> e.name).toList());
			assertEquals("png", stored.get(1).extention);
			assertEquals(Long.valueOf(5), stored.get(1).size);
			// Ids are expected to be assigned on insert, positive and distinct.
			assertTrue(stored.get(0).id > 0 && stored.get(0).id != stored.get(1).id);

			// 状態（short01）= 1 のものだけ
			List<XfilUriEntity> flagged = XfilUriEntityDAO.getInstance().getListByLimit(dtsSession, -1);
			assertEquals(Arrays.asList("b.png"), flagged.stream().map((e) -> e.name).toList());
		} finally {
			dtsSession.desturuct();
		}

		// 画面の「ファイルインデックス削除」
		XfilFileStub.getInstance().deleteFileIndex();

		dtsSession = sessionFactory.createSession(this);
		try {
			// After deleteFileIndex, the same directory query is expected to return nothing.
			assertEquals(0, XfilUriEntityDAO.getInstance().getListByDirectory(dtsSession, filesDir.toString(), false).size());
		} finally {
			dtsSession.desturuct();
		}
	}
}
