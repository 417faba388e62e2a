/*
 * Covers the logical-name dictionary and the data import wizard end to end through stubs, the
 * in-process agent, the RMO layer and DAO. The word test saves names through XdtsWordStub, edits
 * them, writes them to XML, clears them, then parses the XML back and saves it again. importFile
 * repeats the wizard's three analysis steps, builds the table model, creates the table and sends
 * the dataImport request; select then reads the new table back through the dataView request and
 * RowLoader. The import tests use db3 for files that load and db4 for a file that must fail.
 */
package ext.module.xdts.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcSortUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsImportStub;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * 論理名辞書の保存と XML の書出し・読込み、データ インポート ウィザード（スタブ → エージェント → RMO → DAO）。
 */
class XdtsWordAndImportChainTest extends XdtsChainTestSupport {

	static EtcWord word(int profileId, String code, String value, String note) {
		EtcWord word = new EtcWord();
		word.profileId = profileId;
		word.code = code;
		// Every word is stored in Japanese; values sorts on code and then lang.
		word.lang = "ja";
		word.value = value;
		word.note = note;
		return word;
	}

	static List<String> values(List<EtcWord> wordList) throws Exception {
		// Sorting by code and lang makes the comparison independent of the order the server
		// returns rows in.
		List<EtcWord> sortedList = BcSortUtil.sort((Collection<EtcWord>) wordList, true, "code", "lang");
		return sortedList.stream().map(w -> w.code + "=" + w.value).toList();
	}

	@Test
	void logicalNamesEditSaveExportAndImportBack() throws Exception {
		// 論理名画面は接続中のプロファイルから開く
		int profileId = XdtsProfileStub.getInstance().connectByProfileId(putProfile("p-word", "db1").getDataId()).getDataId();
		XdtsWordStub.getInstance().putWordCollection(profileId,
				Arrays.asList(word(profileId, "dept", "部署", null), word(profileId, "emp", "社員", "note1")));

		// 編集して保存（保存は全件の置換え）
		List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profileId);
		wordList.stream().filter(w -> w.code.equals("emp")).findFirst().get().value = "従業員";
		// The whole list is sent back, because a save replaces every word of the profile.
		XdtsWordStub.getInstance().putWordCollection(profileId, wordList);
		assertEquals(Arrays.asList("dept=部署", "emp=従業員"), values(XdtsWordStub.getInstance().getWordList(profileId)));

