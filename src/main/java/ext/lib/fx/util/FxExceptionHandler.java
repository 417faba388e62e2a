/*
 * Logs an exception and then reports it in a dialog. A BcWarningException is logged as a warning
 * and shows its own message under the warning title. Anything else is logged as an error and shows
 * BcLogUtil's converted message under the exception title.
 */
package ext.lib.fx.util;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.swg.SwgOptionPane;

import java.awt.Component;

import javafx.scene.Node;
import javafx.stage.Window;

public class FxExceptionHandler implements BcExceptionHandler {

	@Override
	public void handleException(Throwable ex, Object src) {
		
		Object message=null;
		int messageType = 0;
		String title=BcWords.getInstance().exception;
		
		if (ex instanceof BcWarningException) {
			BcLogUtil.warning(ex);
			BcWarningException warningException = (BcWarningException)ex;
			message = warningException.getMessage();
			messageType = FxOptionPane.WARNING_MESSAGE;
			title=BcWords.getInstance().warning;
		} else {
			BcLogUtil.error(ex);
			message = BcLogUtil.convertMessage(ex);
			messageType = FxOptionPane.ERROR_MESSAGE;
			title=BcWords.getInstance().exception;
		}
		
		// When src is null the dialog has no owner. A JavaFX Node makes its window the owner, and
		// an AWT Component gets a Swing pane. For any other src no dialog is shown.
		if (src == null) {
			FxOptionPane.showMessageDialog(message, title, messageType);
			
		}else{
			if (src instanceof Node) {
				Node node = (Node)src;
				Window ownerWindow = FxUtil.getWindow(node);
				FxOptionPane.showMessageDialog(ownerWindow,message, title, messageType);
			
			}else if (src instanceof Component) {
				Component component = (Component)src;
				// FxOptionPane's message type values are passed to the Swing pane directly.
				SwgOptionPane.showMessageDialog(component,message, 
						title,
						messageType);
			}

		}
	}

}
