/*
 * Exercises the import of CSV and .xlsx sources into an H2 table under an XML import definition,
 * the lookup of stored import contexts, and the CSV output of the exchange thread. Each test gets
 * its own file-based H2 database in the JUnit temporary directory: setup builds the schema and the
 * impt_test table, and close releases the session and then its factory. runImport stores a fresh
 * import context, points an ImptImportMainProcess at it with a parsed definition and condition,
 * runs the import, commits, and reads the context back. table() then flattens the imported rows
 * into one string that the assertions compare whole.
 */
package ext.module.impt.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.swg.ImptE6ExchangeThread;
import ext.module.impt.swg.ImptImportFinalConfirmPanel;
import ext.module.impt.swg.ImptImportPanel;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.server.ScfServerLoggerManager;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JDialog;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/**
 * ImptImportMainProcess：CSV と Excel(.xlsx) を取込定義に従って H2 の表へ取り込み、取込履歴を更新する。
 */
class ImptImportMainProcessTest {

	/**
	 * An instance field, so JUnit supplies a new directory for every test method and each test
	 * starts from an empty database file.
	 */
	@TempDir
	Path dir;

	DtsSessionFactory sessionFactory;
	DtsSession dtsSession;

	/**
	 * Opening and closing one plain JDBC connection first makes the H2 file database exist with
	 * these credentials before the connection manager is set up on the same path.
	 */
	@BeforeEach
	void setup() throws Exception {
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "<DB_PASSWORD>");
		String dbPath = dir.resolve("main").toString();
		SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:file:" + dbPath, props).close();
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), SqlContext_H2.cretaeUrlFile(dbPath), props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		dtsSession = sessionFactory.createSession(this);
		// Schema setup runs before the test table is added, on the same session the import process
		// and the DAO use later.
		new XsysDatasourceUpdater().update(dtsSession, 1);
		// The column names match the mapping names in define(), and the DATE column is what
		// getString later renders as yyyy-MM-dd, for example 2024-02-03.
		SqlUtil.executeUpdate(dtsSession.getConnection(),
				"CREATE TABLE impt_test (code CHARACTER VARYING, amount INTEGER, day_ DATE)");
	}

	@AfterEach
	void close() throws Exception {
		// The session is released before the factory that created it is closed.
		dtsSession.desturuct();
		sessionFactory.close();
	}

	/** ヘッダ行の列名でソースの列を探し、マッピング名の列へ入れる定義 */
	static String define(String type) {
		// The type is spliced in unescaped and picks the reader, "CSV" or "EXCEL_BOOK" in these
		// tests. headerRow 1 marks the first line as the header. UTF-8 matches the bytes the CSV
		// test writes. The date format turns 2024/01/02 into a DATE value.
		return "<importDefine><datasource><type>" + type + "</type><encoding>UTF-8</encoding></datasource>"
				+ "<headerRow>1</headerRow><tableName>impt_test</tableName>"
				+ "<column><sourceName>コード</sourceName><mapping><name>code</name></mapping></column>"
				+ "<column><sourceName>金額</sourceName><mapping><name>amount</name></mapping></column>"
				+ "<column><sourceName>日付</sourceName><format>yyyy/MM/dd</format><mapping><name>day_</name></mapping></column>"
				+ "</importDefine>";
	}

	/**
	 * The context is stored before the process runs so that it has a data id to list in
	 * importContextdList. The commit comes before the re-read, and the result is a new object
	 * loaded by that id, so the assertions see what the process wrote rather than this local
	 * instance.
	 */
	ImptImportContext runImport(String type, File file, int startDataNo) throws Exception {
		ImptImportContext importContext = new ImptImportContext();
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);

		ImptImportMainProcess process = new ImptImportMainProcess();
		process.setup(ScfServerLoggerManager.getInstance().getLogger("impt-test"), dtsSession);
		process.importDefine = new ImptImportDefineParser().parse(BcXmlUtil.createDocument(new InputSource(new StringReader(define(type)))));
		process.importCondition = new ImptImportCondition();
		process.importCondition.souceFileList.add(file);
		process.importCondition.importContextdList.add(importContext.getDataId());
		process.importCondition.startDataNo = startDataNo;
		process.startImport();
		dtsSession.commit();
		return ImptImportContextDAO.getInstance().getImportContext(dtsSession, importContext.getDataId());
	}

	/**
	 * Rows are sorted by code, with fields joined by "," and each row ended by ";".
	 * StringBuilder.append writes a NULL amount as the text null, giving for example
	 * "B,2,null,2024-02-03;".
	 */
	String table() throws Exception {
		StringBuilder sb = new StringBuilder();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs = stmt.executeQuery("SELECT code, amount, day_ FROM impt_test ORDER BY code");
		while (rs.next()) {
			sb.append(rs.getString(1)).append(",").append(rs.getString(2)).append(",").append(rs.getString(3)).append(";");
		}
		stmt.close();
		return sb.toString();
	}

	@Test
	void csvColumnsAreFoundByHeaderAndStartDataNoSkipsRows() throws Exception {
		File csv = dir.resolve("data.csv").toFile();
		// ソースの列順は定義と異なる。空の金額は NULL
		Files.write(csv.toPath(), ("日付,コード,金額\n2024/01/02,A1,100\n2024/02/03,\"B,2\",\n2024/03/04,C3,300\n")
				.getBytes(StandardCharsets.UTF_8));

		// With startDataNo 2 the first data row (A1) is skipped, so only B,2 and C3 reach the
		// table. The quoted "B,2" is read as one field.
		ImptImportContext importContext = runImport("CSV", csv, 2);

		assertEquals("B,2,null,2024-02-03;C3,300,2024-03-04;", table());
		// completeRow is 3 while only two rows land in the table, so the count includes the row
		// skipped by startDataNo.
		assertEquals(3, importContext.completeRow);
		// The context records the bare file name without its directory, and its size equals the
		// byte length of the file on disk.
		assertEquals("data.csv", importContext.name);
		assertEquals(csv.length(), importContext.fileSize);
	}

	@Test
	void contextIsFoundByItsPreserveUrlAndNote() throws Exception {
		ImptImportContext importContext = new ImptImportContext();
		importContext.sourceUrl = "file:/client/data.csv";
		importContext.sourcePreserveUrl = "file:/server/data/import/00000001/data.csv";
		importContext.note = "n1";
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);

		ImptImportContext found = ImptImportContextDAO.getInstance().getImportContextBySourcePreserveUrlAndNote(dtsSession,
				importContext.sourcePreserveUrl, "n1");
		assertEquals(importContext.getDataId(), found.getDataId());
	}

	@Test
	void xlsxIsImported() throws Exception {
		// Every cell is written as text, including "10" and "2024/05/06". The definition therefore
		// has to convert them to INTEGER and DATE. Sheet row 0 is the header because headerRow is
		// 1.
		File xlsx = dir.resolve("data.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(xlsx)) {
			Sheet sheet = workbook.createSheet("s1");
			String[][] rows = { { "コード", "金額", "日付" }, { "X1", "10", "2024/05/06" }, { "X2", "20", "2024/07/08" } };
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
			workbook.write(os);
		}

		// A startDataNo of -1 imports from the first data row, so both rows arrive and completeRow
		// is 2.
		ImptImportContext importContext = runImport("EXCEL_BOOK", xlsx, -1);

		assertEquals("X1,10,2024-05-06;X2,20,2024-07-08;", table());
		assertEquals(2, importContext.completeRow);
	}

	@Test
	void xlsxNumericDateSerialIsImportedAsDate() throws Exception {
		File xlsx = dir.resolve("serial.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(xlsx)) {
			Sheet sheet = workbook.createSheet("s1");
			Row header = sheet.createRow(0);
			header.createCell(0).setCellValue("コード");
			header.createCell(1).setCellValue("金額");
			header.createCell(2).setCellValue("日付");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("S1");
			row.createCell(1).setCellValue("1");
			// 書式の無い日付セル（シリアル値 45292 = 2024/01/01）
			row.createCell(2).setCellValue(45292);
			workbook.write(os);
		}

		// Only the table contents are checked here. The returned context is ignored.
		runImport("EXCEL_BOOK", xlsx, -1);

		assertEquals("S1,1,2024-01-01;", table());
	}

	/** データエクスチェンジ（CSV出力）：引用符や区切り文字を含む値も1つの項目として書かれる */
	@Test
	void exchangeWritesValuesWithQuotesOrCommasAsSingleFields() throws Exception {
		// The fixed-length definition has a single 8-character column. The source text splits into
		// two records: say "hi" (8 characters, quotes included) and B,2,ok,x (8 characters).
		File source = dir.resolve("src.txt").toFile();
		Files.write(source.toPath(), "say \"hi\"B,2,ok,x".getBytes(StandardCharsets.UTF_8));
		File out = dir.resolve("out.csv").toFile();
		ImptImportPanel pa = new ImptImportPanel(21);
		pa.importDefine = new ImptImportDefineParser().parse(BcXmlUtil.createDocument(new InputSource(new StringReader(
				"<importDefine><datasource><type>FIXED_LENGTH</type><encoding>UTF-8</encoding></datasource>"
						+ "<column><sourceName>code</sourceName><size>8</size><mapping><name>code</name></mapping></column></importDefine>"))));
		pa.sourceFileList.add(source);
		// Both loop passes write to the same output path, so each read-back checks only the output
		// of that pass.
		pa.outpuFilePath = out.getPath();
		// 引用符を付加する・しない
		for (boolean quotationEnabled : new boolean[] { true, false }) {
			pa.quotationEnabled = quotationEnabled;
			ImptE6ExchangeThread thread = new ImptE6ExchangeThread(pa, new ImptImportFinalConfirmPanel(pa));
			// 完了のダイアログを閉じる
			while (thread.isAlive()) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						window.dispose();
					}
				}
				thread.join(100);
			}
			// The output is read as UTF-8 and parsed with BcCsvUtil. Each record must come back as
			// one row holding exactly the original 8-character value.
			try (FileReader reader = new FileReader(out, StandardCharsets.UTF_8)) {
				BcTableModel tableModel = BcCsvUtil.csvToTable(reader, 1);
				assertEquals(2, tableModel.getRowCount());
				assertEquals(1, tableModel.getColumnCount());
				assertEquals("say \"hi\"", tableModel.getValueAt(0, 0));
				assertEquals("B,2,ok,x", tableModel.getValueAt(1, 0));
			}
		}
	}
}
