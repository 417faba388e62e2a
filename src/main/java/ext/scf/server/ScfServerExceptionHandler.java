/*
 * Default server exception handler: logs the exception, then the object it came from.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionHandler;

/**
 * サーバー例外のハンドラー。
 */
public class ScfServerExceptionHandler implements BcExceptionHandler {
	/** 
	 * コンストラクター。
	 */	
	public ScfServerExceptionHandler() {
	}

	public void handleException(Throwable vException, Object vSource) {
		BcLogUtil.error(vException);
		BcLogUtil.error(vSource);
	}
}
