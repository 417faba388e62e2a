package ext.scf5.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ScfPropertyRMO;

/**
 * 共通プロパティ用クライアントスタブ[ScfPropertyRMO]
 *
 *
 */
public class ScfPropertyStub {

	/**
	 * Holder idiom: the single instance is created on the first getInstance call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static final class SingletonHolder {
		private static final ScfPropertyStub instance = new ScfPropertyStub();
	}

	private ScfPropertyStub() {
	}

	public static ScfPropertyStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 共通プロパティの保存処理
	 *
	 * @param tableName テーブル名
	 * @param intProps  プロパティ
	 * @throws Exception
	 */
	public void putProperties(String tableName, ZScfIntProperties intProps) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		// The order of addData calls must match the parameter order of the server method named
		// below: table name first, then the properties.
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName("putProperties");
		rmiReq.addData(tableName);
		rmiReq.addData(intProps);

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();

		agnet.invoke(rmiReq);

	}

	/**
	 * 共通プロパティの保存処理
	 *
	 * @param tableName テーブル名
	 * @param itemId    プロパティキー
	 * @param value     プロパティ値
	 * @throws Exception
	 */
	public void putProperty(String tableName, int itemId, String value) throws Exception {

		ZScfIntProperties intProps = new ZScfIntProperties();
		// A single item is wrapped in a properties object so single and bulk saves share one
		// remote method.
		intProps.put(itemId, value);

		putProperties(tableName, intProps);
	}

	/**
	 * 共通プロパティの取得処理
	 *
	 * @param tableName テーブル名
	 * @return プロパティ
	 * @throws Exception 例外
	 */
	public ZScfIntProperties getProperties(String tableName) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName("getProperties");
		rmiReq.addData(tableName);

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();
		RmiRespons rmiRes = agnet.invoke(rmiReq);
		ZScfIntProperties intProps = (ZScfIntProperties) rmiRes.getData();

		return intProps;
	}

	/**
	 * 共通プロパティの取得処理
	 *
	 * @param tableName テーブル名
	 * @param itemId    項目ID
	 * @return プロパティ値
	 * @throws Exception
	 */
	public String getProperty(String tableName, int itemId) throws Exception {

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName("getProperty");
		rmiReq.addData(tableName);
		rmiReq.addData(itemId);

		RmiAgent agnet = ScfClientContainer.getInstance().getAgent();
		RmiRespons rmiRes = agnet.invoke(rmiReq);

		// The value may be null; only the overload with a default value replaces it.
		String value = rmiRes.getDataAsString();

		return value;
	}

	/**
	 * 共通プロパティの取得処理
	 *
	 * @param tableName    テーブル名
	 * @param itemId       項目ID
	 * @param defaultValue デフォルト値
	 * @return プロパティ値
	 * @throws Exception
	 */
	public String getProperty(String tableName, int itemId, String defaultValue) throws Exception {

		String value = getProperty(tableName, itemId);

		// Only null falls back to the default; an empty string is returned as is.
		if (value != null) {
			return value;
		}

		return defaultValue;
	}

}
