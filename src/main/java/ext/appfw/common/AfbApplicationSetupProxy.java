/*
 * Drives application startup from an optional XML node. start stores the application, installs the
 * exception handlers and application event handlers named under that node, and fires an event. It
 * then logs the framework and JVM banners, loads the general config and root log level, and loads
 * file aliases. Last, it runs the application's own setup class, with events fired after setup and
 * after that class's start, so registered handlers can see each phase. The application field is
 * set only in start and is read by the other methods, so calling them before start dereferences
 * null.
 */
package ext.appfw.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcExceptionUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgUtil;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * アプリケーションセットアップのプロキシ
 */
public class AfbApplicationSetupProxy extends BcLoggableObject
{
  //------------------------
  //データ・メンバ
  //------------------------
	/**
	 * アプリケーション
	 */
	protected AfbApplication application;
  //---------------------
  // メソッド
  //---------------------
	/**
	 * システムセットアップ
	 * @param application
	 * @param baseDomNode
	 */
  public void start(AfbApplication application,Node baseDomNode) throws Exception {
  	// Must come first, since generalConfigSetup, fileAliasMapSetup and eventHandlerSetting all
  	// read this field.
  	this.application =application;
  	getLogger().info("AfbApplicationSetupProxy.setup:baseDomNode=" + baseDomNode);

  	//例外ハンドラ設定
    if (baseDomNode != null) {
    		// With a null node both handler steps are skipped. When the node is present, exception
    		// handlers are installed into BcExceptionUtil and SwgUtil before any later step runs.
    		this.exceptionHandlerSetting(baseDomNode);
    }

  	//アプリケーションイベントハンドラ設定
    if (baseDomNode != null) {
    		// Handlers are registered before the first fireEvent below, so that event and the
    		// later ones can reach them.
    		this.eventHandlerSetting(baseDomNode);
    }

    //アプリケーションイベント送出
    application.fireEvent(new AfbApplicationEvent(this,AfbConstants.EXIT_instanceExsits));

    //************************
    //共通セットアップ
    //************************
    getLogger().info(AfbLogUtil.faramefowrkLog());
    getLogger().info(AfbLogUtil.jvmInfoLog());
    // The general config is loaded only after these banner lines are logged, so the banners go out
    // under the root level in force before general.xml sets it.
    getLogger().info(AfbConstants.FRAMEWORK_NAME + " setup starting...");

    //一般設定セットアップ
    generalConfigSetup();

    //ファイルエイリアスマップセットアップ
  		this.fileAliasMapSetup();

    //************************
    //システム固有のセットアップ
    //************************
  	AfbApplicationSetup applicationSetup = null;
  	// setupClass is optional. When it is null, applicationSetup stays null and both the setup call
  	// and the later start call are skipped. A class that is not an AfbApplicationSetup fails the
  	// cast with ClassCastException.
  	if (application.setupClass != null) {
    	applicationSetup = (AfbApplicationSetup)BcReflectUtil.getInstance(application.setupClass);
    	applicationSetup.setup(application);
  	}

    getLogger().info("\n" + BcStringUtil.fill("*", 78) + "\n"
                     + AfbConstants.FRAMEWORK_NAME + " setup completed."+ "\n"
                     + BcStringUtil.fill("*", 78));

    //アプリケーションイベント送出
    application.fireEvent(new AfbApplicationEvent(this,12));

    //************************
    //システム固有の一括スタート処理
    //************************
		if (applicationSetup != null) {
    	// start runs only after setup has finished and the completion event has fired, which fixes
    	// the order of the two phases.
    	applicationSetup.start(application);
		}

    //アプリケーションイベント送出
    application.fireEvent(new AfbApplicationEvent(this,21));

  }

