/*
 * Keeps at most one shared DtsSession, created through the session factory on the first request
 * and reused afterwards. commit, rollback and desturuct pass through to that session when it
 * exists.
 */
package ext.lib.datasource;

/**
 * データセッション引数
 *
 */
public class DtsSessionArgument extends AbstractSession {

	protected DtsSessionFactory dtsSessionFactory;

	protected DtsSession dtsSession;
	
	/**
	 * セッションファクトリを取得
	 * @return
	 */
	public DtsSessionFactory getSessionFactory() {
		
		return dtsSessionFactory;
	}
	
	/**
	 * セッションファクトリをセット
	 * @param dtsSessionFactory
	 */
	public void setSessionFactory(DtsSessionFactory dtsSessionFactory) {
		
		this.dtsSessionFactory = dtsSessionFactory;
	}
	
	/**
	 * ＤＢセッションを取得
	 * @return
	 * @throws Exception
	 */
	public DtsSession getDtsSession(Object owner) throws Exception {
		
		// Locking on this makes concurrent first calls create only one session.
		synchronized(this) {
			
			if (dtsSession == null) {
				
				dtsSession = getSessionFactory().createSession(owner);						
			}
			
			return dtsSession;
		}
	}
	
	/**
	 * ＤＴセッション生成
	 * @return
	 * @throws Exception
	 */
	public DtsSession createDtsSession() throws Exception {
		
		// Unlike getDtsSession, this opens a new session on each call and doesn't cache it, so the
		// caller must destruct it.
		DtsSession dtsSession = dtsSessionFactory.createSession(owner);
		dtsSession.owner = owner;
		
		return dtsSession;
	}
	
	public void commit() throws Exception  {
		
		if (dtsSession != null) {
		
			dtsSession.commit();
		}	
	}

	public void rollback() throws Exception  {
		
		if (dtsSession != null) {
		
			dtsSession.rollback();
		}	
	}
	
	public void desturuct() throws Exception  {
		
		if (dtsSession != null) {
		
			dtsSession.desturuct();
		}	
		
		this.dtsSessionFactory = null;
		this.dtsSession = null;
		this.owner = null;
		this.userObject = null;
	}
}
