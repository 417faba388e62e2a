/*
 * Boots and shuts down the application as a singleton. start stores the arguments, then start_L2
 * resolves the root directory and fills the directory alias map. If a single instance is required,
 * it takes a lock file in the temp directory. It then records host data and system properties,
 * reads the boot config with its aliases expanded through toReal, and copies the application
 * values into the context. Finally it loads the setup class when one is named and hands control to
 * the setup proxy. A server start then blocks on a latch until exit counts it down, while a client
 * exit ends the VM.
 */
package ext.appfw.common;

import ext.base.core.BcConstants;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcArgumentUtil;
import ext.base.xml.BcXmlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * アプリケーション（フレームワークの起動・終了を管理する）。
 * <br>
 * ${ROOT} は起動引数 -appRootDir、なければ作業ディレクトリ。
 * ブート設定 ${ROOT}BOOT-CONFIG/config.xml（起動引数 -bootConfig で変更可）の
 * setupClass 要素のセットアップクラスを AfbApplicationSetupProxy 経由で起動する。
 * application 要素（appName, version, buildInfo, vendorName, vendorUrl, vendorCopyright）は
 * AfbApplicationContext に設定する。
 */
public class AfbApplication extends BcLoggableObject {

	/**
	 * シングルトン保持静的内部クラス
	 */
	private static final class SingletonHolder {
		/**
		 * Created once, the first time getInstance touches the holder class; JVM class
		 * initialization ensures only one instance is built even with concurrent callers.
		 */
		private static final AfbApplication instance = new AfbApplication();
	}

	public static AfbApplication getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Private so that the holder's instance is the only one; all state is set later by start.
	 */
	private AfbApplication() {
		super();
	}

	//------------------------
	//定数
	//------------------------
	/**
	 * 多重起動チェック用ロックファイル名（テンポラリ・ディレクトリ内）
	 */
	protected static final String FN_lock = "application.lock";

	//------------------------
	//データ・メンバ
	//------------------------
	/**
	 * セットアップクラス（ブート設定の setupClass）
	 */
	public Class setupClass;

	/**
	 * Raw start-up arguments; start_L2 reads the root, config directory, boot config and run mode
	 * options from them.
	 */
	protected String[] mainArguments;

	/**
	 * Chooses the exit behaviour: true makes start wait on exitLatch and exit count it down, false
	 * makes exit call System.exit.
	 */
	protected boolean isServer;

	/**
	 * Absolute root directory, from the root-directory argument or else the working directory; set
	 * by start_L2.
	 */
	protected File rootDirectry;

	/**
	 * Temporary directory resolved through toReal and created if needed; it holds the lock file
	 * used against a second instance.
	 */
	protected File tempDir;

	/**
	 * Boot configuration, parsed after every alias in its text was replaced with a real path.
	 */
	protected Document bootConfig;

	/**
	 * Not set by this class; filled by callers through setGeneralConfig.
	 */
	protected Document generalConfig;

	/**
	 * Receives the application values of the boot config and the run mode argument during
	 * start_L2.
	 */
	protected AfbApplicationContext applicationContext = new AfbApplicationContext();

	/**
	 * Built anew on each start_L2 with host name, host address and system properties.
	 */
	protected BcRuntimeContext runtimeContext;

	/**
	 * ディレクトリ・エイリアス（${ROOT} 等）→実パス
	 */
	protected Map<String, String> aliasMap = new LinkedHashMap<String, String>();

	/**
	 * ファイル・エイリアス（file_alias.xml）
	 */
	protected Map<String, String> fileAliasMap = new HashMap<String, String>();

	/**
	 * Guarded by synchronizing on the list itself; fireEvent iterates a copy, so handlers are
	 * called without the lock held.
	 */
	protected List<AfbApplicationEventHandler> eventHandlerList = new ArrayList<AfbApplicationEventHandler>();

	/**
	 * サーバーの終了待ち
	 */
	protected CountDownLatch exitLatch = new CountDownLatch(1);

	/**
	 * Volatile because exit may run on a thread other than the one waiting in start; it is written
	 * before the latch is counted down.
	 */
	protected volatile int exitCode = AfbConstants.ExitCode.OK.code;

	//------------------------
	//起動
	//------------------------
	/**
	 * アプリケーションを起動する。
	 * サーバーの場合は exit() が呼ばれるまで戻らない。
	 * @param args 起動引数
	 * @param singleInstance 多重起動を禁止する場合 true
	 * @param isServer サーバーの場合 true
	 * @return 終了コード
	 */
	public int start(String[] args, boolean singleInstance, boolean isServer) {
		this.mainArguments = args;
		this.isServer = isServer;
		// A fresh latch and exit code for each start, so a latch counted down by an earlier exit
		// does not release this call at once.
		this.exitLatch = new CountDownLatch(1);
		this.exitCode = AfbConstants.ExitCode.OK.code;

		int rc;
		try {
			// Any Throwable from start-up, such as a missing boot config or an unknown setup
			// class, is logged and turned into the NG code.
			rc = start_L2(singleInstance);
		} catch (Throwable th) {
			BcLogUtil.error(th);
			rc = AfbConstants.ExitCode.NG.code;
		}

		// Failure path: a client ends the VM through exit, while a server returns the code at once
		// without waiting.
		if (rc != AfbConstants.ExitCode.OK.code) {
			if (!isServer) {
				exit(rc);
			}
			return rc;
		}

		if (isServer) {
			//exit() まで待つ
			try {
				// Blocks until exit counts down the latch; an interrupt is logged and the exit
				// code set so far is returned.
				exitLatch.await();
			} catch (InterruptedException ex) {
				BcLogUtil.error(ex);
			}
			// Returns the code passed to exit, not rc.
			return exitCode;
		}
		return rc;
	}

