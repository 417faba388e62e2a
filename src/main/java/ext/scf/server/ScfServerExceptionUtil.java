/*
 * Static holder for the server exception handler that the agent event handler reports to. It can
 * be replaced at runtime.
 */
package ext.scf.server;

/**
 * サーバー例外のユーティリティ。
 */
public final class ScfServerExceptionUtil {
	/**
	 * Starts with the logging handler. setExceptionHandler swaps it for every later caller.
	 */
	protected static ScfServerExceptionHandler	exceptionHandler = new ScfServerExceptionHandler();

	/** 
	 * コンストラクター。
	 */
	private ScfServerExceptionUtil() {
	}

	/**
	 * 例外ハンドラーを取得する。
	 */
	public static ScfServerExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	/**
	 * 例外ハンドラーを設定する。
	 */
	public static void setExceptionHandler(ScfServerExceptionHandler vExceptionHandler) {
		ScfServerExceptionUtil.exceptionHandler = vExceptionHandler;
	}
}
