/*
 * Process-wide singleton that holds the server modules read from configuration, the server config
 * DOM, the RMI server module and the handle manager. Setup adds modules with addModule, which
 * records the highest init, start and end numbers. The setup and shutdown code then loops from 0
 * up to those maximums to run modules in number order. Construction installs TERM and INT handlers
 * and creates the handle manager, which starts its expiry timer.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.scf.rmi.server.RmiServerModule;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * サーバーモジュールを保存するコンテナ。
 */
public class ScfServerContainer {

	/**
	 * The holder class creates the container on the first call to getInstance; class
	 * initialization makes that creation happen once.
	 */
	private static final class SingletonHolder {
		private static final ScfServerContainer instance = new ScfServerContainer();
	}

	protected List<ScfServerModule>	moduleList;

	//addModule() で更新される各番号の最大値
	public int						moduleInitNoMax;
	/**
	 * The maximums start at 0 and only rise, so modules with negative numbers never raise them and
	 * are skipped by the 0-based loops that use them.
	 */
	public int						moduleStartNoMax;
	public int						moduleEndNoMax;

	//server.xml の設定内容
	protected Document				configDom;

	protected ScfHandleManagerImpl	handleManager;

	//	サーバー接続を管理する RmiServerModule
	public RmiServerModule			rmiServerModule;

	/** 	
	 * コンストラクター。
	 */
	private ScfServerContainer() {

		moduleList = new ArrayList<ScfServerModule>();

		// Created here so that setupCommon and start can init and start it before any configured
		// module runs.
		rmiServerModule = new RmiServerModule();

		/****************************************************
		 ***  TERM シグナルを受け取る ****
		 ****************************************************/
		Signal	signal_TERM = new Signal("TERM");
		// System.exit(0) runs the JVM shutdown hooks, so Ctrl+C and TERM both go through normal
		// shutdown.
		Signal.handle(signal_TERM, new SignalHandler() {
			public void handle(Signal signal) {
				BcLogUtil.info("signal=" + signal.getName());
				System.exit(0);
			}
		});

		/****************************************************
		 *** INT シグナル（Ctrl+C）を受け取る ****
		 ****************************************************/
		Signal	signal_INT = new Signal("INT");
		Signal.handle(signal_INT, new SignalHandler() {
			public void handle(Signal signal) {
				BcLogUtil.info("signal=" + signal.getName());
				System.exit(0);
			}
		});


		/**
		  * ハンドルマネージャーの生成 
		*/
		boolean isCluster = false;
		// Always non-cluster here, so handles without an ID get one generated.
		handleManager = new ScfHandleManagerImpl(isCluster);

		
	}

	public static ScfServerContainer getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Adding the same module twice stores it twice, and it then runs twice in each phase.
	 */
	public void addModule(ScfServerModule vModule) throws Exception {
		synchronized (moduleList) {

			//初期化番号の最大値を保持する
			if (vModule.getInitNo() > moduleInitNoMax) {
				moduleInitNoMax = vModule.getInitNo();
			}
			//起動番号の最大値を保持する
			if (vModule.getStartNo() > moduleStartNoMax) {
				moduleStartNoMax = vModule.getStartNo();
			}
			//終了番号の最大値を保持する
			if (vModule.getEndNo() > moduleEndNoMax) {
				moduleEndNoMax = vModule.getEndNo();
			}
			moduleList.add(vModule);
		}
	}

	/**
	 * サーバーモジュールを取得する。
	 */
	public ScfServerModule getModule(int vIndex) {
		return moduleList.get(vIndex);
	}

	/**
	 * サーバーモジュールの数を取得する。
	 */
	public int getModuleCount() {
		return moduleList.size();
	}

	/**
	 * サーバーの設定を取得する。
	 */
	public Document getConfig() {
		return configDom;
	}

	/**
	 * サーバーの設定を設定する。
	 */
	public void setConfig(Document vConfigDom) {
		this.configDom = vConfigDom;
	}

	/**
	 * 	ScfHandleManagerImplが取得できる。
	 *		
	 */
	public ScfHandleManager getHandleManager() {
		return this.handleManager;
	}

}
