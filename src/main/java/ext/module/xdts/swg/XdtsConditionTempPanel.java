/*
 * Generic holder panel shown in a modal, fixed-size dialog. Callers add content to its
 * BorderLayout center and then call showAsDialog, which blocks until close disposes the dialog.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class XdtsConditionTempPanel extends SwgPanel
{
	/**
	 * Dialog created by showAsDialog; close disposes it, so it relies on showAsDialog having set
	 * this first.
	 */
	Window window;


	public XdtsConditionTempPanel() throws Exception
	{
		super();
		setLayout(new BorderLayout());
	}


	@Override
	public void close()
	{
		window.dispose();
	}




	public void showAsDialog(Component ownerCompo, String title) throws Exception
	{
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		// The window's close button goes through close, so both ways of closing share one path;
		// errors are logged rather than thrown out of the AWT listener.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent ev)
			{
				try
				{
					XdtsConditionTempPanel.this.close();
				}
				catch (Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});
		// Being modal, setVisible below blocks the caller until close disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setTitle(title);
		SwgUtil.setCenter(window, 800D, 500D);
		window.setIconImage(AwtImageHelper.getImage("document_64x64.png"));
		window.setVisible(true);
	}
}
