/*
 * Client-side singleton that builds RMI requests naming ScfFileRMO and one of its method
 * constants, and sends them through the client container's agent.
 */
package ext.scf2.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf2.rmo.ScfFileRMO;

/**
 * SCFファイル関連 RMIスタブクラスです。
 */
public class ScfFileStub {
	/**
	 * シングルトンパターン用ホルダークラスです。
	 */
	private static final class SingletonHolder {
		/**
		 * The holder idiom creates the instance on the first getInstance call, with thread safety
		 * coming from class initialization.
		 */
		private static final ScfFileStub instance = new ScfFileStub();
	}
	
	/**
	 * コンストラクタです。
	 */
	private ScfFileStub() {
	}
	
	/**
	 * シングルトンインスタンスを取得します。
	 * @return
	 */
	public static ScfFileStub getInstance() {
		return ScfFileStub.SingletonHolder.instance;
	}

	/**
	 * サーバ側で使用する temp ディレクトリのパスを取得します。
	 * @return
	 * @throws Exception
	 */
	public String getTemporaryDirPath() throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfFileRMO.class.getName());
		rmiReq.setMethodName(ScfFileRMO.METHOD_getTemporaryDirPath);
		
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		// The server replies with the path as its only data item.
		String tempDirPath = rmiRes.getDataAsString();
		return tempDirPath;
	}

	/**
	 * データをファイルに保存します。
	 * @param filePath
	 * @param content
	 * @throws Exception
	 */
	public void saveFile(String filePath, String content) throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfFileRMO.class.getName());
		rmiReq.setMethodName(ScfFileRMO.METHOD_saveFile);
		rmiReq.addData(filePath);
		// Path first, then bytes, matching the server's reading order; getBytes uses the platform
		// default charset, so the saved encoding depends on the client.
		rmiReq.addData(content.getBytes());

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
