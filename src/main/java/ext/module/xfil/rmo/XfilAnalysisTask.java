/*
 * Package-private task that keeps the condition and URI list given to setCondition. taskProcess
 * passes both to the same-file search utility and keeps the output in analysisResult. setCondition
 * must be called before the task runs.
 */
package ext.module.xfil.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilSameFileSerchUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.List;

/**
 * 解析処理を実際に行う
 */
class XfilAnalysisTask extends TskAbstractCallable {

	XfilAnalysisCondition analysisCondition;
	List<XfilUriEntity> uriEntityList;

	/**
	 * Stays null until taskProcess finishes; it is the only place the output is kept.
	 */
	XfilAnalysisResult analysisResult;

	public XfilAnalysisTask() {
	}

	/**
	 * 
	 * @param analysisCondition
	 * @param uriEntityList
	 */
	public void setCondition(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) {
		this.analysisCondition = analysisCondition;
		this.uriEntityList = uriEntityList;
	}

	@Override
	public Object taskProcess() throws Exception {
		BcLogUtil.debug("sssss");
		XfilSameFileSerchUtil analysisUtil = new XfilSameFileSerchUtil();
		analysisResult = analysisUtil.doAnalyze(analysisCondition, uriEntityList);
		BcLogUtil.debug("#3:analysisResult=" + analysisResult);
		// Returns null on purpose, since callers read analysisResult instead.
		return null;
	}
}
