/*
 * Copies the server application's boot config, server and general configs and main database file
 * into a temporary root. It rewrites the RMI server config to a free port and runs ScfServerMain
 * as a separate JVM until its log reports that all modules started. The client starts the
 * application in its own root and connects a network agent. The test then loads a query in a
 * local-mode panel and checks that three schema version rows come back from the database the
 * server process holds open.
 */
package ext.scf5.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.client.RmiAgentNet;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DBツールのサーバー(別プロセス)が主DBを開いたまま、クライアントのローカルなテーブルパネル
 * (データビューと同じ setLocal(true))が、サーバーから受け取った接続情報で同じ主DBを読む。
 */
class IswgLoadableTablePanelLocalTest {

	@TempDir
	static Path dir;

	/**
	 * Static, because the process and the agent live from startServer until stopServer for the
	 * whole class.
	 */
	static Process serverProcess;
	static RmiAgentNet agent;

	@BeforeAll
	static void startServer() throws Exception {
		// app/rydeen-server の写しを空いているポートで起動する
		Path serverRoot = dir.resolve("rydeen-server");
		// Only these four files are copied; the RMI config is written separately with its port
		// replaced.
		for (String name : new String[] { "BOOT-CONFIG/config.xml", "config/server.xml", "config/general.xml", "data/main.mv.db" }) {
			Files.createDirectories(serverRoot.resolve(name).getParent());
			Files.copy(Path.of("app/rydeen-server", name), serverRoot.resolve(name));
		}
		int port;
		// Binding port 0 and closing the socket gives a port that was free a moment ago; another
		// process could still take it before the server binds.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String rmixServer = Files.readString(Path.of("app/rydeen-server/config/rmix_server.xml"));
		// String.replace swaps every occurrence of that literal in the copied config for the
		// chosen port.
		Files.writeString(serverRoot.resolve("config/rmix_server.xml"), rmixServer.replace("17801", String.valueOf(port)));

		Path serverLog = dir.resolve("server.log");
		// Uses the running JVM's java executable and class path, so the server runs the same
		// classes as the test.
		serverProcess = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "ext.scf.server.ScfServerMain",
				"-appRootDir", serverRoot + File.separator)
				.redirectErrorStream(true).redirectOutput(serverLog.toFile()).start();
		// Polls the log every 100 ms up to 600 times, about 60 seconds; if the message never
		// appears, the loop just ends and setup goes on.
		for (int i = 0; i < 600 && !Files.readString(serverLog, StandardCharsets.UTF_8).contains("All server modules started."); i++) {
			// Fails at once, with the log as the message, if the server process exits during
			// startup.
			assertTrue(serverProcess.isAlive(), Files.readString(serverLog, StandardCharsets.UTF_8));
			Thread.sleep(100);
		}

		// クライアント側
		Path clientRoot = dir.resolve("client");
		Files.createDirectories(clientRoot.resolve("BOOT-CONFIG"));
		Files.createDirectories(clientRoot.resolve("config"));
		Files.writeString(clientRoot.resolve("BOOT-CONFIG/config.xml"), "<config><application><appName>test</appName></application></config>");
		// The client gets its own root, so its config files stay apart from the server copy.
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", clientRoot.toString() }, false, false));
		// openNetAgent waits up to about 10 seconds for the connection to open.
		agent = ScfTestSupport.openNetAgent(port);
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void stopServer() throws Exception {
		agent.close();
		serverProcess.destroy();
		// destroy asks the process to stop, and the wait for it to exit is capped at 30 seconds.
		serverProcess.waitFor(30, TimeUnit.SECONDS);
	}

	@Test
	void localTablePanelReadsTheMainDatabaseTheServerHoldsOpen() throws Exception {
		// A one-element array lets the lambda hand the panel back to the test thread.
		IswgLoadableTablePanelTest.TestPanel[] panel = new IswgLoadableTablePanelTest.TestPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new IswgLoadableTablePanelTest.TestPanel();
				panel[0].setLocal(true);
				panel[0].doLoad("main", "SELECT version_id FROM frwk_version");
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		// Waiting happens after invokeAndWait returns, so the test does not block the event
		// thread.
		panel[0].await();
		assertNotNull(panel[0].getTableView());
		// サーバーが起動時に作ったスキーマの版(1から3)
		assertEquals(3, panel[0].getTableModel().getRowCount());
	}
}
