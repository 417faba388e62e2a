/*
 * Runs a remote document-creation request behind a processing dialog. It then prepares a document
 * viewer with the client module's common setup, hands the response to the viewer, and returns that
 * same response to the caller.
 */
package ext.module.dcmn.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf4.swg.HswgProcessingPane;
import ext.scf5.swg.IswgDocumentViewer;

import java.awt.Component;

public class DcmnGeneralStub {

	private static final class SingletonHolder {
		private final static DcmnGeneralStub instance = new DcmnGeneralStub();
	}

	public static DcmnGeneralStub getInstance() {
		return SingletonHolder.instance;
	}

	public RmiRespons createDocument(
			RmiRequest rmiReq,
			String title,
			Component parentComponent
		) throws Exception {

		HswgProcessingPane processiongPane = new HswgProcessingPane();
		// Turns off the processing pane's success message before the request is attached and run.
		processiongPane.successfullyMessageEnable = false ;
		processiongPane.setRequest(rmiReq);
		processiongPane.showAsDiaolg(parentComponent, title );
		RmiRespons rmiRes = processiongPane.getResponse();

		IswgDocumentViewer documentViewer = new IswgDocumentViewer();
		DcmnClientModule.getInstance().documentManagerCommonSetup(documentViewer, title);
        documentViewer.setMode(11);
		documentViewer.setRmiRespons(rmiRes);
		
		return rmiRes ;
	}

}
