/*
 * Remote entry point for analysis. It reads the condition from the request, runs an analysis task
 * on the calling thread and adds the task's result to the response.
 */
package ext.module.xfil.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.List;

/**
 * 解析処理
 */
public class XfilAnalysisRMO extends RmiAbstractRMO {
	/**
	 * Name under which analysis1 is exposed; it matches the method name.
	 */
	public static final String METHOD_analysis1 = "analysis1";

	/**
	 * 解析に向けて評価
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void analysis1(RmiRmoArgument rmoArg) throws Exception {
		// **クエリ条件を復元**
		XfilAnalysisCondition analysisCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();
		List<XfilUriEntity> uriEntityList = (List<XfilUriEntity>) rmoArg.getRequest().getData();

		// **解析処理実行**
		XfilAnalysisTask analysisTask = new XfilAnalysisTask();
		analysisTask.setCondition(analysisCondition, uriEntityList);
		analysisTask.call();

		// taskProcess stores its output in analysisResult and returns null, so the result is read
		// from that field after call.
		XfilAnalysisResult analysisResult = analysisTask.analysisResult;
		BcLogUtil.debug("#2:analysisResult=" + analysisResult);

		// **解析結果を返却**
		rmoArg.getRespons().addData(analysisResult);
	}
}
