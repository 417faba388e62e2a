/*
 * Remote methods that either create a target table from an import model or import a file into it,
 * using the connection profile sent in the request. Each call builds its own session factory and
 * session from that profile and tears both down in finally. The request data is cast to both
 * XdtsProfile and XdtsImportContext, so it must be an object of both types.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

public class XdtsImportRMO extends RmiAbstractRMO{
	public static final String METHOD_createTable="createTable";
	public static final String METHOD_dataImport="dataImport";

	
	public void createTable(RmiRmoArgument rmoArg)throws Exception{
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		// The same request object is read as the import context, which supplies the model.
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		
		DtsSessionFactory dtsSessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		DtsSession dtsSession = dtsSessionFactory.createSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		try {
			String query;
			query = sqlContext.createCreateTableSql(importContext.mmdModel);
			BcLogUtil.debug("query="+query);
			SqlUtil.executeUpdate(dtsSession.getConnection(),query);
			// The DDL is committed explicitly before the session is torn down.
			dtsSession.commit();
		}
		catch(Exception ex){
			ex.printStackTrace();
			// The rethrown exception carries only the table name and the original message, and the
			// stack trace goes to standard error.
			String msg="テーブル名 '" + importContext.mmdModel.tableName + "' の作成で例外が発せしました。" + "\n" + ex.getMessage();
			throw new Exception(msg);
		}
		finally{
			dtsSession.desturuct();
			dtsSessionFactory.close();
		}
	}//----------------------------------------------------------------------------------
	public void dataImport(RmiRmoArgument rmoArg)throws Exception{
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		// The logger is looked up by the "lhId" handle in the request and passed on to the import
		// process.
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		
		rmoArg.getDtsSession(this);

		DtsSessionFactory dtsSessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		DtsSession dtsSession = dtsSessionFactory.createSession(this);
		// With auto-commit on, each inserted row is committed as it runs, so a failure partway
		// leaves the earlier rows in the table.
		dtsSession.getConnection().setAutoCommit(true);
		dtsSession.getSqlContext();
		
		try{
			XdtsImportProcess2 importProcess2;
			importProcess2 = new XdtsImportProcess2();
			importProcess2.setup(logger,dtsSession);
			importProcess2.doParse(importContext);
		}
		catch(Exception ex){
			throw ex;
		}
		finally{
			// The session is torn down before its factory is closed, on success and on failure.
			dtsSession.desturuct();
			dtsSessionFactory.close();
		}
		
		
		// On success the caller gets an empty result; failures reach the caller as exceptions
		// instead.
		BcResult result = new BcResult();
		rmoArg.getRespons().addData(result);
	}//----------------------------------------------------------------------------------
}
