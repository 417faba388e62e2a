/*
 * Client-side call that asks the remote XfilAnalysisRMO to run "analysis1" on a condition and a
 * list of file entities, then returns the result.
 */
package ext.module.xfil.stub;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilAnalysisRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XfilAnalysisStub {
	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is built
	 * then and reused afterwards.
	 */
	private static final class SingletonHolder {
		private static final XfilAnalysisStub instance = new XfilAnalysisStub();
	}

	private XfilAnalysisStub() {

	}

	public static XfilAnalysisStub getInstance() {
		return SingletonHolder.instance;
	}

	public XfilAnalysisResult analysis1(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilAnalysisRMO.class.getName());
		rmiReq.setMethodName("analysis1");
		// Arguments are added in the same order as this method's parameters: the condition first,
		// then the entity list.
		rmiReq.addData(analysisCondition);
		rmiReq.addData(uriEntityList);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The response payload is cast directly, so any other type raises ClassCastException.
		XfilAnalysisResult analysisResult = (XfilAnalysisResult) rmiRes.getData();
		BcLogUtil.debug("#9:analysisResult="+analysisResult);
		return analysisResult;
	}
}
