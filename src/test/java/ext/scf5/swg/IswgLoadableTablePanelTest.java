/*
 * Starts the application in a temporary root, fills an H2 main database with 250 rows, and opens
 * the server's RMI on loopback so that a stand-alone client agent calls it. The tests then drive
 * IswgLoadableTablePanel through that chain: a load that succeeds, a refresh that loads again, and
 * a query that fails. TestPanel counts down a latch from both completion callbacks, and await
 * blocks the test thread on that latch. The static root, session factory and container singletons
 * are shared by both tests, so setUp must run before either of them.
 */
package ext.scf5.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.model.SqlSelectSql;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf3.client.ScfTableLoadTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IswgLoadableTablePanel(IswgTablePanel の上)が、スタンドアロン・エージェント → ScfDatabaseRMO → H2 の主DB から行を読み込む。
 */
class IswgLoadableTablePanelTest {

	@TempDir
	static Path root;

	static DtsSessionFactory sessionFactory;

	/** 読み込みの終了(正常・例外)を待つパネル */
	static class TestPanel extends IswgLoadableTablePanel {
		/**
		 * volatile so that the latch await replaces is the one the callbacks see, whichever thread
		 * runs them.
		 */
		volatile CountDownLatch latch = new CountDownLatch(1);

		TestPanel() throws Exception {
		}

		@Override
		public void tableLoadFinished(ScfTableLoadTask task, boolean eod) throws Exception {
			super.tableLoadFinished(task, eod);
			latch.countDown();
		}

		@Override
		public void tableLoadError(ScfTableLoadTask task, Throwable throwable) {
			super.tableLoadError(task, throwable);
			latch.countDown();
		}

		/** 読み込みの終了と、コントロールパネルが更新ボタンを戻すのを待つ */
		void await() throws Exception {
			// The 30-second limit makes a load that never ends fail the test rather than hang it.
			assertTrue(latch.await(30, TimeUnit.SECONDS));
			// A latch that has been counted down stays open, so without a fresh one the next await
			// would return before the refresh load had finished.
			latch = new CountDownLatch(1);
			boolean[] enabled = new boolean[1];
			// Polls at most 100 times at 20 ms, about 2 seconds, and reads the button on the event
			// thread; the one-element array lets the lambda hand its value back.
			for (int i = 0; i < 100 && !enabled[0]; i++) {
				Thread.sleep(20);
				SwingUtilities.invokeAndWait(() -> enabled[0] = tableControlPanel.refreshButton.isEnabled());
			}
			assertTrue(enabled[0]);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		Path bootConfig = root.resolve("BOOT-CONFIG/config.xml");
		Files.createDirectories(bootConfig.getParent());
		Files.write(bootConfig, "<config><application><appName>test</appName></application></config>"
				.getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(root.resolve("config"));
		// The boot config must be written under the root before start; the test expects start to
		// return 0.
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));

		sessionFactory = ScfTestSupport.createMainDatabase(root.resolve("data/main"), "");
		DtsSession dtsSession = sessionFactory.createSession(IswgLoadableTablePanelTest.class);
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			stmt.execute("CREATE TABLE t_item (id INT, name VARCHAR(20), day_ DATE)");
			// SYSTEM_RANGE(1, 250) gives ids 1..250, names item1..item250 and one shared date, so
			// the tests expect 250 rows.
			stmt.execute("INSERT INTO t_item SELECT X, 'item' || X, DATE '2024-02-29' FROM SYSTEM_RANGE(1, 250)");
		}
		dtsSession.commit();
		dtsSession.close();

		// ScfStandAloneSetup と同じく、サーバーのRMOをスタンドアロン・エージェントで呼ぶ
		RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
		// Port 0 lets the system choose a free port.
		rmiServer.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		rmiServer.init();
		ScfClientContainer.getInstance().setAgent(new RmiAgentStandAlone());
	}

	@AfterAll
	static void tearDown() throws Exception {
		ScfServerContainer.getInstance().rmiServerModule.getServer().stop();
		// Drops "main", the source name both tests load from, from the session factory map before
		// the factory is closed.
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	@Test
	void rowsAreLoadedAndRefreshedFromTheOriginalRequest() throws Exception {
		TestPanel[] panel = new TestPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new TestPanel();
				JFrame frame = new JFrame();
				frame.getContentPane().add(panel[0]);
				frame.setSize(600, 400);
				frame.setVisible(true);

				SqlSelectSql selectSql = new SqlSelectSql();
				selectSql.addSelectColumn("t_item.id");
				selectSql.addSelectColumn("t_item.name");
				selectSql.addSelectColumn("t_item.day_");
				selectSql.setFromClause("t_item");
				selectSql.getOrderByList().add("t_item.id");
				// Runs on the event thread; the result arrives only through the overridden
				// callbacks.
				panel[0].doLoad("main", selectSql);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		// Called off the event thread, because the invokeAndWait inside await throws an Error when
		// it is called on the event thread.
		panel[0].await();

		BcTableModel tableModel = panel[0].getTableModel();
		assertEquals(250, tableModel.getRowCount());
		assertSame(tableModel, panel[0].getTableView().getModel());
		assertTrue(SwingUtilities.isDescendingFrom(panel[0].getTableView(), panel[0]));
		// Ordering by id puts id 1 in row 0, and column 1 is the name, so the expected value is
		// item1.
		assertEquals("item1", panel[0].getTableView().getValueAt(0, 1));
		// JDBC の列には書式が無く、日付のセルは既定の書式で描かれる
		String[] dayText = new String[1];
		SwingUtilities.invokeAndWait(() -> dayText[0] = ((JLabel) panel[0].getTableView().prepareRenderer(panel[0].getTableView().getCellRenderer(0, 2), 0, 2)).getText());
		assertEquals("2024/02/29 00:00:00", dayText[0]);
		assertEquals("t_item", panel[0].getTableContext().tableName);
		// The control panel shows the row count followed by the 件 unit.
		assertEquals("250 件", panel[0].tableControlPanel.rowCountField.getText());

		// 更新ボタンは元のリクエストで読み直し、新しいテーブルモデルに入れ替える
		SwingUtilities.invokeAndWait(() -> panel[0].tableControlPanel.refreshButton.doClick());
		panel[0].await();
		// A different instance proves that refresh built a new model instead of reloading into the
		// old one.
		assertNotSame(tableModel, panel[0].getTableModel());
		assertEquals(250, panel[0].getTableModel().getRowCount());
		assertSame(panel[0].getTableModel(), panel[0].getTableView().getModel());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panel[0]).dispose());
	}

	@Test
	void queryErrorIsShownInsteadOfTheTable() throws Exception {
		TestPanel[] panel = new TestPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new TestPanel();
				// No frame is shown here; the missing table makes the query fail, which drives the
				// error callback.
				panel[0].doLoad("main", "SELECT * FROM no_such_table");
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		panel[0].await();
		// After the error no table view is set up, so the getter gives null.
		assertNull(panel[0].getTableView());
	}
}
