/*
 * Sets up and starts the server for the application framework. setup loads server.xml into the
 * container and calls setupCommon. setupCommon initializes the RMI server, registers the agent
 * event handler, loads the modules listed in the boot configuration, runs their init in
 * init-number order and registers the shutdown task. start then starts the RMI module and runs
 * each module's start in start-number order.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.appfw.common.AfbApplicationSetup;
import ext.appfw.common.AfbLogUtil;
import ext.appfw.common.AfbShutdownManager;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcArgumentUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.server.RmiServer;
import ext.scf.rmi.server.RmiServerModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * サーバーのセットアップ。
 */
public class ScfServerSetup implements AfbApplicationSetup {
	protected ScfAgentEventHandler	agentEventHandler;

	/** 
	 * コンストラクター。
	 */
	public ScfServerSetup() {
		agentEventHandler = new ScfAgentEventHandler();
	}

	/**
	 * The -svcfg argument overrides the config path; without it the default under ${ROOT} is used.
	 */
	public void setup(AfbApplication vApplication) throws Exception {
	 	String vFilePath = BcArgumentUtil.getArgumentValue(vApplication.getMainArguments(), "-svcfg" );
	 	if(BcStringUtil.isEmpty(vFilePath) ){
	 		vFilePath = "${ROOT}config/server.xml";
	 	}
	 
	 	//server.xml の仮想パスを実際のパスに変換する。
	 	String serverCofigPath = vApplication.toReal(vFilePath);
		
		File file = new File(serverCofigPath);
		// A missing config file fails setup before any module is loaded or the RMI server is
		// initialized.
		if (file.exists() == false) {
			throw new FileNotFoundException(file.getPath());
		}

		//server.xml を DOM として読み込む
			Document serverConfigDom = BcXmlUtil.createDocument(file);
		
		BcLogUtil.info(AfbLogUtil.serverModeLog(vApplication) );

		//サーバーモジュールコンテナを取得
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();
		// Stored before setupCommon so that modules can read the server config during init.
		serverContainer.setConfig(serverConfigDom); //サーバーの設定を設定する。

		//共通処理
		setupCommon(vApplication);
	}


	public void setupCommon(AfbApplication vApplication) throws Exception {

		//サーバーモジュールコンテナを取得
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();

		RmiServerModule rmiServerModule = serverContainer.rmiServerModule;
		// Initialized before modules load, so the RMI server exists when the agent handler is
		// attached to it.
		rmiServerModule.init(vApplication.isServer() );
		RmiServer server = rmiServerModule.getServer();
		// エージェントのイベントハンドラーを登録する
		server.addAgentEventHandler(agentEventHandler);

		//ブート設定の serverModule を読み込む
		loadModule(vApplication);

		//初期化番号の順にモジュールを初期化する
		for (int i = 0; i <= serverContainer.moduleInitNoMax; i++) {	
			// For each number from 0 up, modules are scanned in list order. Equal numbers
			// therefore run in registration order, and a module numbered -1 never runs init.
			// Example: modules with init numbers 1, 0, 1 run as the second, then the first, then
			// the third.
			for (int j = 0; j < serverContainer.getModuleCount(); j++) {
				ScfServerModule serverModule = serverContainer.getModule(j);
				if (serverModule.getInitNo() == i) {
					serverModule.init();
				}
			}
		}

		//サーバー終了処理の登録
		AfbShutdownManager.getInstance().addShutdownTask(new ScfServerShutdownTask());

	}

	/**
	 * Must follow setup, which loads the modules and initializes the RMI server module.
	 */
	public void start(AfbApplication vApplication) throws Exception {
		
		//サーバーモジュールコンテナを取得
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();

		RmiServerModule rmiServerModule	= serverContainer.rmiServerModule;

		//RMI サーバーモジュールを起動する
		rmiServerModule.start();

		//起動番号の順にモジュールを起動する
		for (int i = 0; i <= serverContainer.moduleStartNoMax; i++) {
			// Uses the same nested scan as init, so modules with a negative start number are never
			// started.
			for (int j = 0; j < serverContainer.getModuleCount(); j++) {
				ScfServerModule serverModule = serverContainer.getModule(j);
				if (serverModule.getStartNo() == i) {
					serverModule.start();
				}
			}
		}
		
		BcLogUtil.info("All server modules started.");
	}

	 //ブート設定からサーバーモジュールを読み込む
	public void loadModule(AfbApplication vApplication) throws Exception {
		Document config = vApplication.getBootConfig();

		// Without a boot configuration no module is loaded and the event below is not fired.
		if (config == null) {
			return;
		}

		//コンフィグ設定されているServerModuleを探す
		List<Node> domNodeList1 = BcXmlUtil.getNodeList(config, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList1.size(); i++) {
			Node domNode1 = domNodeList1.get(i);
			// Only elements named serverModule are loaded, in document order, which is also the
			// order used for ties.
			if (domNode1.getNodeName().equals("serverModule") ) {
				loadModule_L2(domNode1);
			}
		}
		
		// Fires event 41 with no message after every module has loaded.
		AfbApplication.getInstance().fireEvent(new AfbApplicationEvent(this, 41, null));
	}

	/**
	 *  設定された serverModule を読み込む。
	 */
	protected void loadModule_L2(Node domNode1) throws Exception { 
	 	// All four values are read as text; a missing or bad number falls back to the default
	 	// given below.
	 	String className = BcXmlUtil.getTextValue(domNode1, "class");
	 	String setupNo = BcXmlUtil.getTextValue(domNode1, "setupNo");
	 	String startNo = BcXmlUtil.getTextValue(domNode1, "startNo");
	 	String endNo = BcXmlUtil.getTextValue(domNode1, "endNo");

		//クラス名からクラスを取得
		Class clazz = Class.forName(className);

		//クラス名からのインスタンスを作成
		ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance(clazz);

		//初期化・起動・終了の番号を設定
		serverModule.setInitNo(BcNumberUtil.parseInt(setupNo, -1));
		// Example: setupNo 2 with no startNo gives start number 2. No endNo gives -1, so the
		// shutdown task never ends that module.
		serverModule.setStartNo(BcNumberUtil.parseInt(startNo, serverModule.getInitNo()));
		// A module left at -1 for a phase is never run in that phase, because each phase loop
		// starts at 0.
		serverModule.setEndNo(BcNumberUtil.parseInt(endNo, -1));

		//Nodeをセットアップする。
		serverModule.setModuleNode(domNode1);

		//<property> をプロパティに設定
	 	List<Node> domNodeList2 = BcXmlUtil.getNodeList(domNode1, Node.ELEMENT_NODE);
		// property children are read after setModuleNode, so the module receives the node before
		// its properties are filled in.
		for (int i = 0; i < domNodeList2.size(); i++) {
			Node domNode2 = domNodeList2.get(i);
			if (domNode2.getNodeName().equals("property")) {
			 	String key = BcXmlUtil.getAttribute(domNode2, "key");
			 	String value = BcXmlUtil.getAttribute(domNode2, "value");
			 	serverModule.getProperties().put(key, value);
			}
		}
		
		String msg = "Loading " + serverModule.getModuleName() + "...";
		// The loading event is fired before the module is added to the container.
		AfbApplication.getInstance().fireEvent(new AfbApplicationEvent(this, 41, msg));
		
		ScfServerContainer serverContainer = ScfServerContainer.getInstance();
		serverContainer.addModule(serverModule);
	}
}
