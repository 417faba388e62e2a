/*
 * Builds and starts the client side. In setup, modules are read from the boot config, instantiated
 * by reflection and registered in the shared container. They are then initialised in ascending
 * init number, and a shutdown task is registered. In start, a network agent is built from
 * rmix_client.xml, opened and waited for, and then the optional updater is run. After that,
 * modules start in ascending start number and the container loads the server boot config. Setup
 * must run before start, because start relies on the modules registered in the container.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationSetup;
import ext.appfw.common.AfbShutdownManager;
import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiNetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfClientSetup extends BcLoggableObject implements
		AfbApplicationSetup {

	public void setup(AfbApplication application) throws Exception {

		//モジュールの登録
		loadModule(application);
		
		//モジュールの初期化
		ScfClientContainer clientContainer = ScfClientContainer.getInstance();
		// Each number from 0 to the maximum scans every module; for example, init numbers 2, 0, 2
		// run module 1, then module 0, then module 2. Negative numbers, such as the default -1,
		// are never initialised.
		for (int i = 0; i <= clientContainer.moduleInitNoMax; i++) {
			for (int j = 0; j < clientContainer.getModuleCount(); j++) {
				ScfClientModule clientModule = clientContainer.getModule(j);
				if (clientModule.getInitNo() == i) {
					clientModule.init();
				}
			}
		}

		//終了時のモジュールの終了処理を登録しておく
		ScfClientShutdownTask clientShutdownTask = new ScfClientShutdownTask();
		AfbShutdownManager.getInstance().addShutdownTask(clientShutdownTask);
		
	}


	protected void loadModule(AfbApplication application)throws Exception{
		
		Document bootConfig = application.getBootConfig();
		// Without a boot config, no modules are registered, and the init loop runs only for number
		// 0 against an empty list.
		if (bootConfig==null){
			return;
		}

		List<Node> domNodeList1 = BcXmlUtil.getNodeList(bootConfig, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList1.size(); i++) {
			Node domNode1 = domNodeList1.get(i);
			if (domNode1.getNodeName().equals("clientModule")) {
				loadModule_L2(domNode1);
			}
		}

		// A null message is fired once all modules are loaded, following the per-module messages.
		AfbApplication.getInstance().fireEvent(
				new AfbApplicationEvent(this, 41,
						null));

	}

	protected void loadModule_L2(Node domNode1)throws Exception{

		String className = BcXmlUtil.getTextValue(domNode1, "class");
		
		String setupNo = BcXmlUtil.getTextValue(domNode1, "setupNo");
		String startNo = BcXmlUtil.getTextValue(domNode1, "startNo");
		String endNo = BcXmlUtil.getTextValue(domNode1, "endNo");

		// An unknown class name throws ClassNotFoundException, and a class that is not an
		// ScfClientModule fails at the cast; either way, setup stops.
		Class clazz = Class.forName(className);

		ScfClientModule clientModule = (ScfClientModule) BcReflectUtil.getInstance(clazz);

		// A missing setupNo falls back to -1, which keeps the module out of the init loop.
		clientModule.setInitNo(BcNumberUtil.parseInteger(setupNo, Integer.valueOf(
				-1)));

		// A missing startNo falls back to the init number just set; for example, setupNo 3 with no
		// startNo starts at 3.
		clientModule.setStartNo(BcNumberUtil.parseInteger(startNo, Integer.valueOf(
				clientModule.getInitNo())));

		// A missing endNo falls back to -1, which keeps the module out of the shutdown loop.
		clientModule.setEndNo(BcNumberUtil.parseInteger(endNo, Integer.valueOf(
				-1)));

		List<Node> domNodeList2 = BcXmlUtil.getNodeList(domNode1, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList2.size(); i++) {
			Node domNode2 = domNodeList2.get(i);
			if (domNode2.getNodeName().equals("property")) {
				String key = BcXmlUtil.getAttribute(domNode2, "key");
				String value = BcXmlUtil.getAttribute(domNode2, "value");
				clientModule.getProperties().put(key, value);
			}
		}

		String msg = "Loading " + clientModule.getModuleName() + "...";
		AfbApplication.getInstance().fireEvent(
				new AfbApplicationEvent(this, 41,
						msg));

		ScfClientContainer clientContainer = ScfClientContainer.getInstance();
		// Registration also raises the container's maxima that bound the init, start and shutdown
		// loops.
		clientContainer.addModule(clientModule);
	}

	
	
	/*
	 * 開始処理
	 *   ・ネットの接続設定・開始
	 *   ・サービスの開始
	 */
	public void start(AfbApplication application) throws Exception {

		
		RmiNetConfig netConfig = createNetConfig();
		RmiAgentNet rmixAgentNet = new RmiAgentNet();
		rmixAgentNet.setNetConfig(netConfig);
		
		// The agent is stored before it is opened, so the container fills in the default locale
		// before any connection.
		ScfClientContainer.getInstance().setAgent(rmixAgentNet);
		
		rmixAgentNet.open();
		
		//接続完了まで待たせる
		while(!rmixAgentNet.isOpen()){
			Thread.sleep(200);
		}

		//Updaterの設定
		updaterSetting();
		
		//サービスの開始
		startService(application);
		
	}

	//コンフィグからRmiNetConfigの生成
	protected RmiNetConfig createNetConfig() throws Exception{

		// A missing file throws FileNotFoundException, which aborts start before any agent exists.
		File file = new File(AfbApplication.getInstance().toReal("${ROOT}config/rmix_client.xml"));
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		RmiNetConfig netConfig = parseRmiClientConfig(file);
		return netConfig;
		
	}

	protected RmiNetConfig parseRmiClientConfig(File file) throws Exception {

		Document rmixClientDom = BcXmlUtil.createDocument(file);

		Node baseNode = BcXmlUtil.getNode(rmixClientDom, "connection");
		if (baseNode == null) {
			// A missing connection element is reported with the same exception type as a missing
			// file.
			throw new FileNotFoundException("Node 'connection' not exists.");
		}

		RmiNetConfig rmiNetConfig = new RmiNetConfig();

		// リモートホストの取得
		List<Node> domNodeList1 = BcXmlUtil.getNodeList(baseNode, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList1.size(); i++) {
			Node domNode1 = domNodeList1.get(i);
			if (domNode1.getNodeName().equals("remoteHost")) {
				parseRemoteHostConfig(domNode1, rmiNetConfig.remoteHostAddressTable);
			}
		}

		// ソート
		BcTableUtil.sort(rmiNetConfig.remoteHostAddressTable, true, new int[] { 1 });

		// ローカルホストの取得
		if (rmiNetConfig.localHostAddressPort == null) {
			rmiNetConfig.localHostAddressPort = new BcAddressPort();
		}
		Node localHostNode = BcXmlUtil.getNode(baseNode, "localHost");
		if (localHostNode != null) {
			AfbXmlUtil.parseAddressPort(localHostNode, rmiNetConfig.localHostAddressPort);
		}

		return rmiNetConfig;

	}
	
	/**
	 * Appends one row to the table: column 0 is the parsed address and port, and column 1 is the
	 * priority.
	 */
	private void parseRemoteHostConfig(Node remoteHostNode, BcTableModel tableModel)throws Exception{
		

		BcAddressPort addressPort = AfbXmlUtil.parseAddressPort(remoteHostNode);
		
		String tmpStr;
		int priority;
		
		tmpStr = BcXmlUtil.getTextValue(remoteHostNode, "priority");
		List row = new ArrayList(); 
		row.add(addressPort);
		
		priority = BcNumberUtil.parseInteger(tmpStr);
		//優先順位が正の値でない場合は最低の優先順位とする
		if (priority <= 0) {
			priority = Integer.MAX_VALUE;
		}
		row.add(Integer.valueOf(priority));
		
		tableModel.addRow(row);
		
	}

	
	
	
	
	
	/**
	 * サービスの開始
	 */
	protected void startService(AfbApplication application)throws Exception{
		
		ScfClientContainer clientContainer = ScfClientContainer.getInstance();

		// Same scheme as the init loop, but keyed on start numbers, so a module with a negative
		// start number is never started.
		for (int i = 0; i <= clientContainer.moduleStartNoMax; i++) {
			for (int j = 0; j < clientContainer.getModuleCount(); j++) {
				ScfClientModule clientModule = clientContainer.getModule(j);
				if (clientModule.getStartNo() == i) {
					clientModule.start();
				}
			}
		}

		// Runs last, after every module has started, and loads the server boot config through the
		// opened agent.
		clientContainer.start();

	}

	protected void updaterSetting() throws Exception {
		
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node domNode1 = BcXmlUtil.getNode(bootConfig,
				"clientUpdator");
		if (domNode1 == null) {
			return;
		}

		// The class and method names come from the clientUpdator element's attributes and are
		// invoked by reflection with no arguments passed here.
		String className = BcXmlUtil.getAttribute(domNode1, "class");
		String methodName = BcXmlUtil.getAttribute(domNode1, "method");
		
		BcReflectUtil.invokeMethod(className, methodName);
		
	}

	
}
