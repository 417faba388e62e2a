/*
 * Writes a minimal boot configuration under a temporary root, then runs AfbApplication.start on
 * its own thread because start blocks while the server runs. The test polls the RMI port until it
 * accepts connections, checks path resolution and context values while the server is up, and then
 * calls exit and waits for start to return the code.
 */
package ext.appfw.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.xml.BcXmlUtil;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import ext.scf.server.ScfServerExceptionHandler;
import ext.scf.server.ScfServerSetup;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * サーバー起動（AfbApplication.start → ScfServerSetup → RMIサーバー）と exit による終了。
 */
class AfbApplicationTest {

	@TempDir
	Path root;

	/**
	 * Parent folders are created first so that nested config paths can be written directly.
	 */
	private static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void serverStartsListensAndReturnsExitCode() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// ${ROOT} in the boot configuration is a placeholder that the application replaces with
		// the real root path, as a later assertion checks.
		write(root.resolve("BOOT-CONFIG/config.xml"),
				"<config>\n"
				+ "<setupClass>" + ScfServerSetup.class.getName() + "</setupClass>\n"
				+ "<application><appName>test-server</appName><version>1.0</version></application>\n"
				+ "<exceptionHandler><class>" + ScfServerExceptionHandler.class.getName() + "</class></exceptionHandler>\n"
				+ "<updateAntTask><urlList><url>file:${ROOT}update_task.xml</url></urlList></updateAntTask>\n"
				+ "</config>\n");
		write(root.resolve("config/server.xml"), "<server/>\n");
		// The port found above is the one the RMI server must listen on, so the polling loop below
		// can detect start-up.
		write(root.resolve("config/rmix_server.xml"),
				"<rmixServer><tcpListen><address>127.0.0.1</address><port>" + port + "</port></tcpListen>"
				+ "<heartBeat><checkInterval>-1</checkInterval><dropTime>-1</dropTime></heartBeat>"
				+ "<clientMax>-1</clientMax></rmixServer>\n");

		AfbApplication application = AfbApplication.getInstance();
		// runMode "2" is the test run mode, which the later assertion compares with RMID_test.
		String[] args = { "-appRootDir", root.toString(), "-runMode", "2" };
		// The MIN_VALUE starting value shows whether start ever returned, because a real exit code
		// replaces it.
		AtomicInteger rc = new AtomicInteger(Integer.MIN_VALUE);
		Thread thread = new Thread(() -> rc.set(application.start(args, true, true)));
		thread.start();

		//サーバーが待ち受けるまで待つ
		boolean listening = false;
		// Polls up to 150 times with 200 ms pauses, about 30 seconds in all. It stops early once a
		// connection succeeds or once the start thread has died.
		for (int i = 0; i < 150 && !listening && thread.isAlive(); i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				listening = true;
			} catch (Exception ex) {
				Thread.sleep(200);
			}
		}
		assertTrue(listening, "server listens on 127.0.0.1:" + port);

		//起動中は start() が戻らない
		assertTrue(thread.isAlive());
		// toReal expands ${ROOT} to the absolute root path followed by a separator, so
		// "${ROOT}config/x.xml" becomes "<root>/config/x.xml".
		assertEquals(root.toFile().getAbsolutePath() + File.separator + "config/x.xml",
				application.toReal("${ROOT}config/x.xml"));
		assertEquals(new File(root.toFile().getAbsoluteFile(), "temp"), application.getTempDir());
		assertEquals("test-server", application.getApplicationContext().appName);
		//ブート設定の値の別名は実パスになっている（更新情報・広告の配信元の file: URL）
		assertEquals("file:" + application.toReal("${ROOT}update_task.xml"),
				BcXmlUtil.getTextValue(application.getBootConfig(), "updateAntTask/urlList/url"));
		assertEquals(AfbConstants.RMID_test, application.getApplicationContext().runMode);
		assertTrue(root.resolve("config/general.xml").toFile().exists(), "general.xml is created");

		// exit makes the blocked start call return the given code; the join waits up to 10 seconds
		// for that.
		application.exit(0);
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertEquals(0, rc.get());
	}
}
