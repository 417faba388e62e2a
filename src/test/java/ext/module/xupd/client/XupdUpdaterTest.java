/*
 * Starts the JavaFX platform and the application in a temporary root, then writes an Ant project
 * as update_task.xml. The project copies update/app.txt into a directory named by a property.
 * XupdUpdater.doUpdate runs on its own thread while the test thread polls for the copied file and
 * closes any open stages on the FX thread, so a message window cannot keep the update thread
 * waiting. Finally it checks the copied text and that the task file written back holds the
 * resolved destination path.
 */
package ext.module.xupd.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.thread.BcMonitor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * アップデーター：XupdClientModule.start が呼ぶ XupdUpdater.doUpdate が ${ROOT}update_task.xml を Ant で実行する。
 * （モジュールの start はこの後 VM を終了するので、ここでは doUpdate までを動かす）
 */
class XupdUpdaterTest {

	/**
	 * A static temp directory is one root shared by the whole class.
	 */
	@TempDir
	static Path root;

	@Test
	void runsTheAntTaskOfUpdateTaskXml() throws Exception {
		try {
			// Platform.startup throws IllegalStateException when the toolkit is already running in
			// this JVM, which the catch below accepts.
			Platform.startup(() -> { });
		} catch (IllegalStateException ex) {
			// 起動済み
		}
		// Keeps the FX platform running after its last window closes, so later closeWindows calls
		// can still run on it.
		Platform.setImplicitExit(false);

		Path bootConfig = root.resolve("BOOT-CONFIG/config.xml");
		Files.createDirectories(bootConfig.getParent());
		Files.createDirectories(root.resolve("config"));
		Files.write(bootConfig, "<config><application><appName>test</appName></application></config>"
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));

		Files.createDirectories(root.resolve("update"));
		Files.write(root.resolve("update/app.txt"), "version 2".getBytes(StandardCharsets.UTF_8));
		// ${ROOT} はアプリケーションのルート、${dest} は Ant 実行前に property の値で置き換わる
		Files.write(root.resolve("update_task.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<project name=\"update\" default=\"update\">\n"
				+ "\t<property name=\"progressTitle\" value=\"update\"/>\n"
				+ "\t<property name=\"progressMessage\" value=\"updating...\"/>\n"
				+ "\t<property name=\"dest\" value=\"installed\"/>\n"
				+ "\t<target name=\"update\">\n"
				+ "\t\t<copy file=\"${ROOT}update/app.txt\" todir=\"${ROOT}${dest}\"/>\n"
				+ "\t</target>\n"
				+ "</project>\n").getBytes(StandardCharsets.UTF_8));
		Path copied = root.resolve("installed/app.txt");
		// The file must not exist yet, so the final check proves the Ant run made the copy.
		assertFalse(Files.exists(copied));

		// XupdClientModule.start と同じ呼び方
		Thread updateThread = new Thread(() -> {
			try {
				BcMonitor monitor = new BcMonitor();
				new XupdUpdater().doUpdate(monitor);
				monitor.sync();
			} catch (Exception ex) {
				// An exception here ends only this thread; the test then fails at the file read or
				// the content assertion below, not here.
				throw new IllegalStateException(ex);
			}
		});
		updateThread.start();

		// 完了のメッセージ（画面がある場合）は利用者の代わりに閉じる
		long limit = System.currentTimeMillis() + 60000;
		while (updateThread.isAlive() && System.currentTimeMillis() < limit) {
			updateThread.join(500);
			// Windows are closed only once the copy exists, that is after Ant has done its work.
			if (Files.exists(copied)) {
				closeWindows();
			}
		}
		// Fails if the 60 second limit ran out while the update thread was still running.
		assertFalse(updateThread.isAlive());
		assertEquals("version 2", new String(Files.readAllBytes(copied), StandardCharsets.UTF_8));
		// 実行前に別名を置き換えたタスクが書き戻される
		String task = new String(Files.readAllBytes(root.resolve("update_task.xml")), StandardCharsets.UTF_8);
		// This is a substring match, so it shows only that the resolved destination directory
		// appears somewhere in the task text.
		assertTrue(task.contains(root.resolve("installed").toString()), task);
	}

	/**
	 * Closes every Stage on the FX thread and blocks the caller until that pass has run, waiting
	 * at most 10 seconds.
	 */
	static void closeWindows() throws Exception {
		CountDownLatch latch = new CountDownLatch(1);
		Platform.runLater(() -> {
			// Copies the list first, because closing a stage removes it from the live
			// Window.getWindows list being iterated.
			List<Window> windows = new ArrayList<>(Window.getWindows());
			for (Window window : windows) {
				if (window instanceof Stage) {
					((Stage) window).close();
				}
			}
			latch.countDown();
		});
		// The result of await is ignored, so a timeout only lets the polling loop go on.
		latch.await(10, TimeUnit.SECONDS);
	}
}