	protected int start_L2(boolean singleInstance) throws Exception {

		//ルート・ディレクトリ
		String rootDirPath = BcArgumentUtil.getArgumentValue(mainArguments, AfbConstants.ARG_appRootDir);
		if (BcStringUtil.isEmpty(rootDirPath)) {
			// With no root argument, the JVM working directory becomes the root.
			rootDirPath = System.getProperty("user.dir");
		}
		// getAbsoluteFile resolves a relative argument against the working directory.
		rootDirectry = new File(rootDirPath).getAbsoluteFile();

		//ディレクトリ・エイリアス
		String rootPath = BcFileUtil.appendEndSlash(rootDirectry.getPath());
		String configDirPath = BcArgumentUtil.getArgumentValue(mainArguments, AfbConstants.ARG_configDir);
		// Cleared first because start can run more than once on the singleton; the map keeps
		// insertion order, which is the order toReal replaces aliases in.
		aliasMap.clear();
		aliasMap.put(AfbConstants.DIR_root, rootPath);
		aliasMap.put(AfbConstants.DIR_common, rootPath);
		File parentDir = rootDirectry.getParentFile();
		// A filesystem root has no parent, so the parent alias then falls back to the root path
		// itself.
		aliasMap.put(AfbConstants.DIR_parent, parentDir == null ? rootPath : BcFileUtil.appendEndSlash(parentDir.getPath()));
		// A config directory argument is made absolute and given a trailing slash; otherwise the
		// config alias is the root's config subdirectory.
		aliasMap.put(AfbConstants.ALIAS_DIR_config, BcStringUtil.isEmpty(configDirPath)
				? rootPath + "config/" : BcFileUtil.appendEndSlash(new File(configDirPath).getAbsolutePath()));
		aliasMap.put(AfbConstants.ALIAS_DIR_data, rootPath + "data/");
		aliasMap.put(AfbConstants.ALIAS_DIR_temp, rootPath + "temp/");

		// Resolved through toReal from the alias map just filled, so this must come after the puts
		// above.
		tempDir = new File(toReal(AfbConstants.DIR_temp));
		// The result of mkdirs is not checked; the lock file below needs this directory to exist.
		tempDir.mkdirs();

		//多重起動チェック
		if (singleInstance) {
			// A null lock means the lock file is already held, and start-up stops with the
			// instance-exists code before any config is read.
			FileLock fileLock = AfbSingleInstanceHelper.getInstance().tryLock(new File(tempDir, FN_lock));
			if (fileLock == null) {
				return AfbConstants.EXIT_instanceExsits;
			}
		}

		//ランタイム・コンテキスト
		runtimeContext = new BcRuntimeContext();
		InetAddress localHost;
		try {
			// getLocalHost throws when the local host name cannot be resolved; the loopback
			// address is used instead.
			localHost = InetAddress.getLocalHost();
		} catch (Exception ex) {
			localHost = InetAddress.getLoopbackAddress();
		}
		runtimeContext.hostName = localHost.getHostName();
		runtimeContext.hostAddress = localHost.getHostAddress();
		runtimeContext.setSystemProperties(System.getProperties());

		//ブート設定
		String bootConfigPath = BcArgumentUtil.getArgumentValue(mainArguments, AfbConstants.ARG_bootConfig);
		if (BcStringUtil.isEmpty(bootConfigPath)) {
			// The default path is the root alias followed by the boot config directory and file
			// name; toReal below turns the alias into the real root path.
			bootConfigPath = AfbConstants.DIR_root + AfbConstants.DIR_bootConfig + AfbConstants.FN_bootConfig;
		}
		File bootConfigFile = new File(toReal(bootConfigPath));
		if (!bootConfigFile.exists()) {
			// Thrown rather than returned, so start catches it and reports NG.
			throw new FileNotFoundException(bootConfigFile.getPath());
		}
		// 設定値の ${ROOT} などの別名は、文書全体を実パスにしてから読む（XupdUtil.createAntDom と同じ）
		String bootConfigXml = toReal(BcFileUtil.readAsStringBuilder(bootConfigFile, BcConstants.baseCharset).toString());
		bootConfig = BcXmlUtil.createDocument(new InputSource(new StringReader(bootConfigXml)));
		getLogger().info("bootConfig=" + bootConfigFile.getPath());

		//アプリケーション・コンテキスト
		applicationContext.appName = BcXmlUtil.getTextValue(bootConfig, "application/appName");
		applicationContext.version = BcXmlUtil.getTextValue(bootConfig, "application/version");
		applicationContext.buildInfo = BcXmlUtil.getTextValue(bootConfig, "application/buildInfo");
		applicationContext.vendorName = BcXmlUtil.getTextValue(bootConfig, "application/vendorName");
		applicationContext.vendorUrl = BcXmlUtil.getTextValue(bootConfig, "application/vendorUrl");
		applicationContext.vendorCopyright = BcXmlUtil.getTextValue(bootConfig, "application/vendorCopyright");
		// A missing or non-numeric run mode argument yields RMID_unknown.
		applicationContext.runMode = BcNumberUtil.parseInt(
				BcArgumentUtil.getArgumentValue(mainArguments, AfbConstants.ARG_runMode), AfbConstants.RMID_unknown);

		//セットアップクラス
		String setupClassName = BcXmlUtil.getTextValue(bootConfig, "setupClass");
		if (!BcStringUtil.isEmpty(setupClassName)) {
			// Trimmed so whitespace around the name in the XML text is ignored; an unknown name
			// throws ClassNotFoundException, which start maps to NG.
			setupClass = Class.forName(setupClassName.trim());
		}

		//セットアップ
		new AfbApplicationSetupProxy().start(this, bootConfig);

		return AfbConstants.ExitCode.OK.code;
	}

