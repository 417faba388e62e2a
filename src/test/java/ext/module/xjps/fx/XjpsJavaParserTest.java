/*
 * Runs XjpsJavaParser on temporary folders of Java sources and checks its table model, which has
 * one row per method or constructor. rows flattens that model into sorted strings. The tests cover
 * a nested folder, a non-Java file being skipped, a nested class, an enum, sources without a
 * package and an empty folder.
 */
package ext.module.xjps.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Javaソース解析（XjpsJavaParserPane が実行する XjpsJavaParser）がフォルダ内の *.java のクラスとメソッドを一覧にする。
 */
class XjpsJavaParserTest {

	/** 一覧の列：パッケージ、クラス名、コンストラクタか、メソッド名、引数の数、戻り値、ファイル名 */
	static List<String> rows(XjpsJavaParser parser) {
		// Reads columns 0, 2, 3, 5, 6, 8 and 11; sorting makes the result independent of the order
		// in which files and methods are parsed.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < parser.tableModel.getRowCount(); i++) {
			List<?> row = parser.tableModel.getRow(i);
			// String concatenation prints a null cell as null, which is how the constructor row
			// shows its missing return type.
			rows.add(row.get(0) + " " + row.get(2) + " " + row.get(3) + " " + row.get(5) + "(" + row.get(6) + ") "
					+ row.get(8) + " " + row.get(11));
		}
		rows.sort(null);
		return rows;
	}

	@Test
	void listsTheClassesAndMethodsOfTheJavaSourcesInAFolder(@TempDir Path dir) throws Exception {
		// Calc.java lies two levels down, so the parser is expected to search subfolders.
		Path sub = Files.createDirectories(dir.resolve("src/a"));
		Files.write(sub.resolve("Calc.java"), ("package a;\n"
				+ "public class Calc {\n"
				+ "\tpublic Calc() {}\n"
				+ "\tpublic int add(int x, int y) { return x + y; }\n"
				+ "\tprivate static String name() { return \"calc\"; }\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("Hello.java"), ("package b.c;\n"
				+ "/** 挨拶 */\n"
				+ "class Hello {\n"
				+ "\tvoid say(String text) { System.out.println(text); }\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		// A text file that must not add any row.
		Files.write(dir.resolve("notes.txt"), "not java".getBytes(StandardCharsets.UTF_8));

		XjpsJavaParser parser = new XjpsJavaParser();
		parser.parse(dir.toFile());

		// Constructor, public method and private static method are all listed, and the Javadoc
		// comment in Hello.java does not disturb parsing.
		assertEquals(List.of(
				"a Calc N add(2) int Calc.java",
				"a Calc N name(0) String Calc.java",
				"a Calc Y Calc(0) null Calc.java",
				"b.c Hello N say(1) void Hello.java"), rows(parser));
		// The column model keeps 14 columns even though rows reads only seven of them.
		assertEquals(14, parser.tableColumnModel.getColumnCount());
	}

	@Test
	void methodsAreListedUnderTheirOwnClassAlsoWithoutPackageAndInEnums(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("Outer.java"), ("class Outer {\n"
				+ "\tclass Inner { void in() {} }\n"
				+ "\tvoid out() {}\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("Color.java"), "enum Color { RED; int code() { return 1; } }\n".getBytes(StandardCharsets.UTF_8));

		XjpsJavaParser parser = new XjpsJavaParser();
		parser.parse(dir.toFile());

		// Without a package the first cell is an empty string, so each row starts with a space;
		// in() is listed under Inner while its file name stays Outer.java, and the enum constant
		// RED gives no row.
		assertEquals(List.of(
				" Color N code(0) int Color.java",
				" Inner N in(0) void Outer.java",
				" Outer N out(0) void Outer.java"), rows(parser));
	}

	@Test
	void anEmptyFolderGivesAnEmptyList(@TempDir Path dir) throws Exception {
		XjpsJavaParser parser = new XjpsJavaParser();
		parser.parse(dir.toFile());

		// An empty folder gives no rows rather than an error.
		assertEquals(List.of(), rows(parser));
	}
}
