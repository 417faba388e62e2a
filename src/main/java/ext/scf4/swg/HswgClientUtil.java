/*
 * Shows a Yes/No dialog asking whether to quit the application, named from the shared application
 * context, and returns true only for Yes.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class HswgClientUtil {
    private HswgClientUtil() {
    }

    public static boolean confirmExit(Component parentComponent){
        AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
        
        String msg=applicationContext.appName+"を終了しますか？";
        
        // Choosing No or closing the dialog returns false.
        if(JOptionPane.showConfirmDialog(parentComponent,msg,BcWords.getInstance().confirm,JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
            return true;
        }
        
        return false;
    }
}
