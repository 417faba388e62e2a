/*
 * Asks the user whether to quit the application, naming the application in the question, and
 * returns the answer as a boolean.
 */
package ext.scf4.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;

import javafx.stage.Window;

public class HfxClientUtil {
	/**
	 * The private constructor stops instantiation; the class offers only static methods.
	 */
	private HfxClientUtil(){
	}
	
	/**
	 * ******************************************************************
	 * 終了確認
	 * @param ownerWindow オーナウィンドウ
	 * @return true:終了OK false:終了キャンセル
	 * ******************************************************************
	 */
	public static boolean confirmExit(Window ownerWindow) {
		AfbApplicationContext applicationContext=AfbApplication.getInstance().getApplicationContext();

		StringBuilder sb = new StringBuilder();
		sb.append(applicationContext.appName).append("を終了しますか？");

		// Only a YES answer returns true; NO, or closing the dialog, returns false.
		if (FxOptionPane.showConfirmDialog(ownerWindow, sb.toString(), BcWords.getInstance().confirm,
				FxOptionPane.QUESTION_MESSAGE) == FxOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

}//end of class
