/*
 * Process-wide holder of the signage base URL and data. The holder-class idiom creates it lazily
 * on the first getInstance call, and callers share it through its public fields.
 */
package ext.module.xsod.fx;

import ext.module.xsod.model.XsodSignageData;

public class XsodSignageController {

	public String baseUrl;
	public XsodSignageData signageData;
	// singleton
	private static final class SingletonHolder {
        private static final XsodSignageController instance =new XsodSignageController();
	}
	private XsodSignageController() {
	}
    public static XsodSignageController getInstance() throws Exception {
		return SingletonHolder.instance;
	}
}
