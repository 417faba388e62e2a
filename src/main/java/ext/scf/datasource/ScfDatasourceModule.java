/*
 * Server module that sets up the datasources at init and handles backup work around them.
 * setModuleNode stores the configured schema version in a static field. init locates the
 * datasource XML, checks its root element, registers the session factories through
 * ScfDatasourceConfigParser, and then runs backup preprocessing. end closes all session factories
 * before running backup post-processing; both backup steps wait on a BcMonitor.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcArgumentUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.server.ScfAbstractServerModule;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * データソースを設定するサーバーモジュール。
 */
public class ScfDatasourceModule extends ScfAbstractServerModule {
	/**
	 * One backup manager per module instance, used for preprocessing in init and for
	 * post-processing in end.
	 */
	Y_BackupManager backupSystem = new Y_BackupManager();
	//=== アクセサ=============================================================
	/** DBスキーマ管理のバージョン */
	static public int schemaVersionOfBoot;
	
	//=== メソッド =============================================================
	@Override
	public void setModuleNode(Node domNode) throws Exception {
		String tmpStr = BcXmlUtil.getTextValue(domNode, "schemaVersion");
		// Stored in a static field, so it is visible without a module instance; the -1 fallback is
		// used for missing or unparsable text.
		schemaVersionOfBoot = BcNumberUtil.parseInt(tmpStr, -1);
	}

	@Override
	public void init() throws Exception {
		// Superclass initialization runs before the datasources are loaded.
		super.init();
		setupDatasource();
	}//method
	@Override
	public void start() throws Exception {
	}//method
	@Override
	public void end() throws Exception {
		// The session factories are closed before backup post-processing starts.
		DtsSessionFactoryManegaer.getInstance().close();
		//------------------
		// バックアップの後処理
		//------------------
		{	
			BcMonitor monitor = new BcMonitor();
			// sync waits on the monitor, so end does not return until the monitor allows it.
			backupSystem.postProcessing(BcLogUtil.getDefaultLogger(), monitor);
			monitor.sync();
		}

	}//method
	//-------------------------------------------------------------------------
	// ＜setup＞
	//-------------------------------------------------------------------------
	/** 
	 * @throws Exception
	 */
	protected void setupDatasource() throws Exception {
		AfbApplication application = AfbApplication.getInstance();
		//------------------
		// XMLファイル
		//------------------
		File file;
		{
			// A -datasource program argument takes precedence. Without it, the ${ROOT} file is
			// used if it exists, otherwise the ${COMMON} one.
			String vFilePath = BcArgumentUtil.getArgumentValue(application.getMainArguments(), "-datasource");
			if(BcStringUtil.isEmpty(vFilePath)){
				String rFilePath;
				rFilePath = application.toReal(ScfDatasourceConstants.FP_datasource_02);
				file = new File(rFilePath);
				if(!file.exists()){//カスタマイズ個別設定ファイルが存在しない場合は共通設定ファイルを読み込む
					rFilePath = application.toReal(ScfDatasourceConstants.FP_datasource_01);
					file = new File(rFilePath);
				}
			}else{
				String rFilePath = application.toReal(vFilePath);
				file = new File(rFilePath);
			}
		}//xmlファイル
		// A missing config file is only a warning. The method returns early, so no factories are
		// registered and backup preprocessing is skipped.
		if(!file.exists()){
			BcLogUtil.warning("Not fount datasource config.");
			return;
		}
		//------------------
		// ドキュメント
		//------------------
		Document domDoc = BcXmlUtil.createDocument(file);
		//===================
		//バリデーション
		//===================
		if(!domDoc.getFirstChild().getNodeName().equals("datasources")){
        	// The document's first child must be a datasources element; otherwise loading stops
        	// before any factory is created.
        	throw new Exception("not suported node '"+domDoc.getFirstChild().getNodeName()+"'");
		}
		//===================
		// XMLデータの取得
		//===================
		{
			ScfDatasourceConfigParser datasourceConfigParser = new ScfDatasourceConfigParser();
			// Factories are registered into the shared manager singleton, which end later closes;
			// the returned list is not needed here.
			datasourceConfigParser.parseDatasourceConfig(domDoc, DtsSessionFactoryManegaer.getInstance());
		}
		//------------------
		// バックアップの前処理
		//------------------
		{	
			// Preprocessing runs only after the datasources are registered, and sync waits before
			// init returns.
			BcMonitor monitor = new BcMonitor();
			backupSystem.preprocessing(BcLogUtil.getDefaultLogger(), monitor);
			monitor.sync();
		}
		
	}//method
	
	
}
