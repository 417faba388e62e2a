/*
 * Tests BcXmlUtil from start to finish. It parses a fixed config document from bytes and looks up
 * nodes, text and attributes by slash-separated paths relative to a document or node. It builds
 * documents with setTextValue, addTextValue and createElement, then writes them to a file, stream
 * or string in a chosen encoding. Lookups on a missing path or a null base return null. The write
 * tests check results only after parsing the output again, so they cover serialization and parsing
 * together.
 */
package ext.base.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class BcXmlUtilTest {

	/**
	 * The root has five element children, two of them repeated url elements, which the count
	 * assertions below depend on.
	 */
	private static final String XML = "<config>"
		+ "<heartBeat><checkInterval>30</checkInterval></heartBeat>"
		+ "<serverModule><class>a.B</class><property key=\"k\" value=\"v\"/></serverModule>"
		+ "<url>u1</url><url>u2</url>"
		+ "<date>2010/1/5</date>"
		+ "</config>";

	/**
	 * Parses from UTF-8 bytes through the stream overload, the same way a file on disk would be
	 * read.
	 */
	private static Document parse(String xml) throws Exception {
		return BcXmlUtil.createDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void lookupsOnDocumentWorkOnRootChildrenAndPaths() throws Exception {
		Document doc = parse(XML);
		assertEquals("30", BcXmlUtil.getTextValue(doc, "heartBeat/checkInterval"));
		// Filtering the root's children by node type counts heartBeat, serverModule, both url
		// elements and date, which gives 5.
		assertEquals(5, BcXmlUtil.getNodeList(doc, Node.ELEMENT_NODE).size());
		assertEquals(2, BcXmlUtil.getNodeList(doc, "url").size());

		Node module = BcXmlUtil.getNode(doc, "serverModule");
		assertEquals("a.B", BcXmlUtil.getTextValue(module, "class"));
		Node classNode = BcXmlUtil.getFirstNode(module, "class");
		assertEquals("a.B", BcXmlUtil.getTextValue(classNode));
		assertEquals("a.B", BcXmlUtil.getTextValue(classNode, null));
		// getValue returns the text of the first child of the given node type, which here is the
		// date element's own text.
		assertEquals("2010/1/5", BcXmlUtil.getValue(BcXmlUtil.getNode(doc, "date"), Node.TEXT_NODE, "x"));
		// serverModule has only element children and no text child, so the default "x" comes back.
		assertEquals("x", BcXmlUtil.getValue(module, Node.TEXT_NODE, "x"));
	}

	@Test
	void missingNodeAndNullBaseGiveNullAndAttributeDefaults() throws Exception {
		Document doc = parse(XML);
		// The parent heartBeat exists but dropTime does not, and the lookup gives null instead of
		// an exception.
		assertNull(BcXmlUtil.getNode(doc, "heartBeat/dropTime"));
		assertNull(BcXmlUtil.getTextValue(doc, "nothing/here"));
		assertNull(BcXmlUtil.getNode(null, "advertisement"));
		assertNull(BcXmlUtil.getTextValue(null, "name"));
		assertNull(BcXmlUtil.getAttribute(null, "name"));

		Node property = BcXmlUtil.getNode(doc, "serverModule/property");
		// The attribute is read from the element that the path lookup returned.
		assertEquals("v", BcXmlUtil.getAttribute(property, "value"));
		assertNull(BcXmlUtil.getAttribute(property, "format"));
		// The three-argument form returns the given default when the attribute is absent.
		assertEquals("yyyy/MM/dd", BcXmlUtil.getAttribute(property, "format", "yyyy/MM/dd"));
		// テキストノードには属性が無い
		assertNull(BcXmlUtil.getAttribute(doc.createTextNode("t"), "x"));
	}

	@Test
	void setTextValueAndCreateElementRoundTripThroughFile(@TempDir Path dir) throws Exception {
		// Creates a new document whose root element is named laf, so the paths below are relative
		// to that root.
		Document doc = BcXmlUtil.createDocument("laf", true);
		Element root = doc.getDocumentElement();
		BcXmlUtil.setTextValue(root, "font_size", Integer.valueOf(12));
		BcXmlUtil.setTextValue(root, "font_size", Integer.valueOf(14)); // 既存要素を上書き
		BcXmlUtil.setTextValue(root, "heartBeat/dropTime", 5L);         // 途中の要素も生成
		Element word = BcXmlUtil.createElement(root, "word");
		BcXmlUtil.setTextValue(word, "日本語");
		BcXmlUtil.addTextValue(root, "url", "u1");
		BcXmlUtil.addTextValue(root, "url", "u2");

		// EXTENTION_dot_xml is appended to the base name to build the file name.
		File file = dir.resolve("laf" + BcXmlUtil.EXTENTION_dot_xml).toFile();
		BcXmlUtil.output(doc, file, true);
		Document reread = BcXmlUtil.createDocument(file);
		assertEquals("14", BcXmlUtil.getTextValue(reread, "font_size"));
		// Setting font_size twice leaves one element holding 14, unlike addTextValue, which
		// appends a sibling every time.
		assertEquals(1, BcXmlUtil.getNodeList(reread, "font_size").size());
		assertEquals("5", BcXmlUtil.getTextValue(reread, "heartBeat/dropTime"));
		assertEquals("日本語", BcXmlUtil.getTextValue(reread, "word"));
		assertEquals(2, BcXmlUtil.getNodeList(reread, "url").size());
		// The file written without an explicit encoding declares UTF-8, which the parser reports
		// back.
		assertEquals("UTF-8", reread.getXmlEncoding());

		// deleteAllChild removes the children of heartBeat but keeps heartBeat itself, as the next
		// two assertions show.
		BcXmlUtil.deleteAllChild(BcXmlUtil.getNode(reread, "heartBeat"));
		assertNull(BcXmlUtil.getNode(reread, "heartBeat/dropTime"));
		assertNotNull(BcXmlUtil.getNode(reread, "heartBeat"));
	}

	@Test
	void outputToStreamAndStringWithEncoding(@TempDir Path dir) throws Exception {
		Document doc = BcXmlUtil.createDocument("metaData", true);
		BcXmlUtil.addTextValue(doc.getDocumentElement(), "title", "題名");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BcXmlUtil.output(doc, baos, false);
		// The stream output is decoded as UTF-8 before parsing again, so the Japanese text checks
		// the default encoding of the stream path.
		assertEquals("題名", BcXmlUtil.getTextValue(parse(baos.toString(StandardCharsets.UTF_8)), "title"));

		File file = dir.resolve("words.xml").toFile();
		// The four-argument output writes in the named encoding, and the file is then parsed
		// without any hint, relying on its declaration.
		BcXmlUtil.output(doc, file, false, "Shift_JIS");
		Document sjis = BcXmlUtil.createDocument(file);
		assertEquals("題名", BcXmlUtil.getTextValue(sjis, "title"));
		assertEquals("Shift_JIS", sjis.getXmlEncoding());

		// The string form places the requested encoding name in the XML declaration even though
		// the result is a Java string.
		String text = BcXmlUtil.toString(doc, "Windows-31J", true);
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"Windows-31J\""));
		assertTrue(text.contains("<title>題名</title>"));
	}
}
