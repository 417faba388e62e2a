/*
 * Display words for accounting screens, kept in one shared instance. The constructor calls
 * localeChanged with the default locale, and any failure goes to the common exception handler.
 * toRoundModeName turns a rounding mode from BsnAccountsConstants.roundModes into its display word
 * by matching positions in the two arrays.
 */
package ext.libx.business.account;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public final class BsnAccountsWords extends BcAbstractWords implements Serializable {
    private static final long serialVersionUID = -7065287854221872526L;
    /**
     * The holder defers creating the instance until the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final BsnAccountsWords instance = new BsnAccountsWords();
    }

    private BsnAccountsWords() {
        // A failing locale load is passed to the exception handler, not thrown, so getInstance
        // still returns an instance.
        try {
            localeChanged(Locale.getDefault());
        } catch (Exception ex) {
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }

    public static BsnAccountsWords getInstance() {
        return SingletonHolder.instance;
    }

    public String 年度 = "年度";
    public String 小計 = "小計";
    public String 合計 = "合計";
    /**
     * Compound words are built from the fields above when they are initialised, so they use those
     * fields' values at that moment.
     */
    public String 合計額 = 合計 + "額";
    public String 消費税 = "消費税";
    public String 消費税額 = 消費税 + "額";
    public String 税込 = "税込";
    public String 税込合計額 = 税込 + 合計額;
    public String 切り捨て = "切り捨て";
    public String 四捨五入 = "四捨五入";
    public String 切り上げ = "切り上げ";
    /**
     * Order matches BsnAccountsConstants.roundModes: ROUND_DOWN, ROUND_HALF_UP, ROUND_UP.
     */
    public String[] roundModeNames = {切り捨て, 四捨五入, 切り上げ};

    /**
     * Finds the mode's index in roundModes and returns the name at that index; ROUND_HALF_UP, at
     * index 1, gives 四捨五入. A mode not in the array returns "error".
     */
    public String toRoundModeName(int roundMode) {
        for (int i = 0; i < BsnAccountsConstants.roundModes.length; i ++) {
            if (roundMode == BsnAccountsConstants.roundModes[i]) {
                return roundModeNames[i];
            }
        }
        return "error";
    }

}
