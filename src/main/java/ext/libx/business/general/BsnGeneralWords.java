/*
 * Holds one lazily created set of display words whose public fields start in English. The
 * constructor applies the JVM default locale through localeChanged, and setJapanese replaces only
 * the department and occupation words.
 */
package ext.libx.business.general;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p> 一般用語単語集 </p>
 *
 */
public final class BsnGeneralWords extends BcAbstractWords implements Serializable {
    private static final long serialVersionUID = -5566454540197088814L;

    /**
     * The JVM initializes this holder on the first call to getInstance, so exactly one instance is
     * built.
     */
    private static final class SingletonHolder {
        private static final BsnGeneralWords instance = new BsnGeneralWords();
    }

    private BsnGeneralWords() {
        try {
            localeChanged(Locale.getDefault());
        } catch (Exception exception) {
            // A failure is passed to the shared handler, and the instance keeps the field values
            // it already has.
            BcExceptionUtil.getExceptionHandler().handleException(exception, this);
        }
    }

    /**
     * <p> シングルトンを取得 </p>
     *
     * @return
     */
    public static BsnGeneralWords getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * <p> 部署ビジネスコード Department </p>
     */
    public String department = "Department";

    /**
     * <p> 職種ビジネスコード Occupation </p>
     */
    public String occupation = "Occupation";

    /**
     * <p> {0}または{1}に誤りがあるか、登録されていません。 </p>
     */
    public String MSG_0_または_1_に誤りがあるか登録されていません = "{0}または{1}に誤りがあるか、登録されていません。";

    @Override
    public void setJapanese() throws Exception {
        // The message template is not changed here, so it stays in Japanese for every locale.
        department = "所属";
        occupation = "職種";
    }

}
