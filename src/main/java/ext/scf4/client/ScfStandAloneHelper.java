/*
 * Supplies a stand-alone agent when stand-alone mode is requested. getLocalAgent passes the given
 * agent through unless stand-alone mode is on and that agent is not already a RmiAgentStandAlone.
 * getAgentStandAlon builds that agent once, after initializing the in-process RMI server and the
 * "main" session factory. setupSessionFactory builds a DtsSessionFactory from datasource
 * properties and field and word maps fetched through ScfDatabaseStub, then registers it with
 * DtsSessionFactoryManegaer.
 */
package ext.scf4.client;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.util.BcMessageCreator;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmi.server.RmiServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/** <p>クライアント側のスタンドアロン専用機能を担当します。</p> */
public final class ScfStandAloneHelper extends BcLoggableObject {

	RmiAgentStandAlone agentStandAlone;

	private static final class SingletonHolder {
		private static final ScfStandAloneHelper instance = new ScfStandAloneHelper();
	}

	private ScfStandAloneHelper() {
	}

	public static ScfStandAloneHelper getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * スタンドアロン設定なら専用のエージェントを取得します。
	 *
	 * @param isLocal true=スタンドアロン設定
	 */
	public RmiLocalAgent getLocalAgent(RmiLocalAgent localAgent, boolean isLocal) throws Exception {
		if (isLocal) {
			if (localAgent instanceof RmiAgentStandAlone) {
				return localAgent;
			}
			getLogger().info("スタンドアロン用のエージェントが選択されました。");
			return getAgentStandAlon();

		} else {
			return localAgent;
		}
	}

	private RmiAgentStandAlone getAgentStandAlon() throws Exception {
		// The cached agent is returned without locking; the check is repeated inside the
		// synchronized block so that only one thread builds it.
		if (agentStandAlone != null) {
			return agentStandAlone;
		}

		RmiLocalAgent localAgent = ScfClientContainer.getInstance().getAgent();
		// A stand-alone container agent is returned as is and is not cached.
		if (localAgent instanceof RmiAgentStandAlone) {
			return (RmiAgentStandAlone) localAgent;
		}

		synchronized (this) {
			if (agentStandAlone != null) {
				return agentStandAlone;
			}
			// ServerModuleのセットアップ。
			ScfServerContainer scfSc = ScfServerContainer.getInstance();
			RmiServerModule rmiServerModule = scfSc.rmiServerModule;
			RmiServer rmiServer = rmiServerModule.getServer();
			// The server is initialized before the session factory is set up and the agent is
			// created.
			rmiServer.init();

			// セッションファクトリーをセットアップします。
			setupSessionFactory("main");

			agentStandAlone = new RmiAgentStandAlone();
		}
		return agentStandAlone;
	}

	/**
	 * DtsSessionFactoryを作ってDtsSessionFactoryManegaerに登録します。
	 */
	@SuppressWarnings("unchecked")
	public void setupSessionFactory(String datasourceName) throws Exception {
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		// An existing registration only logs a warning and returns, so repeat calls never replace
		// a factory.
		if (sessionFactory != null) {
			String msg = BcMessageCreator.getInstance().bindMessage("データソース名 '{0}' の DtsSessionFactory は登録済です。", datasourceName);
			BcLogUtil.warning(msg);
			return;
		}

		RmiAgent agent = ScfClientContainer.getInstance().getAgent();
		// The properties are fetched through the container's agent, not through a stand-alone
		// agent.
		Properties dtsProps = ScfDatabaseStub.getInstance().getDatasourceProperties(agent, datasourceName);
		if (dtsProps == null) {
			String msg = BcMessageCreator.getInstance().bindMessage("データソース名 '{0}' の設定が存在しません。", datasourceName);
			BcLogUtil.warning(msg);
			return;
		}

		// Property keys are the names of the SqlConstants.DatasourceProperty constants.
		String driverClassName = dtsProps.getProperty(SqlConstants.DatasourceProperty.driver.name());
		String dtsUrl = dtsProps.getProperty(SqlConstants.DatasourceProperty.url.name());

		// DtsSessionFactoryをセットアップします。
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver(driverClassName), dtsUrl, dtsProps);

		sessionFactory = new DtsSessionFactory(datasourceName, connectionManager);

		// Wordマネージャーを取得します。
		DtsWordManagerImpl wordManager = (DtsWordManagerImpl) sessionFactory.wordManager;
		// MMDフィールドマップを転送します。
		Object[] res = ScfDatabaseStub.getInstance().getMmdFieldMap(agent, datasourceName);
		// MMDフィールドマップを格納します。
		sessionFactory.mmdFieldMap = (Map<String, MmdField>) res[0];
		// ワードマップを格納します。
		wordManager.wordMap = (Map<String, Map<String, String>>) res[1];
		// 言語コードリストを格納します。
		wordManager.langCodeList = (List<String>) res[2];

		// The factory is registered only after all three maps are stored.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
	}
}
