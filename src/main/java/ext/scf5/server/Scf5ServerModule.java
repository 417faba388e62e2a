/*
 * Checks at start-up that the database schema matches the version configured at boot. start runs
 * checkSchemaVersion, which skips the check when ScfDatasourceModule.schemaVersionOfBoot is zero
 * or negative. Otherwise it opens a session from the main session factory, reads the latest
 * ScfSchemaVersion row and throws on a mismatch. The session is destroyed whenever one was
 * created.
 */
package ext.scf5.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.datasource.ScfDatasourceModule;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

/**
 * scf5宣言
 *
 */

public class Scf5ServerModule extends ScfAbstractServerModule {

	/**
	 * @throws Exception
	 * @default コンストラクタ
	 */
	public Scf5ServerModule()  throws Exception{
	}

	/**
	 * 初期化処理
	 */
	@Override
	public void init() throws Exception {
	}

	/**
	 * 開始処理
	 */
	@Override
	public void start() throws Exception {
		this.checkSchemaVersion();
	}

	/**
	 * schemaチェック
	 * 
	 * @throws Exception
	 */
	public void checkSchemaVersion() throws Exception {

		this.getLogger().debug("ScfDatasourceModule.schemaVersionOfBoot=" + ScfDatasourceModule.schemaVersionOfBoot);

		// ScfDatasourceModuleの設定
		if (ScfDatasourceModule.schemaVersionOfBoot <= 0) {
			return;
		}

		// セッションFactory
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		DtsSession dtsSession = dtsSessionFactory.createSession(this);

		try {
			// -1 stands for no row found, so any positive boot version then mismatches; for
			// example, boot 3 with no row fails with BOOT=3 DB=-1.
			int schemaVersionIdOfDB = -1;
			if (ScfDatasourceModule.schemaVersionOfBoot > 0) {
				ScfSchemaVersion schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
				if (schemaVersion != null) {
					schemaVersionIdOfDB = schemaVersion.versionId;
				}
			}
			this.getLogger().debug("schemaVersionIdOfDB=" + schemaVersionIdOfDB);

			// 設定：DB最新版
			if (ScfDatasourceModule.schemaVersionOfBoot != schemaVersionIdOfDB) {
				String msg = "スキーマバージョンが一致しません。 BOOT=" + ScfDatasourceModule.schemaVersionOfBoot + " DB=" + schemaVersionIdOfDB;
				throw new Exception(msg);
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (dtsSession != null) {
				dtsSession.desturuct();
			}
		}
	}
}
