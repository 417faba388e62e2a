/*
 * Builds a two-page PDF of 595 by 842 points in memory through PdfProducer and checks its byte
 * layout, then optionally renders it with pdftoppm. Both tests share createPdf. The structural
 * test decodes the bytes as ISO-8859-1, so each char is one byte and string indexes can stand in
 * for the byte offsets that startxref and the xref entries hold.
 */
package ext.lib.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.lib.pdf.font.PdfGothic;
import ext.lib.pdf.font.PdfMincyo;
import ext.lib.pdf.object.PdfOutlineEntry;

/**
 * PdfProducer/PdfContents で2ページ(英字と日本語、Type0フォント)としおりを書き、PDFとして正しい形かを確かめる。
 */
class PdfProducerTest {

	/**
	 * The calls must run in order: beginDoc opens the stream, and page one gets its text and
	 * outline. newPage starts page two, which gets a child under the chapter entry returned
	 * earlier. endDoc must run before toByteArray, because the test expects the xref table and
	 * %%EOF to be in the bytes.
	 */
	static byte[] createPdf() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PdfProducer producer = new PdfProducer();
		producer.beginDoc(os);
		producer.setPageWidth(595);
		producer.setPageHeight(842);
		producer.setTitle("テスト文書");
		// One string mixes ASCII and Japanese in the same font, and the structural test later
		// finds it split into separate Tj runs.
		producer.getContents().textOut(72, 760, "Hello PDF 日本語の明朝 (1)", PdfMincyo.class.getName(), 18);
		// The chapter is added with true, which the test reads as open, so its later child counts
		// toward the outline total of 2.
		PdfOutlineEntry chapter = producer.getOutlines().addEntry(producer.getOutlines().getRoot(), "第1章", 72, 780, true);
		producer.newPage();
		producer.getContents().drawRect(60, 600, 300, 150);
		producer.getContents().textOut(72, 700, "Page 2 ゴシック体", PdfGothic.class.getName(), 18);
		producer.getOutlines().addEntry(chapter, "1.1 Page 2", 72, 720, false);
		producer.endDoc();
		return os.toByteArray();
	}

	@Test
	void writesWellFormedPdf() throws Exception {
		byte[] pdf = createPdf();
		String s = new String(pdf, StandardCharsets.ISO_8859_1);
		assertTrue(s.startsWith("%PDF-1.4"));
		assertTrue(s.trim().endsWith("%%EOF"));
		// startxref が xref 表を指し、各エントリが "n 0 obj" の位置を指す
		Matcher m = Pattern.compile("startxref\\s+(\\d+)\\s+%%EOF").matcher(s);
		assertTrue(m.find());
		// The number after startxref is the byte offset of the xref keyword.
		int xref = Integer.parseInt(m.group(1));
		assertTrue(s.startsWith("xref", xref));
		// region plus lookingAt force the header to start exactly at that offset, with CRLF line
		// ends.
		Matcher head = Pattern.compile("xref\r\n0 (\\d+)\r\n").matcher(s).region(xref, s.length());
		assertTrue(head.lookingAt());
		int size = Integer.parseInt(head.group(1));
		int pos = head.end();
		// Every xref entry is exactly 20 bytes, so entry id starts at pos + 20 * id; id 3 spans
		// pos + 60 to pos + 80.
		assertEquals("0000000000 65535 f\r\n", s.substring(pos, pos + 20));
		for (int id = 1; id < size; id++) {
			String entry = s.substring(pos + 20 * id, pos + 20 * id + 20);
			assertTrue(entry.endsWith(" 00000 n\r\n"), entry);
			int offset = Integer.parseInt(entry.substring(0, 10));
			// Each in-use entry's 10-digit offset must land on the text "id 0 obj" of that object.
			assertTrue(s.startsWith(id + " 0 obj", offset), "object " + id);
		}
		// トレーラーの /Root はカタログ、ページ2枚、しおり付き
		Matcher root = Pattern.compile("trailer\\s*<<.*?/Size " + size + ".*?/Root (\\d+) 0 R", Pattern.DOTALL).matcher(s);
		assertTrue(root.find());
		// The substring runs from the catalog object to the end of the file, so matches only
		// checks how it starts.
		String catalog = s.substring(s.indexOf(root.group(1) + " 0 obj"));
		assertTrue(catalog.matches("(?s)\\d+ 0 obj\r\n<<\r\n/Type /Catalog.*"));
		assertTrue(catalog.contains("/PageMode /UseOutlines"));
		assertTrue(s.contains("/Count 2\r\n/Type /Pages"));
		// しおり: 開いた第1章とその子で表示数2
		assertTrue(s.contains("/Type /Outlines\r\n/Count 2\r\n"));
		// 日本語は UniJIS-UCS2-H の Type0 フォントで16進出力、英字は Type1 に切り替え
		assertTrue(s.contains("/Subtype /Type0"));
		assertTrue(s.contains("<65E5672C8A9E306E660E671D> Tj"));
		assertTrue(s.contains("(Hello PDF ) Tj"));
		assertTrue(s.contains("( \\(1\\)) Tj"));
	}

	@Test
	void pdftoppmRendersIt(@TempDir Path dir) throws Exception {
		// The test is skipped rather than failed when neither usual path holds an executable
		// pdftoppm.
		Assumptions.assumeTrue(new File("/usr/bin/pdftoppm").canExecute() || new File("/usr/local/bin/pdftoppm").canExecute(),
				"pdftoppm がない");
		Path file = dir.resolve("test.pdf");
		Files.write(file, createPdf());
		Process p = new ProcessBuilder("pdftoppm", "-r", "30", "-png", file.toString(), dir.resolve("page").toString())
				.redirectErrorStream(true).start();
		// Draining the merged output keeps the child from blocking on a full pipe before waitFor
		// returns.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		// Both file names are accepted because the page number may or may not be zero-padded; a
		// second page image shows both pages rendered.
		assertTrue(Files.exists(dir.resolve("page-2.png")) || Files.exists(dir.resolve("page-02.png")));
	}
}
