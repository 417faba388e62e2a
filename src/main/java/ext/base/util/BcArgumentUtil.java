package ext.base.util;

/**
 * 起動引数（main の args）のユーティリティです。<br>
 * 引数は「-key value」の組で指定されます。
 */
public final class BcArgumentUtil {

	/**
	 * コンストラクタを呼び出し不可とします。
	 */
	private BcArgumentUtil() {
	}

	/**
	 * 引数からキーに続く値を取得します。
	 * @param args 起動引数
	 * @param key キー（例 "-svcfg"）
	 * @return キーの次の引数。args が null、キーがない、キーの後に値がない場合は null
	 */
	public static String getArgumentValue(String[] args, String key) {
		if (args == null) {
			return null;
		}
		// The loop stops one short of the end, so a trailing key has no value and yields null; the
		// first match wins.
		for (int i = 0; i < args.length - 1; i++) {
			if (key.equals(args[i])) {
				return args[i + 1];
			}
		}
		return null;
	}
}
