/*
 * Client-side stub for the server's image RMO: it asks for the image directory and sends image
 * data, naming the RMO class and method in an RmiRequest and invoking it through the client
 * container's agent. It keeps no state and is a holder-class singleton.
 */
package ext.module.xsod.stub;

import ext.base.util.BcCommonUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.rmo.XsodImageRMO;
import ext.scf.client.ScfClientContainer;

import java.io.ByteArrayInputStream;
import java.io.File;

//画像RMOのスタブ
public class XsodImagsStub {
	private static final class SingletonHolder {
		private static final XsodImagsStub instance = new XsodImagsStub();
	}

	private XsodImagsStub() {
	}

	public static XsodImagsStub getInstance() {
		return SingletonHolder.instance;
	}

	
	/**
	 * Returns whatever File the server sends back as the response data, cast without checks.
	 */
	public File getImageDir() throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodImageRMO.class.getName());
		rmiReq.setMethodName("getImageDir");

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		File file = (File) rmiRes.getData();
		
		return file;
	}
	
	/**
	 * Sends the target file and the image bytes as two request arguments, file first;
	 * BcCommonUtil.development() is called before the request is built.
	 */
	public void putImage(File file,ByteArrayInputStream byteArrayInputStream) throws Exception {
		BcCommonUtil.development();
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodImageRMO.class.getName());
		rmiReq.setMethodName("putImage");
		rmiReq.addData(file);
		rmiReq.addData(byteArrayInputStream);

		// The response is discarded; only an exception from invoke reports failure.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
}
