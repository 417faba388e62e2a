/*
 * Holds message templates as fields of one shared instance, created lazily by the holder class on
 * the first getInstance call.
 */
package ext.scf3.common;

import java.io.Serializable;

public class Scf3Words implements Serializable {

	private static final long serialVersionUID = 1894246320567383309L;

	private static final class SingletonHolder {
		private static final Scf3Words instance = new Scf3Words();
	}

	private Scf3Words() {
	}

	public static Scf3Words getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * オブジェクト  '{0}' はサポート対象外です。
	 */
	public String MSG_オブジェクト_0_はサポート対象外です = "オブジェクト  '{0}' はサポート対象外です。";

}
