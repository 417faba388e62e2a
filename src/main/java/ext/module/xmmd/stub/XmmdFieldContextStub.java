/*
 * Client-side stubs for field metadata. Each method packs its arguments into an RmiRequest that
 * names XmmdGeneralRMO and a method. It sends the request through the client container's agent and
 * casts the response data to the expected type.
 */
package ext.module.xmmd.stub;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xmmd.rmo.XmmdGeneralRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public final class XmmdFieldContextStub {

	private static final class SingletonHolder {
		private static final XmmdFieldContextStub instance = new XmmdFieldContextStub();
	}

	private XmmdFieldContextStub() {}

	public static XmmdFieldContextStub getInstance() {
		return SingletonHolder.instance;
	}

	public MmdModel putFieldContext(MmdModel mmdModel) throws Exception {


		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName("putFieldContext");
		// The result is whatever MmdModel the remote call sends back, not the argument object.
		rmiReq.addData(mmdModel);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		MmdModel mmdModel2 = (MmdModel) rmiRes.getData();

		return mmdModel2;
	}

	/**
	 * フィールドのメタデータを取得する。
	 */
	public List<MmdField> getFieldContextList(int mmdModelId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdGeneralRMO.class.getName());
		rmiReq.setMethodName("getFieldContextList");
		rmiReq.addData(mmdModelId);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The cast is unchecked: element types are not verified here, so a wrong element type
		// fails only when an element is read.
		@SuppressWarnings("unchecked")
		List<MmdField> fieldContextList = (List<MmdField> )rmiRes.getData();

		return fieldContextList;
	}

}
