/*
 * Checks that the parser chosen from a file name splits columns on the right delimiter. parse
 * creates that parser, stores a copy of each parsed row's values, and feeds it the UTF-8 bytes of
 * the text. The import define it passes takes its datasource type from the same file name.
 */
package ext.module.impt.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.util.BcParseEventHandler;
import ext.module.impt.model.ImptImportDefine;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ImptImportUtil.createDataParser：TSV はタブ、CSV はカンマで列を分ける。
 */
class ImptImportUtilTest {

	List<List<String>> parse(String fileName, String text) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		ImptAbstractRecordParser parser = ImptImportUtil.getInstance().createDataParser(fileName);
		parser.addEventHandler(new BcParseEventHandler() {
			public void parseStarted() {
			}
			public void parseFinished() {
			}
			public void parsedRow(int page, int row, int totalCnt, List<String> valueList) {
				// Each row is copied into a new list before being kept, so the stored row does not
				// depend on the list object the parser passed in.
				rows.add(new ArrayList<>(valueList));
			}
			public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) {
			}
		});
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(fileName);
		importDefine.charsetName = "UTF-8";
		parser.doParse(importDefine, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		return rows;
	}

	@Test
	void tsvSplitsOnTabAndCsvOnComma() throws Exception {
		// The upper-case TSV extension still selects tab splitting, and the comma inside a,b stays
		// part of the second value.
		List<List<String>> tsv = parse("fruits.TSV", "ID\tNAME\n1\ta,b\n");
		assertEquals(List.of("ID", "NAME"), tsv.get(0));
		assertEquals(List.of("1", "a,b"), tsv.get(1));

		// With CSV, only the comma splits, so the tab stays inside a\tb; only the data row is
		// checked.
		List<List<String>> csv = parse("fruits.csv", "ID,NAME\n1,a\tb\n");
		assertEquals(List.of("1", "a\tb"), csv.get(1));
	}
}
