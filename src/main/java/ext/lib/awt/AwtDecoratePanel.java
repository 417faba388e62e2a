/*
 * Border panel for wizard-style pages. init builds an explanation text area and four buttons that
 * share one listener. The set*Button methods label the buttons and place them in the south panel,
 * and clicks are routed by source to empty action hooks that subclasses override. init must run
 * before any other method here, since the buttons and text area are null until then.
 */
package ext.lib.awt;

import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AwtDecoratePanel extends AwtBorderPanel {
	private static final long serialVersionUID = 2022725308631680980L;

	protected ActionListener actionListener;
	protected TextArea explanationTextArea;
	protected Button okButton; // ok
	protected Button cancelButton; // cancel
	protected Button previousButton; // previous
	protected Button nextButton; // next

	@Override
	protected void init() throws Exception {
		// One listener serves all four buttons; dispatch by source happens in actionPerformed2.
		this.actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				actionPerformed1(ev);
			}
		};

		this.explanationTextArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		this.okButton = new Button();
		this.cancelButton = new Button();
		this.previousButton = new Button();
		this.nextButton = new Button(); // next

		this.explanationTextArea.setEditable(false);
		this.explanationTextArea.setBackground(super.getBackground());

		// init does not call the parent's version, so the center panel is added here.
		super.add(this.centerPanel, BorderLayout.CENTER);
	}

	// ========================================================
	// action
	// ========================================================
	protected void actionPerformed1(ActionEvent ev) {
		// Exceptions from a hook are printed and swallowed so that none reaches the AWT event
		// thread.
		try {
			this.actionPerformed2(ev);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Matched by identity against the button fields.
		if (ev.getSource() == this.okButton) {
			this.okButtonAction(); // ok

		} else if (ev.getSource() == this.cancelButton) {
			this.cancelButtonAction(); // cancel

		} else if (ev.getSource() == this.previousButton) {
			this.previousButtonAction(); // previous

		} else if (ev.getSource() == this.nextButton) {
			this.nextButtonAction(); // next
		}
	}

	// ========================================================
	// add button
	// ========================================================
	public void setOkButton(String label) {
		// A null label falls back to the localized default from BcWords.
		if (label != null) {
			this.okButton.setLabel(label);
		} else {
			this.okButton.setLabel(BcWords.getInstance().ok);
		}
		// Each call adds the listener again, so calling a setter twice makes one click run the
		// hook twice.
		this.okButton.addActionListener(this.actionListener);
		this.southPanel.add(this.okButton);
	}

	/**
	 * Empty hooks; subclasses override the ones whose buttons they add.
	 */
	protected void okButtonAction() {
	}

	public void setCancelButton(String label) {
		if (label != null) {
			this.cancelButton.setLabel(label);
		} else {
			this.cancelButton.setLabel(BcWords.getInstance().cancel);
		}
		this.cancelButton.addActionListener(this.actionListener);
		this.southPanel.add(this.cancelButton);
	}

	protected void cancelButtonAction() {
	}

	public void setPreviousButton(String label) {
		if (label != null) {
			this.previousButton.setLabel(label);
		} else {
			this.previousButton.setLabel(BcWords.getInstance().previous_arrow);
		}
		this.previousButton.addActionListener(this.actionListener);
		this.southPanel.add(this.previousButton);
	}

	protected void previousButtonAction() { // previous
	}

	public void setNextButton(String label) {
		if (label != null) {
			this.nextButton.setLabel(label);
		} else {
			this.nextButton.setLabel(BcWords.getInstance().next_arrow);
		}
		this.nextButton.addActionListener(this.actionListener);
		this.southPanel.add(this.nextButton); // next
	}

	protected void nextButtonAction() { // next
	}

	// ========================================================
	// text area
	// ========================================================
	public void setExplanationPane(int height) {
		// A non-positive height defaults to 64.
		if (height <= 0) {
			height = 64;
		}
		// CardLayout with 4-pixel gaps makes the text area fill the north panel inside a small
		// margin.
		this.northPanel.setLayout(new CardLayout(4, 4));
		this.northPanel.add(this.explanationTextArea, "");
		this.northPanel.setSize(0, height);
	}

	public void setExplanation(String str) {
		this.explanationTextArea.setText(str);
	}

}
