/*
 * Runs two end-to-end checks against an H2 main database that is set up once for the whole class.
 * The first prints a 60-row, two-column table through the general table template into a PDF. The
 * second adds, opens and deletes a document template through its stub. setup creates the database,
 * applies schema versions 1 to 3, starts an RMI server on a loopback port and registers a network
 * agent with the client container. close tears these down, and listIds reads the template list
 * with plain SQL to confirm what the stub changed.
 */
package ext.module.dcmn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.doc.util.DcfConstants;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.common.DcmnConstants;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * dcmn：一般テーブルの印刷（テンプレート general_table.dfm → DcfBook → PDF）と、
 * 帳票テンプレートの追加・取得・削除（スタブ → エージェント → RMO → DAO、H2）。
 */
class DcmnDocumentTest {

	@TempDir
	static Path dir;

	static DtsSessionFactory sessionFactory;
	static RmiServer server;
	static RmiAgentNet agent;

	@BeforeAll
	static void setup() throws Exception {
		// Headless mode is set first, before any code that may touch AWT, so document and PDF
		// generation can run without a display.
		System.setProperty("java.awt.headless", "true");
		sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		DtsSession dtsSession = sessionFactory.createSession(DcmnDocumentTest.class);
		try {
			// Versions 1, 2 and 3 are applied in ascending order within one session and committed
			// together. If any update throws, the finally still destroys the session and nothing
			// is committed.
			for (int version = 1; version <= 3; version++) {
				new XsysDatasourceUpdater().update(dtsSession, version);
			}
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}

		server = new RmiServer();
		// Port 0 lets the system choose a free port. openNetAgent is given the server object
		// itself rather than a fixed port number.
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		agent = ScfTestSupport.openNetAgent(server);
		// The stubs in the tests are taken from getInstance with no agent argument, so the agent
		// is registered in the client container before any test runs.
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void close() throws Exception {
		agent.close();
		server.stop();
		// The main entry is removed from the factory manager's map before the factory closes, so a
		// later class that creates main again does not find this closed factory under that name.
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	@Test
	void generalTableIsPrintedToPdf() throws Exception {
		// 印刷ボタンと同じ：テンプレートをサーバから取得し、表から文書を生成する
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm(DcmnConstants.DCTLNM_generalTable);
		// Two String columns, code and name, are built here, each 120 wide with headers CODE and
		// NAME. Each index is the column count at creation time, so they get 0 and 1.
		BcTableColumnModel columnModel = new BcTableColumnModel();
		for (String name : new String[] { "code", "name" }) {
			BcTableColumn column = new BcTableColumn(columnModel.getColumnCount());
			MmdField mmdField = new MmdField();
			mmdField.columnName = name;
			mmdField.dataClass = String.class;
			column.setMmdField(mmdField);
			column.setHeaderValue(name.toUpperCase());
			column.setWidth(120);
			columnModel.addColumn(column);
		}
		BcTableModel tableModel = new BcTableModel(columnModel);
		// The 60 rows run from C1/item1 to C60/item60, which is more than one page holds; the
		// page-count assertion after generation depends on this.
		for (int i = 1; i <= 60; i++) {
			tableModel.addRow(new ArrayList<Object>(Arrays.asList("C" + i, "item" + i)));
		}
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = "items";
		Properties replaceProps = new Properties();
		// The signature person name given here is why page 1 of the PDF must contain tester.
		replaceProps.setProperty(DcfConstants.DEGN_signaturePersonName, "tester");

		DcmcSimpleDocumentGenerator generator = new DcmcSimpleDocumentGenerator();
		generator.setTemplatePage(templatePage);
		DcfBook dcfBook = generator.doGenerate(tableModel, columnModel, tableContext, replaceProps);
		assertTrue(dcfBook.getPageCount() >= 2, "60 rows need more than one page");

		File pdfFile = dir.resolve("export/items.pdf").toFile();
		// createPdf writes into an export subdirectory that does not exist yet, so the directory
		// is created first.
		pdfFile.getParentFile().mkdirs();
		new PdfBookConverter().createPdf(new PdfInformation(), dcfBook, pdfFile);

		// The PDF is read back: its page count must equal the book's exactly, and page 1 must show
		// the header CODE, the first row's item1 and the substituted name. The reader is closed in
		// finally even when an assertion fails.
		PdfReader reader = new PdfReader(pdfFile.getPath());
		try {
			assertEquals(dcfBook.getPageCount(), reader.getNumberOfPages());
			String page1 = PdfTextExtractor.getTextFromPage(reader, 1);
			assertTrue(page1.contains("CODE") && page1.contains("item1"), page1);
			assertTrue(page1.contains("tester"), page1);
		} finally {
			reader.close();
		}

		File pdftoppm = new File("/usr/bin/pdftoppm");
		// When pdftoppm is not executable at that path, the rest of the test is skipped rather
		// than failed. Otherwise page 1 is rendered to PNG at 40 dpi under the temp directory,
		// tool output goes to the test console, and exit code 0 is required.
		Assumptions.assumeTrue(pdftoppm.canExecute(), "pdftoppm is not installed");
		Process process = new ProcessBuilder(pdftoppm.getPath(), "-png", "-r", "40", "-f", "1", "-l", "1",
				pdfFile.getPath(), dir.resolve("page").toString()).inheritIO().start();
		assertEquals(0, process.waitFor());
	}

	@Test
	void templateIsAddedOpenedAndDeleted() throws Exception {
		DcmnDocumentTemplateStub stub = DcmnDocumentTemplateStub.getInstance();
		DcmnDocumentTemplate template = new DcmnDocumentTemplate();
		template.code = "T01";
		template.name = "monthly";
		// A template with only code T01 and name monthly is stored, with null as the second
		// argument.
		stub.putDocumentTemplate(template, null);

		// リストの id 列から開く
		List<Integer> idList = listIds();
		// The list must hold exactly one row, the template just added, and its id is the one
		// opened and deleted below.
		assertEquals(1, idList.size());
		int id = idList.get(0);
		DcmnDocumentTemplate opened = stub.getTemplate(id);
		assertEquals("T01", opened.code);
		assertEquals("monthly", opened.name);

		// The delete must report 1 for the single removed row. After it, getTemplate returns null
		// for that id and the list is empty again.
		assertEquals(1, stub.deleteDocumentTemplate(id));
		assertNull(stub.getTemplate(id));
		assertTrue(listIds().isEmpty());
	}

	/** テンプレートリストと同じ表（ビューとファイルリソースの結合）の id 列 */
	static List<Integer> listIds() throws Exception {
		DtsSession dtsSession = sessionFactory.createSession(DcmnDocumentTest.class);
		try {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			// The LEFT JOIN keeps template rows that have no matching file resource. Column 1 is
			// read as an int for each row.
			SqlResultSet rs = stmt.executeQuery("SELECT dcmn_document_template.id"
					+ " FROM dcmn_document_template__v1 AS dcmn_document_template"
					+ " LEFT JOIN dcmn_file_resource ON dcmn_file_resource.id = dcmn_document_template.file_resource_id");
			List<Integer> idList = new ArrayList<Integer>();
			while (rs.next()) {
				idList.add(rs.getInt(1));
			}
			stmt.close();
			return idList;
		} finally {
			dtsSession.desturuct();
		}
	}
}
