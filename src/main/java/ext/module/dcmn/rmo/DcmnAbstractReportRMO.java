/*
 * Base class for report RMOs. createDocument stores the request, logger, session and SQL context
 * in fields, creates an empty book file, and runs process, which calls the subclass's createReport
 * to fill the book. When the book has pages, it is zipped to a temp file and registered as a
 * DcmnDocumentHandle, and the handle id and then the zip path are returned to the caller in that
 * order.
 */
package ext.module.dcmn.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.server.DcmnDocumentHandle;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;

import nlc.lib.doc.DcfPage;

public abstract class DcmnAbstractReportRMO extends RmiAbstractRMO
{
	protected RmiRmoArgument rmoArg;
	protected DcfBookFile bookFile1;
	protected DtsSession dtsSession;
	protected SqlContext sqlContext;
	protected BcLogger logger;

	public DcmnAbstractReportRMO() throws Exception
	{
		super();
	}

	/**
	 * These fields are set before process runs, so createReport can use them; calling process
	 * without createDocument leaves them null.
	 */
	public void createDocument(RmiRmoArgument rmoArg) throws Exception
	{
		this.rmoArg = rmoArg;
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		dtsSession = rmoArg.getDtsSession(this);
		sqlContext = dtsSession.getSqlContext();

		bookFile1 = new DcfBookFile();

		process();

	}
	public File createTempFile() throws Exception
	{
		// Temp files go under the application's data/doc directory, which is created when it is
		// missing.
		File docDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/doc/"));
		if(!docDir.exists()) docDir.mkdirs();
		File file = File.createTempFile("doc", ".tmp", docDir);

		return file;
	}
	public void process() throws Exception
	{
		bookFile1.setWriteMode(AfbApplication.getInstance().getTempDir());

		createReport();

		logger.debug("===========================================================================");
		logger.debug("pageFiler1.getPageCount()="+bookFile1.getPageCount());
		// With no pages nothing is added to the response, so the client gets neither a handle nor
		// a path.
		if(bookFile1.getPageCount()>0)
		{
			File destZipFile = createTempFile();
			logger.debug("destZipFile="+destZipFile.getPath());
			bookFile1.toZipFile(destZipFile);

			DcmnDocumentHandle docHandle = new DcmnDocumentHandle(rmoArg.getAgent());
			docHandle.setBook(bookFile1);
			ScfServerContainer.getInstance().getHandleManager().addHandle(docHandle);

			rmoArg.getRespons().addData(docHandle.getHandleId());
			rmoArg.getRespons().addData(destZipFile.getPath());
		}else
		{
	 		logger.debug("page=0");
		}

		bookFile1.close();

	}

	public abstract void createReport() throws Exception;

	/**
	 * Does nothing; final so that subclasses cannot override it.
	 */
	public final void replace(DcfPage page, int pageNo, int pageCount)throws Exception
	{
	}
}
