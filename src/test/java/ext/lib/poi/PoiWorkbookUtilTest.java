/*
 * Builds an XSSF workbook in memory with a template sheet and clones it. Through PoiWorkbookUtil
 * it fills copies of the template row, removes that row, writes the file and reads it back to
 * check values, merged regions and size figures. Copies are made before removeRow because
 * removeRow shifts later rows up by one.
 */
package ext.lib.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** テンプレート行の複製・置換・削除とワークブックの書き出し・読み戻し. */
class PoiWorkbookUtilTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path tempDir;

	@Test
	void templateRowsAreCopiedReplacedAndWrittenBack() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		Sheet template = workbook.createSheet("template");
		template.createRow(0).createCell(0).setCellValue("表: ${tableName}");
		Row templateRow = template.createRow(1);
		templateRow.createCell(0).setCellValue("${no}");
		templateRow.createCell(1).setCellValue("${name} (${no})");
		templateRow.createCell(2).setCellValue(1.5);
		// The merged region sits on template row 1, and two copies of that row leave 2 regions
		// once the source row is gone.
		template.addMergedRegion(new CellRangeAddress(1, 1, 3, 4));
		template.createRow(2).createCell(0).setCellValue("footer");

		Sheet sheet = workbook.cloneSheet(0);
		// The requested name "template" is already taken, so passing true yields "template(2)"
		// instead of a clash.
		PoiWorkbookUtil.setSheetName(sheet, "template", true);
		assertEquals("template(2)", sheet.getSheetName());
		PoiWorkbookUtil.replaceText(sheet, "${tableName}", "顧客");
		String[] names = { "id", "name" };
		for (int i = 0; i < names.length; i++) {
			Row row = sheet.createRow(10 + i);
			// The copies go to rows 10 and 11, below the template rows 0 to 2.
			PoiWorkbookUtil.copyRow(workbook, sheet, sheet.getRow(1), row, false);
			PoiWorkbookUtil.replaceText(row, "${no}", Integer.toString(i + 1));
			PoiWorkbookUtil.replaceText(row, "${name}", names[i]);
		}
		// Rows below shift up one: footer 2 becomes 1, and copies 10 and 11 become 9 and 10.
		PoiWorkbookUtil.removeRow(sheet, 1);

		File file = tempDir.resolve("out.xlsx").toFile();
		PoiWorkbookUtil.writeWorkbook(workbook, file);
		try (FileInputStream fis = new FileInputStream(file)) {
			Workbook workbook2 = PoiWorkbookUtil.createWorkbook(fis);
			assertEquals(Arrays.asList("template", "template(2)"), PoiWorkbookUtil.createSheetNameList(workbook2));
			Sheet sheet2 = workbook2.getSheet("template(2)");
			assertEquals("表: 顧客", PoiWorkbookUtil.getCellValueAsString(sheet2.getRow(0).getCell(0)));
			// 削除した行の下は1行詰まる
			assertEquals("footer", PoiWorkbookUtil.getCellValueAsString(sheet2.getRow(1).getCell(0)));
			// Row 10 now holds the second copy, made with i = 1, so its cell reads "name (2)".
			assertEquals("name (2)", PoiWorkbookUtil.getCellValueAsString(sheet2.getRow(10).getCell(1)));
			// The numeric 1.5 copied from the template reads back as the string "1.5".
			assertEquals("1.5", PoiWorkbookUtil.getCellValueAsString(sheet2.getRow(10).getCell(2)));
			assertEquals(2, sheet2.getNumMergedRegions());
			// Rows 0 to 10 remain on the filled sheet, which is the largest, giving 11.
			assertEquals(11, PoiWorkbookUtil.getRowSizeMax(workbook2));
			assertEquals(3, PoiWorkbookUtil.getColumnSizeMax(workbook2));
		}
		assertEquals("A", PoiWorkbookUtil.toColumnName(0));
		// Indexes are zero-based, so 26 is the first column past Z.
		assertEquals("AA", PoiWorkbookUtil.toColumnName(26));
	}
}
