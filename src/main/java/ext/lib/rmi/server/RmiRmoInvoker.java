/*
 * Runs one remote request by reflection: executeRequest resolves the target object by class name
 * through getRmo, calls the named method with an RmiRmoArgument that carries the agent, the
 * request, the response and the main session factory, then commits. On any Throwable it rolls back
 * and stores the exception in the response instead of throwing. The argument is torn down in
 * finally in every case, and objects that allow pooling are kept in a concurrent map keyed by
 * class name.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.common.RmiRemoteObject;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * リクエストで指定されたRMOのメソッドを実行する。
 * <p>
 * RMOのメソッドは public void メソッド名(RmiRmoArgument) の形とする。
 * </p>
 */
public class RmiRmoInvoker
	extends BcLoggableObject {

	/**
	 * サーバ(クライアント側で使う場合はnull)。
	 */
	protected RmiServer rmiServer;

	/**
	 * プールされたRMO(キーはクラス名)。
	 */
	protected Map<String, RmiRemoteObject> rmoPoolMap = new ConcurrentHashMap<String, RmiRemoteObject>();

	public RmiRmoInvoker() {
	}

	/**
	 * @param rmiServer
	 *            例外発生時にイベントハンドラへ通知するサーバ
	 */
	RmiRmoInvoker(RmiServer rmiServer) {
		// When set, failures are also passed to the server's agent event handlers; the public
		// constructor leaves it null, so no handlers are notified.
		this.rmiServer = rmiServer;
	}

	/**
	 * リクエストを実行し、レスポンスを返す。 例外はレスポンスに格納する。
	 * 
	 * @param agent
	 * @param rmiReq
	 */
	public RmiRespons executeRequest(RmiAgent agent, RmiRequest rmiReq) throws Exception {
		RmiRespons rmiRes = new RmiRespons();
		rmiRes.setRequestId(rmiReq.getId());
		rmiRes.setStatusId(RmiConstants.RSI_true);

		RmiRmoArgument rmoArg = new RmiRmoArgument();
		rmoArg.setAgent(agent);
		rmoArg.setRequest(rmiReq);
		rmoArg.setRespons(rmiRes);
		rmoArg.setSessionFactory(DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain());

		//データは先頭から読む
		rmiReq.setDataIndex(-1);

		try {
			RmiRemoteObject rmo = getRmo(rmiReq.getClassName());
			// The lookup needs a public method taking exactly one RmiRmoArgument; if none exists,
			// NoSuchMethodException lands in the catch below like any other failure.
			Method method = rmo.getClass().getMethod(rmiReq.getMethodName(), RmiRmoArgument.class);
			method.invoke(rmo, rmoArg);

			rmoArg.commit();

		} catch (Throwable t) {
			// Reflection wraps whatever the target method throws in InvocationTargetException, so
			// the cause is unwrapped to log and return the real exception.
			if (t instanceof InvocationTargetException && t.getCause() != null) {
				t = t.getCause();
			}
			getLogger().error(new StringBuilder("invoke failed : ").append(rmiReq.getClassName())
				.append(".")
				.append(rmiReq.getMethodName())
				.append("()")
				.toString());
			getLogger().error(t);

			try {
				rmoArg.rollback();
			} catch (Exception ex) {
				getLogger().error(ex);
			}

			// Errors and other non-Exception throwables are wrapped so the Exception-typed
			// response field can hold them.
			rmiRes.setException(t instanceof Exception ? (Exception) t : new Exception(t));

			if (rmiServer != null) {
				for (RmiAgentEventHandler agentEventHandler : rmiServer.agentEventHandlerList) {
					try {
						agentEventHandler.invokeException(rmoArg, t);
					} catch (Exception ex) {
						getLogger().error(ex);
					}
				}
			}

		} finally {
			try {
				// Runs on success and on failure alike; its own exception is only logged, so the
				// response is still returned.
				rmoArg.desturuct();
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}

		//受信側がデータを先頭から読めるようにする
		rmiRes.setDataIndex(-1);

		return rmiRes;
	}

	/**
	 * RMOのインスタンスを取得する。 objectPoolEnabled のRMOは使い回す。
	 */
	protected RmiRemoteObject getRmo(String className) throws Exception {
		RmiRemoteObject rmo = rmoPoolMap.get(className);
		if (rmo != null) {
			return rmo;
		}

		// An unknown name or a class that is not an RmiRemoteObject throws here, and the exception
		// reaches the catch in executeRequest.
		Class<? extends RmiRemoteObject> rmoClass = Class.forName(className)
			.asSubclass(RmiRemoteObject.class);
		rmo = rmoClass.getDeclaredConstructor().newInstance();
		// Only objects whose objectPoolEnabled returns true are cached and reused; others get a
		// fresh instance on every call.
		if (rmo.objectPoolEnabled()) {
			rmoPoolMap.put(className, rmo);
		}
		return rmo;
	}
}
