/*
 * Client-side stub for order sessions keyed by a seats code: each method sends the code to the
 * order session RMO through the client container's agent and casts the response data to an order
 * session. It keeps no state and is a holder-class singleton.
 */
package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.rmo.XsodOrderSessionRMO;
import ext.scf.client.ScfClientContainer;

//注文セッション処理のスタブ
public class XsodOrderSessionStub {
	private static final class SingletonHolder {
		private static final XsodOrderSessionStub instance = new XsodOrderSessionStub();
	}

	private XsodOrderSessionStub() {
	}

	public static XsodOrderSessionStub getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * Asks the server to open a session for the seats code and returns the session object the
	 * server sends back.
	 */
	public XsodOrderSession createOrderSession(String seatsCode) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderSessionRMO.class.getName());
		rmiReq.setMethodName("createOrderSession");
		rmiReq.addData(seatsCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodOrderSession orderSession = (XsodOrderSession) rmiRes.getData();
		
		return orderSession;
	}

	/**
	 * The remote method name is "getOrderSession" even though this method's own name differs; the
	 * server's result is returned unchanged.
	 */
	public XsodOrderSession gettOrderSession(String seatsCode) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderSessionRMO.class.getName());
		rmiReq.setMethodName("getOrderSession");
		rmiReq.addData(seatsCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodOrderSession orderSession = (XsodOrderSession) rmiRes.getData();
		
		return orderSession;
	}
	
	
}
