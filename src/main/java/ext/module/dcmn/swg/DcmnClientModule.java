/*
 * Client module singleton. On start it adds a report and print menu entry to the shared property
 * panel tree, sets the temp directory and turns on document saving. It builds, once, the
 * replacement properties handed to documents from two domain properties. It also configures
 * document viewers with the temp directory, a title, and a timestamped PDF output path under the
 * export directory.
 */
package ext.module.dcmn.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.pdf.PdfConstants;
import ext.lib.tree.BcTreeNode;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.common.DcmnConstants;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.io.File;
import java.util.Properties;

public class DcmnClientModule extends ScfAbstractClientModule {

	private final static class SingletonHolder {
		private final static DcmnClientModule instance = new DcmnClientModule() ;
	}

	public static DcmnClientModule getInstance() {
		return SingletonHolder.instance ;
	}
	
	/**
	 * Null until start runs or setTempDir is called.
	 */
	protected File tempDir ;
	public boolean docSaveEnabled ;
	/**
	 * ZScfDomainPropertyStubの内容をdcfに引き渡すため。
	 */
	protected Properties replaceProps ;

	@Override
	public void start() throws Exception {
		
		AfbApplication.getInstance();

		ScfMenuContext menuContext ;
		menuContext = new ScfMenuContext();
		menuContext.setMenuName("レポート・印刷(1)");
		menuContext.setJavaClassName(DcmnReportPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add( new BcTreeNode(menuContext) );
		// Resolved from the same ${ROOT}temp/ pattern the server utility uses for template
		// uploads.
		tempDir = new File(AfbApplication.getInstance().toReal("${ROOT}temp/") );
		docSaveEnabled = true ;

	}
	
	/**
	 * Built on the first call and cached, so later calls return the same object even if the domain
	 * properties change. Empty values are left out, so an unset signature name produces no key
	 * rather than an empty one.
	 */
	public Properties getReplaceProperties() throws Exception {

		if (replaceProps==null) {
			replaceProps = new Properties() ;
			String value ;
			value = ZScfDomainPropertyStub.getInstance().getDomainProperty(DcmnConstants.SPK_signatureSectionName);
			if (!BcStringUtil.isEmpty(value)) {
				replaceProps.setProperty(DcfConstants.DEGN_signatureSectionName, value);
			}
			value = ZScfDomainPropertyStub.getInstance().getDomainProperty(DcmnConstants.SPK_signaturePersonName);
			if (!BcStringUtil.isEmpty(value)) {
				replaceProps.setProperty(DcfConstants.DEGN_signaturePersonName, value);
			}
		}
		return replaceProps ;

	}

	public File getTempDir() {
		return tempDir;
	}

	public void setTempDir(File tempDir) {
		this.tempDir = tempDir;
	}
	
	public void documentManagerCommonSetup(
			DcfDocumentViewer documentViewer,
			String title
		) throws Exception {

		// Reads the temp directory through the singleton rather than through this instance.
		documentViewer.setTempolaryDirectry(DcmnClientModule.getInstance().getTempDir());
		documentViewer.setTitle(title);

		// For title "Report" the path is the export directory plus "Report_", a yyyyMMddHHmmssSSS
		// stamp, and the PDF extension constant. The millisecond stamp keeps repeated exports with
		// one title apart.
		String filePath = new StringBuilder(
				String.valueOf(AfbApplication.getInstance().toReal("${ROOT}export/")) )
			.append(title)
			.append("_")
			.append(BcFileUtil.createYyyyMMddHHmmssSSS())
			.append(PdfConstants.EXTENTION_dot_pdf)
			.toString() ;
		documentViewer.setOutputPdfFile(new File(filePath) );

	}

}
