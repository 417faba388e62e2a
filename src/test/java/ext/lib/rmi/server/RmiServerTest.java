/*
 * Runs a real RmiServer on the loopback address, with one network agent connected for the whole
 * class. It checks request round trips, the return of RMO exceptions as ServerException, and the
 * refusal to restore classes from other libraries. The server's agent event handler appends to the
 * shared events list, which the tests and the cleanup read for connection, status-check, exception
 * and removal events. connect must run before the tests and close after them, because every test
 * reuses the single agent.
 */
package ext.lib.rmi.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.net.BcAddressPort;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.connector.RmiNonBlockingConnector;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.rmi.rmo.RmiHeartBeatRMO;
import ext.scf.ScfTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.rmi.ServerException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.tuple.MutablePair;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RmiAgentNet → RmiServer(127.0.0.1) → RmiRmoInvoker → RMO の往復と、RMOの例外の返送。
 */
class RmiServerTest {

	/** 例外を投げるRMO */
	public static class FailRMO extends RmiAbstractRMO {
		/**
		 * Throws with the request's data in the message, so the client side can check that the
		 * cause arrives intact.
		 */
		public void fail(RmiRmoArgument rmoArg) throws Exception {
			throw new IllegalStateException("fail:" + rmoArg.getRequest().getData());
		}
	}

	static RmiServer server;
	static RmiAgentNet agent;
	/**
	 * A copy-on-write list, since the cleanup polls it while events arrive asynchronously.
	 */
	static List<String> events = new CopyOnWriteArrayList<String>();

	@BeforeAll
	static void connect() throws Exception {
		System.setProperty("java.awt.headless", "true");

		server = new RmiServer();
		// Port 0 asks for any free port, so runs do not clash over a fixed one.
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.addAgentEventHandler(new RmiAgentEventHandler() {
			public void agentAdded(RmiAgent a) { events.add("added"); }
			public void agentRemoved(RmiAgent a) { events.add("removed"); }
			public void firstStatusChecked(RmiAgent a) { events.add("checked"); }
			public void invokeException(RmiRmoArgument arg, Throwable t) { events.add("exception:" + t.getMessage()); }
		});
		server.init();
		server.init(); // 2回目は何もしない
		// The accept thread must be bound to the given loopback address.
		assertEquals("127.0.0.1", server.acceptThread.inetAddress.getHostAddress());

		agent = ScfTestSupport.openNetAgent(server);
		assertTrue(agent.isOpen());
	}

	@AfterAll
	static void close() throws Exception {
		agent.close();
		// Removal arrives after close returns, so wait up to 50 × 100 ms = 5 seconds for it before
		// stopping the server.
		for (int i = 0; i < 50 && !events.contains("removed"); i++) {
			Thread.sleep(100);
		}
		assertTrue(events.contains("removed"));
		server.stop();
	}

	@Test
	void requestGoesThroughServerAndBack() throws Exception {
		// 接続時の checkFirstStatus で登録され、エージェントIDが返っている
		assertEquals(1, server.remoteAgentMap.size());
		// Exactly one remote agent is registered, and its id is the one the client received.
		RmiRemoteAgent remoteAgent = server.remoteAgentMap.values().iterator().next();
		assertEquals(remoteAgent.getAgentId(), agent.getRemoteAgentId());
		// The first two events, in this order, are the addition and the first status check.
		assertEquals(Arrays.asList("added", "checked"), events.subList(0, 2));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RmiHeartBeatRMO.class.getName());
		rmiReq.setMethodName("isLife");
		RmiRespons rmiRes = agent.invoke(rmiReq);

		assertEquals(1, rmiRes.getStatusId());
		// The response echoes the request's id, and isLife must come back true.
		assertEquals(rmiReq.getId(), rmiRes.getRequestId());
		assertTrue(rmiRes.getDataAsBoolean());
	}

	@Test
	void exceptionOfRmoComesBackAsServerException() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(FailRMO.class.getName());
		rmiReq.setMethodName("fail");
		rmiReq.addData("x");

		ServerException ex = assertThrows(ServerException.class, () -> agent.invoke(rmiReq));
		assertInstanceOf(IllegalStateException.class, ex.getCause());
		assertEquals("fail:x", ex.getCause().getMessage());
		// The server's invokeException hook saw the same exception, its message built from the
		// data x.
		assertTrue(events.contains("exception:fail:x"));

		// 存在しないメソッドも例外として返り、接続はそのまま使える
		rmiReq.setClassName(RmiHeartBeatRMO.class.getName());
		rmiReq.setMethodName("noSuchMethod");
		ex = assertThrows(ServerException.class, () -> agent.invoke(rmiReq));
		// A missing method also returns as the cause, over the same agent, so the earlier failure
		// left the connection usable.
		assertInstanceOf(NoSuchMethodException.class, ex.getCause());
	}

	/** 受信したバイト列をオブジェクトに戻すコネクタ */
	static class ReceiveConnector extends RmiNonBlockingConnector {
		/**
		 * Adds nothing to the parent constructor; receive is the only entry point the test uses.
		 */
		ReceiveConnector() throws Exception {
		}

		/**
		 * Serializes the object with standard Java serialization and hands the bytes to
		 * dataRecieved as if they had come off the network.
		 */
		void receive(Object object) throws Exception {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
				os.writeObject(object);
			}
			dataRecieved(bytes.toByteArray());
		}
	}

	/**
	 * MutablePair from Commons Lang is serializable, yet restoring it in dataRecieved must fail
	 * with InvalidClassException.
	 */
	@Test
	void objectsOfOtherLibrariesAreNotRestored() throws Exception {
		// JDK とフレームワーク以外のクラスは、パケットとして扱う前に復元を断る
		assertThrows(InvalidClassException.class, () -> new ReceiveConnector().receive(MutablePair.of("a", "b")));
	}
}
