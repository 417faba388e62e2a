/*
 * Answers a liveness call by logging it and adding true as the next positional value of the
 * response, which must already be set on the argument.
 */
package ext.lib.rmi.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;

/**
 * ハートビート確認用RMO。
 */
public class RmiHeartBeatRMO extends RmiAbstractRMO {

	public RmiHeartBeatRMO() {
	}

	public void isLife(RmiRmoArgument rmixArg) throws Exception {
		BcLogUtil.debug("RmiHeartBeatRMO:isLife:#1");
		rmixArg.getRespons().addData(true);
	}
}
