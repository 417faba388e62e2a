/*
 * Builds a modal, non-resizable dialog whose content is a border layout of five panels: a north
 * panel that can hold a read-only, line-wrapping explanation, a south row of buttons, and side and
 * center panels for subclasses to fill. Both constructors pass the owner to the superclass and
 * then run init, so a subclass that overrides init must call it to keep this layout. OK and Cancel
 * buttons are added on request. Their clicks go through one shared listener to actionEvent, which
 * picks okButtonAction or cancelButtonAction by the event source. Closing from the window frame
 * also goes through close.
 */
package ext.scf5.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDialog;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class IswgGeneralDialog extends SwgDialog implements WindowListener {

	private static final long serialVersionUID = -7611964786665172098L;

	protected final JPanel basePanel = new JPanel();
	protected final JPanel northPanel = new JPanel();
	protected final JPanel southPanel = new JPanel();
	protected final JPanel westPanel = new JPanel();
	protected final JPanel eastPanel = new JPanel();
	protected final JPanel centerPanel = new JPanel();

	protected SwgTextArea explanationTextArea = new SwgTextArea();
	protected JScrollPane explanationScrollPane = new JScrollPane();

	// ボタンの幅は、文字数によって変わる。
	protected int charWidth = 16;
	/**
	 * The button width is derived from the label length: a 6-character label gives 6*16+40 = 136
	 * pixels, with the fixed height below of 30 pixels.
	 */
	protected int margin = 40;
	protected int buttonHeight = 30;

	public IswgGeneralDialog(Frame ownerWindow) throws Exception {
		super(ownerWindow);
		init();
	}

	public IswgGeneralDialog(Dialog ownerWindow) throws Exception {
		super(ownerWindow);
		init();
	}

	protected void init() throws Exception {
		basePanel.setLayout(new BorderLayout());
		getContentPane().add(basePanel, BorderLayout.CENTER);
		basePanel.add(northPanel, BorderLayout.NORTH);

		southPanel.setLayout(new FlowLayout());
		// BorderLayout stretches the south region across the dialog, so only the height of 44
		// takes effect, leaving room for the 30-pixel buttons.
		southPanel.setPreferredSize(new Dimension(10, 44));
		basePanel.add(southPanel, BorderLayout.SOUTH);

		basePanel.add(westPanel, BorderLayout.WEST);
		basePanel.add(eastPanel, BorderLayout.EAST);
		basePanel.add(centerPanel, BorderLayout.CENTER);

		explanationTextArea.setEditable(false);
		explanationTextArea.setLineWrap(true);
		explanationScrollPane.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
		// The scroll pane is built here but is placed into the north panel only by setExplanation.
		explanationScrollPane.getViewport().add(explanationTextArea);

		// Swing itself does nothing when the window is closed; windowClosing calls close instead,
		// so a subclass that overrides close also controls the title-bar close.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);

		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden or disposed.
		setModal(true);
		setResizable(false);
	}

	public void windowActivated(WindowEvent ev) {
	}

	public void windowClosed(WindowEvent ev) {
	}

	public void windowClosing(WindowEvent ev) {
		close();
	}

	public void windowDeactivated(WindowEvent ev) {
	}

	public void windowDeiconified(WindowEvent ev) {
	}

	public void windowIconified(WindowEvent ev) {
	}

	public void windowOpened(WindowEvent ev) {
	}

	/**
	 * Both buttons share this listener. An exception from an action, including the checked ones
	 * okButtonAction may throw, is sent to handleException and is not passed on to the event
	 * queue.
	 */
	protected ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			try {
				actionEvent(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	protected SwgButton okButton = new SwgButton();

	protected SwgButton cancelButton = new SwgButton();

	/**
	 * A null label falls back to the common OK word, and the width follows the final text length.
	 * Buttons are appended to the south row in call order, so calling this before setCancelButton
	 * places OK on the left.
	 */
	public void setOkButton(String label) {
		if (label != null) {
			okButton.setText(label);
		} else {
			okButton.setText(BcWords.getInstance().ok);
		}
		okButton.setPreferredSize(new Dimension(okButton.getText().length() * charWidth + margin, buttonHeight));
		southPanel.add(okButton);
		okButton.addActionListener(actionListener);
	};

	/**
	 * By default this only closes the dialog. A subclass can override it to act first, and it may
	 * throw because the listener catches the exception.
	 */
	protected void okButtonAction() throws Exception {
		close();
	}

	public void setCancelButton(String label) {
		if (label != null) {
			cancelButton.setText(label);
		} else {
			cancelButton.setText(BcWords.getInstance().cancel);
		}
		cancelButton.setPreferredSize(new Dimension(cancelButton.getText().length() * charWidth + margin, buttonHeight));
		southPanel.add(cancelButton);
		cancelButton.addActionListener(actionListener);
	};

	protected void cancelButtonAction() {
		close();
	}

	/**
	 * Events from any other source are ignored here.
	 */
	protected void actionEvent(ActionEvent ev) throws Exception {
		if (ev.getSource() == okButton) {
			okButtonAction();
		} else if (ev.getSource() == cancelButton) {
			cancelButtonAction();
		}
	}

	protected void close() {
		dispose();
	}

	/**
	 * A height of zero or less becomes 64 pixels. The CardLayout with gaps of 4 makes the scroll
	 * pane fill the north panel at that height.
	 */
	public void setExplanation(String msg, int height) {
		if (height <= 0) {
			height = 64;
		}
		northPanel.setPreferredSize(new Dimension(10, height));
		northPanel.setLayout(new CardLayout(4, 4));
		northPanel.add(explanationScrollPane, "");
		explanationTextArea.setText(msg);
	}

	/**
	 * Passes this dialog as the context component to the exception handler from SwgUtil.
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
