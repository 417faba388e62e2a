/*
 * Shared setup for tests that need the main database or an RMI agent. createMainDatabase creates
 * the H2 file and registers a session factory named main with the global manager. Callers must
 * remove that entry from the manager map and close the factory themselves. The openNetAgent pair
 * connect a network agent to a loopback port and wait briefly for it to open.
 */
package ext.scf;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext_H2;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * メインDBとエージェントを使うテストの共通処理。
 */
public final class ScfTestSupport {

	/**
	 * Only static helpers, so no instances.
	 */
	private ScfTestSupport() {
	}

	/**
	 * 空の H2 データベース（dbPath）を作り、名前 "main" のセッションファクトリを登録して返します。
	 * サーバーモジュールと同じく IFEXISTS=true で開くので、ファイルだけ先に作ります。
	 */
	public static DtsSessionFactory createMainDatabase(Path dbPath, String password) throws Exception {
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), password);
		// Connects once and closes at once, only to create the database files with this user and
		// password before the manager opens them.
		SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:file:" + dbPath, props).close();
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), SqlContext_H2.cretaeUrlFile(dbPath.toString()), props);
		// Named with DTS_NAME_main; the tests remove it from the manager map by the literal
		// "main".
		DtsSessionFactory sessionFactory = new DtsSessionFactory(DtsSessionFactoryManegaer.DTS_NAME_main, connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		return sessionFactory;
	}

	/** 起動済みの server（127.0.0.1）に接続したエージェントを返します（開くまで10秒まで待ちます）。 */
	public static RmiAgentNet openNetAgent(RmiServer server) throws Exception {
		// The port is taken from the server's bound accept socket, so the server must already be
		// listening.
		return openNetAgent(server.acceptThread.serverSocket.getLocalPort());
	}

	/** 127.0.0.1 の port で待ち受けるサーバーに接続したエージェントを返します（開くまで10秒まで待ちます）。 */
	public static RmiAgentNet openNetAgent(int port) throws Exception {
		RmiNetConfig netConfig = new RmiNetConfig();
		// A single remote address row for the loopback host and the given port.
		netConfig.remoteHostAddressTable.addRow(new ArrayList<Object>(Arrays.asList(new BcAddressPort("127.0.0.1", port), 1)));
		RmiAgentNet agent = new RmiAgentNet();
		agent.setNetConfig(netConfig);
		agent.open();
		// Polls up to 100 times at 100 ms; if the agent is still not open after about 10 seconds,
		// it is returned anyway without an error.
		for (int i = 0; i < 100 && !agent.isOpen(); i++) {
			Thread.sleep(100);
		}
		return agent;
	}
}
