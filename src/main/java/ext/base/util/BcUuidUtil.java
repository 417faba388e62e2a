/*
 * Returns a new random version 4 UUID per call by delegating to UUID.randomUUID.
 */
package ext.base.util;

import java.util.UUID;

/**
 * UUIDのユーティリティです。
 */
public final class BcUuidUtil {

	/**
	 * コンストラクタを呼び出し不可とします。
	 */
	private BcUuidUtil() {
	}

	/**
	 * ランダムなUUID（バージョン4）を作成します。
	 * @return UUID
	 */
	public static UUID createUUID() {
		return UUID.randomUUID();
	}
}
