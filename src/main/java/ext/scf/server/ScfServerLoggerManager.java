/*
 * Keeps one server logger per handle ID and a list of logger event handlers. getLogger creates
 * loggers on demand and removeLogger takes them out. fireException passes an error object to every
 * registered handler as an error command.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.rmi.common.RmiLoggerEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ハンドルIDごとにサーバーロガーを管理する。
 */
public class ScfServerLoggerManager {

	/**
	 * Lazy holder for the shared instance. The public constructor still allows separate instances
	 * with their own maps.
	 */
	private static final class SingletonHolder {
	private static final ScfServerLoggerManager instance = new ScfServerLoggerManager(); 
}

	protected Map<String, ScfServerLogger>	loggerMap;

	List<RmiLoggerEventHandler>loggerEventHandler;


	/** 
	 * コンストラクター。
	 */
	 public ScfServerLoggerManager() {
		loggerMap = new HashMap<String, ScfServerLogger>();
		loggerEventHandler = new ArrayList<RmiLoggerEventHandler>();
	} 

	/* 
	* シングルトンのインスタンスを取得する。
	*/
	public static ScfServerLoggerManager getInstance() throws Exception {
		 return SingletonHolder.instance; 
	}


	/**
	 * ロガーを取得する。
	 * 存在しない場合は新規に作成する。
	 */
	public synchronized ScfServerLogger getLogger(String vHandleId) throws Exception {

		// Synchronized, so concurrent calls with the same new ID get one logger instead of two.
		ScfServerLogger serverLogger = loggerMap.get(vHandleId);
		if (serverLogger == null) {
			serverLogger = new ScfServerLogger(this);
			loggerMap.put(vHandleId, serverLogger);
		}
		BcLogUtil.debug("serverLogger.hashCode()=" + serverLogger.hashCode() );

		return serverLogger;
	}


	/**
	 * ロガーを削除する。
	 */
	public ScfServerLogger removeLogger(String vHandleId) throws Exception {

		// The removed logger is returned without destruct(), so the caller owns closing its
		// sockets.
		ScfServerLogger serverLogger = loggerMap.remove(vHandleId);
			return serverLogger;
	}

		public void addLoggerEventHandler(RmiLoggerEventHandler vEventHandler) {
		loggerEventHandler.add(vEventHandler);
	}

		public boolean removeLoggerEventHandler(RmiLoggerEventHandler vEventHandler) {
		return loggerEventHandler.remove(vEventHandler);
	}

		public void fireException(Object error) {
		RmiLoggerEventHandler [] eventHandlers;
		// An array copy is iterated, so a handler may add or remove handlers while being notified.
		eventHandlers = loggerEventHandler.toArray(new RmiLoggerEventHandler [0]);
		for (int i = 0; i < eventHandlers.length; i++) {
			RmiLoggerEventHandler eventHandler = eventHandlers[i];
			// A failing handler is logged, and the remaining handlers are still called.
			try {
				eventHandler.dataReceived(RmiLoggerConstants.COMMAND_error, error);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
}
