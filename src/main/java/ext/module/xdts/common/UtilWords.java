/*
 * Singleton holding the XDTS phrases. The one instance is built when the class loads. Its
 * constructor applies the default locale through localeChanged and passes any failure to the
 * shared exception handler instead of throwing.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * XDTSの定型句
 */
public class UtilWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 196416231436186892L;

	private UtilWords() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e, this);
		}
	}

	/**
	 * Created eagerly during class initialization. The field initializers for the phrases run
	 * before the constructor body, so the phrases are set when localeChanged runs.
	 */
	private static UtilWords instance = new UtilWords();
	
	/** インスタンスを取得する。 */
	public static UtilWords getInstance() {
		return instance;
	}

	/** クエリコード */
	public String クエリコード = "クエリコード";
	/** クエリ名 */
	public String クエリ名 = "クエリ名";
	/** クエリ */
	public String クエリ = "クエリ";
	
	@Override
	public void setJapanese() throws Exception {
		クエリコード = "クエリコード";
		クエリ名 = "クエリ名";
		クエリ = "クエリ";
	}
}
