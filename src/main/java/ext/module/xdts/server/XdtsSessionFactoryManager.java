/*
 * Builds database session factories from stored profiles and keeps them in the shared
 * DtsSessionFactoryManegaer registry under a name made from the profile id. createSessionFactory
 * loads the JDBC driver, either by class name or from a jar, and opens a test connection to record
 * the product id on the profile. It then wraps the connection manager in a factory.
 * getSessionFactory returns a registered factory, or, when asked, builds one from the profile read
 * through XdtsProfileDAO, loads its words and registers it. disconnect closes a registered factory
 * and removes it from the registry map.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.runtime.BcClassLoader;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.dao.XdtsWordDAO;
import ext.module.xdts.model.XdtsProfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.List;

public class XdtsSessionFactoryManager extends BcLoggableObject {

	//==============================================================================
    // static変数
    //==============================================================================

	private static XdtsSessionFactoryManager instance = new XdtsSessionFactoryManager();

	//==============================================================================
    // コンストラクタ
    //==============================================================================

	private XdtsSessionFactoryManager() {
	}

	//==============================================================================
    // Static関数
    //==============================================================================

	public static XdtsSessionFactoryManager getInstance() {
		return instance;
	}

	//==============================================================================
    // 関数
    //==============================================================================

	public DtsSessionFactory createSessionFactory(XdtsProfile profile) throws Exception {
		//プロパティーを設定する
		profile.dtsProps.setProperty(SqlConstants.DatasourceProperty.user.name(), profile.user);
		// Credentials are written into the caller's profile.dtsProps, so the profile object itself
		// is changed and setup below receives them with the other properties.
		profile.dtsProps.setProperty(SqlConstants.DatasourceProperty.password.name(), profile.password);
		//Driverを作成する（JARファイルパスが設定されている場合はそこから読み込む）
		Driver driver = null;
		// With no jar path, the driver class is resolved by name alone.
		if (BcStringUtil.isEmpty(profile.driverFilePath)) {
			driver = SqlUtil.createDriver(profile.driver);
		} else {
			File file = new File(profile.driverFilePath);
			// A missing jar fails here with its path as the message, before any class loading is
			// tried.
			if (!file.exists()) {
				throw new FileNotFoundException(file.getPath());
			}
			URL url = file.toURI().toURL();
			URL[] urls = {url};
			// Standard URLClassLoader delegation asks BcClassLoader first and falls back to the
			// jar for classes the parent cannot find.
			URLClassLoader classLoader = new URLClassLoader(urls, new BcClassLoader());
			driver = SqlUtil.createDriver(profile.driver, classLoader);
		}
		//Productidを設定するとともに、テスト接続もする
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		try {
			// setup doubles as the test connection; a bad URL, credential or driver makes it
			// throw, and the exception reaches the caller unchanged.
			connectionManager.setup(driver, profile.url, profile.dtsProps);
			profile.productId = connectionManager.getSqlContext().getDatabaseProduct().id;
			// Only the test connections are closed; the same manager is kept and handed to the new
			// factory.
			connectionManager.closeAllConnection();
		} catch(Exception ex) {
			throw ex;
		}
		// The registry key comes from getDataId(), while getSessionFactory and disconnect build it
		// from the profileId they receive, so the two values must match for later lookups to find
		// this factory.
		String datasourceName = createDatasourceName(profile.getDataId());
		DtsSessionFactory dtsSessionFactory = new DtsSessionFactory(datasourceName, connectionManager);
		return dtsSessionFactory;
	}

	public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId, boolean doCreate) throws Exception {
		String datasourceName = createDatasourceName(profileId);
		// An already registered factory is returned as is, with no DAO read and no new connection.
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		if (dtsSessionFactory != null) {
			return dtsSessionFactory;
		}
		//doCreate=trueの場合、作成する
		if (!doCreate) {
			// The two-argument overload always passes false, so it only ever returns a registered
			// factory or null.
			return null;
		}
		XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, profileId);
		if (profile == null) {
			String msg = String.format("プロファイルID %d が存在しません。", profileId);
			throw new Exception(msg);
		}
		dtsSessionFactory = createSessionFactory(profile);
		//語彙管理作成
		if (profile.getDataId() > 0) {
			List<EtcWord> wordList = XdtsWordDAO.getInstance().getListByProfileId(dtsSession, profile.getDataId());
			EtcWordUtil.setWordCollection(dtsSessionFactory.wordManager, wordList);
		}
		//マップに登録する
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
		return dtsSessionFactory;
	}

	public DtsSessionFactory getSessionFactory(DtsSession dtsSession, int profileId) throws Exception {
		return getSessionFactory(dtsSession, profileId, false);
	}

	public void disconnect(int profileId) throws Exception {
		String datasourceName = createDatasourceName(profileId);
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		if (dtsSessionFactory != null) {
			String msg = String.format("Disconnecting... datasourceName=%s", dtsSessionFactory.getName());
			getLogger().info(msg);
			// The factory is closed before its map entry is removed; if the entry is already gone,
			// the close still took effect before the exception.
			dtsSessionFactory.close();
			DtsSessionFactory removedFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove(datasourceName);
			if(removedFactory == null) {
				msg = String.format("Does not exist in map. datasourceName=%s", dtsSessionFactory.getName());
				throw new Exception(msg);
			}
			msg = String.format("Disconnected. datasourceName=%s", dtsSessionFactory.getName());
			getLogger().info(msg);
		} else {
			throw new Exception(new StringBuilder("SessionFactory is exits. profileId=").append(profileId).toString());
		}
	}

	public String createDatasourceName(long profileId) throws Exception {
		// For example, profile id 12 gives "xsys-12".
		return new StringBuilder("xsys-").append(profileId).toString();
	}

}
