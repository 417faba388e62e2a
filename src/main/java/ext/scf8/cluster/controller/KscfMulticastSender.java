/*
 * Broadcasts cluster messages as serialized UDP multicast datagrams for a cluster controller.
 * setup must run before any packet leaves: it resolves the group address, opens the socket, and
 * announces this node with an entry message. After checkWait milliseconds it sends a require
 * message, both carrying the node type. Every message goes through the four-argument send, which
 * writes a header holding the controller's node id and a fresh sequence number. The singleton
 * helpers wrap a class name and payload, and replies carry the requesting node id and sequence.
 */
package ext.scf8.cluster.controller;

import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.scf8.cluster.common.KscfClusterConstants;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * KscfMulticastSender クラス。
 *
 */
public class KscfMulticastSender {
	//コントローラ
	protected KscfClusterController clusterController;
	//マルチキャストアドレス
	protected BcAddressPort multicastAddressPort;
	//マルチキャストアドレス
	protected InetAddress mcastAddress;
	//マルチキャストソケット
	protected MulticastSocket socket;
	//パケットサイズ上限
	public int SIZE_MAX=16*1024;
	//チェック送信の間隔
	protected long checkWait=2000L;
	//前回の送信シーケンス
	protected long preSeq;
	public KscfMulticastSender(KscfClusterController clusterController)throws Exception{
		this.clusterController=clusterController;
	}

	public void setup(BcAddressPort multicastAddressPort)throws Exception{
		this.multicastAddressPort=multicastAddressPort;
		this.mcastAddress =InetAddress.getByName(multicastAddressPort.address);
		socket = new MulticastSocket();
		Object []dataArray=new Object[]{clusterController.getNodeType()};
		send(KscfClusterConstants.MCCMD_culuster_entry,dataArray);
		// The pause between the entry and require announcements is checkWait, 2000 ms unless
		// changed.
		Thread.sleep(checkWait);
		send(KscfClusterConstants.MCCMD_require,dataArray);
	}
	protected void send(byte []packet)throws Exception{
		// Before setup the socket is null, so packets are dropped without error.
		if(socket==null){
			return;
		}
		DatagramPacket packet1
			=new DatagramPacket(packet,packet.length,mcastAddress,multicastAddressPort.port);
		socket.send(packet1);
	}
	public long send(String reqNodeId,long reqSeq,int command,Object dataObject)throws Exception{
		// Sequence numbers come from the nanosecond clock; only a collision with the immediately
		// preceding sequence, held in preSeq, is bumped by one.
		long seq=System.nanoTime();
		if(seq==preSeq){
			seq+=1;
		}
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream=new ObjectOutputStream(byteArrayOutputStream);
		// Field order a receiver must read back: version, sender node id, sequence, requested node
		// id (the string "null" when absent), requested sequence, command, then the optional
		// payload.
		objectOutputStream.writeInt(KscfClusterConstants.version);
		objectOutputStream.writeObject(clusterController.getNodeId());
		objectOutputStream.writeLong(seq);
		if(reqNodeId!=null){
			objectOutputStream.writeObject(reqNodeId);
		}else{
			objectOutputStream.writeObject("null");
		}
		objectOutputStream.writeLong(reqSeq);

		objectOutputStream.writeInt(command);
		if(dataObject!=null){
			objectOutputStream.writeObject(dataObject);
			// Exceeding SIZE_MAX only logs an error; the packet is still built and sent.
			if(byteArrayOutputStream.size()>SIZE_MAX){
				BcLogUtil.error("packet size over:"+byteArrayOutputStream.size());
			}
		}
		objectOutputStream.flush();
		send(byteArrayOutputStream.toByteArray());
		preSeq=seq;
		return seq;
	}
	public long send(int command,Object dataObject)throws Exception{
		// A null requesting node with reqSeq -1 marks a message that answers no earlier request.
		return send(null,-1,command,dataObject);
	}
	public long sendInvokeSingleton(String reqNodeId,long reqSeq,String className,Object dataObject)throws Exception{
		Object []dataArray=new Object[]{className,dataObject};
		return send(reqNodeId,reqSeq,KscfClusterConstants.MCCMD_invoke_singleton,dataArray);
	}
	public long sendInvokeSingleton(String className,Object dataObject)throws Exception{
		return sendInvokeSingleton(null,-1,className,dataObject);
	}
	public long recieveInvokeSingleton(KscfMulticastData multicastData,String className,Object dataObject)throws Exception{
		BcLogUtil.debug("recieveInvokeSingleton:multicastData.senderNodeId="+multicastData.senderNodeId+" multicastData.senderSeq="+multicastData.senderSeq);
		// Answers a received invoke-singleton message by addressing the reply to its sender node
		// id and sender sequence.
		return sendInvokeSingleton(multicastData.senderNodeId,multicastData.senderSeq,className,dataObject);
	}
	public void close()throws Exception{
		if(socket!=null){
			socket.close();
		}
	}
}
