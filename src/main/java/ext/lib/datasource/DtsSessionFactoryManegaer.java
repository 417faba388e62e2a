/*
 * Process-wide registry that maps datasource names to session factories, reached through
 * getInstance. Factories are registered with addSessionFactory and looked up by name, with "main"
 * as the default name. createSession uses them to open sessions, and close shuts every registered
 * factory down. The map is a plain HashMap with no locking.
 */
package ext.lib.datasource;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcMessageCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * データセッションファクトリ管理
 *
 */
public class DtsSessionFactoryManegaer extends BcLoggableObject implements AutoCloseable {

	private static final class SingletonHolder {

		/**
		 * The holder class delays building the instance until getInstance is first called, and
		 * class initialization makes that creation happen once.
		 */
		private static final DtsSessionFactoryManegaer instance = new DtsSessionFactoryManegaer();
	}
	
	public static DtsSessionFactoryManegaer getInstance() {
		
		return SingletonHolder.instance;
	}
	
	//セッションファクトリリスト
	private Map<String, DtsSessionFactory> dtsSessionFactoryMap;
	
	//データソース名："main"
	public static final String DTS_NAME_main = "main";
	
	//message
	public static final String MSG_データソース名_0_のセッションファクトリは存在しません = "データソース名 '{0}' のセッションファクトリは存在しません。";

	/**
	 * コンストラクタ
	 */
	private DtsSessionFactoryManegaer() {
		
		dtsSessionFactoryMap = new HashMap<String, DtsSessionFactory>();
	}
	
	/**
	 * セッションファクトリの登録
	 * @param dtsSessionFactory
	 * @throws Exception
	 */
	public void addSessionFactory(DtsSessionFactory dtsSessionFactory) throws Exception {
		
		getLogger().info("addSessionFactory:datasourceName=" + dtsSessionFactory.getName());

		// An empty name is rejected; a name that is already registered is replaced by the new
		// factory.
		if (BcStringUtil.isEmpty(dtsSessionFactory.getName()) == true) {

			String msg = "Datasource name is not defined.";
			
			throw new Exception(msg);
		}
		
		dtsSessionFactoryMap.put(dtsSessionFactory.getName(), dtsSessionFactory);
	}
	
	/**
	 * セッションファクトリのマップを取得
	 * @return
	 */
	public Map<String, DtsSessionFactory> getSessionFactoryMap() {
		
		return dtsSessionFactoryMap;
	}

	/**
	 * セッションファクトリの取得
	 * @param datasourceName　データソース名
	 * @return セッションファクトリ（存在しない場合null)
	 * @throws Exception
	 */
	public DtsSessionFactory getSessionFactory(String datasourceName) throws Exception {
		
		return dtsSessionFactoryMap.get(datasourceName);
	}
	
	/**
	 * メインのセッションファクトリの取得
	 * @return セッションファクトリ（存在しない場合null)
	 * @throws Exception
	 */
	public DtsSessionFactory getSessionFactoryMain() throws Exception {
		
		return getSessionFactory(DTS_NAME_main);
	}
	

	/**
	 * セッションの生成
	 * @param datasourceName
	 * @return　セッション（Not null)
	 * @throws Exception
	 */
	public DtsSession createSession(String datasourceName, Object owner) throws Exception {

		DtsSessionFactory sessionFactory = getSessionFactory(datasourceName);

		// Unlike getSessionFactory, which returns null for an unknown name, this throws an
		// exception with the name bound into the message.
		if (sessionFactory == null) {
			
			String msg = BcMessageCreator.getInstance().bindMessage(MSG_データソース名_0_のセッションファクトリは存在しません, datasourceName);

			throw new Exception(msg);
		}

		DtsSession dtsSession = sessionFactory.createSession(owner);

		return dtsSession;
	}

	@Override
	public void close() throws Exception {

		Iterator iterator = dtsSessionFactoryMap.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, DtsSessionFactory> mapEntry = (Map.Entry<String, DtsSessionFactory>) iterator.next();

			DtsSessionFactory sessionFactory = mapEntry.getValue();
			
			// Each factory is closed on its own, so one failure is logged without stopping the
			// rest; the map keeps its entries afterwards.
			try {

				sessionFactory.close();
				
			} catch (Exception ex) {
				
				BcLogUtil.error(ex);
			}
		}
	}
}
