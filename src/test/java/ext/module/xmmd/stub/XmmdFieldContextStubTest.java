package ext.module.xmmd.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.client.ScfClientContainer;

import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XmmdFieldContextStub → エージェント → XmmdGeneralRMO → xmmd_model / xmmd_field（H2）の往復。
 */
class XmmdFieldContextStubTest {

	@TempDir
	static Path dir;

	static DtsSessionFactory sessionFactory;
	static RmiServer server;
	static RmiAgentNet agent;

	@BeforeAll
	static void setup() throws Exception {
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "<DB_PASSWORD>");
		String dbPath = dir.resolve("data/main").toString();
		SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:file:" + dbPath, props).close();
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), SqlContext_H2.cretaeUrlFile(dbPath), props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		DtsSession dtsSession = sessionFactory.createSession(XmmdFieldContextStubTest.class);
		try {
			new XsysDatasourceUpdater().update(dtsSession, 1);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}

		server = new RmiServer();
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.remoteHostAddressTable.addRow(new ArrayList<Object>(Arrays.asList(
				new BcAddressPort("127.0.0.1", server.acceptThread.serverSocket.getLocalPort()), 1)));
		agent = new RmiAgentNet();
		agent.setNetConfig(netConfig);
		agent.open();
		for (int i = 0; i < 100 && !agent.isOpen(); i++) {
			Thread.sleep(100);
		}
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void close() throws Exception {
		agent.close();
		server.stop();
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	static MmdField field(String columnName, int sqlTypeId, int dataSize) {
		MmdField mmdField = new MmdField();
		mmdField.columnName = columnName;
		mmdField.sqlTypeId = sqlTypeId;
		mmdField.dataSize = dataSize;
		return mmdField;
	}

	@Test
	void fieldContextIsStoredAndReadBackByModelId() throws Exception {
		MmdModel mmdModel = new MmdModel();
		mmdModel.id = 7;
		mmdModel.modelName = "orders";
		mmdModel.addField(field("order_no", Types.INTEGER, 10));
		mmdModel.addField(field("customer", Types.VARCHAR, 40));

		XmmdFieldContextStub stub = XmmdFieldContextStub.getInstance();
		assertEquals("orders", stub.putFieldContext(mmdModel).modelName);
		// もう一度登録しても同じ行を更新する
		stub.putFieldContext(mmdModel);

		List<MmdField> fieldList = stub.getFieldContextList(7);
		assertEquals(2, fieldList.size());
		assertEquals("order_no", fieldList.get(0).columnName);
		assertEquals(Types.INTEGER, fieldList.get(0).sqlTypeId);
		assertEquals(1, fieldList.get(0).ordinalPosition);
		assertEquals("customer", fieldList.get(1).columnName);
		assertEquals(40, fieldList.get(1).dataSize);
		assertEquals(String.class, fieldList.get(1).dataClass);

		assertTrue(stub.getFieldContextList(8).isEmpty());
	}
}
