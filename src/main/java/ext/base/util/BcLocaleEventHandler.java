package ext.base.util;

import java.util.EventListener;
import java.util.Locale;

/**
 * 言語変更イベントハンドラ
 */
public interface BcLocaleEventHandler extends EventListener{

	/** イベント */
	public void localeChanged(Locale newLocale) throws Exception;

}
