/*
 * Client-side stub for saving and loading merchandise packs and categories: each method names
 * either the merchandise RMO or the category RMO and a method in an RmiRequest, invokes it through
 * the client container's agent and casts the response data to the expected model. It keeps no
 * state and is a holder-class singleton.
 */
package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.module.xsod.rmo.XsodMerchandiseRMO;
import ext.scf.client.ScfClientContainer;

//商品のセッション処理のスタブ
public class XsodMerchandiseStub {
	private static final class SingletonHolder {
		private static final XsodMerchandiseStub instance = new XsodMerchandiseStub();
	}

	private XsodMerchandiseStub() {
	}

	public static XsodMerchandiseStub getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * Sends the pack to the merchandise RMO and returns the pack the server sends back, which may
	 * differ from the argument after saving.
	 */
	public XsodMerchandisePack putMerchandisePack(XsodMerchandisePack merchandisePack) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodMerchandiseRMO.class.getName());
		rmiReq.setMethodName("putMerchandisePack");
		rmiReq.addData(merchandisePack);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodMerchandisePack merchandisePack2 = (XsodMerchandisePack) rmiRes.getData();
		return merchandisePack2;
	}

	/**
	 * Looks up a pack by merchandise code; whatever the server returns, including null, is passed
	 * straight to the caller.
	 */
	public XsodMerchandisePack getMerchandisePack(String merchandiseCode) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodMerchandiseRMO.class.getName());
		rmiReq.setMethodName("getMerchandisePack");
		rmiReq.addData(merchandiseCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XsodMerchandisePack merchandisePack = (XsodMerchandisePack) rmiRes.getData();
		
		return merchandisePack;
	}
	
	/**
	 * Goes to the category RMO rather than the merchandise RMO, and returns the category the
	 * server sends back after saving.
	 */
	public XsodCategory putMerchandiseCategory(XsodCategory merchandiseCategory) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		rmiReq.setMethodName("putMerchandiseCategory");
		rmiReq.addData(merchandiseCategory);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		XsodCategory merchandiseCategor2 = (XsodCategory) rmiRes.getData();
		return merchandiseCategor2;
	}

	/**
	 * Looks up a category by its code through the category RMO and returns the server's result
	 * unchanged.
	 */
	public XsodCategory getMerchandiseCategory(String merchandiseCategoryCode) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		rmiReq.setMethodName("getMerchandiseCategory");
		rmiReq.addData(merchandiseCategoryCode);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XsodCategory merchandiseCategory = (XsodCategory) rmiRes.getData();
		
		return merchandiseCategory;
	}	
	
}
