/*
 * Wraps the JDK DOM and JAXP APIs to parse, query, edit and write XML documents. Each parse or
 * write gets a fresh DocumentBuilder or Transformer from a new factory, so no state is shared
 * between calls. The path lookups and child listings first pass the base through toBaseNode, which
 * swaps a Document for its root element, and then walk one child level per path segment. getNode
 * with create set also builds the elements that setTextValue fills, and all output goes through
 * the single private transform.
 */
package ext.base.xml;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML(org.w3c.dom)ユーティリティ<br>
 * Documentを起点に指定した場合は、ルート要素の子を対象とする。<br>
 * パスは"/"区切りで指定する。(ex. "heartBeat/checkInterval")<br>
 * 起点がnullの場合はnullを返す。
 */
public final class BcXmlUtil {

	/** XMLファイルの拡張子 */
	public static final String EXTENTION_dot_xml = ".xml";

	/** 出力時のデフォルト文字コード */
	private static final String ENCODING_default = "UTF-8";

	private BcXmlUtil() {
		super();
	}

	// --------------------------------------------------
	// ドキュメント生成
	// --------------------------------------------------

	/**
	 * XMLファイルを解析してドキュメントを取得します。
	 */
	public static Document createDocument(File file) throws Exception {
		return createDocumentBuilder().parse(file);
	}

	/**
	 * ストリームを解析してドキュメントを取得します。(ストリームは閉じない)
	 */
	public static Document createDocument(InputStream is) throws Exception {
		return createDocumentBuilder().parse(is);
	}

	/**
	 * 入力ソースを解析してドキュメントを取得します。
	 */
	public static Document createDocument(InputSource inputSource) throws Exception {
		return createDocumentBuilder().parse(inputSource);
	}

	/**
	 * 空のドキュメントを生成します。
	 * @param rootTagName ルート要素のタグ名
	 * @param createRoot trueの場合、ルート要素を生成して追加する
	 */
	public static Document createDocument(String rootTagName, boolean createRoot) throws Exception {
		// With createRoot false the document has no root element, so toBaseNode yields null for
		// it, and Document-based lookups return null until a root is appended.
		Document xmlDoc = createDocumentBuilder().newDocument();
		if (createRoot) {
			xmlDoc.appendChild(xmlDoc.createElement(rootTagName));
		}
		return xmlDoc;
	}

	private static DocumentBuilder createDocumentBuilder() throws Exception {
		// Default factory settings leave the builder not namespace-aware, so names are compared as
		// raw qualified names.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	// --------------------------------------------------
	// 検索
	// --------------------------------------------------

	/**
	 * パスで指定したノードを取得します。存在しない場合はnullを返します。
	 */
	public static Node getNode(Node baseNode, String path) throws Exception {
		return getNode(baseNode, path, false);
	}

	/**
	 * パスで指定したノードを取得します。
	 * @param create trueの場合、存在しない要素を生成して追加する。falseの場合はnullを返す。
	 */
	public static Node getNode(Node baseNode, String path, boolean create) throws Exception {
		// Empty segments are skipped, so "/a//b" walks like "a/b", and a null or empty path
		// returns the base itself. Example: from a Document, "heartBeat/checkInterval" starts at
		// the root, takes its first child named heartBeat, then that child's first checkInterval.
		Node node = toBaseNode(baseNode);
		if (node == null || path == null) {
			return node;
		}
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			Node child = getFirstNode(node, name);
			if (child == null) {
				if (!create) {
					return null;
				}
				// Only the missing tail is created, and segments found along the way are reused;
				// with create false, the first missing segment ends the walk with null.
				child = node.getOwnerDocument().createElement(name);
				node.appendChild(child);
			}
			node = child;
		}
		return node;
	}

	/**
	 * 指定した名前の最初の子ノードを取得します。存在しない場合はnullを返します。
	 */
	public static Node getFirstNode(Node baseNode, String name) throws Exception {
		Node node = toBaseNode(baseNode);
		if (node == null) {
			return null;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			// An exact, case-sensitive match on direct children only; text nodes are named #text,
			// so that name finds the first text child.
			if (child.getNodeName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * 指定したノード種別(Node.ELEMENT_NODE等)の子ノードのリストを取得します。
	 */
	public static List<Node> getNodeList(Node baseNode, short nodeType) throws Exception {
		Node node = toBaseNode(baseNode);
		if (node == null) {
			return null;
		}
		List<Node> nodeList = new ArrayList<Node>();
		NodeList domNodeList = node.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++) {
			// Returns an empty list when nothing matches, and null only when the base is null.
			if (domNodeList.item(i).getNodeType() == nodeType) {
				nodeList.add(domNodeList.item(i));
			}
		}
		return nodeList;
	}

	/**
	 * 指定した名前の子ノードのリストを取得します。
	 */
	public static List<Node> getNodeList(Node baseNode, String name) throws Exception {
		Node node = toBaseNode(baseNode);
		if (node == null) {
			return null;
		}
		List<Node> nodeList = new ArrayList<Node>();
		NodeList domNodeList = node.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++) {
			if (domNodeList.item(i).getNodeName().equals(name)) {
				nodeList.add(domNodeList.item(i));
			}
		}
		return nodeList;
	}

	// --------------------------------------------------
	// 値の取得
	// --------------------------------------------------

	/**
	 * ノード自身のテキストを取得します。
	 */
	public static String getTextValue(Node node) throws Exception {
		return getTextValue(node, null);
	}

	/**
	 * パスで指定したノードのテキストを取得します。
	 * pathがnullの場合はノード自身、ノードが存在しない場合はnullを返します。
	 */
	public static String getTextValue(Node baseNode, String path) throws Exception {
		Node node = getNode(baseNode, path);
		if (node == null) {
			return null;
		}
		// getTextContent joins the text of all descendants, so an element with nested children
		// comes back as one concatenated string.
		return node.getTextContent();
	}

	/**
	 * 指定したノード種別(Node.TEXT_NODE等)の最初の子ノードの値を取得します。
	 * 存在しない場合はdefaultValueを返します。
	 */
	public static String getValue(Node node, int nodeType, String defaultValue) throws Exception {
		// There is no Document-to-root swap here, so a Document argument is searched among its own
		// direct children.
		if (node == null) {
			return defaultValue;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == nodeType) {
				// Only the first matching child counts, so Node.TEXT_NODE gives the first text
				// chunk, not the whole content. An element child gives null, because elements have
				// no node value.
				return child.getNodeValue();
			}
		}
		return defaultValue;
	}