  /**
   * 一般設定セットアップ
   */
  protected void generalConfigSetup() throws Exception {

  	// FP_generalConfig is "${ROOT}config/general.xml"; application.toReal turns that placeholder
  	// path into the real file path.
  	String filePath = application.toReal(AfbConstants.FP_generalConfig);
    File file = new File(filePath);

    Document generalConfig = null;

    // A missing file is built in memory with a config root and a logLevel of INFO, then written
    // back, so later starts read it instead of rebuilding it.
    if (file.exists()) {
    	generalConfig = BcXmlUtil.createDocument(file);
    } else {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();    	//XMLパーサーファクトリを取得
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();      				//パーサを取得
      generalConfig = documentBuilder.newDocument();																							//空のドキュメンを取得

      //ドキュメン・エレメントの生成：根となっている、いわゆる"rootタグの部分"を生成
      Element rootElem = generalConfig.createElement("config");
      generalConfig.appendChild(rootElem);

      //初期ログレベル設定:rootElemにtextContent="INFO"を追加
      BcXmlUtil.setTextValue(rootElem, "logLevel", Level.INFO.toString());

      // Writes the generated document to the same path whose existence was checked above.
      BcXmlUtil.output(generalConfig, file, true);
    }

    // The document, whether read or generated, is handed to the application before the log level
    // is taken from it.
    application.setGeneralConfig(generalConfig);

    //ログレベル設定
    String logLevel = BcXmlUtil.getTextValue(generalConfig, "logLevel");

    Level level = null;
    // Matches the logLevel text against each log4j level name in turn. For example, text equal to
    // Level.DEBUG's name selects DEBUG, and text matching none of the seven names reaches the
    // final branch.
    if (BcStringUtil.equalsIgnoreCase(logLevel, Level.ALL.toString())) {
      level = Level.ALL;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.DEBUG.toString())) {
      level = Level.DEBUG;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.ERROR.toString())) {
      level = Level.ERROR;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.FATAL.toString())) {
      level = Level.FATAL;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.INFO.toString())) {
      level = Level.INFO;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.OFF.toString())) {
      level = Level.OFF;
    }
    else if (BcStringUtil.equalsIgnoreCase(logLevel, Level.WARN.toString())) {
      level = Level.WARN;
    }
    else {
      // Unmatched text gives INFO, the same level written into a newly generated file.
      level = Level.INFO;
    }

    // Setting the level on the root logger makes it apply to every logger that has no level of its
    // own.
    Category category = Logger.getRootLogger();
    category.setLevel(level);

  }

  /**
   * 例外ハンドラ設定
   */
  protected void exceptionHandlerSetting(Node baseDomNode) throws Exception {
    //例外ハンドラ設定ノード取得
    Node domNode2 = BcXmlUtil.getNode(baseDomNode, "exceptionHandler");
    // Without an exceptionHandler element nothing is installed.
    if (domNode2 == null) {
    	return;
    }

    //例外ハンドラ取得・設定
    NodeList domNodeList  = domNode2.getChildNodes();
    for (int i = 0; i < domNodeList.getLength(); i++) {
      Node domNode3 = domNodeList.item(i);
      // getChildNodes also returns whitespace text and other nodes; only elements named class are
      // used.
      if (domNode3.getNodeName().equals("class")) {
  	    String className = BcXmlUtil.getTextValue(domNode3, null);
        // A class name that cannot be loaded throws ClassNotFoundException, which propagates out
        // of start and stops setup.
        Class clazz = Class.forName(className);
        getLogger().info("exceptionHandler=" + className);
        BcExceptionHandler exceptionHandler = (BcExceptionHandler)BcReflectUtil.getInstance(clazz);
        // The same instance goes to both utilities. With several class elements, each one is
        // created and passed in document order.
        BcExceptionUtil.setExceptionHandler(exceptionHandler);
        SwgUtil.setExceptionHandler(exceptionHandler);
      }
    }
 }

	/**
	 * アプリケーションイベントハンドラ設定
	 */
	protected void eventHandlerSetting(Node baseDomNode) throws Exception {
		//アプリケーションイベントハンドラ設定ノード取得
		Node domNode2 = BcXmlUtil.getNode(baseDomNode, "applicationEventHandler");
		if (domNode2 == null) {
			return;
		}

		//アプリケーションイベントハンドラ取得・設定
		NodeList domNodeList = domNode2.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node domNode3 = domNodeList.item(i);
			if (domNode3.getNodeName().equals("class")) {
				String className = BcXmlUtil.getTextValue(domNode3, null);
				Class clazz = Class.forName(className);
				AfbApplicationEventHandler eventHandler = (AfbApplicationEventHandler)BcReflectUtil.getInstance(clazz);
				// Each class element adds one handler, and nothing skips duplicates, so a class
				// listed twice gets two instances added.
				application.addApplicationEventHandler(eventHandler);
			}
		}
	}

  /**
   * ファイルエイリアスマップセットアップ
   */
  public void fileAliasMapSetup() throws Exception {
  	// The alias file is ${COMMON}config/file_alias.xml; when it is absent, the alias map is left
  	// unchanged.
  	String filePath = application.toReal(AfbConstants.DIR_common_config + "file_alias.xml");
    File xmlFile = new File(filePath);
    if (!xmlFile.exists()) {
    	return;
    }
    Document dom = BcXmlUtil.createDocument(xmlFile);

    Node documentElement = dom.getDocumentElement();
    NodeList nodeList = documentElement.getChildNodes();//ルート要素の子

    Map<String,String> fileAliasMap = application.getFileAliasMap();
    for (int i = 0;i < nodeList.getLength();i++) {
      Node node = nodeList.item(i);
      if (node.getNodeName().equals("alias")) {
        String name = BcXmlUtil.getTextValue(node, "name");
        String value = BcXmlUtil.getTextValue(node, "value");
        getLogger().debug("name=" + name + " value=" + value);
        // A repeated name replaces the earlier value, since Map.put overwrites.
        fileAliasMap.put(name, value);
      }
  	}
  }

}
