/*
 * Receives cluster control messages over a multicast group and dispatches each one by its command
 * code. setup opens the socket and starts the thread, and each run2 call reads one datagram and
 * passes it through trans1 and then trans2. trans1 reads a fixed header: version, sender id,
 * sender seq, requester id, requester seq and command. trans2 then reads the command's payload and
 * either updates the controller's node list, replies through the controller's sender, invokes a
 * singleton by reflection, or hands the message to registered handlers.
 */
package ext.scf8.cluster.controller;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.reflect.BcReflectUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.common.RmiConstants;
import ext.scf8.cluster.common.KscfClusterConstants;
import ext.scf8.cluster.common.KscfClusterNode;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * クラスターからの情報受信。 コマンドにより処理を変える
 */
public class KscfMulticastReceiver extends BcThread {

	/**
	 * Supplies this node's id and type, the known-node map, the sender used for replies, and the
	 * node and heartbeat callbacks.
	 */
	protected KscfClusterController clusterController;

	protected InetAddress mcastAddress;

	protected MulticastSocket socket;

	/**
	 * Receive buffer size in bytes; DatagramPacket discards any bytes of a larger datagram beyond
	 * this, so such a message cannot be read whole.
	 */
	protected int packetSize = 16384;

	// コマンドごとのイベントリスナー
	protected Map<Integer, ArrayList> commandMap;

	// クラス名ごとのシングルトンインスタンス
	protected Map<String, Object> singletonMap;

	/**
	 * Caches reflected handler methods under the key "<className>.multicastPacketReceived" so each
	 * class is looked up only once.
	 */
	protected Map<String, Method> methodMap;

	public KscfMulticastReceiver(KscfClusterController clusterController)
			throws Exception {
		// commandMap is also the lock that guards every read and write of the handler lists.
		this.commandMap = new HashMap<Integer, ArrayList>();
		this.singletonMap = new HashMap<String, Object>();
		this.methodMap = new HashMap<String, Method>();
		this.clusterController = clusterController;
	}

	public void setup(BcAddressPort multicastAddressPort) throws Exception {
		// setup must run once before any message can be received, because it creates the socket
		// that run2 reads from.
		this.mcastAddress = InetAddress.getByName(multicastAddressPort.address);

		// MulticastSocketの生成と設定
		this.socket = new MulticastSocket(multicastAddressPort.port);
		// Joining the group comes before startThread so the thread never calls receive on a socket
		// that is not yet open.
		this.socket.joinGroup(this.mcastAddress);

		this.setPriority(Thread.MIN_PRIORITY);
		this.startThread();
	}

	@Override
	protected void run2() throws Exception {
		try {
			// A fresh buffer is used on each call, so a short packet never carries over bytes from
			// an earlier one.
			byte[] buf = new byte[this.packetSize];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			socket.receive(packet);

			// The whole buffer is passed on, not just the packet's length; the object stream reads
			// only as far as the serialized data.
			this.trans1(packet, buf);
		} catch (Exception ex) {
			// 異常しても継続する
			BcLogUtil.error(ex);
		}
	}

	public void trans1(DatagramPacket datagramPacket, byte[] buf)
			throws Exception {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				buf);
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		objectInputStream.setObjectInputFilter(RmiConstants.serialFilter);

