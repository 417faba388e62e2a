/*
 * Checked exception for a missing permission. The default message comes from the notHasAuthority
 * entry of BcWords, and the Object constructor turns any message into text through
 * BcStringUtil.toStringNotNull.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

/**
 * 権限なしを示す例外です。
 */
public class BcPermissionException extends Exception implements Serializable {
	private static final long serialVersionUID = 5028901647823117367L;
	/**
	 * デフォルトコンストラクタです。
	 */
	public BcPermissionException() {
		super(BcWords.getInstance().notHasAuthority);
	}
	/**
	 * 権限なしを示す例外です。
	 * @param message
	 */
	public BcPermissionException(Object message) {
		super(BcStringUtil.toStringNotNull(message));
	}
}
