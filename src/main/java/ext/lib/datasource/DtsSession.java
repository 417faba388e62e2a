/*
 * Holds one unit of database work for an owner. It keeps the connection manager and SQL context
 * handed over by its factory, borrows a single connection from the manager on first use and reuses
 * it after that. On desturuct or close it returns that connection and removes itself from the
 * factory's session list. commit and rollback act only on a borrowed connection and do nothing
 * before one exists.
 */
package ext.lib.datasource;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.Locale;

public class DtsSession extends AbstractSession {
	
	private DtsSessionFactory sessionFactory;

	private Locale locale;

	private DtsConnectionManager connectionManager;

	private SqlContext sqlContext;

	//JDBC接続
	private SqlConnection dbCon;
	
	/**
	 * コンストラクタ
	 * @param sessionFactory
	 */
	public DtsSession(DtsSessionFactory sessionFactory) {
		
		this.startTime = System.currentTimeMillis();
		
		this.sessionFactory = sessionFactory;
	}

	/**
	 * セッションファクトリの取得
	 * @return セッションファクトリ
	 */
	public DtsSessionFactory getSessionFactory() {
		
		return sessionFactory;
	}
	
	/**
	 * ロケールの取得
	 * 指定されていない場合、デフォールトのロケールを返す
	 * @return ロケール
	 */
	public Locale getLocale() {
		
		if (locale != null) {
			
			return locale;
		}

		return Locale.getDefault();
	}

	/**
	 * ロケールの指定
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		
		this.locale = locale;
	}
	
	public DtsConnectionManager getConnectionManager() {

		return connectionManager;
	}

	public void setConnectionManager(DtsConnectionManager connectionManager) {
		
		this.connectionManager = connectionManager;
	}
	
	public SqlContext getSqlContext() {
		
		return sqlContext;
	}

	public void setSqlContext(SqlContext sqlContext) {
		
		this.sqlContext = sqlContext;
	}

	/**
	 * Jdbcコネクションの取得(貸出)
	 * 未取得の場合はコネクションマネージャから借り出す。
	 * 
	 * @return JDBCコネクションのラッパー
	 * @throws Exception
	 */
	public SqlConnection getConnection() throws Exception {
		
		if (dbCon == null) {
			
			dbCon = connectionManager.getConnection();
		}
		
		// The owner is stamped on every call, so the lending timeout log can show who held the
		// connection.
		dbCon.setOwner(owner);

		return dbCon;
	}

	/**
	 * Jdbcコネクションの設定
	 * @param dbCon
	 */
	public void setConnection(SqlConnection dbCon) {
		
		this.dbCon = dbCon;
	}
	
	/**
	 * コネクションを取得しているか判定
	 * @return　取得済みはtrue
	 */
	public boolean hasConnection() {

		if (dbCon != null) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * コミット
	 * @throws Exception
	 */
	public void commit() throws Exception {

		if (dbCon != null) {
			
			// With auto-commit on there is nothing pending, so the commit is skipped.
			if (dbCon.getAutoCommit() == false) {

				dbCon.commit();
			}
		}
	}

	/**
	 * ロールバック
	 * @throws Exception
	 */
	public void rollback() throws Exception {

		if (dbCon != null) {
			
			dbCon.rollback();
		}
	}
	
	/**
	 * 解放
	 */
	public void desturuct() throws Exception {
		
		if (dbCon != null) {

			// If returning the connection fails, the error is logged and dbCon stays set; the
			// session is still unlinked from its factory below.
			try {
				
				//コネクションを返却
				connectionManager.connectionUsed(dbCon);
					
				dbCon = null;

			} catch (Exception ex) {
				
				getLogger().error(ex);
			}
		}

		this.locale = null;
		this.connectionManager = null;
		this.sqlContext = null;
		
		if (this.sessionFactory != null) {
			
			// Locks the factory's list, as DtsSessionFactory.createSession does when adding, since
			// sessions can be created and released on different threads.
			synchronized (this.sessionFactory.getSessionList()) {

				this.sessionFactory.getSessionList().remove(this);
			}
		}

		this.sessionFactory = null;
	}
	
	@Override
	public void close()  {
		
		try {

			desturuct();
		
		} catch (Exception ex) {
			
			getLogger().error(ex);
		}
	}
}
