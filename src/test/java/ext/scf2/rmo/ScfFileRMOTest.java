package ext.scf2.rmo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiServer;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;

import java.io.File;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.ServerException;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * サーバ側ファイル転送（スタブ → エージェント → RmiServer(127.0.0.1) → ScfFileRMO）は、アプリケーション・フォルダの中だけを扱う。
 */
class ScfFileRMOTest {

	@TempDir
	static Path dir;

	static Path root;

	static RmiServer server;
	static RmiAgentNet agent;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// The app root is a subfolder of the temp dir, so files in dir itself lie outside the
		// application folder.
		root = dir.resolve("app");
		Files.createDirectories(root.resolve("BOOT-CONFIG"));
		Files.createDirectories(root.resolve("config"));
		Files.write(root.resolve("BOOT-CONFIG/config.xml"), "<config/>".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));

		server = new RmiServer();
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		agent = ScfTestSupport.openNetAgent(server);
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void stop() throws Exception {
		agent.close();
		server.stop();
	}

	/**
	 * Arguments are added by position. The refusal must reach the caller as a ServerException
	 * whose cause is IllegalArgumentException; any other outcome fails the test.
	 */
	static void assertRefused(String methodName, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfFileRMO.class.getName());
		rmiReq.setMethodName(methodName);
		for (Object object : data) {
			rmiReq.addData(object);
		}
		ServerException ex = assertThrows(ServerException.class, () -> agent.invoke(rmiReq));
		assertInstanceOf(IllegalArgumentException.class, ex.getCause());
	}

	@Test
	void filesOutsideTheApplicationFolderAreRefused() throws Exception {
		// サーバの temp ディレクトリへの保存
		String tempDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		ScfFileStub.getInstance().saveFile(tempDirPath + "/a.txt", "abc");
		assertEquals("abc", Files.readString(root.resolve("temp/a.txt")));

		Files.write(dir.resolve("secret.txt"), "s".getBytes(StandardCharsets.UTF_8));
		// ${ROOT}../ climbs one level above the app root into dir, so the save is refused and
		// secret.txt keeps its content "s".
		assertRefused(ScfFileRMO.METHOD_saveFile, "${ROOT}../secret.txt", "x".getBytes());
		assertEquals("s", Files.readString(dir.resolve("secret.txt")));
		assertRefused(ScfFileRMO.METHOD_getDownloadHandle, dir.resolve("secret.txt").toString(), 1024L);
		assertRefused(ScfFileRMO.METHOD_getDownloadHandle2, "${ROOT}../secret.txt", 0L);
		// Both the escaping file name "../../up.txt" and a target directory outside the app root
		// are refused, and neither creates a file or folder.
		assertRefused(ScfFileRMO.METHOD_getUploadHandle, tempDirPath, "../../up.txt", 0L, 1L);
		assertRefused(ScfFileRMO.METHOD_getUploadHandle, dir.resolve("up").toString(), "up.txt", 0L, 1L);
		assertFalse(Files.exists(dir.resolve("up.txt")));
		assertFalse(Files.exists(dir.resolve("up")));
	}

	/** ファイルはチャンクで送られ、送信に失敗したことは呼び出し元に分かる */
	@Test
	void uploadSendsTheFileAndReportsAFailedChunk() throws Exception {
		File file = dir.resolve("up.bin").toFile();
		// 10000 bytes of 'x', so the bytes read back on the server can be compared exactly.
		byte[] bytes = new byte[10000];
		Arrays.fill(bytes, (byte) 'x');
		Files.write(file.toPath(), bytes);
		String tempDirPath = ScfFileStub.getInstance().getTemporaryDirPath();

		ScfFileUploader fileUploader = new ScfFileUploader(agent);
		BcMonitor mon = new BcMonitor();
		// The test waits on mon before it reads getException or the server file.
		fileUploader.upload(file, tempDirPath, mon, null);
		mon.sync();
		assertNull(fileUploader.getException());
		assertArrayEquals(bytes, Files.readAllBytes(root.resolve("temp/up.bin")));

		// 回線が切れてチャンクが届かない
		RmiAgent brokenAgent = new RmiAgent() {
			public int getAgentId() {
				return agent.getAgentId();
			}

			public RmiAgentContext getContext() {
				return agent.getContext();
			}

			public boolean isOpen() throws Exception {
				return agent.isOpen();
			}

			public RmiRespons invoke(RmiRequest rmiRequest) throws Exception {
				if (ScfFileRMO.METHOD_uploadBinary.equals(rmiRequest.getMethodName())) {
					throw new SocketException("Connection reset");
				}
				return agent.invoke(rmiRequest);
			}
		};
		// The same monitor is reused for this upload, and the failed chunk must show up as a
		// SocketException from getException.
		fileUploader = new ScfFileUploader(brokenAgent);
		fileUploader.upload(file, tempDirPath, mon, null);
		mon.sync();
		assertInstanceOf(SocketException.class, fileUploader.getException());
	}
}
