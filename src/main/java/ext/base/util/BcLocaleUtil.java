/*
 * Maps language codes to Locale values, and changes the JVM default locale before telling each
 * registered handler about the change. Handlers are kept in one static list shared by the whole
 * program. Because the default is set first, handlers already see the new locale when they are
 * called.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ロケール関係
 */
public final class BcLocaleUtil {
	/** イベントハンドラ登録リスト */
    protected static List<BcLocaleEventHandler> localeEventHandlerList = new ArrayList<BcLocaleEventHandler>();

//=================================================================================
	/** コンストラクタ */
    private BcLocaleUtil(){

    }

//=================================================================================
    /** 言語コードからJavaのLocaleインスタンスを取得 */
	public static Locale getLocaleByLangageCode(String langageCode) throws Exception{
		BcLogUtil.debug("getLocaleByLangageCode:langageCode=" + langageCode);
		Locale locale = null;
		// Only the English and Japanese codes from BcISO.ISO_639_1 are recognised; any other code,
		// null included, returns null.
		if(BcISO.ISO_639_1.English.code.equals(langageCode)){
			locale = Locale.US;
		}else if(BcISO.ISO_639_1.Japanese.code.equals(langageCode)){
			locale = Locale.JAPANESE;
		}

		return locale;
	}
	
//=================================================================================
    /** Locale チェンジ(全アプリ) */
    public static void setDefault(Locale newLocale) throws Exception{
        Locale.setDefault(newLocale);
        fireLocaleChanged(newLocale);
    }

    /** イベントハンドラ追加 */
    public static void addLocaleEventHandler(BcLocaleEventHandler eventHandler){
        // The same handler can be added twice and is then called twice; removal drops only one
        // occurrence.
        localeEventHandlerList.add(eventHandler);
    }

    /** イベントハンドラ削除 */
    public static void removeLocaleEventHandler(BcLocaleEventHandler eventHandler){
        localeEventHandlerList.remove(eventHandler);
    }

    /** イベント発生 */
    public static void fireLocaleChanged(Locale newLocale) throws Exception{
        //--- 配列にコピー
        BcLocaleEventHandler[] eventHandlers =
            localeEventHandlerList.toArray(new BcLocaleEventHandler[0]);
        //--- コール
        for(int i = 0; i < eventHandlers.length; i++){
            // Handlers run from an array copied before the loop, so a callback can add or remove
            // handlers without changing this pass.
            BcLocaleEventHandler eventHandler = eventHandlers[i];
            try{
                eventHandler.localeChanged(newLocale);
            }catch(Exception ex){
                // A failing handler is logged and the remaining handlers are still called.
                BcLogUtil.error(ex);
            }
        }
    }

}
