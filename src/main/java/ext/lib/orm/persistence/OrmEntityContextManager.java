/*
 * Keeps one OrmEntityContext per entity class in a single shared instance. getEntityContext builds
 * the context the first time a class is asked for and hands back that same object on later calls.
 * The map is read and written only inside that synchronized method.
 */
package ext.lib.orm.persistence;

import ext.base.log.BcLoggableObject;

import java.util.HashMap;
import java.util.Map;

//-----------------------------------------------------------------------------
/**
 *
 * エンティティクラスごとの {@link OrmEntityContext} を保持する（シングルトン）。
 *
 */
public class OrmEntityContextManager extends BcLoggableObject {

	//-------------------------------------------------------------------------
	private static final class SingletonHolder {
		/**
		 * The holder idiom creates the instance when SingletonHolder is first touched, which
		 * happens on the first getInstance call. JVM class initialisation makes that creation
		 * happen once.
		 */
		private static final OrmEntityContextManager instance = new OrmEntityContextManager();
	}

	/** エンティティクラスとコンテキストの対応 */
	private Map<Class<?>, OrmEntityContext> entityContextMap = new HashMap<Class<?>, OrmEntityContext>();


	// =========================================================================
	/**
	 * constructor.
	 */
	private OrmEntityContextManager() {
		super();
	}


	/**
	 * インスタンスを返す。
	 *
	 * @return インスタンス
	 */
	public static OrmEntityContextManager getInstance() {
		return SingletonHolder.instance;
	}


	// =========================================================================
	/**
	 * エンティティクラスのコンテキストを返す。初回は作成して保持する。
	 *
	 * @param entityClass エンティティクラス
	 * @return コンテキスト
	 * @throws Exception 例外
	 */
	public synchronized OrmEntityContext getEntityContext(Class<?> entityClass) throws Exception {
		// The lookup and the put run under one lock, so two threads cannot each build a context
		// for the same class. If the OrmEntityContext constructor throws, nothing is stored and
		// the next call tries again.
		OrmEntityContext entityContext = entityContextMap.get(entityClass);
		if (entityContext == null) {
			entityContext = new OrmEntityContext(entityClass);
			entityContextMap.put(entityClass, entityContext);
		}
		return entityContext;
	}


}
