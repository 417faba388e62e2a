/*
 * Client-side calls to the remote XfilUriEntityRMO: one sends a collection of file entities under
 * "putUriEntity", and the other invokes "deleteFileIndex". Both build a request, send it through
 * the client container's agent and ignore the response.
 */
package ext.module.xfil.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilUriEntityRMO;
import ext.scf.client.ScfClientContainer;

import java.util.Collection;

public class XfilFileStub {
	private static final class SingletonHolder {
		private static final XfilFileStub instance = new XfilFileStub();
	}

	private XfilFileStub() {

	}

	public static XfilFileStub getInstance() {
		return SingletonHolder.instance;
	}

	public void putUriEntity(Collection<XfilUriEntity> uriEntityCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName("putUriEntity");
		rmiReq.addData(uriEntityCollection);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * No data is added, so this request carries no arguments to the remote method.
	 */
	public void deleteFileIndex() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName("deleteFileIndex");
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
