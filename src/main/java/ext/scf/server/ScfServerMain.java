/*
 * Entry point that starts the application framework and exits the JVM with the code it returns.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;

/**
 * サーバーのメインクラス。
 */
public class ScfServerMain {
	/**
	 * コンストラクター。
	 * <p>
	 * このクラスはすべてstaticメソッドのみを持つため、基本的にインスタンス化しません。
	 */
	private ScfServerMain() {
	}

	/**
	 * メインメソッド。
	 * アプリケーションを起動し、その終了コードでVMを終了する。
	 */	
	public static void main(String[] args) {
		AfbApplication application = AfbApplication.getInstance();
		// Waits for start to return, then System.exit passes its result to the operating system as
		// the exit status.
		int exitNo = application.start(args, true, true);
		System.exit(exitNo);
	}
}
