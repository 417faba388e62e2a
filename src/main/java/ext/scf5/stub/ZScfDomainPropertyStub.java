/*
 * Reads and writes domain properties on the server through RMI calls to ZScfDomainPropertyRMO,
 * always with the fixed category 201 as the first argument. A single shared instance keeps a
 * client-side cache, intProps, that holds values the client has saved or fetched. Every cache
 * access locks on that map, so reads, writes and clears from different threads are serialized. The
 * single-value getters funnel into getDomainProperty(int, boolean, String), which serves from the
 * cache or falls through to getDomainProperties. getDomainPropertiesAll always goes to the server
 * and does not touch the cache.
 */
package ext.scf5.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ZScfDomainPropertyRMO;

import java.util.ArrayList;
import java.util.List;

public class ZScfDomainPropertyStub {

	private static final class SingletonHolder {
		private static final ZScfDomainPropertyStub instance = new ZScfDomainPropertyStub();
	}

	/**
	 * Client-side cache of property values and the lock object for all cached access; it only
	 * grows, except when a getter is called with doClear set.
	 */
	protected ZScfIntProperties intProps = new ZScfIntProperties();

	private ZScfDomainPropertyStub() {
	}

	public static ZScfDomainPropertyStub getInstance() {
		return SingletonHolder.instance;
	}

	public void putDomainProperties(ZScfIntProperties intProps) throws Exception {

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();

		// Locks the cache first, then the argument map, so neither changes while the request is
		// built and the sent values are merged.
		synchronized (this.intProps) {
			synchronized (intProps) {

				RmiRequest rmiReq = new RmiRequest();
				rmiReq.setClassName(ZScfDomainPropertyRMO.class.getName());
				rmiReq.setMethodName("putProperties");

				// 業務の設計ワード[CATEGORY]
				int category = 201;
				rmiReq.addData(category);

				rmiReq.addData(intProps);

				try {
					agnet.invoke(rmiReq);
					// The cache is updated only after invoke returns, so a failed server call
					// leaves the cache as it was and the exception propagates to the caller.
					this.intProps.putAll(intProps);

				} catch (Exception ex) {
					throw ex;
				}

			}
		}

	}

	/**
	 * Wraps one item in a new map and reuses the bulk save, so the server call and the cache
	 * update are the same as for several items.
	 */
	public void putDomainProperty(int itemId, String value) throws Exception {

		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(itemId, value);

		putDomainProperties(intProps);
	}

	/**
	 * ドメインプロパティ値の取得処理
	 *
	 * @param keyList 接続情報キーリスト
	 * @return ドメインプロパティ
	 * @throws Exception
	 */
	public ZScfIntProperties getDomainProperties(List<Integer> keyList) throws Exception {

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();

		// Example: keys [1, 2] with only 1 cached give resProps {1} and keyList2 [2], so only item
		// 2 is requested from the server.
		synchronized (this.intProps) {
			// クライアント側にキャッシュされない項目キーリスト
			ZScfIntProperties resProps = new ZScfIntProperties();
			List<Object> keyList2 = new ArrayList<Object>();

			// クライアント側にキャッシュされた項目のみ、レスポンスに追加する
			for (int i = 0; i < keyList.size(); i++) {
				Integer key = keyList.get(i);

				if (this.intProps.keySet().contains(key)) {
					// クライアントにキャッシュ済みの値を返す
					resProps.put(key, this.intProps.get(key));
				} else {
					keyList2.add(key);
				}
			}

			// When every requested key is cached, no server call is made.
			if (keyList2.size() == 0) {
				return resProps;
			}

			// クライアント側にキャッシュされていない項目が存在する場合、サーバーから最新値を取得

			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(ZScfDomainPropertyRMO.class.getName());
			rmiReq.setMethodName("getProperties");

			// 業務の設計ワード[CATEGORY]
			int category = 201;
			rmiReq.addData(category);

			rmiReq.addData(keyList2);

			try {

				RmiRespons rmiRes = agnet.invoke(rmiReq);
				ZScfIntProperties tmpProps = (ZScfIntProperties) rmiRes.getData();

				// The fetched values are added to the cache before they are merged into the
				// result, so the next call for the same keys is answered locally.
				this.intProps.putAll(tmpProps);
				resProps.putAll(tmpProps);

				return resProps;

			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * ドメインプロパティ値の取得処理
	 *
	 * @param itemId       接続情報キー
	 * @param doClear      クライアント側にキャッシュされたプロパティをクリアするかどうか
	 * @param defaultValue デフォルト値
	 * @return 接続情報値
	 * @throws Exception
	 */
	public String getDomainProperty(int itemId, boolean doClear, String defaultValue) throws Exception {
		// Taking this lock again inside getDomainProperties is allowed because Java monitors are
		// reentrant.
		synchronized (this.intProps) {

			// クライアント側にキャッシュされたプロパティをクリアする（サーバーから最新値を再取得するため）
			if (doClear) {
				// Clearing drops every cached item, not just itemId, so the next lookup of any key
				// goes back to the server.
				this.intProps.clear();
			}

			// クライアントにキャッシュ済みの値を返す
			if (this.intProps.keySet().contains(itemId)) {
				// Default handling is delegated to ZScfIntProperties.get on the cached map.
				return this.intProps.get(itemId, defaultValue);
			}

			List<Integer> keyList = new ArrayList<Integer>();
			keyList.add(itemId);

			ZScfIntProperties tmpProps = getDomainProperties(keyList);

			return tmpProps.get(itemId, defaultValue);
		}
	}

	/**
	 * ドメインプロパティ値の取得処理
	 *
	 * @param itemId  接続情報キー
	 * @param doClear クライアント側にキャッシュされたプロパティをクリアするかどうか
	 * @return 接続情報値
	 * @throws Exception
	 */
	public String getDomainProperty(int itemId, boolean doClear) throws Exception {

		return getDomainProperty(itemId, doClear, null);
	}

	/**
	 * ドメインプロパティ値の取得処理
	 *
	 * @param itemId       接続情報キー
	 * @param defaultValue デフォルト値
	 * @return 接続情報値
	 * @throws Exception
	 */
	public String getDomainProperty(int itemId, String defaultValue) throws Exception {

		return getDomainProperty(itemId, false, defaultValue);
	}

	/**
	 * ドメインプロパティ値の取得処理
	 *
	 * @param itemId 接続情報キー
	 * @return 接続情報値
	 * @throws Exception
	 */
	public String getDomainProperty(int itemId) throws Exception {

		return getDomainProperty(itemId, null);
	}

	/**
	 * Result is returned as received and is not stored in the cache.
	 */
	public ZScfIntProperties getDomainPropertiesAll() throws Exception {

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ZScfDomainPropertyRMO.class.getName());
		rmiReq.setMethodName("getPropertiesAll");

		// 業務の設計ワード[CATEGORY]
		int category = 201;
		rmiReq.addData(category);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		ZScfIntProperties intProps = (ZScfIntProperties) rmiRes.getData();

		return intProps;
	}

}
