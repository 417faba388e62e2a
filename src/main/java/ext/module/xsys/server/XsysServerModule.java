/*
 * Server module that brings up the Xfil, Xdts and Xmmd server modules and the main H2 database.
 * init creates each module from classNames by reflection and initializes it, registers the main
 * session factory, and upgrades the schema one step at a time to version 3. If an RMI server
 * module exists, it then subscribes to RMI agent events. start and end forward to the modules in
 * list order, and serverModuleList is filled only by init.
 */
package ext.module.xsys.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcClassLoader;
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
import ext.module.xfil.server.XfilServerModule;
import ext.module.xmmd.server.XmmdServerModule;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XsysServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler {

    /**
     * The array order is the order of init, start and end for the modules.
     */
    String[] classNames = {
            XfilServerModule.class.getName(), XdtsServerModule.class.getName(), XmmdServerModule.class.getName()};
    List<ScfServerModule> serverModuleList = new ArrayList();

    @Override
    public void init() throws Exception {

        for (int i = 0; i < classNames.length; i++) {
            String className = classNames[i];
            Class clazz = Class.forName(className);
            // A class that cannot be found makes Class.forName throw, which aborts init before the
            // later modules are created.
            ScfServerModule serverModule = (ScfServerModule)BcReflectUtil.getInstance(clazz);
            // The module is added before its init runs, so one whose init throws is still in the
            // list.
            serverModuleList.add(serverModule);

            serverModule.init();
        }

        // setupDatasource must come first, because updateSchema looks up the session factory named
        // "main" that it registers.
        setupDatasource();
        updateSchema();

        if (ScfServerContainer.getInstance().rmiServerModule != null) {
            RmiServer rmixServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
            rmixServer.addAgentEventHandler(this);
        }
    }

    @Override
    public void start() throws Exception {
        for (int i = 0; i < serverModuleList.size(); i++) {
            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.start();
        }
    }

    @Override
    public void end() throws Exception {
        // Modules are ended in the same order they were started, not in reverse.
        for (int i = 0; i < serverModuleList.size(); i++) {
            ScfServerModule serverModule = serverModuleList.get(i);
            serverModule.end();
        }
    }

    protected void setupDatasource() throws Exception {
        {
            String dbPath = AfbApplication.getInstance().toReal("${ROOT}data/main");
            String driverClassName = "org.h2.Driver";
            // クライアントのローカルなテーブル(データビュー)も同じファイルを開くので、H2 の自動混在モードで開く
            String dbUrl = SqlContext_H2.cretaeUrlFile(dbPath) + ";AUTO_SERVER=TRUE";
            BcLogUtil.debug("dbUrl=" + dbUrl);
            Properties dbConProps = new Properties();
            dbConProps.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
            dbConProps.setProperty(SqlConstants.DatasourceProperty.password.name(), "<DB_PASSWORD>");

            // The H2 driver class is loaded through a URLClassLoader over a jar found as a
            // resource next to this class, with BcClassLoader as its parent.
            URL url = this.getClass().getResource("lib/h2-2.2.224.jar");
            URL[] urls = {url};

            URLClassLoader classLoader = new URLClassLoader(urls, new BcClassLoader());
            SqlUtil.createDriver(driverClassName, classLoader);

            DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
            connectionManager.setup(SqlUtil.createDriver(driverClassName), dbUrl, dbConProps);
            // Registered under the name "main", which updateSchema looks up.
            DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
            DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
        }
    }

    protected void updateSchema() throws Exception {

        DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
        DtsSession dtsSession = dtsSessionFactory.createSession(this);

        try {

            SqlContext sqlContext = dtsSession.getSqlContext();

            ScfSchemaVersion schemaVersion = null;
            if (sqlContext.existTable(dtsSession.getConnection(), ScfSchemaVersionDAO.getInstance().getTableName())) {
                schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
            }

            // A missing version table or no stored record both count as version 0, so every step
            // from 1 runs.
            if (schemaVersion == null) {
                schemaVersion = new ScfSchemaVersion();
                schemaVersion.versionId = 0;
            }

            // A database newer than the last step known here, for example version 4, is refused
            // before anything runs.
            if (schemaVersion.versionId > 3) {
                String msg = "Not suport. schemaVersion=" + schemaVersion.versionId;
                throw new Exception(msg);
            }

            XsysDatasourceUpdater datasourceUpdater = new XsysDatasourceUpdater();

            // Each pass advances one version: a database at 1 runs update(2) and then update(3).
            // Each step is timed, saved as a version record and committed on its own, so if step 3
            // fails, step 2 stays committed while the catch rolls back the uncommitted work and
            // rethrows.
            while (schemaVersion.versionId < 3) {
                schemaVersion.versionId++;
                schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

                datasourceUpdater.update(dtsSession, schemaVersion.versionId);

                schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
                ScfSchemaVersionDAO.getInstance().putEntity(dtsSession, schemaVersion);
                dtsSession.commit();
            }

        } catch (Exception ex) {
            // エラーが起きたときはROLLBACK
            dtsSession.rollback();
            throw ex;

        } finally {
            // セッションを閉じる
            dtsSession.desturuct();
        }
    }

    @Override
    public void agentAdded(RmiAgent rmixAgent) throws Exception {
    }

    @Override
    public void agentRemoved(RmiAgent rmixAgent) throws Exception {
    }

    @Override
    public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
    }

    @Override
    public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {
        // Only invoke errors are acted on; the other agent events are ignored.
        BcLogUtil.error(throwable);
    }
}
