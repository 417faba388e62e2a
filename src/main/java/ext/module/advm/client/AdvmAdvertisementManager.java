/*
 * Finds an "advertisement" section in the application's boot configuration, downloads an
 * advertisement XML from the first reachable URL listed there, and starts a background task for
 * its web entry. checkBootConfig drives the flow: it loads the document, locks the caller's
 * monitor and then calls parseDom. parseDom checks the document version and walks the item
 * elements down to a web element, which is handed to AdvmAdvertisementTask. setAdvertisementTask
 * must be called before checkBootConfig whenever the XML may contain a web element.
 */
package ext.module.advm.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.http.client.HtclContentLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvmAdvertisementManager {
	// フィールド
	protected Node advertisementNode;
	protected Document advertisementDom;

	protected AdvmAdvertisementTask advertisementTask;
	/**
	 * Kept so that parseDom_L3 can hand the caller's monitor to the task.
	 */
	BcMonitor parentMonitor;

	public AdvmAdvertisementManager() throws Exception {
	}

	public void setAdvertisementTask(AdvmAdvertisementTask advertisementTask) throws Exception {
		this.advertisementTask = advertisementTask;
	}

	public void checkBootConfig(BcMonitor parentMonitor) throws Exception {
		this.parentMonitor = parentMonitor;
		// ------
		// AfbApplication.getInstance().getBootConfig()上に
		// 　advertisementノードを見つける
		// ------
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		advertisementNode = BcXmlUtil.getNode(bootConfig, "advertisement");
		if (advertisementNode != null) {
			loadAdvertisementXml();
		}
		// Stops here when there is no section, no urlList or no URL that delivered content; the
		// caller's monitor is then left untouched.
		if (advertisementDom == null) {
			return;
		}

		// Locked only once an advertisement document is in hand; parseDom_L3 passes this same
		// monitor to the task.
		if (parentMonitor != null) {
			parentMonitor.lock();
		}

		// ------
		// ドキュメントのrootから解析+設定を行う
		// ------
		parseDom();

	}

	// private 実装===============================================================
	// ------
	// urlList/urlで指定された場所から広告XMLファイルをロードする
	// ------
	protected void loadAdvertisementXml() throws Exception {
		Node urlListNode = BcXmlUtil.getNode(advertisementNode, "urlList");
		if (urlListNode == null) {
			return;
		}
		List<Node> urlNodeList = BcXmlUtil.getNodeList(urlListNode, "url");
		// ------
		// いずれかの<url>からファイルを取得するまで繰り返す
		// ------
		HtclContentLoader contentLoader = new HtclContentLoader();
		// URLs are tried in document order, and the loop ends at the first one whose loader
		// returns content; a null result moves on to the next URL.
		for (int i = 0; i < urlNodeList.size(); i++) {
			Node urlNode = urlNodeList.get(i);
			try {
				URL url = new URL(BcXmlUtil.getTextValue(urlNode));
				ByteArrayOutputStream baos = contentLoader.getContent(url);
				if (baos != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
					advertisementDom = BcXmlUtil.createDocument(bais);
					break;
				}
			} catch (ConnectException ex) {
				BcLogUtil.warning(ex);

			} catch (UnknownHostException ex) {
				BcLogUtil.warning(ex);
			} catch (SocketTimeoutException ex) {
				BcLogUtil.warning(ex);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	// ------
	// advertisementXmlの中身を解析する
	// ------
	protected void parseDom() throws Exception {
		// ------
		// DOMドキュメントのルートをバージョン番号に従って解析する
		// ------
		int version = Integer.parseInt(BcXmlUtil.getAttribute(advertisementDom.getDocumentElement(), "version"));
		// バージョン1ドキュメント
		if (version == 1) {
			// A missing or non-numeric version attribute has already failed in Integer.parseInt
			// before this point.
			parseDom_L2();
			return;
		}

		// For example, version="2" ends here with "Not supported version=2".
		throw new Exception(new StringBuilder().append("Not supported version=").append(version).toString());
	}

	protected void parseDom_L2() throws Exception {
		NodeList nodeList = advertisementDom.getDocumentElement().getChildNodes();
		// ------
		// root.nodeLevel2要素を解析する
		// ------
		for (int i = 0; i < nodeList.getLength(); i++) {
			// Root children also include text and comment nodes; only nodes named "item" pass the
			// name check.
			Node node = nodeList.item(i);
			// item要素
			if (BcStringUtil.equals(node.getNodeName(), "item")) {
				parseDom_L3(node);
			}
		}
	}

	protected void parseDom_L3(Node itemNode) throws Exception {
		NodeList nodeList = itemNode.getChildNodes();
		BcLogUtil.debug(new StringBuilder().append("parseDom_L3:nodeList.getLength()=")
				.append(nodeList.getLength()).toString());

		// ------
		// item要素コンテンツを処理する
		// ------
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (BcStringUtil.equals(node.getNodeName(), "web")) {
				// 非同期処理が必要
				advertisementTask.setMonitor(parentMonitor);
				advertisementTask.setWebNode(node);
				ExecutorService executorService = Executors.newCachedThreadPool();
				// Each call creates a new cached thread pool and submits the one shared task. The
				// break means only the first web child of an item is used.
				executorService.submit(advertisementTask);
				break;
			}
		}
	}

}
