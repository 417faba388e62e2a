/*
 * Client-side entry for saving query column settings. It packages the list into an RmiRequest
 * naming KscfQueryColumnRMO and its putQueryColumn method, and hands it to the client container's
 * agent.
 */
package ext.scf8.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.scf.client.ScfClientContainer;
import ext.scf8.model.KscfQueryColumn;
import ext.scf8.rmo.KscfQueryColumnRMO;

import java.util.List;

// ==========================================================================
/**
 * クエリカラム STUB<br>
 */
public final class KscfQueryColumnStub {

	/** 唯一のインスタンス生成 */
	private static final class SingletonHolder {
		/**
		 * Created on first use of the holder class, which the JVM does once, so every caller
		 * shares one instance.
		 */
		private static final KscfQueryColumnStub instance =
			new KscfQueryColumnStub();
	}

	// --------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	private KscfQueryColumnStub() {}

	// --------------------------------------------------------------
	/**
	 * 唯一のインスタンス取得
	 * @return インスタンス
	 */
	public static KscfQueryColumnStub getInstance() {
		return SingletonHolder.instance;
	}

	// --------------------------------------------------------------
	/**
	 * クエリカラム保存
	 * @param queryColumnList クエリカラムリスト
	 * @throws Exception
	 */
	public void putQueryColumn(final List<KscfQueryColumn> queryColumnList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(KscfQueryColumnRMO.class.getName());
		// This string must match the server method name in KscfQueryColumnRMO, since the call is
		// resolved by name.
		rmiReq.setMethodName("putQueryColumn");
		rmiReq.addData(queryColumnList);

		// Whatever invoke returns is ignored.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
