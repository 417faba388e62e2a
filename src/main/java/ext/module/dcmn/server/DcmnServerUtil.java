/*
 * Server-side helpers for document templates. One stores a template together with an optional file
 * taken from the application temp directory. The others load a template's stored file as a POI
 * workbook, by template id or by code. putDocumentTemplate saves the file resource first so the
 * template can record that resource's id before the template row is written. getWorkbook reads the
 * binary stream fully into memory before parsing, then closes the result set and statement that
 * came with it.
 */
package ext.module.dcmn.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.dao.DcmnFileResourceDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.scf5.dao.ScfAbstractFileResourceDAO;
import ext.scf5.model.ScfFileResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;

public class DcmnServerUtil {
	
	private DcmnServerUtil() {
	}

	/**
	 * An empty fileName skips the file step entirely, so the template keeps whatever
	 * fileResourceId it already had and only the template itself is written.
	 */
	public static void putDocumentTemplate(
			DtsSession dtsSession,
			DcmnDocumentTemplate documentTemplate,
			String fileName
		) throws Exception {

		if (!BcStringUtil.isEmpty(fileName)) {
			File dir = new File(AfbApplication.getInstance().toReal("${ROOT}temp/") );
			File file = new File(dir, fileName) ;
			java.nio.file.Path dirPath = dir.getCanonicalFile().toPath();
			java.nio.file.Path filePath = file.getCanonicalFile().toPath();
			// Canonical paths resolve ".." segments and links. A name such as "../x.xls" that
			// lands outside the temp directory is rejected before any file is read, and so is a
			// name that resolves to the directory itself.
			if (!filePath.startsWith(dirPath) || filePath.equals(dirPath)) {
				throw new IllegalArgumentException("fileName="+fileName);
			}
			ScfFileResource fileResource ;
			// A non-positive id means the template has no resource yet, so a new one is built;
			// otherwise the existing resource is fetched and passed on to be written with the new
			// file.
			if (documentTemplate.fileResourceId<=0) {
				fileResource = new ScfFileResource() ;
			} else {
				fileResource = DcmnFileResourceDAO.getInstance().getFileResource(dtsSession, documentTemplate.fileResourceId) ;
			}
			DcmnFileResourceDAO.getInstance().putFileResource(dtsSession, fileResource, file);
			// Copies the resource's data id back so the template row written next refers to the
			// stored file.
			documentTemplate.fileResourceId = fileResource.getDataId() ;
		}
		DcmnDocumentTemplateDAO.getInstance().putDocumentTemplate(dtsSession, documentTemplate);

	}
	
	/**
	 * Returns null when no binary stream is found for the template's file resource.
	 */
	public static Workbook getWorkbook(
			DtsSession dtsSession,
			int documentTemplateId
		) throws Exception {
		BcLogUtil.debug("documentTemplateId="+documentTemplateId);
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);
		BcLogUtil.debug("documentTemplate="+documentTemplate);	
		Workbook workbook = null ;
		ScfAbstractFileResourceDAO.FwBinaryHelper binaryHelper = null ;
		try {
			binaryHelper = DcmnFileResourceDAO.getInstance().getBinaryInputStream(dtsSession, documentTemplate.fileResourceId);
			if (binaryHelper==null)
				return null ;
			BufferedInputStream bis = new BufferedInputStream(binaryHelper.is);
			// The whole stream is copied into a byte array, and the workbook is parsed from that
			// in-memory copy, not from the database stream.
			ByteArrayOutputStream baos = BcStreamUtil.toBaos(bis);
			byte[] byts = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(byts);
			workbook = PoiWorkbookUtil.createWorkbook(bais);
		} catch (Exception ex) {
			throw ex ;
		} finally {
			// Runs both on success and after an exception, closing the result set before its
			// statement.
			if (binaryHelper!=null) {
				binaryHelper.rs.close();
				binaryHelper.stmt.close();
			}
		}
		return workbook ;
	}
	
	/**
	 * Resolves the code to a template and reuses getWorkbook with that template's data id.
	 */
	public static Workbook getWorkbookByCode(
			DtsSession dtsSession,
			String documentTemplateCode
		) throws Exception {
		
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplateByCode(dtsSession, documentTemplateCode );
		return getWorkbook(dtsSession, documentTemplate.getDataId());
		
	}
	
}
