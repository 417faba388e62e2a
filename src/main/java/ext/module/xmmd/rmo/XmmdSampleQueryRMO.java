package ext.module.xmmd.rmo;

import ext.lib.rmi.rmo.RmiAbstractRMO;

/**
 * XmmdSampleQueryRMOを示します。
 */
public class XmmdSampleQueryRMO extends RmiAbstractRMO {

	/**
	 * 既定のコンストラクタです。
	 * @throws Exception
	 */
	public XmmdSampleQueryRMO() throws Exception {
	}

}
