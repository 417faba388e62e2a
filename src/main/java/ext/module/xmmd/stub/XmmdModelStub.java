/*
 * Client stubs that call XmmdGeneralRMO remotely by method name to save or fetch an XmmdModel. The
 * method name strings and the argument order must match what the server side expects.
 */
package ext.module.xmmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdGeneralRMO;
import ext.scf.client.ScfClientContainer;

public final class XmmdModelStub {

	private static final class SingletonHolder {
		private static final XmmdModelStub instance = new XmmdModelStub();
	}

	private XmmdModelStub() {}

	public static XmmdModelStub getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * XmmdModel を保存する。
	 *
	 */
	public XmmdModel putDataModel(XmmdModel xmmdModel) throws Exception {


		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName("putDataModel");
		// Returns the model carried by the response, cast to XmmdModel.
		rmiReq.addData(xmmdModel);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XmmdModel xmmdModel2 = (XmmdModel) rmiRes.getData();

		return xmmdModel2;
	}

	/**
	 * トランスファーオブジェクトを取得する。
	 */
	public XmmdModel getDataModel(int schemaId, String modelName) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName("getDataModel");
		// Arguments are added in order, schemaId then modelName; swapping them would change what
		// the remote method receives.
		rmiReq.addData(schemaId);
		rmiReq.addData(modelName);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		XmmdModel xmmdModel = (XmmdModel) rmiRes.getData();

		return xmmdModel;
	}

	/**
	 * テスト１
	 */
	public void test1() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName("test1");
		// No arguments are added, and the response is discarded.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

}
