/*
 * Runs the client side of a connection handshake on an already open socket. It reads an integer
 * command from the server and then does one of three things: it installs an object-stream
 * connector on the shared RmiAgentNet and runs an initial status check, it records a redirect
 * target and fails, or it fails with the server's reason. The constructor takes the agent net and
 * network config from the owning thread. checkFirstStatus runs only after the connector has been
 * assigned.
 */
package ext.lib.rmi.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.net.BcNetUtil;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.rmo.ScfHandleRMO;

import java.io.ObjectInputStream;
import java.net.Socket;

class RmiAgentNetThread_v100 extends BcLoggableObject {

	RmiAgentNetThread rmiAgentNetThread;

	Socket socket;
	
	RmiAgentNet rmiAgentNet;

	RmiNetConfig rmiNetConfig;
	

	public RmiAgentNetThread_v100(RmiAgentNetThread rmiAgentNetThread,Socket socket)throws Exception{
		this.rmiAgentNetThread = rmiAgentNetThread;
		this.socket = socket; 
		rmiAgentNet = rmiAgentNetThread.rmiAgentNet;
		rmiNetConfig = rmiAgentNetThread.rmiNetConfig;
	}
		
	protected void doConnectL2() throws Exception{
		ObjectInputStream objis = new ObjectInputStream(socket.getInputStream());
		objis.setObjectInputFilter(RmiConstants.serialFilter);
		// The serial filter set above applies to every read from this stream, and this cast throws
		// if the first object is not an Integer.
		int command = (Integer) objis.readObject();
		if (command == RmiConstants.RSI_true) {//OK
			RmiObjectStreamConnector objectStreamConnector = new RmiObjectStreamConnector();
			objectStreamConnector.setNetConfig(rmiNetConfig);
			objectStreamConnector.setConnectionEventListener(rmiAgentNet);
			objectStreamConnector.setDataRecieveEventHandler(rmiAgentNet);
			objectStreamConnector.setSocket(socket);
			rmiAgentNet.connector = objectStreamConnector;
			checkFirstStatus();
			
		} else if (command == RmiConstants.RSI_redirect) {// リダイレクト指示
			String redirectUrl= (String) objis.readObject();
			getLogger().debug("redirectUrl="+redirectUrl);
			// The redirect address and port are written into the config's current remote address
			// object in place, so the new target stays in the config after this attempt ends with
			// the exception below.
			BcAddressPort remoteHostAddressPort = rmiNetConfig.currentRemoteHostAddressPort;
			BcAddressPort tmpAddressPort = BcNetUtil.parseAddressPort(redirectUrl);
			remoteHostAddressPort.address = tmpAddressPort.address;
			remoteHostAddressPort.port = tmpAddressPort.port;
			socket.close();
			throw new Exception( "redirectUrl="+redirectUrl);
			
		} else if (command == RmiConstants.RSI_false) {// 除外命令
			String reason= (String) objis.readObject();
			throw new Exception(reason);
			
		}else{
			throw new Exception( "command="+command );
		}
	}

	protected boolean checkFirstStatus()throws Exception{
		getLogger().info("初期ステイタスを確認中です...");
		RmiRequest rmiReq = new RmiRequest();

		//接続が確立された最初に実行環境情報と認証情報を送信する。
		rmiReq.setClassName(ScfHandleRMO.class.getName());
		rmiReq.setMethodName( "checkFirstStatus");

		// The runtime context, domain code and password are added as request data in this order.
		rmiReq.addData( AfbApplication.getInstance().getRuntimeContext());
		rmiReq.addData(rmiAgentNet.domainCode);
		rmiReq.addData(rmiAgentNet.password);
		RmiRespons rmiRes = rmiAgentNet.invoke(rmiReq);

		// A false status or any other status is only logged and does not stop the method.
		if(rmiRes.getStatusId()==RmiConstants.RSI_true){
			getLogger().info("rmiRes.getStatus()="+rmiRes.getStatusId());
		}else if(rmiRes.getStatusId()==RmiConstants.RSI_false){
			getLogger().info("connection max over!");
		}
		
		
		// The response data becomes the remote agent id whatever the status was, and the method
		// always returns true.
		rmiAgentNet.setRemoteAgentId(rmiRes.getDataAsInteger()); 
		getLogger().info("rmiRemoteAgentId="+rmiAgentNet.getRemoteAgentId());
		
		return true;
	}
}
