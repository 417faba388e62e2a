/*
 * Singleton that opens sessions on the WBS1 data source. The holder class creates the instance on
 * the first getInstance call, and createSession passes the data source name and the owner to the
 * session factory.
 */
package ext.module.wbs1.server;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.module.wbs1.common.Wbs1Constants;

/**
 * サーバーユーティリィ。
 */
public class Wbs1ServerUtil {

	private static final class SingletonHolder {
		private static final Wbs1ServerUtil instance = new Wbs1ServerUtil();
	}

	private Wbs1ServerUtil() {}

	public static Wbs1ServerUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * WBS1 のデータソースのセッションを生成する。
	 * 使用後は呼び出し側で close すること。
	 */
	public DtsSession createSession(RmiRmoArgument rmoArg, Object owner) throws Exception {
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(Wbs1Constants.getDatasourceName(), owner);
		return dtsSession;
	}

}
