/*
 * Exposes every JDialog constructor unchanged, so Swg code can create dialogs for a Frame or
 * Dialog owner with an optional title, modality and graphics configuration.
 */
package ext.lib.swg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JDialog;

/**
 * Each constructor only forwards its arguments to the matching JDialog constructor. No extra state
 * or setup is added, so behaviour, including the HeadlessException that JDialog raises in a
 * headless environment, is exactly JDialog's.
 */
public class SwgDialog extends JDialog {

	private static final long serialVersionUID = 4481991045604319514L;

	public SwgDialog() throws HeadlessException {
		super();
	}

	public SwgDialog(Frame owner) throws HeadlessException {
		super(owner);
	}

	public SwgDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public SwgDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public SwgDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}

	public SwgDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

	public SwgDialog(Dialog owner) throws HeadlessException {
		super(owner);
	}

	public SwgDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public SwgDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public SwgDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}

	public SwgDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
	}
}
