/*
 * Turns the children of a datasource XML document into registered session factories.
 * parseDatasourceConfig walks the element nodes and requires each to be a datasource tag. For each
 * one it configures a new connection manager through setupDatasourceL2 and wraps that manager in a
 * DtsSessionFactory named by the element's name attribute. The factory is added both to the given
 * manager and to the returned list.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;

import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * データソース設定XMLを解析する。
 */
public class ScfDatasourceConfigParser {
	//=== 定数================================================================
	/** タグ名*/
	public static final String TAG_datasource = "datasource";
    
	//-------------------------------------------------------------------------
	// ＜create＞
	//-------------------------------------------------------------------------
	/** インスタンス生成する。 */
	public ScfDatasourceConfigParser() {
	}//method
	//-------------------------------------------------------------------------
	// ＜control＞
	//-------------------------------------------------------------------------
	public List<DtsSessionFactory> parseDatasourceConfig(Document xmlDoc, DtsSessionFactoryManegaer sessionFactoryManegaer) throws Exception {
		// Returned to the caller as well as registered, so the caller gets the factories created
		// by this call.
		List<DtsSessionFactory> dtsSessionFactoryList = new ArrayList<DtsSessionFactory>();
		//-------------------
		// セットアップ
		//-------------------
		List<Node> nodeList = BcXmlUtil.getNodeList(xmlDoc, Node.ELEMENT_NODE);
        // Any element other than datasource aborts the whole parse. Factories registered for
        // earlier elements remain in the manager.
        for (int i = 0;i < nodeList.size(); i++) {
        	Node baseNode = nodeList.get(i);
        	String nodeName = baseNode.getNodeName();
        	if(nodeName.equals(TAG_datasource)){
	            String sessionName = BcXmlUtil.getAttribute(baseNode, "name");
				DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
				// The connection manager is fully set up, including connecting, before the factory
				// wraps it. A setup failure means no factory is registered for this element.
				setupDatasourceL2(connectionManager, baseNode);

				DtsSessionFactory dtsSessionFactory = new DtsSessionFactory(sessionName, connectionManager);
				//-------------------
				// datasourceFctory登録
				//-------------------
				sessionFactoryManegaer.addSessionFactory(dtsSessionFactory);
				dtsSessionFactoryList.add(dtsSessionFactory);
        	}else{
        		// Stops the loop; elements after an unsupported one are not processed.
        		throw new Exception("not suported node '"+nodeName+"'");
        	}
        }//for
		return dtsSessionFactoryList;
	}//method
	/** 
	 * @throws Exception
	 */
	protected void setupDatasourceL2(DtsConnectionManager connectionManager, Node baseNode) throws Exception {
		//------------------
		// JDBCドライバ設定
		//------------------
		String driverClassName = BcXmlUtil.getTextValue(baseNode, "jdbcDriver");
		// The driver is created from the class name in the jdbcDriver element before the URL or
		// credentials are read.
		Driver driver = SqlUtil.createDriver(driverClassName);
		//------------------
		// 接続先
		//------------------
		String url = BcXmlUtil.getTextValue(baseNode, "url");
		// The URL goes through the application's toReal, the same call used to resolve placeholder
		// paths such as ${ROOT}.
		url = AfbApplication.getInstance().toReal(url);
		BcLogUtil.info("url="+url);
		//------------------
		// 接続ユーザー
		//------------------
		String user = BcXmlUtil.getTextValue(baseNode, "user");
		String password = BcXmlUtil.getTextValue(baseNode, "password");
		//------------------
		// Timeout設定
		//------------------
		{
			String tmpStr;
			// Each pool or timeout setting is applied only when its element has text, leaving the
			// connection manager's own value otherwise. Text that cannot be parsed is passed as
			// the -1 fallback.
			tmpStr = BcXmlUtil.getTextValue(baseNode, "connectionMin");
			if(!BcStringUtil.isEmpty(tmpStr)){
				connectionManager.setConnectionMin(BcNumberUtil.parseInt(tmpStr, -1));
			}
			tmpStr = BcXmlUtil.getTextValue(baseNode, "connectionMax");
			if(!BcStringUtil.isEmpty(tmpStr)){
				connectionManager.setConnectionMax(BcNumberUtil.parseInt(tmpStr, -1));
			}
			tmpStr = BcXmlUtil.getTextValue(baseNode, "loginTimeout");
			if(!BcStringUtil.isEmpty(tmpStr)){
				//loginTimeoutは読み込むのみで設定しない
			}
			tmpStr = BcXmlUtil.getTextValue(baseNode, "statementTimeout");
			if(!BcStringUtil.isEmpty(tmpStr)){
				connectionManager.setStatementTimeout(BcNumberUtil.parseLong(tmpStr, -1L));
			}
			tmpStr = BcXmlUtil.getTextValue(baseNode, "lendinglTimeout");
			if(!BcStringUtil.isEmpty(tmpStr)){
				connectionManager.setLendinglTimeout(BcNumberUtil.parseLong(tmpStr, -1L));
			}
			tmpStr = BcXmlUtil.getTextValue(baseNode, "responseLogTime");
			if(!BcStringUtil.isEmpty(tmpStr)){
				connectionManager.setResponseLogTime(BcNumberUtil.parseLong(tmpStr, -1L));
			}

		}//Timeout
		
		//------------------
		// 接続情報
		//------------------
		Properties dbConProps = new Properties();
		{
			//user
			if(!BcStringUtil.isEmpty(user)){
				// User and password go into the connection properties only when non-empty.
				dbConProps.setProperty(SqlConstants.DatasourceProperty.user.name(), user);
			}
			//password
			if(!BcStringUtil.isEmpty(password)){
				dbConProps.setProperty(SqlConstants.DatasourceProperty.password.name(), password);
			}

			//その他のパラメータのセットアップ
			List<Node> nodeList = BcXmlUtil.getNodeList(baseNode, "param");
			for (int i = 0;i < nodeList.size(); i++) {
				Node node = nodeList.get(i);
				String name = BcXmlUtil.getAttribute(node, "name");
				String value = BcXmlUtil.getAttribute(node, "value");
				dbConProps.put(name, value);
			}//for
		}//setupデータベース接続情報
		// The original error is logged, and the rethrown exception carries only the resolved URL
		// in its message.
		try {
			connectionManager.setup(driver, url, dbConProps);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			throw new Exception("データソース " + url + " に接続出来ませんでした。");
		}

	}//method
}
