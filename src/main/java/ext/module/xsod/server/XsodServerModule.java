/*
 * Server module that creates and drives two child modules, opens an embedded H2 database
 * registered as the "main" session factory, brings that database's schema up to SCHEMA_VERSION,
 * listens for RMI agent events, and registers column widths and labels. init must run before start
 * and end, because it fills serverModuleList, which start and end walk in list order. Within init
 * the steps depend on each other: updateSchema looks up the "main" factory that setupDatasource
 * registers. The agent callbacks only take effect when the container has an RMI server module.
 */
package ext.module.xsod.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xdts.server.XdtsServerModule;
import ext.module.xmmd.server.XmmdServerModule;
import ext.module.xsod.common.XsodWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XsodServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler {
	/**
	 * Fully qualified names of the child modules that init creates by reflection; their order here
	 * is the order used for init, start and end.
	 */
	String classNames[] = {XdtsServerModule.class.getName(),XmmdServerModule.class.getName()};

	/**
	 * Filled only by init, so calling start or end before init does nothing to the children.
	 */
	List<ScfServerModule> serverModuleList = new ArrayList();

	/** メインDBのスキーマの版 */
	static final int SCHEMA_VERSION = 1;
	
	@Override
	public void init() throws Exception {
		// Each child is created and initialised before the next one is created; if an init throws,
		// the loop stops and the children added so far stay in the list.
		for (int i = 0; i < classNames.length; i++) {
			String className = classNames[i];
			Class clazz = Class.forName(className);
			ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance(clazz);
			serverModuleList.add(serverModule);
			serverModule.init();
		}
		
		// Must come before updateSchema, which fetches the "main" session factory that this step
		// registers.
		setupDatasource();
		updateSchema();
		
		// Without an RMI server module the handler is never registered, and none of the callbacks
		// below are called from that server.
		if (ScfServerContainer.getInstance().rmiServerModule != null) {
			RmiServer rmixServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
			rmixServer.addAgentEventHandler(this);
		}
		
		// Runs last, after the children are initialised and the schema is current.
		wordsSetting();
	}

	@Override
	public void start() throws Exception {
		// Starts the children in creation order; a failing start stops the loop and skips the
		// rest.
		for (int i = 0; i < serverModuleList.size(); i++) {
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.start();
		}
	}

	@Override
	public void end() throws Exception {

		// Ends the children in the same order they were started, not in reverse; an exception from
		// one child skips the rest.
		for (int i = 0; i < serverModuleList.size(); i++) {
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.end();
		}
		
	}

	/**
	 * Agent additions, removals and first status checks need no action here, so these callbacks
	 * are empty.
	 */
	@Override
	public void agentAdded(RmiAgent rmixAgent) throws Exception {
		
	}

	@Override
	public void agentRemoved(RmiAgent rmixAgent) throws Exception {
		
	}

	@Override
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
		
	}

	/**
	 * The error is only logged and the method returns normally, so the failure goes no further
	 * from this handler.
	 */
	@Override
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {
		BcLogUtil.error(throwable);
	}

	
	/**
	 * Builds a file-based H2 URL under the application root, prepares a connection manager with
	 * fixed credentials and the H2 driver, and publishes it as a session factory named "main".
	 */
	protected void setupDatasource() throws Exception {
		
		// toReal resolves the ${ROOT} placeholder to a real path, so the database files sit under
		// the application's data directory.
		String dbPath = AfbApplication.getInstance().toReal("${ROOT}data/main");
		String driverClassName = "org.h2.Driver";

		String dbUrl = SqlContext_H2.cretaeUrlFile(dbPath);

		BcLogUtil.debug("dbUrl=" + dbUrl);

		Properties dbConProps = new Properties();
		dbConProps.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
		dbConProps.setProperty(SqlConstants.DatasourceProperty.password.name(), "DB_PASSWORD_PLACEHOLDER");

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver(driverClassName), dbUrl, dbConProps);

		// h2->session factory
		DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);

		// The name "main" given to the factory above must match the name updateSchema and other
		// callers look up.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
	}
	
	/**
	 * メインDBのスキーマを最新の版（XsodDatasourceUpdater）に更新する。
	 */
	protected void updateSchema() throws Exception {
		// Opens a session on the "main" factory; the session is owned by this method and destroyed
		// in the finally block.
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		DtsSession dtsSession = dtsSessionFactory.createSession(this);
		try {
			SqlContext sqlContext = dtsSession.getSqlContext();

			ScfSchemaVersion schemaVersion = null;
			// On a new database the version table does not exist yet, so getLatest is skipped and
			// the version is taken as 0 below.
			if (sqlContext.existTable(dtsSession.getConnection(), ScfSchemaVersionDAO.getInstance().getTableName())) {
				schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
			}
			if (schemaVersion == null) {
				schemaVersion = new ScfSchemaVersion();
				schemaVersion.versionId = 0;
			}
			// A database already at a higher version than this code knows is rejected, so init
			// fails rather than running against an unknown schema.
			if (schemaVersion.versionId > SCHEMA_VERSION) {
				String msg = "Not suport. schemaVersion=" + schemaVersion.versionId;
				throw new Exception(msg);
			}

			XsodDatasourceUpdater datasourceUpdater = new XsodDatasourceUpdater();
			// Applies one version step per pass and commits each step on its own; for example,
			// stored version 0 with SCHEMA_VERSION 1 gives one pass: versionId becomes 1,
			// update(session, 1) runs, the record is saved and committed. A failure rolls back
			// only the step in progress.
			while (schemaVersion.versionId < SCHEMA_VERSION) {
				schemaVersion.versionId++;
				schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

				datasourceUpdater.update(dtsSession, schemaVersion.versionId);

				schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
				ScfSchemaVersionDAO.getInstance().putEntity(dtsSession, schemaVersion);
				dtsSession.commit();
			}
		} catch (Exception ex) {
			// Rolls back the uncommitted step, then rethrows so init fails.
			dtsSession.rollback();
			throw ex;
		} finally {
			dtsSession.desturuct();
		}
	}

	/**
	 * Registers a display width and an HTML label from XsodWords for each column; both description
	 * columns share the same label.
	 */
	protected void wordsSetting() throws Exception {
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.id", 8, XsodWords.getInstance().商品ID.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.code", 12, XsodWords.getInstance().商品コード.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.name_01", 40, XsodWords.getInstance().品名.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.unit_amount", 10, XsodWords.getInstance().単価.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_01", 20, XsodWords.getInstance().説明.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_02", 20, XsodWords.getInstance().説明.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.image_file_name", 40, XsodWords.getInstance().画像ファイル名.toHtml());

		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.id", 8, XsodWords.getInstance().売上ID.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.amount", 8, XsodWords.getInstance().売上金額税抜.toHtml());
		ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.tax", 8, XsodWords.getInstance().消費税.toHtml());	
	}
	
	
	
}
