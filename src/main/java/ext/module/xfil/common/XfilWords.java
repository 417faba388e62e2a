/*
 * Provides module-specific words through one eagerly created instance.
 */
package ext.module.xfil.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * XFIL専用の語句を定義します。
 */
public class XfilWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = -2931465630518472206L;
	private static XfilWords instance = new XfilWords();

	private XfilWords() {
		try {
			// Field initializers run before this body, so the words already hold their defaults
			// when localeChanged runs; failures go to the exception handler instead of aborting
			// construction.
			localeChanged(Locale.getDefault());
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e, this);
		}
	}

	public static XfilWords getInstance() {
		return instance;
	}

	public String ファイルユーティリティ = "ファイルユーティリティ";

	public String ファイルインデックス削除 = "ファイルインデックス削除";
}
