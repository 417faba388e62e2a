/*
 * Creates sessions for one named datasource and tracks them in a list, giving each the shared
 * connection manager and its SQL context; the sessions borrow connections themselves later. The
 * list is locked wherever it changes, here and in DtsSession.desturuct. close shuts down every
 * connection of the manager and forgets the sessions.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtsSessionFactory extends BcLoggableObject implements AutoCloseable {

	private DtsConnectionManager connectionManager;

	private List<DtsSession> sessionList;

	private String name;

	//データソースのワード管理
	public DtsWordManager wordManager = new DtsWordManagerImpl();
	
	//マップドメインフィールド メモリキャッシュ
	public Map<String, MmdField> mmdFieldMap = new HashMap<String, MmdField>();
	
	/**
	 * コンストラクタ
	 * @param name データソース名
	 * @param connectionManager コネクションマネージャ
	 */
	public DtsSessionFactory(String name, DtsConnectionManager connectionManager) {
		
		this.name = name;
		this.connectionManager = connectionManager;
		this.sessionList = new ArrayList<DtsSession>();
	}

	/**
	 * データソース名の取得
	 * @return
	 */
	public String getName() {
		
		return name;
	}

	/**
	 * コネクションマネージャの取得
	 * @return
	 */
	public DtsConnectionManager getConnectionManager() {
		
		return connectionManager;
	}
	/**
	 * セッションリストの取得
	 * @return　セッションリスト
	 */
	public List<DtsSession> getSessionList() {
		
		return sessionList;
	}
	
	/**
	 * セッションの生成
	 * @return セッション
	 * @throws Exception
	 */
	public DtsSession createSession(Object owner) throws Exception {

		DtsSession dtsSession = new DtsSession(this);
		dtsSession.owner = owner;

		//コネクションは使用時にpoolから取得させるため、ここでは取得しない
		if (connectionManager != null) {
			
			//コンテキスト引数
			dtsSession.setConnectionManager(connectionManager);
			
			// The first call on the pooled manager may open and close a temporary connection to
			// learn the context, so creating a session can fail when the database is unreachable.
			SqlContext sqlContext = connectionManager.getSqlContext();
			dtsSession.setSqlContext(sqlContext);
		}
		
		synchronized(sessionList) {

			sessionList.add(dtsSession);
		}

		return dtsSession;
	}

	@Override
	public void close() throws Exception {

		// The sessions are cleared without being destructed; the manager has already closed their
		// connections.
		if (connectionManager != null) {

			connectionManager.closeAllConnection();
			connectionManager = null;
		}

		if (this.sessionList != null) {
			
			synchronized (this.sessionList) {

				this.sessionList.clear();
			}
			this.sessionList = null;
		}
	}
}