	/**
	 * 属性値を取得します。属性が存在しない場合はnullを返します。
	 */
	public static String getAttribute(Node node, String name) throws Exception {
		return getAttribute(node, name, null);
	}

	/**
	 * 属性値を取得します。属性が存在しない場合はdefaultValueを返します。
	 */
	public static String getAttribute(Node node, String name, String defaultValue) throws Exception {
		// Only elements have an attribute map; a Document or text node gives null attributes, and
		// so the default.
		NamedNodeMap attributes = (node == null) ? null : node.getAttributes();
		Node attribute = (attributes == null) ? null : attributes.getNamedItem(name);
		if (attribute == null) {
			return defaultValue;
		}
		return attribute.getNodeValue();
	}

	// --------------------------------------------------
	// 値の設定
	// --------------------------------------------------

	/**
	 * ノード自身のテキストを設定します。(既存の子は置き換える)
	 */
	public static void setTextValue(Node node, Object value) throws Exception {
		// setTextContent replaces all children, elements included, with one text node; the value
		// is stored as its toString, so Integer 30 becomes "30".
		node.setTextContent(value == null ? null : value.toString());
	}

	/**
	 * パスで指定した要素のテキストを設定します。要素が存在しない場合は生成します。
	 */
	public static void setTextValue(Node baseNode, String path, Object value) throws Exception {
		// Missing elements along the path are created first, and an existing first same-named
		// child is overwritten.
		setTextValue(getNode(baseNode, path, true), value);
	}

	/**
	 * 子要素を追加してテキストを設定します。(同名の要素があっても追加する)
	 */
	public static void addTextValue(Node baseNode, String name, Object value) throws Exception {
		// A Document base appends under its root element, and repeated calls with the same name
		// produce sibling elements in call order.
		Node node = toBaseNode(baseNode);
		Element elem = node.getOwnerDocument().createElement(name);
		node.appendChild(elem);
		setTextValue(elem, value);
	}

	/**
	 * 子要素を生成して追加します。
	 */
	public static Element createElement(Element parentElem, String name) throws Exception {
		// There is no Document swap here, so the parent must already be an Element.
		Element elem = parentElem.getOwnerDocument().createElement(name);
		parentElem.appendChild(elem);
		return elem;
	}

	/**
	 * 全ての子ノードを削除します。
	 */
	public static void deleteAllChild(Node node) throws Exception {
		// Always removing the current first child avoids index shifts in the live child list;
		// attributes are not children, so they stay.
		while (node.getFirstChild() != null) {
			node.removeChild(node.getFirstChild());
		}
	}

	// --------------------------------------------------
	// 出力
	// --------------------------------------------------

	/**
	 * ドキュメントをファイルに出力します。(UTF-8)
	 */
	public static void output(Document xmlDoc, File file, boolean indent) throws Exception {
		output(xmlDoc, file, indent, ENCODING_default);
	}

	/**
	 * ドキュメントを指定した文字コードでファイルに出力します。
	 */
	public static void output(Document xmlDoc, File file, boolean indent, String encoding) throws Exception {
		// FileOutputStream truncates an existing file, and try-with-resources closes the stream
		// even when the transform throws.
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
			transform(xmlDoc, new StreamResult(os), indent, encoding);
		}
	}

	/**
	 * ドキュメントをストリームに出力します。(UTF-8、ストリームは閉じない)
	 */
	public static void output(Document xmlDoc, OutputStream os, boolean indent) throws Exception {
		transform(xmlDoc, new StreamResult(os), indent, ENCODING_default);
		// Flushing pushes out anything still buffered while leaving the stream open for the
		// caller.
		os.flush();
	}

	/**
	 * ドキュメントを文字列に変換します。
	 * @param charsetName XML宣言の文字コード
	 */
	public static String toString(Document xmlDoc, String charsetName, boolean indent) throws Exception {
		StringWriter writer = new StringWriter();
		// The result is Java chars, so charsetName changes only the declared encoding, not how the
		// returned string is held.
		transform(xmlDoc, new StreamResult(writer), indent, charsetName);
		return writer.toString();
	}

	private static void transform(Document xmlDoc, Result result, boolean indent, String encoding) throws Exception {
		// An identity Transformer copies the DOM to the result unchanged; INDENT yes lets it add
		// whitespace, and the indent amount is left to its defaults.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		transformer.transform(new DOMSource(xmlDoc), result);
	}

	// --------------------------------------------------
	// 内部
	// --------------------------------------------------

	/**
	 * Documentの場合はルート要素に置き換える。
	 */
	private static Node toBaseNode(Node node) {
		// A Document maps to its root element, or to null if it has none; any other node, null
		// included, is returned as it is.
		if (node instanceof Document) {
			return ((Document) node).getDocumentElement();
		}
		return node;
	}
}