		// A version mismatch stops parsing straight after the int, and the rest of the message is
		// ignored.
		int version = objectInputStream.readInt();
		if (version == KscfClusterConstants.version) {
			KscfMulticastData multicastData = new KscfMulticastData();
			multicastData.senderNodeId = (String) objectInputStream
					.readObject();
			// Only the sender id is read before this check, so this node's own messages are
			// dropped without reading the rest of the header.
			if (BcStringUtil.equals(multicastData.senderNodeId,
					clusterController.getNodeId())) {
				// 自分の投げた信号は無視
			} else {
				multicastData.senderSeq = objectInputStream.readLong();
				multicastData.reqNodeId = (String) objectInputStream
						.readObject();
				multicastData.reqSeq = objectInputStream.readLong();
				multicastData.comannd = objectInputStream.readInt();

				// The stream is positioned just after the header, so trans2 reads the
				// command-specific payload that follows.
				this.trans2(multicastData, objectInputStream);
			}

		} else {
			BcLogUtil.error("cluster version error. version=" + version);
		}
		objectInputStream.close();
	}

	public void trans2(KscfMulticastData multicastData,
			ObjectInputStream objectInputStream) throws Exception {
		// Entry and require_res build the node the same way, with entryTime and the last heartbeat
		// both set to now and the type from dataArray[0]; they differ only in the flag passed to
		// addClusterNode.
		if (multicastData.comannd == KscfClusterConstants.MCCMD_culuster_entry) {
			Object[] dataArray = (Object[]) objectInputStream.readObject();
			KscfClusterNode clusterNode = new KscfClusterNode();
			clusterNode.id = multicastData.senderNodeId;
			clusterNode.entryTime = System.currentTimeMillis();
			clusterNode.lasrHeartBeat = clusterNode.entryTime;
			clusterNode.type = (String) dataArray[0];
			BcLogUtil.debug("recieve:MCCMD_culuster_entry");
			BcLogUtil.debug("clusterNode.id=" + clusterNode.id);
			BcLogUtil.debug("clusterNode.type=" + clusterNode.type);

			clusterController.addClusterNode(clusterNode, true);
		} else if (multicastData.comannd == KscfClusterConstants.MCCMD_require) {
			// This request carries no payload; the reply is addressed back using the requester's
			// id and seq, and its payload is this node's type.
			Object[] dataArray = new Object[] { clusterController
					.getNodeType() };
			clusterController.getSender().send(multicastData.senderNodeId,
					multicastData.senderSeq,
					KscfClusterConstants.MCCMD_require_res, dataArray);
			BcLogUtil.debug("recieve:MCCMD_require");
		} else if (multicastData.comannd == KscfClusterConstants.MCCMD_require_res) {
			Object[] dataArray = (Object[]) objectInputStream.readObject();
			KscfClusterNode clusterNode = new KscfClusterNode();
			clusterNode.id = multicastData.senderNodeId;
			clusterNode.entryTime = System.currentTimeMillis();
			clusterNode.lasrHeartBeat = clusterNode.entryTime;
			clusterNode.type = (String) dataArray[0];
			BcLogUtil.debug("recieve:MCCMD_require_res");
			BcLogUtil.debug("clusterNode.id=" + clusterNode.id);
			BcLogUtil.debug("clusterNode.type=" + clusterNode.type);

			clusterController.addClusterNode(clusterNode, false);
		} else if (multicastData.comannd == KscfClusterConstants.MCCMD_nodoTypeUpdate) {
			Object[] dataArray = (Object[]) objectInputStream.readObject();
			KscfClusterNode clusterNode = (KscfClusterNode) clusterController
					.getCulsuterMap().get(multicastData.senderNodeId);
			// A type update is applied only to a node that is already registered; nothing is
			// created here.
			if (clusterNode != null) {
				clusterNode.type = (String) dataArray[0];
				BcLogUtil.debug("recieve:MCCMD_nodoTypeUpdate");
				BcLogUtil.debug("clusterNode.type=" + clusterNode.type);
			} else {
				// 起動時に失敗しているのか、途中で落ちたのか、再起動したのか
				BcLogUtil.warning("not entry:multicastData.senderNodeId="
						+ multicastData.senderNodeId);
			}
		} else if (multicastData.comannd == KscfClusterConstants.MCCMD_heartBeat) {
			// A heartbeat has no payload, so nothing more is read from the stream.
			clusterController.heartBeatRecieve(multicastData.senderNodeId);
		} else if (multicastData.comannd == KscfClusterConstants.MCCMD_invoke_singleton) {
			Object dataObject = objectInputStream.readObject();
			// オブジェクトのメソッドを呼び出す
			this.invokeSingleton1(multicastData, dataObject);
		} else {
			Object dataObject = objectInputStream.readObject();
			// The stream is closed before the handlers run, and trans1 closes it again afterwards.
			objectInputStream.close();

			Object[] eventHandlerArray = null;
			synchronized (this.commandMap) {
				ArrayList eventHandlerList = this.commandMap
						.get(multicastData.comannd);
				if (eventHandlerList != null) {
					// The list is copied while the lock is held, and handlers are called outside
					// it, so a handler can call addEventHandler without the list changing during
					// the loop.
					eventHandlerArray = eventHandlerList.toArray();
				}
			}
			if (eventHandlerArray != null) {
				for (int i = 0; i < eventHandlerArray.length; i++) {
					KscfMulticastReceiveHandler multicastReceiveHandler = (KscfMulticastReceiveHandler) eventHandlerArray[i];
					multicastReceiveHandler.multicastPacketReceived(
							multicastData, dataObject);
				}
			}
		}
	}

	/**
	 * リスナーの追加
	 * 
	 * @param comannd
	 * @param multicastReceiveHandler
	 */
	public void addEventHandler(int comannd,
			KscfMulticastReceiveHandler multicastReceiveHandler) {
		// Duplicates are not checked, so a handler added twice for one command is called twice for
		// each message.
		synchronized (this.commandMap) {
			// コマンドの存在チェックは行わない
			ArrayList eventHandlerList = this.commandMap.get(comannd);
			if (eventHandlerList == null) {
				eventHandlerList = new ArrayList();
				this.commandMap.put(comannd, eventHandlerList);
			}
			eventHandlerList.add(multicastReceiveHandler);
		}
	}

	public void removeEventHandler(
			KscfMulticastReceiveHandler multicastReceiveHandler) {
		synchronized (this.commandMap) {
			// TODO 実装すること
		}
	}

	/**
	 * オブジェクトのメソッドを呼び出す
	 * 
	 * @param multicastData
	 * @param dataObject
	 */
	public void invokeSingleton1(KscfMulticastData multicastData,
			Object dataObject) throws Exception {
		// The payload is expected to be Object[]{className, data}; only data is passed on to the
		// target method.
		Object[] dataArray = (Object[]) dataObject;
		String className = dataArray[0].toString();
		Object dataObject2 = dataArray[1];
		// The class is resolved on every call, even when its instance and method are already
		// cached.
		Class clazz = Class.forName(className);

		Object targetObj = this.singletonMap.get(className);
		// The first message for a class gets its instance from a static no-argument getInstance
		// and caches it; an exception thrown here ends in run2's log.
		if (targetObj == null) {
			Class[] paramTypeArray = new Class[] {};
			String methodName = "getInstance";
			Method method = BcReflectUtil.getMethod(clazz, methodName,
					paramTypeArray);
			if (method != null) {
			} else {
				String msg = "not foud :" + clazz.getName() + "."
						+ methodName;
				throw new Exception(msg);
			}
			Object[] paramArray = new Object[] {};
			targetObj = method.invoke(null, paramArray);
			this.singletonMap.put(className, targetObj);
		}

		String methodName = "multicastPacketReceived";
		Method method = this.methodMap.get(className + "."
				+ methodName);
		if (method == null) {
			Class[] paramTypeArray = new Class[] { KscfMulticastData.class,
					Object.class };
			method = BcReflectUtil.getMethod(clazz, methodName, paramTypeArray);
			if (method != null) {
			} else {
				String msg = "not foud :" + clazz.getName() + "."
						+ methodName;
				throw new Exception(msg);
			}
			this.methodMap.put(className + "."
					+ methodName, method);
		}
		Object[] paramArray = new Object[] { multicastData,
				dataObject2 };

		// For example, class a.B is called as getInstance().multicastPacketReceived(multicastData,
		// dataArray[1]), using the cached key "a.B.multicastPacketReceived".
		method.invoke(targetObj, paramArray);
	}
}
