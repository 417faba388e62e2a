/*
 * Adds optional OK, Cancel, Previous and Next buttons to the south panel of a border panel, along
 * with an optional read-only description at the top and a separator line above the centre. Each
 * button is created on first request and wired to the shared actionListener. actionPerformed2
 * routes its clicks to an empty protected hook that subclasses override. The set*Button methods
 * must be called before a click can reach those hooks.
 */
package ext.lib.swg;

import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SwgDecoratePanel extends SwgBorderPanel {

	private static final long serialVersionUID = -2467967100607623766L;
	public SwgTextArea descriptionTextArea;
	JEditorPane editorPane;
	protected SwgScrollPane descriptionScrollPane;
	protected SwgLinePanel linePanel;
	public SwgButton okButton;
	public SwgButton cancelButton;
	public SwgButton previousButton;
	public SwgButton nextButton;
	public static final String text_plain = "text/plain";
	public static final String text_html = "text/html";
	public static final String text_rtf = "text/rtf";

	/**
	 * The superclass handles the event first. Each button is then compared by identity with the
	 * source, and a button that was never created is null, so it never matches.
	 */
	protected void actionPerformed2(ActionEvent event) throws Exception {
		super.actionPerformed2(event);
		if (event.getSource() == this.okButton)
			this.okButtonAction();
		if (event.getSource() == this.cancelButton)
			this.cancelButtonAction();
		if (event.getSource() == this.previousButton)
			this.previousButtonAction();
		if (event.getSource() == this.nextButton)
			this.nextButtonAction();
	}

	/**
	 * The button is created and added only on the first call. Later calls just relabel it, and the
	 * buttons appear in the order they were first requested. A null label falls back to the
	 * localised word from BcWords.
	 */
	public void setOkButton(String label) throws Exception {
		if (this.okButton == null) {
			this.okButton = new SwgButton();
			this.okButton.addActionListener(this.actionListener);
			this.southPanel.add(this.okButton);
		}
		if (label != null)
			this.okButton.setText(label);
		else
			this.okButton.setText(BcWords.getInstance().ok);
	}

	protected void okButtonAction() throws Exception {
	}

	/**
	 * Same lazy creation as setOkButton. The default label is BcWords' cancel word.
	 */
	public void setCancelButton(String label) throws Exception {
		if (this.cancelButton == null) {
			this.cancelButton = new SwgButton();
			this.cancelButton.addActionListener(this.actionListener);
			this.southPanel.add(this.cancelButton);
		}
		if (label != null)
			this.cancelButton.setText(label);
		else
			this.cancelButton.setText(BcWords.getInstance().cancel);
	}

	protected void cancelButtonAction() throws Exception {
	}

	/**
	 * Same lazy creation as setOkButton. The default label is BcWords' previous_arrow text.
	 */
	public void setPreviousButton(String label) throws Exception {
		if (this.previousButton == null) {
			this.previousButton = new SwgButton();
			this.previousButton.addActionListener(this.actionListener);
			this.southPanel.add(this.previousButton);
		}
		if (label != null)
			this.previousButton.setText(label);
		else
			this.previousButton.setText(BcWords.getInstance().previous_arrow);
	}

	protected void previousButtonAction() throws Exception {
	}

	/**
	 * Same lazy creation as setOkButton. The default label is BcWords' next_arrow text.
	 */
	public void setNextButton(String label) throws Exception {
		if (this.nextButton == null) {
			this.nextButton = new SwgButton();
			this.nextButton.addActionListener(this.actionListener);
			this.southPanel.add(this.nextButton);
		}
		if (label != null)
			this.nextButton.setText(label);
		else
			this.nextButton.setText(BcWords.getInstance().next_arrow);
	}

	protected void nextButtonAction() throws Exception {
	}

	/**
	 * Each call replaces the whole north panel content with a fresh non-editable editor pane. The
	 * pane sits in a scroll pane with 4px padding. A height of zero or less becomes 64. The width
	 * of 0 leaves the horizontal size to the parent's layout.
	 */
	public void setDescription(String contentType, String text, int height)
			throws Exception {
		this.editorPane = new JEditorPane(contentType, text);
		this.editorPane.setEditable(false);
		this.descriptionScrollPane = new SwgScrollPane();
		this.descriptionScrollPane.setBorder(new EmptyBorder(new Insets(4, 4,
				4, 4)));
		this.descriptionScrollPane.getViewport().add(this.editorPane);
		this.northPanel.removeAll();
		BorderLayout borderLayout = new BorderLayout();
		this.northPanel.setLayout(borderLayout);
		this.northPanel.add(descriptionScrollPane, BorderLayout.CENTER);
		if (height <= 0)
			height = 64;
		this.northPanel.setPreferredSize(new Dimension(0, height));
		this.northPanel.validate();
	}

	public void setDescription(String text, int height) throws Exception {
		this.setDescription(text_plain, text, height);
	}

	/**
	 * Example: setDescription("x") becomes text/plain with height -1, which the three-argument
	 * overload turns into 64.
	 */
	public void setDescription(String text) throws Exception {
		this.setDescription(text, -1);
	}

	/**
	 * Wraps centerPanel in a new panel, puts a 4px-high line panel beneath it, and adds the
	 * wrapper at CENTER of this panel.
	 */
	public void setLine() {
		this.linePanel = new SwgLinePanel();
		JPanel centerBasePanel = new JPanel();
		this.add(centerBasePanel, BorderLayout.CENTER);
		BorderLayout centerBaseLayout = new BorderLayout();
		centerBasePanel.setLayout(centerBaseLayout);
		this.linePanel.setPreferredSize(new Dimension(0, 4));
		centerBasePanel.add(this.linePanel, BorderLayout.SOUTH);
		centerBasePanel.add(this.centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Drops the description references after the superclass has closed.
	 */
	public void close() throws Exception {
		super.close();
		this.descriptionTextArea = null;
		this.descriptionScrollPane = null;
	}
}
