/*
 * Client-side stub that forwards calls to the server's general RMO: each method names the RMO
 * class and method in an RmiRequest, invokes it through the client container's agent and casts the
 * response data. It keeps no state and is reached through a holder-class singleton.
 */
package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.model.XsodCalling;
import ext.module.xsod.rmo.XsodGeneralRMO;
import ext.scf.client.ScfClientContainer;

import java.io.File;
import java.util.List;

//汎用RMOのスタブ
public class XsodGeneralStub {
	private static final class SingletonHolder {
		private static final XsodGeneralStub instance = new XsodGeneralStub();
	}

	private XsodGeneralStub() {
	}

	public static XsodGeneralStub getInstance() {
		return SingletonHolder.instance;
	}

	
	/**
	 * Returns a two-element array; each element is the result of its own getData call on the same
	 * response, element 0 held as the update list and element 1 as the delete list.
	 */
	public Object[] getFileList(List<XfilUriEntity> uriEntityList) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodGeneralRMO.class.getName());
		rmiReq.setMethodName("getFileList");

		rmiReq.addData(uriEntityList);
		

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		List<File> updateFileList = (List<File>) rmiRes.getData();
		List<File> deleteFileList = (List<File>) rmiRes.getData();
		
		Object res[] = {updateFileList,deleteFileList};
		return res;
	}
	
	/**
	 * Returns the object the server sends back, not the argument, so callers should use the
	 * returned instance.
	 */
	public XsodCalling putCalling(XsodCalling calling) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodGeneralRMO.class.getName());
		rmiReq.setMethodName("putCalling");

		rmiReq.addData(calling);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		XsodCalling callingm2 = (XsodCalling) rmiRes.getData();
		
		return callingm2;
	}
	
}