	//------------------------
	//終了
	//------------------------
	/**
	 * 正常終了する。
	 */
	public void exit() {
		exit(AfbConstants.ExitCode.OK.code);
	}

	/**
	 * 終了する。
	 * サーバーは待機中の start() が終了コードを返す（VMの終了は呼び出し元）。
	 * クライアントはVMを終了する（シャットダウンタスクが実行される）。
	 * @param exitCode 終了コード
	 */
	public void exit(int exitCode) {
		getLogger().info("exit:exitCode=" + exitCode);
		// Stored before countDown, so the thread leaving await in start reads this value.
		this.exitCode = exitCode;
		if (isServer) {
			exitLatch.countDown();
		} else {
			// Also taken when exit runs before any start, because isServer is then false.
			System.exit(exitCode);
		}
	}

	//------------------------
	//イベント
	//------------------------
	public void addApplicationEventHandler(AfbApplicationEventHandler eventHandler) {
		synchronized (eventHandlerList) {
			eventHandlerList.add(eventHandler);
		}
	}

	/**
	 * アプリケーション・イベントを送出する。
	 * ハンドラの例外はログ出力のみとする。
	 */
	public void fireEvent(AfbApplicationEvent ev) {
		List<AfbApplicationEventHandler> handlers;
		synchronized (eventHandlerList) {
			// The copy is taken under the lock; handlers may add handlers during delivery without
			// changing this pass.
			handlers = new ArrayList<AfbApplicationEventHandler>(eventHandlerList);
		}
		for (AfbApplicationEventHandler eventHandler : handlers) {
			try {
				// Each handler's Exception is logged and the loop goes on, so one failing handler
				// does not stop the rest; Errors are not caught.
				eventHandler.actionPerformed(ev);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	//------------------------
	//パス
	//------------------------
	/**
	 * 仮想パス（${ROOT} 等のエイリアス、ファイル・エイリアス）を実際のパスに変換する。
	 */
	public String toReal(String path) {
		// A null path is returned as null.
		if (path == null) {
			return null;
		}
		String real = path;
		// File aliases are replaced first, so an alias value that itself holds a directory alias
		// is expanded by the second loop; entries with an empty key or a null value are skipped.
		for (Map.Entry<String, String> entry : fileAliasMap.entrySet()) {
			if (!BcStringUtil.isEmpty(entry.getKey()) && entry.getValue() != null) {
				real = real.replace(entry.getKey(), entry.getValue());
			}
		}
		// Directory aliases are replaced in insertion order by plain text replacement, every
		// occurrence at once.
		for (Map.Entry<String, String> entry : aliasMap.entrySet()) {
			real = real.replace(entry.getKey(), entry.getValue());
		}
		return real;
	}

	//------------------------
	//アクセサ
	//------------------------
	public boolean isServer() {
		return isServer;
	}

	public String[] getMainArguments() {
		return mainArguments;
	}

	public Document getBootConfig() {
		return bootConfig;
	}

	public Document getGeneralConfig() {
		return generalConfig;
	}

	public void setGeneralConfig(Document generalConfig) {
		this.generalConfig = generalConfig;
	}

	public Map<String, String> getFileAliasMap() {
		// Returns the live map; entries added by callers are used by later toReal calls.
		return fileAliasMap;
	}

	public File getRootDirectry() {
		return rootDirectry;
	}

	public File getTempDir() {
		return tempDir;
	}

	public AfbApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public BcRuntimeContext getRuntimeContext() {
		return runtimeContext;
	}

}
