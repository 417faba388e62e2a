/*
 * Panel that shows exception text in a text area, with completion and cancel buttons, inside a
 * frame or a modeless dialog it builds itself. showAsFrame or showAsDialog must run before close,
 * since they store the window that close disposes. Both buttons end in close, and the window's
 * close box goes through cancelButtonAction, so closing the window behaves like cancel.
 */
package ext.lib.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * EswgExceptionPanel 例外パネル
 */
class EswgExceptionPanel extends SwgDecoratePanel {
	
	public EswgExceptionPanel() throws Exception {
		setBorderSize(10, 40, 8, 8);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		String explanation = "例外の内容を報告します。";
		
		// textArea comes from a field initializer, which runs before this constructor body, so it
		// already exists when added to the center.
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(textArea, "Center");
	}
	protected SwgTextArea textArea = new SwgTextArea();

	protected void okButtonAction() throws Exception {
		close();
	}

	/**
	 * Runs the superclass cancel handling before disposing the window.
	 */
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}
	protected Window window;
	public void close() {
		window.dispose();
	}
	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, "Center");
		// Closing from the window decoration is left to the listener below, which routes it
		// through cancel handling and passes any exception to handleException.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		frame.setResizable(true);
		frame.setTitle(BcWords.getInstance().exception);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		// The window is stored before it is shown, so close can dispose it as soon as the user
		// acts.
		window = frame;
		SwgUtil.setCenter(window, 780.0, 440.0);
		window.setVisible(true);
		window.toFront();
	}
	public void showAsDialog(Component parentComponent) throws Exception {
		// The dialog is owned by the window that SwgUtil.getWindow finds for parentComponent.
		JDialog dialog = new JDialog(SwgUtil.getWindow(parentComponent));
		dialog.getContentPane().add(this, "Center");
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setResizable(true);
		dialog.setTitle(BcWords.getInstance().exception);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		window = dialog;
		SwgUtil.setCenter(window, 780.0, 440.0);
		window.setVisible(true);
		window.toFront();
	}
	
}
