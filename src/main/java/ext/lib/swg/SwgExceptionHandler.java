/*
 * Logs a reported throwable and shows it in a message dialog. The log level, message, title and
 * icon depend on whether the throwable is a warning.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;

import java.awt.Component;

import javax.swing.JOptionPane;

public class SwgExceptionHandler implements BcExceptionHandler {

	public void handleException(Throwable t, Object source) {
		Object message = null;
		int messageType = 0;
		String title = BcWords.getInstance().exception;
		// Warnings are logged at warning level and show their own message. Anything else is logged
		// as an error, and its text comes from BcLogUtil.convertMessage.
		if (t instanceof BcWarningException) {
			BcLogUtil.warning(t);
			BcWarningException e = (BcWarningException) t;
			message = e.getMessage();
			messageType = JOptionPane.WARNING_MESSAGE;
			title = BcWords.getInstance().warning;
		} else {
			BcLogUtil.error(t);
			message = BcLogUtil.convertMessage(t);
			messageType = JOptionPane.ERROR_MESSAGE;
			title = BcWords.getInstance().exception;
		}
		// A null source gives an unparented dialog. A non-Component source is logged but shows no
		// dialog.
		if (source == null) {
			SwgOptionPane.showMessageDialog(null, message, title, messageType);
		} else if (source instanceof Component) {
			Component component = (Component) source;
			SwgOptionPane.showMessageDialog(component, message, title,
					messageType);
		}
	}
}