		// XML に書き出し、空にしてから読み込んで保存し直す（画面と同じ SAX の設定）
		File xmlFile = dir.resolve("words.xml").toFile();
		new XdtsWordXmlCreator().createXml(BcSortUtil.sort((Collection<EtcWord>) wordList, true, "code", "lang"), xmlFile);
		// Saving an empty list clears all words of the profile.
		XdtsWordStub.getInstance().putWordCollection(profileId, Arrays.asList());
		assertEquals(0, XdtsWordStub.getInstance().getWordList(profileId).size());

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// External entities are turned off, as on the screen, before the export file is parsed.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		XdtsWordXmlParser wordXmlParser = new XdtsWordXmlParser();
		saxParserFactory.newSAXParser().parse(xmlFile, wordXmlParser);
		// 画面の表から保存するときと同じく、行にプロファイルIDを付ける
		wordXmlParser.wordList.forEach(w -> w.profileId = profileId);
		XdtsWordStub.getInstance().putWordCollection(profileId, wordXmlParser.wordList);
		List<EtcWord> importedList = XdtsWordStub.getInstance().getWordList(profileId);
		assertEquals(Arrays.asList("dept=部署", "emp=従業員"), values(importedList));
		// The language survives the round trip through XML.
		assertEquals("ja", importedList.get(0).lang);
	}

	/** ウィザードの3つのステップと同じ順で取り込み、作ったテーブル名を返す */
	static String importFile(XdtsProfile profile, File file, String sheetName, boolean rowNumberEnabled) throws Exception {
		XdtsImportContext importContext = new XdtsImportContext();
		importContext.file = file;
		importContext.sheetName = sheetName;
		// Step-1: 初回解析（全行の一覧）
		assertEquals(3, new XdtsImportAnalysis().doParse1(importContext).getRowCount());
		// Step-2: 1行目がヘッダ、列の長さと数値かどうか
		importContext.importDefine.headerRow = 1;
		importContext.importDefine.rowNumberEnabled = rowNumberEnabled;
		new XdtsImportAnalysis().doParse2(importContext);
		// Step-3: テーブル名と列（XdtsImportPanel3 と同じ決め方）
		MmdModel mmdModel = new MmdModel();
		// The table name is the base file name plus an underscore and the sheet name; for example
		// fruit list.csv becomes fruit_list, and nuts.xlsx with sheet s1 becomes nuts_s1.
		mmdModel.tableName = XdtsUtil.toDbObjectName(BcFileUtil.getBaseName(file) + (sheetName == null ? "" : "_" + sheetName));
		// The row-number column comes first, ahead of the file's own columns.
		if (rowNumberEnabled) {
			MmdField mmdField = new MmdField();
			mmdField.columnName = "row_id";
			mmdField.sqlTypeId = Types.INTEGER;
			mmdModel.addField(mmdField);
		}
		for (int i = 0; i < importContext.columnaMap.size(); i++) {
			XdtsImportColumn importColumn = importContext.columnaMap.get(i);
			MmdField mmdField = new MmdField();
			mmdField.columnName = XdtsUtil.toDbObjectName(importColumn.columnName);
			// Numeric columns become INTEGER; the rest become VARCHAR sized by the longest value
			// found in step 2.
			mmdField.sqlTypeId = importColumn.isNumber ? Types.INTEGER : Types.VARCHAR;
			mmdField.dataSize = importColumn.maxLength;
			mmdModel.addField(mmdField);
		}
		importContext.mmdModel = mmdModel;
		XdtsImportStub.getInstance().createTable(profile, importContext);

		// XdtsImportStub.dataImport と同じ要求（進行表示のロガーIDは処理モニターが付ける）
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsImportRMO.class.getName());
		rmiReq.setMethodName(XdtsImportRMO.METHOD_dataImport);
		rmiReq.addData(profile);
		rmiReq.addData(importContext);
		// The logger ID only has to differ per import, so the table name is used.
		rmiReq.putData("lhId", "import-" + mmdModel.tableName);
		// importFailsWhenARowCannotBeInserted expects importFile to throw when the import cannot
		// store a row.
		agent.invoke(rmiReq);
		return mmdModel.tableName;
	}

	/**
	 * Builds the same dataView request as XdtsProfileAndSqlChainTest.dataViewRequest and fails the
	 * test if the load recorded an error.
	 */
	static List<List> select(XdtsProfile profile, String sql) throws Exception {
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = profile.getDataId();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(sql);
		RowLoader loader = new RowLoader(rmiReq);
		loader.call();
		assertNull(loader.getThrowable());
		return loader.rowList;
	}

	@Test
	void importCsvTsvAndXlsxIntoNewTablesThenSelect() throws Exception {
		XdtsProfile profile = putProfile("p-import", "db3");

		File csv = dir.resolve("fruit list.csv").toFile();
		// The quoted value ban,ana must stay one field even though it contains a comma.
		Files.writeString(csv.toPath(), "id,name\n1,apple\n2,\"ban,ana\"\n");
		File tsv = dir.resolve("veg.tsv").toFile();
		// In the TSV, the comma in "carrot, raw" is data, not a separator.
		Files.writeString(tsv.toPath(), "code\tname\n10\tcarrot, raw\n20\tonion\n");
		File xlsx = dir.resolve("nuts.xlsx").toFile();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			// An extra sheet comes first, so the import must choose s1 by name.
			workbook.createSheet("memo").createRow(0).createCell(0).setCellValue("other sheet");
			Sheet sheet = workbook.createSheet("s1");
			Object[][] cells = { { "name", "qty" }, { "walnut", 5 }, { "almond", 7 } };
			for (int r = 0; r < cells.length; r++) {
				Row row = sheet.createRow(r);
				row.createCell(0).setCellValue((String) cells[r][0]);
				// Quantities are written as numeric cells and the header as text, so qty is found
				// to be numeric.
				if (cells[r][1] instanceof Integer qty) {
					row.createCell(1).setCellValue(qty);
				} else {
					row.createCell(1).setCellValue((String) cells[r][1]);
				}
			}
			workbook.write(out);
		}

		String csvTable = importFile(profile, csv, null, false);
		assertEquals("fruit_list", csvTable);
		assertEquals(Arrays.asList(Arrays.asList(1, "apple"), Arrays.asList(2, "ban,ana")),
				select(profile, "SELECT id, name FROM " + csvTable + " ORDER BY id"));

		String tsvTable = importFile(profile, tsv, null, true);
		// Row numbers follow file order: 1 for carrot, 2 for onion.
		assertEquals(Arrays.asList(Arrays.asList(1, 10, "carrot, raw"), Arrays.asList(2, 20, "onion")),
				select(profile, "SELECT row_id, code, name FROM " + tsvTable + " ORDER BY row_id"));

		String xlsxTable = importFile(profile, xlsx, "s1", false);
		assertEquals("nuts_s1", xlsxTable);
		// Ordered by name, almond comes before walnut.
		assertEquals(Arrays.asList(Arrays.asList("almond", 7), Arrays.asList("walnut", 5)),
				select(profile, "SELECT name, qty FROM " + xlsxTable + " ORDER BY name"));
	}

	/** 入れられない行（INTEGER に収まらない値）があれば、取込みは成功とせず失敗を返す */
	@Test
	void importFailsWhenARowCannotBeInserted() throws Exception {
		File csv = dir.resolve("bad row.csv").toFile();
		// -3000000000 is below the INTEGER minimum of -2147483648, yet the id column is typed
		// INTEGER because its values are numeric, so the second row cannot be inserted.
		Files.writeString(csv.toPath(), "id,name\n1,apple\n-3000000000,banana\n");
		// A database of its own keeps the failed table away from db3.
		XdtsProfile profile = putProfile("p-import-bad", "db4");
		assertThrows(Exception.class, () -> importFile(profile, csv, null, false));
	}
}
