/*
 * Tells a client whether its module version may be used or must be updated, based on the
 * moduleUpdateService section of the boot configuration XML. The request gives a module name and
 * then a version string; the version loses its dots and is compared as an integer against an
 * approval range and an update range. The response carries a result code, and in the update case
 * it is followed by data describing the new jar file.
 */
package ext.scf3.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfClientUpdatorRMO extends RmiAbstractRMO {

	public static final String METHOD_getNewClientJarFilePath = "getNewClientJarFilePath";

	public ScfClientUpdatorRMO() {
		// オブジェクトプール可能
		this.objectPoolEnabled = true;
	}

	public void getNewClientJarFilePath(RmiRmoArgument rmoArg) throws Exception {

		// The name is read before the version, so the client must add them in that order.
		String moduleName = rmoArg.getRequest().getDataAsString();
		String moduleVersion = rmoArg.getRequest().getDataAsString();

		BcLogUtil.debug("getNewClientJarFilePath:moduleName=" + moduleName);
		BcLogUtil.debug("getNewClientJarFilePath:moduleVersion=" + moduleVersion);

		Document bootConfig = AfbApplication.getInstance().getBootConfig();

		Node node_moduleUpdateService = null;

		node_moduleUpdateService = BcXmlUtil
				.getNode(bootConfig, "moduleUpdateService");

		String name = BcXmlUtil.getAttribute(node_moduleUpdateService, "name");

		BcLogUtil.debug("name=" + name);

		// XML：approval：申請時使用可能
		Node node_approval = null;
		node_approval = BcXmlUtil.getNode(node_moduleUpdateService, "approval");

		// A start or end that is not a number makes parseInt throw; because this happens before
		// the module name check, every request fails in that case.
		int approvalStart = Integer.parseInt(BcXmlUtil.getAttribute(
				node_approval, "start"));
		int approvalEnd = Integer.parseInt(BcXmlUtil.getAttribute(
				node_approval, "end"));

		BcLogUtil.debug("approvalStart=" + approvalStart + " approvalEnd="
				+ approvalEnd);

		// XML：update：更新時使用可能
		Node node_update = null;
		node_update = BcXmlUtil.getNode(node_moduleUpdateService, "update");

		int updateStart = Integer.parseInt(BcXmlUtil.getAttribute(node_update,
				"start"));
		int updateEnd = Integer.parseInt(BcXmlUtil.getAttribute(node_update,
				"end"));
		String filePath = BcXmlUtil.getAttribute(node_update, "filePath");

		BcLogUtil.debug("updateStart=" + updateStart + " updateEnd="
				+ updateEnd + " filePath=" + filePath);

		if (BcStringUtil.equals(moduleName, name)) {

			// For example, "1.2.3" becomes "123" and then 123, which an approval range with start
			// 100 and end 199 accepts.
			String tmp = BcStringUtil.replace(moduleVersion, ".", "")
					.toString();
			int clientBinaryVersionNum = BcNumberUtil.parseInteger(tmp);

			// The approval range is checked first, so a version that lies in both ranges gets code
			// 1.
			if ((clientBinaryVersionNum >= approvalStart)
					&& (clientBinaryVersionNum <= approvalEnd)) {

				// APPROVAL使用可能の場合
				rmoArg.getRespons().addData(1);
			} else if ((clientBinaryVersionNum >= updateStart)
					&& (clientBinaryVersionNum <= updateEnd)) {

				// UPDATE使用可能の場合
				rmoArg.getRespons().addData(2);
				String filePath2 = AfbApplication.getInstance().toReal(filePath);
				BcLogUtil.debug("filePath2=" + filePath2);
				File file = new File(filePath2);
				
				// After code 2 the response holds a 1, the File, and its length; File.length
				// returns 0 when the file does not exist.
				rmoArg.getRespons().addData(1);
				rmoArg.getRespons().addData(file);
				rmoArg.getRespons().addData(file.length());
			} else {
				// バージョン不正の場合
				rmoArg.getRespons().addData(9);
			}
		} else {
			// モジュール名不一致
			rmoArg.getRespons().addData(9);
		}
	}

}
