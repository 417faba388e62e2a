/*
 * Client-side singleton that turns document template operations into remote calls. Each method
 * builds a request naming the template RMO class and a method name, adds its arguments in order,
 * and sends it through the client container's agent. It then casts the response data to the
 * expected type. getDocForm alone post-processes the reply, parsing the returned script text into
 * a page with the shared parser.
 */
package ext.module.dcmn.stub;

import ext.lib.doc.script.DcfScriptParser;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfFileResource;

import nlc.lib.doc.DcfPage;

public class DcmnDocumentTemplateStub {

	/**
	 * The holder class delays creating the instance until getInstance is first called; class
	 * initialisation guarantees only one instance even with concurrent first calls.
	 */
	private static final class SingletonHolder {
		private final static DcmnDocumentTemplateStub instance = new DcmnDocumentTemplateStub();
	}

	public static DcmnDocumentTemplateStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * One parser is shared by every call on the singleton, and only getDocForm uses it.
	 */
	protected DcfScriptParser docScriptParser = new DcfScriptParser();

	/**
	 * Sends the template and the file name as two positional arguments, template first. It returns
	 * the template object carried in the reply, which is a separate object from the argument
	 * passed in.
	 */
	public DcmnDocumentTemplate putDocumentTemplate(
			DcmnDocumentTemplate documentTemplate,
			String fileName
		) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName("putDocumentTemplate");
		rmiReq.addData(documentTemplate);
		rmiReq.addData(fileName);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq) ;
		DcmnDocumentTemplate returnedTemplate = (DcmnDocumentTemplate)rmiRes.getData();
		return returnedTemplate ;

	}

	public int deleteDocumentTemplate(
			int documentTemplateId
	) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest() ;
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName("deleteDocumentTemplate");
		// The int is boxed into the request, and the reply is cast to Integer and unboxed on
		// return, so a null reply value raises NullPointerException.
		rmiReq.addData(documentTemplateId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq) ;
		return (Integer)rmiRes.getData();

	}

	public DcmnDocumentTemplate getTemplate(
			int documentTemplateId
	) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest() ;
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		// The local method is called getTemplate but invokes the remote method
		// getDocumentTemplate.
		rmiReq.setMethodName("getDocumentTemplate");
		rmiReq.addData(documentTemplateId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq) ;
		return (DcmnDocumentTemplate)rmiRes.getData();

	}

	public ScfFileResource getFileResource(
			long fileResourceId
	) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest() ;
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName("getFileResource");
		// This id is boxed as a Long, unlike the int ids sent by the other calls.
		rmiReq.addData(fileResourceId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		ScfFileResource fileResource = (ScfFileResource)rmiRes.getData() ;
		return fileResource ;
		
	}

    public DcfPage getDocForm(
			String fileName
		) throws Exception {
		
		RmiRequest rmiReq = new RmiRequest() ;
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
		rmiReq.setMethodName("getDocForm");
		rmiReq.addData(fileName);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq) ;
		// The reply is read as a string and parsed into a page on the client side.
		DcfPage dcfPage = docScriptParser.toPage(rmiRes.getDataAsString());
		return dcfPage ;
		
	}

}
