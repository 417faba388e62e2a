/*
 * Renders printStackTrace output, causes included, into a String by writing through a PrintWriter
 * onto an in-memory StringWriter.
 */
package ext.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 例外（Throwable）のユーティリティです。
 */
public final class BcThrowableUtil {

	/**
	 * コンストラクタを呼び出し不可とします。
	 */
	private BcThrowableUtil() {
	}

	/**
	 * スタックトレースを文字列で取得します。
	 * @param throwable 例外
	 * @return スタックトレース（原因の例外を含む）
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
