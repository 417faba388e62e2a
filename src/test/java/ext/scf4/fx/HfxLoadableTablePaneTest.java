/*
 * Starts the application and an H2 main database with a three-row item table. It initialises the
 * in-process RMI server and gives the client container a stand-alone agent, so a pane's load
 * request is served by the server side in the same JVM. The test loads the pane twice on the FX
 * thread, waiting for each finish through a semaphore, and checks its columns and rows. It then
 * puts the rows into a table model and exports them with HfxExportWizard, first to CSV and then to
 * Excel with the first column hidden.
 */
package ext.scf4.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxTestSupport;
import ext.lib.poi.PoiUtil;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.server.RmiServer;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HfxLoadableTablePane がスタンドアロンのエージェント → ScfDatabaseRMO(H2の main) から行を読み込み、
 * 読み込んだテーブルを HfxExportWizard が CSV / Excel に出力する。
 */
class HfxLoadableTablePaneTest {

	@TempDir
	static Path root;

	/**
	 * Kept static so close can remove the registered main factory and close it after all tests.
	 */
	static DtsSessionFactory sessionFactory;

	@BeforeAll
	static void setup() throws Exception {
		// ランタイム・コンテキストと ${ROOT} のため、アプリケーションだけ起動する
		Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("BOOT-CONFIG"));
		Files.write(root.resolve("BOOT-CONFIG/config.xml"), "<config><application><appName>t</appName></application></config>".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));

		sessionFactory = ScfTestSupport.createMainDatabase(root.resolve("data/main"), "");
		// The session owner is the test class, because setup is static.
		DtsSession dtsSession = sessionFactory.createSession(HfxLoadableTablePaneTest.class);
		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			stmt.execute("CREATE TABLE item(id INT PRIMARY KEY, name VARCHAR(20))");
			stmt.execute("INSERT INTO item VALUES (1, 'apple'), (2, 'banana'), (3, 'cherry')");
		}
		dtsSession.commit();
		// Committed before any load, so later sessions of the same factory can see the rows.
		dtsSession.close();

		// スタンドアロン：同じJVMのRMIサーバーのRMO呼び出しをクライアントのエージェントにする
		RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
		// Port 0 asks for any free local port.
		rmiServer.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		rmiServer.init();
		ScfClientContainer.getInstance().setAgent(new RmiAgentStandAlone());

		FxTestSupport.startFx();
	}

	@AfterAll
	static void close() throws Exception {
		// Stops the RMI server before the database it reads from is closed.
		ScfServerContainer.getInstance().rmiServerModule.getServer().stop();
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	@Test
	void paneLoadsRowsAndWizardWritesCsvAndExcel() throws Exception {
		// Starts with no permits and each tableLoadFinished releases one, so each tryAcquire waits
		// for exactly one finished load.
		Semaphore finished = new Semaphore(0);
		// Built once and reused for both loads; the test later checks that the pane holds this
		// same instance.
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList("main", "SELECT id, name FROM item ORDER BY id");
		HfxLoadableTablePane pane = onFx(() -> {
			HfxLoadableTablePane tablePane = new HfxLoadableTablePane() {
				@Override
				public void tableLoadFinished(ScfTableLoadTask task, boolean eod) throws Exception {
					// super runs first, so the permit is released only after the pane has handled
					// the finished load.
					super.tableLoadFinished(task, eod);
					finished.release();
				}
			};
			tablePane.doLoad(rmiReq);
			return tablePane;
		});
		// tryAcquire returns false after 20 seconds, which turns a hung load into a failure
		// instead of a blocked test.
		assertTrue(finished.tryAcquire(20, TimeUnit.SECONDS));
		// 再読み込み（一覧の更新）：同じタスクで新しいテーブルビューに列と行が入る
		onFx(() -> {
			pane.doLoad(rmiReq);
			return null;
		});
		assertTrue(finished.tryAcquire(20, TimeUnit.SECONDS));

		List<List> rows = onFx(() -> {
			// The table view must be the pane's center node after the reload.
			assertSame(pane.getTableView(), pane.getCenter());
			assertEquals(2, pane.getTableView().getColumns().size());
			// Copied on the FX thread, so the test thread checks a snapshot rather than the live
			// item list.
			return List.copyOf(pane.getTableView().getItems());
		});
		assertSame(rmiReq, pane.getRequest());
		assertEquals(3, rows.size());
		// Row index 1 holds id 2, because the query orders by id.
		assertEquals(List.of(2, "banana"), List.copyOf(rows.get(1)));
		assertEquals(2, pane.tableColumnModel.getColumnCount());

		// 読み込んだテーブルを出力する(JfxAabstractDataViewPane と同じテーブルモデル)
		BcTableModel tableModel = new BcTableModel(pane.tableColumnModel);
		tableModel.addRowList(rows);
		HfxExportWizard wizard = new HfxExportWizard();
		// The Excel run below reuses this wizard and changes only destFile and the visibility of
		// one column.
		wizard.setCondition(PoiUtil.createExportCondition(), pane.tableColumnModel, tableModel, root.resolve("export/item.csv").toFile());
		wizard.doExport2();
		List<String> lines = Files.readAllLines(wizard.destFile.toPath(), StandardCharsets.UTF_8);
		// Four lines: one header line plus the three item rows.
		assertEquals(4, lines.size());
		// The last line is id 3, and the values come out unquoted.
		assertEquals("3,cherry", lines.get(3));

		// Excel：不可視列は出力しない
		((BcTableColumn) pane.tableColumnModel.getColumn(0)).setVisible(false);
		wizard.destFile = new File(root.toFile(), "export/item.xlsx");
		wizard.doExport2();
		try (Workbook workbook = WorkbookFactory.create(wizard.destFile)) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero based, so 3 means a header row plus three data rows.
			assertEquals(3, sheet.getLastRowNum());
			// With id hidden, name moves to cell 0; it is compared with the second CSV header
			// field after any quotes are removed.
			assertEquals(lines.get(0).split(",")[1].replace("\"", ""), sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("banana", sheet.getRow(2).getCell(0).getStringCellValue());
			// getLastCellNum is one past the last cell, so 1 means the row holds only the name
			// cell.
			assertEquals(1, sheet.getRow(2).getLastCellNum());
		}
	}
}
