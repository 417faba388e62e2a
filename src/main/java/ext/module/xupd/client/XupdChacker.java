/*
 * Decides whether the user wants an update by reading the boot config's updateAntTask node and
 * downloading an Ant build XML from the first reachable URL in its urlList. If the Ant project's
 * "enabled" property parses true, it asks the user on the FX thread and blocks until the answer
 * arrives. check wraps check_L2 between lock and unLock of an optional caller monitor. On
 * acceptance the Ant DOM is written to XupdUtil.getAntFile1() and 21 is returned; every other
 * normal path returns the OK code.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.core.BcBooleanUtil;
import ext.base.core.BcInteger;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xupd.common.XupdUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XupdChacker {

	public XupdChacker() throws Exception {

	}

	/**
	 * A caller syncing on parentMonitor waits until the exit code is known; an exception from
	 * check_L2 propagates before unLock is reached.
	 */
	public int check(BcMonitor parentMonitor) throws Exception {
		if (parentMonitor != null)
			parentMonitor.lock();
		int exitCode = check_L2();
		if (parentMonitor != null)
			parentMonitor.unLock();
		return exitCode;
	}

	protected int check_L2() throws Exception {
		// A mutable holder is used because the anonymous Runnable below must set the result, and a
		// captured local int would have to be effectively final.
		BcInteger exitCode = new BcInteger(AfbConstants.ExitCode.OK.code);
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node updateAntTaskNode = BcXmlUtil.getNode(bootConfig, "updateAntTask");
		// With no updateAntTask node, nothing is configured, so the method returns OK without any
		// network access.
		if (updateAntTaskNode == null)
			return exitCode.value;
		ByteArrayOutputStream baos = loadAntXml(updateAntTaskNode);
		// baos is null when there is no urlList or every URL failed with a connection error, so
		// both cases count as no update.
		if (baos == null || baos.size() <= 0)
			return exitCode.value;
		Document antDom = XupdUtil.createAntDom(baos.toByteArray(), false);
		String enabled = AntUtil.getPropertyValue(antDom, "enabled");
		if (!BcBooleanUtil.parseBoolean(enabled)) {
			BcLogUtil.debug("更新情報はあるが無効のため更新を実行しません。");
			return exitCode.value;
		}
		String confirmTitle = AntUtil.getPropertyValue(antDom, "confirmTitle");
		String confirmMessage = AntUtil.getPropertyValue(antDom, "confirmMessage");
		// This monitor is locked only here and unlocked only by the FX Runnable, so the sync below
		// pairs with that unlock and holds this thread until the dialog is answered.
		BcMonitor monitor = new BcMonitor();
		monitor.lock();
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				int option = FxOptionPane.showConfirmDialog(confirmMessage, confirmTitle, 3);
				if (option == 0) {
					// exit code 21 signals that the user accepted the update
					exitCode.value = 21;
				}
				// Unlocking after the assignment means the waiting thread sees exitCode already
				// set when it resumes.
				monitor.unLock();
			}
		});
		monitor.sync();
		if (exitCode.value == 21) {
			File destFile = XupdUtil.getAntFile1();
			BcLogUtil.debug("destFile=" + destFile);
			// The existing file is deleted first so that the target path holds only the DOM just
			// downloaded.
			BcFileUtil.deleteIfExists(destFile);
			BcXmlUtil.output(antDom, destFile, true);
		}
		return exitCode.value;
	}

	protected ByteArrayOutputStream loadAntXml(Node updateAntTaskNode) throws Exception {
		ByteArrayOutputStream baos = null;
		Node urlListNode = BcXmlUtil.getNode(updateAntTaskNode, "urlList");
		if (urlListNode == null)
			return baos;
		// URLs are tried in document order, and the loop stops at the first successful download.
		List<Node> urlNodeList = BcXmlUtil.getNodeList(urlListNode, "url");
		HtclContentLoader contentLoader = new HtclContentLoader();
		for (int i = 0; i < urlNodeList.size(); i++) {
			Node urlNode = urlNodeList.get(i);
			try {
				URL url = new URL(BcXmlUtil.getTextValue(urlNode));
				BcLogUtil.debug("url=" + url);
				baos = contentLoader.getContent(url);
				break;
			} catch (ConnectException e) {
				// unreachable, try the next URL
			} catch (UnknownHostException e) {
				// unreachable, try the next URL
			} catch (SocketTimeoutException e) {
				// unreachable, try the next URL
			} catch (Exception e) {
				// Only connect, unknown-host and timeout failures fall through to the next URL;
				// any other exception aborts the whole load.
				throw e;
			}
		}
		return baos;
	}

}
