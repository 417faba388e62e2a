/*
 * Serves document template requests: each public method reads its argument from the request, works
 * through the dcmn DAOs or DcmnServerUtil, and adds its result to the response. The METHOD_
 * constants hold the names of these methods. Besides creating, reading and deleting templates, it
 * lists templates with their linked file names, returns a stored file resource, and returns the
 * text of a form bundled as a class resource.
 */
package ext.module.dcmn.rmo;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.dcmn.dao.DcmnDocumentTemplateDAO;
import ext.module.dcmn.dao.DcmnFileResourceDAO;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.server.DcmnServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.model.ScfFileResource;

import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DcmnDocumentTemplateRMO extends RmiAbstractRMO
{
	public static final String METHOD_putDocumentTemplate = "putDocumentTemplate";
	public static final String METHOD_deleteDocumentTemplate = "deleteDocumentTemplate";
	public static final String METHOD_getDocumentTemplate = "getDocumentTemplate";
	public static final String METHOD_getDocumentTemplateList = "getDocumentTemplateList";
	public static final String METHOD_getFileResource = "getFileResource";
	public static final String METHOD_getDocForm = "getDocForm";


	/**
	 * The request carries both the template object and a file name; the template sent back is the
	 * same object passed to DcmnServerUtil.putDocumentTemplate.
	 */
	public void putDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = (DcmnDocumentTemplate)rmoArg.getRequest().getData();
		String fileName = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		DcmnServerUtil.putDocumentTemplate(dtsSession, documentTemplate, fileName);

		rmoArg.getRespons().addData(documentTemplate);
	}

	public void deleteDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The count from the DAO is sent back, which lets the client tell whether a row matched
		// the id.
		int cnt = DcmnDocumentTemplateDAO.getInstance().deleteDocumentTemplate(dtsSession, documentTemplateId);
		rmoArg.getRespons().addData(cnt);
}

	public void getDocumentTemplate(RmiRmoArgument rmoArg) throws Exception
	{
		int documentTemplateId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The result is null when no template has this id, and that null is sent back as is.
		DcmnDocumentTemplate documentTemplate = DcmnDocumentTemplateDAO.getInstance().getDocumentTemplate(dtsSession, documentTemplateId);

		rmoArg.getRequest().getDataAsString();

		rmoArg.getRespons().addData(documentTemplate);
	}

	public void getDocumentTemplateList(RmiRmoArgument rmoArg) throws Exception
	{
		SqlSelectSql selectSql = new SqlSelectSql();

		selectSql.addSelectColumn("dcmn_document_template.id");
		selectSql.addSelectColumn("dcmn_document_template.code");
		selectSql.addSelectColumn("dcmn_document_template.name");
		selectSql.addSelectColumn("dcmn_file_resource.id");
		selectSql.addSelectColumn("dcmn_file_resource.file_name");

		// The view is aliased to the table name so the column names above resolve; the left join
		// keeps templates that have no file resource, with null file columns.
		selectSql.setFromClause("dcmn_document_template__v1 AS dcmn_document_template"
				+ " LEFT JOIN dcmn_file_resource ON dcmn_file_resource.id = dcmn_document_template.file_resource_id");

		ScfSqlUtil.generalList(rmoArg, selectSql);
	}

	public void getFileResource(RmiRmoArgument rmoArg) throws Exception
	{
		long fileResourceId = rmoArg.getRequest().getDataAsLong();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		ScfFileResource fileResource = DcmnFileResourceDAO.getInstance().getFileResource(dtsSession, fileResourceId);
		rmoArg.getRespons().addData(fileResource);
	}

	public void getDocForm(RmiRmoArgument rmoArg) throws Exception
	{
		String fileName = rmoArg.getRequest().getDataAsString();

		String path = new StringBuilder("docform/").append(fileName).toString();
		BcLogUtil.debug("path="+path);

		// The name is checked against a docform base: backslashes are refused, "../x" normalizes
		// to "x" outside docform and is refused, and an empty name resolves to docform itself and
		// is refused, while "a/b.xml" passes.
		Path baseDir = Paths.get("docform");
		Path resolved = baseDir.resolve(fileName).normalize();
		if(fileName.indexOf('\\') >= 0 || !resolved.startsWith(baseDir) || resolved.equals(baseDir))
		{
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}

		// The relative resource name is resolved against this class's package on the classpath.
		InputStream is = this.getClass().getResourceAsStream(new StringBuilder("docform/").append(fileName).toString());
		byte[] bytes = BcStreamUtil.readWithClose(is);

		// The bytes are decoded with the platform default charset.
		rmoArg.getRespons().addData(new String(bytes));
	}
}
