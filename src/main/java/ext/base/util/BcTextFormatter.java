/*
 * Returns the text's String form unchanged, passing null through as null.
 */
package ext.base.util;

import java.io.Serializable;

/**
 * 文字列を整形するクラスです。
 * 
 */
public class BcTextFormatter implements Serializable {

	private static final long serialVersionUID = 6551049252291298265L;

	public String format(CharSequence src) throws Exception {

		if (src == null) {

			return null;
		}

		return src.toString();
	}
}
