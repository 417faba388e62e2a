/*
 * Round trip of a model's field definitions through XmmdFieldContextStub, the RMI agent and the
 * server into the H2 xmmd_model and xmmd_field tables. The database, server and agent are built
 * once for the class in setup and released in close, so every test in the class shares them.
 */
package ext.module.xmmd.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.server.RmiServer;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;

import java.nio.file.Path;
import java.sql.Types;
import java.util.List;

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
		sessionFactory = ScfTestSupport.createMainDatabase(dir.resolve("data/main"), "<DB_PASSWORD>");
		// The class object is passed as the session owner, since a static method has no test
		// instance.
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
		agent = ScfTestSupport.openNetAgent(server);
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void close() throws Exception {
		agent.close();
		server.stop();
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	/**
	 * Builds a field with only column name, SQL type and size set; the other MmdField fields keep
	 * their defaults.
	 */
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
		// The fields are read back below by this id, 7.
		mmdModel.id = 7;
		mmdModel.modelName = "orders";
		mmdModel.addField(field("order_no", Types.INTEGER, 10));
		mmdModel.addField(field("customer", Types.VARCHAR, 40));

		XmmdFieldContextStub stub = XmmdFieldContextStub.getInstance();
		assertEquals("orders", stub.putFieldContext(mmdModel).modelName);
		// もう一度登録しても同じ行を更新する
		stub.putFieldContext(mmdModel);

		// Two fields come back, not four, which shows the second put updated the stored rows
		// instead of inserting them again.
		List<MmdField> fieldList = stub.getFieldContextList(7);
		assertEquals(2, fieldList.size());
		assertEquals("order_no", fieldList.get(0).columnName);
		assertEquals(Types.INTEGER, fieldList.get(0).sqlTypeId);
		// ordinalPosition is expected to count from 1 in the order the fields were added.
		assertEquals(1, fieldList.get(0).ordinalPosition);
		assertEquals("customer", fieldList.get(1).columnName);
		assertEquals(40, fieldList.get(1).dataSize);
		// dataClass is expected to be filled in on reading: String for the VARCHAR column.
		assertEquals(String.class, fieldList.get(1).dataClass);

		// An id with no stored model gives an empty list, not null.
		assertTrue(stub.getFieldContextList(8).isEmpty());
	}
}
