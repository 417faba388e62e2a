/*
 * Holds the text labels for the Dcmn module in one instance, created eagerly and returned by
 * getInstance. The fields start with English values. The constructor then calls localeChanged with
 * the JVM default locale, and setJapanese replaces the labels with Japanese ones. Field
 * initializers run before the constructor body, so anything set during localeChanged is not
 * overwritten by the English defaults.
 */
package ext.module.dcmn.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcWords;

import java.io.Serializable;
import java.util.Locale;

/**
 * Dcmnモジュールで使う文言
 */
public final class DcmnWords extends BcAbstractWords implements Serializable
{
    private static final long serialVersionUID = -6462306795977589469L;

    ////////////////////////////////////////////////////////////////////////////////
    // [static members]
    
    private static DcmnWords instance = new DcmnWords();
    
    ////////////////////////////////////////////////////////////////////////////////
    // [static methods]
    
    private DcmnWords()
    {
        try 
        {
            localeChanged(Locale.getDefault());
        } 
        catch (Exception ex) 
        {
            // A failure during the locale setup is passed to the shared exception handler, and the
            // instance is still created with whatever values it already holds.
            BcExceptionUtil.getExceptionHandler().handleException(ex, this);
        }
    }
    
    public static DcmnWords getInstance()
    {
        return instance;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // [public members]

    /**
     * テンプレートリスト
     */
    public String templateList = BcWords.getInstance().template +  " List";
    
    /**
     * テンプレート管理
     */
    public String templateManagement = "Tmplate Management";
    
    ////////////////////////////////////////////////////////////////////////////////
    // [public methods]

    @Override
    public void setJapanese() throws Exception
    {
        // Both labels get Japanese text here.
        templateList = "テンプレートリスト";
        templateManagement = "テンプレートリスト管理";
    }
}
