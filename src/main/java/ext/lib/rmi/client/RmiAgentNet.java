/*
 * Agent that talks to a remote agent over a socket. open starts a RmiAgentNetThread, created once
 * and reused, which connects, installs the connector and calls setOpen(true). invoke sends
 * requests through that connector and checks their status. Incoming request and notice packets are
 * run locally through rmoInvoker, and only requests get a reply. A disconnect clears isOpen and
 * reconnects unless the operator's hash equals this agent's. close clears the open flag and
 * releases the connector and timer.
 */
package ext.lib.rmi.client;

import ext.base.core.BcTimeUtil;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.connector.RmiConnector;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Timer;

/** ネットワーク経由で他の Agent と通信する */
public class RmiAgentNet extends RmiAbstractLocalAgent implements
Serializable {

	private static final long serialVersionUID = 8513803573230772014L;

	protected RmiNetConfig netConfig;

	/** コネクター */
	protected RmiConnector connector;

	/** 相手側のAgentId */
	protected int remoteAgentId;

	public String domainCode;

	public String password;

	/** MethodInvoker */
	protected RmiRmoInvoker rmoInvoker;

	/** Timer */
	protected Timer timer;

	/** ClientNetDaemon */
	protected RmiAgentNetThread clientNetThread;

	/** 準備完了かどうか */
	protected boolean isOpen;

	public Calendar latestRequestTime = BcTimeUtil.createCalendar();


	//--------------------------------------------------------------------
	// ◇Constructor
	//--------------------------------------------------------------------
	public RmiAgentNet()throws Exception {
		super();
	}

	public RmiNetConfig getNetConfig() {
		return netConfig;
	}

	public void setNetConfig(RmiNetConfig netConfig) {
		this.netConfig = netConfig;
	}

	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		// Recorded before sending, so it holds the time of the last attempt even when the send
		// fails.
		this.latestRequestTime = BcTimeUtil.createCalendar();
		// Requires a finished handshake: connector is assigned by the handshake handler and set to
		// null by close.
		RmiRespons rmiRes = connector.sendRequest(rmiReq);
		this.checkResponsStatus(rmiReq, rmiRes);
		return rmiRes;
	}

	@Override
	public void open() throws Exception{
		getLogger().debug( "disconnected:open.isOpen()="+this.isOpen() );
		// A second open while already open only logs, so no second connection thread run is
		// started.
		if(this.isOpen()){
			getLogger().info( "RmiNetConfig(hashCode"+this.hashCode()+") は既に接続を完了してます。");
			return;
		}

		// The thread is reused on later opens, so its position in the remote host table carries
		// over between reconnects.
		if(clientNetThread==null){
			clientNetThread = new RmiAgentNetThread(this);
		}
		clientNetThread.startThread();
	}

	@Override
	public boolean isOpen() throws Exception{
		return this.isOpen;
	}

	public void setOpen(boolean isOpen )throws Exception{
		this.isOpen = isOpen;
		// rmoInvoker is created lazily here, so dataRecieved can run packets only after setOpen
		// has been called at least once.
		if(rmoInvoker==null){
			rmoInvoker = new RmiRmoInvoker();
		}

	}

	@Override
	public void close() throws Exception{
		// Connector close errors are only logged. Both fields are set to null afterwards, so
		// calling close again skips them.
		this.setOpen(false);
		if(connector!=null){
			try{
				connector.close(this);
			}catch(Exception ex){
				getLogger().error( ex);
			}
			connector = null;
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	//---[ impl:RmiConnectionEventHandler ]-------------------------

	@Override
	public void disconnected(RmiConnector rmixConnector,Object operator ) throws Exception{
		// Sets the field directly rather than through setOpen, so rmoInvoker is left as it is.
		this.isOpen = false;
		getLogger().debug( "disconnected:rmixConnector="+rmixConnector.getClass().getCanonicalName() );
		getLogger().info( "ソケット接続が切断されました。");
		getLogger().debug( "disconnected:operator.hashCode()="+operator.hashCode() );
		getLogger().debug( "disconnected:this.hashCode()="+this.hashCode() );

		// operator.hashCode()の値が異なれば自動再接続
		if(operator.hashCode()==this.hashCode()){
		}else{
			// Reconnects only when the operator's hash differs from this agent's. An equal hash
			// means the disconnect needs no action here.
			this.open();
		}
	}

	//---[ impl:RmiDataRecieveEventHandler ]-------------------------
	@Override
	public void dataRecieved(RmiPacket rmixPacket) {

		// Packet types other than request and notice are ignored.
		switch (rmixPacket.getPacketType()) {
		case RmiConstants.PTI_request:
			RmiRequest rmiReq = (RmiRequest) rmixPacket;
			try {
				// For a request, the invoker's result is sent back as the response. Failures are
				// logged and not passed to the connector's caller.
				RmiRespons rmiRes = rmoInvoker.executeRequest(this, rmiReq);
				connector.sendRespons(rmiRes);
			} catch (Exception ex) {
				getLogger().error( ex);
			}
			break;

		case RmiConstants.PTI_notice:
			rmiReq = (RmiRequest) rmixPacket;
			try {
				// A notice is executed but its result is discarded, and no reply is sent.
				rmoInvoker.executeRequest(this, rmiReq);
			} catch (Exception ex) {
				getLogger().error( ex);
			}
			break;

		default:
			break;
		}
	}

	public int getRemoteAgentId() {
		return remoteAgentId;
	}

	public void setRemoteAgentId(int remoteAgentId) {
		this.remoteAgentId = remoteAgentId;
	}

}
