/*
 * Client-side stub for the order RMO: it saves orders for a session, changes an order's status,
 * runs the two billing steps and fetches current orders. Each method names the RMO method in an
 * RmiRequest, adds its arguments in parameter order, invokes it through the client container's
 * agent and casts the response data. It keeps no state and is a holder-class singleton.
 */
package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.rmo.XsodOrderRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Collection;
import java.util.List;

//注文処理のスタブ
public class XsodOrderStub {
	private static final class SingletonHolder {
		private static final XsodOrderStub instance = new XsodOrderStub();
	}

	private XsodOrderStub() {
	}

	public static XsodOrderStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Sends the session id and the orders in one request; the response is ignored, so only an
	 * exception from invoke reports failure.
	 */
	public void putOrderCollection(int orderSessionId,Collection<XsodOrder> orderCollection) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName("putOrderCollection");
		rmiReq.addData(orderSessionId);
		rmiReq.addData(orderCollection);
		
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * Sends the order with the status it should move to and returns the order the server sends
	 * back after the change.
	 */
	public XsodOrder updateOrder(XsodOrder order,short nextStatus) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName("updateOrder");
		rmiReq.addData(order);
		rmiReq.addData(nextStatus);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodOrder order2 = (XsodOrder) rmiRes.getData();
		
		return order2;
	}
	
	
	/**
	 * bill_1 and bill_2 build the same request apart from the remote method name; both return the
	 * sales pack produced by the server for the given session id.
	 */
	public XsodSalesPack bill_1(int sessionId) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName("bill_1");
		rmiReq.addData(sessionId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodSalesPack salesPack = (XsodSalesPack) rmiRes.getData();
		
		return salesPack;
	}

	public XsodSalesPack bill_2(int sessionId) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName("bill_2");
		rmiReq.addData(sessionId);
		
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodSalesPack salesPack = (XsodSalesPack) rmiRes.getData();
		
		return salesPack;
	}

	/**
	 * Returns a two-element array; each element is the result of its own getData call on the same
	 * response, element 0 held as the order list and element 1 as the order session list.
	 */
	public Object[] getCurrentOrderList(XsodCondition condition) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodOrderRMO.class.getName());
		rmiReq.setMethodName("getCurrentOrderList");

		rmiReq.addData(condition);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		List<XsodOrder> orderList = (List<XsodOrder>) rmiRes.getData();
		List<XsodOrderSession> orderSessionList = (List<XsodOrderSession>) rmiRes.getData();
		
		Object res[] = {orderList,orderSessionList};
		return res;
	}	
	
}
